/*
 * Binds an array of PacksActivity.PackItem to rows of three kinds. An animal-game row shows an
 * image and title, and an other-games row is returned as inflated. A standard pack row shows
 * download progress, completion, a play prompt or a price, along with its image, score and
 * difficulty. getItemViewType and getViewTypeCount tell the list there are three layouts, so it
 * can keep recycled views apart by kind. Theme styling and child lookups happen once at inflation
 * and are cached in a ViewHolder tag; everything else is rebound on each call.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belroto.braingames.orion.dog.PacksActivity;
import com.belroto.braingames.orion.dog.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;

public class PackAdapter extends BaseAdapter {

	public PackAdapter(final Context context, final PacksActivity.PackItem[] packs, String theme) {
		this.context = context;
		this.packs = packs;
		this.theme = theme;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	private Context context;

	private LayoutInflater inflater;

	private final PacksActivity.PackItem[] packs;
	
	/**
	 * Compared against "genius" and "relax" only when a row is inflated, so it affects only
	 * freshly created views.
	 */
	private String theme;

	@Override
	public int getCount() {
		return packs.length;
	}

	@Override
	public Object getItem(int position) {
		return packs[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(final int position) {
		PacksActivity.PackItem item = (PacksActivity.PackItem)getItem(position);
		// Values must stay below the 3 returned by getViewTypeCount. An animal game maps to 2,
		// other games to 1, and every other pack to 0.
		return item.isAnimalGame ? 2 : item.isOtherGames ? 1 : 0;
	}

	@Override
	public int getViewTypeCount() {
		return 3;
	}

	@Override
	public View getView(final int position, View view, final ViewGroup parent) {
		PacksActivity.PackItem packItem = (PacksActivity.PackItem) getItem(position);
		ViewHolder holder;
		if (view == null) {
			// The layout chosen here must match the type from getItemViewType, because a recycled
			// view is reused as is and is not inflated again below.
			if ( packItem.isOtherGames )
				view = inflater.inflate(R.layout.pack_other_games, parent, false);
			else if ( packItem.isAnimalGame )
				view = inflater.inflate(R.layout.pack_try_specific_game, parent, false);
			else
				view = inflater.inflate(R.layout.pack, parent, false);

            // Theme styling is applied only to freshly inflated views; a recycled view keeps the
            // background it was given when it was created.
            if (theme.equals("genius")) {
                view.setBackgroundResource(R.drawable.background_meditation);
            }

			holder = new ViewHolder();
			// A lookup for an id the chosen layout lacks returns null, which is why icPack is
			// null-checked before use below.
			holder.layoutPrice = (LinearLayout) view.findViewById(R.id.layoutPrice);
			holder.layoutProgress = (RelativeLayout) view.findViewById(R.id.layoutProgress);
			holder.textProgress = (TextView) view.findViewById(R.id.textProgress);
			holder.icBlinkPlay = (ImageView) view.findViewById(R.id.icBlinkPlay);
			holder.icFinishedPack = (ImageView) view.findViewById(R.id.icFinishedPack);
			holder.icPack = (ImageView) view.findViewById(R.id.icPack);
			holder.textviewPack = (TextView) view.findViewById(R.id.textviewPack);
			holder.packScore = (TextView) view.findViewById(R.id.pack_score);
			holder.textViewDifficulty = (TextView) view.findViewById(R.id.textViewDifficulty);
			holder.icDifficulty1 = (ImageView) view.findViewById(R.id.ic_difficulty1);
			holder.icDifficulty2 = (ImageView) view.findViewById(R.id.ic_difficulty2);
			holder.icDifficulty3 = (ImageView) view.findViewById(R.id.ic_difficulty3);
			holder.icDifficulty4 = (ImageView) view.findViewById(R.id.ic_difficulty4);
			holder.textPrice = (TextView) view.findViewById(R.id.textPrice);
			
			// holder.icBlinkPlay is used without a null check, so every row layout must contain icBlinkPlay.
			if( theme.equals("relax") ) {
				holder.icBlinkPlay.setBackgroundResource(R.drawable.ic_pack_play_relax);
			} else {
				holder.icBlinkPlay.setBackgroundResource(R.drawable.ic_pack_play);
			}

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		if(packItem.isAnimalGame) {
			if (holder.icPack != null) {
                // The image is found by drawable name; for example, packCode 12 gives
                // image_pack_12. RGB_565 decoding uses two bytes per pixel instead of four, which
                // halves bitmap memory.
                String imgId = "image_pack_" + packItem.packCode;
                int id = context.getResources().getIdentifier(imgId, "drawable", context.getPackageName());
				Glide.with(context)
                        .load(id)
                        .apply(RequestOptions.centerCropTransform())
                        .format(DecodeFormat.PREFER_RGB_565)
                        .into(holder.icPack);
			}
			holder.textviewPack.setText(packItem.title);
		}
		else {
			// Other-games rows carry no per-pack data, so the view is returned as it was inflated.
			if(packItem.isOtherGames) {
				//for menu other games
				return view;
			}
			// Every state view is hidden and its animation stopped first, because a recycled row
			// may still show the state of the pack it displayed before. The branches below then
			// reveal only what applies to this pack.
			holder.icFinishedPack.setVisibility(View.INVISIBLE);
			holder.icBlinkPlay.setVisibility(View.INVISIBLE);
			holder.icBlinkPlay.clearAnimation();
			holder.layoutPrice.setVisibility(View.INVISIBLE);

			holder.layoutProgress.setVisibility(View.INVISIBLE);
			holder.layoutPrice.clearAnimation();
			
			// Only one state is shown, in this order: downloading, completed, available, and
			// otherwise the price.
			if (packItem.downloading) {
				holder.layoutProgress.setVisibility(View.VISIBLE);
				holder.layoutPrice.setVisibility(View.INVISIBLE);
				// The percentage is filled into the download_progress string resource.
				holder.textProgress.setText(context.getString(R.string.download_progress, packItem.downloadPercent));
			}
			else if (packItem.completed) {
                // Completed packs show the finished-pack icon.
                holder.icFinishedPack.setVisibility(View.VISIBLE);
			}
			else if (packItem.available) {
				// An available pack shows the blinking play icon only while it is in progress;
				// otherwise it shows no state indicator.
				if (packItem.inProgress) {
					holder.icBlinkPlay.setVisibility(View.VISIBLE);
					Animation animationBlinkingPlay = AnimationUtils.loadAnimation (context, R.anim.pack_play_animation);
					holder.icBlinkPlay.startAnimation(animationBlinkingPlay);
				}
			}
			else {
				holder.layoutPrice.setVisibility(View.VISIBLE);
				holder.icBlinkPlay.clearAnimation();
				if (packItem.recommended) {
					// A recommended pack's price pulses between full and 20% opacity, 600 ms each
					// way at constant speed, repeating forever.
					final AlphaAnimation animation = new AlphaAnimation(1.0f, 0.2f);
					animation.setDuration(600);
					animation.setInterpolator(new LinearInterpolator());
					animation.setRepeatCount(Animation.INFINITE);
					animation.setRepeatMode(Animation.REVERSE);
					holder.layoutPrice.startAnimation(animation);
				}
			}
			holder.packScore.setVisibility(View.VISIBLE);
			
			if (holder.icPack != null) {
                String imgId = "image_pack_" + packItem.packCode;
                int id = context.getResources().getIdentifier(imgId, "drawable", context.getPackageName());
                Glide.with(context)
                        .load(id)
                        .apply(RequestOptions.centerCropTransform())
                        .format(DecodeFormat.PREFER_RGB_565)
                        .into(holder.icPack);
			}
			
			// Level n shows n+1 difficulty icons and the background fond_difficulty followed by n,
			// so 0 shows one icon and 3 shows all four. A value outside 0 to 3 matches no case and
			// leaves the icons and background from the row's previous binding.
			switch (packItem.difficultyLevel) {
			case 3:
				holder.icDifficulty1.setVisibility(View.VISIBLE);
				holder.icDifficulty2.setVisibility(View.VISIBLE);
				holder.icDifficulty3.setVisibility(View.VISIBLE);
				holder.icDifficulty4.setVisibility(View.VISIBLE);
				holder.textViewDifficulty.setBackground(context.getDrawable(R.drawable.fond_difficulty3));
				break;
			case 2:
				holder.icDifficulty1.setVisibility(View.VISIBLE);
				holder.icDifficulty2.setVisibility(View.VISIBLE);
				holder.icDifficulty3.setVisibility(View.VISIBLE);
				holder.icDifficulty4.setVisibility(View.GONE);
				holder.textViewDifficulty.setBackground(context.getDrawable(R.drawable.fond_difficulty2));
				break;
			case 1:
				holder.icDifficulty1.setVisibility(View.VISIBLE);
				holder.icDifficulty2.setVisibility(View.VISIBLE);
				holder.icDifficulty3.setVisibility(View.GONE);
				holder.icDifficulty4.setVisibility(View.GONE);
				holder.textViewDifficulty.setBackground(context.getDrawable(R.drawable.fond_difficulty1));
				break;
			case 0:
				holder.icDifficulty1.setVisibility(View.VISIBLE);
				holder.icDifficulty2.setVisibility(View.GONE);
				holder.icDifficulty3.setVisibility(View.GONE);
				holder.icDifficulty4.setVisibility(View.GONE);
				holder.textViewDifficulty.setBackground(context.getDrawable(R.drawable.fond_difficulty0));
				break;
			}
			// Texts are set on every call, so they always match the pack at this position even in
			// a recycled row.
			holder.textviewPack.setText(packItem.title);
			holder.packScore.setText(packItem.scoreLabel);
			holder.textPrice.setText(packItem.subtitle);
			holder.textViewDifficulty.setText(packItem.difficultyLabel);
		}

		return view;
	}

	private static class ViewHolder {
		public LinearLayout layoutPrice;
		public RelativeLayout layoutProgress;
		public TextView textProgress;
		public ImageView icBlinkPlay;
		public ImageView icPack;
		public ImageView icDifficulty1;
		public ImageView icDifficulty2;
		public ImageView icDifficulty3;
		public ImageView icDifficulty4;
		public ImageView icFinishedPack;
		public TextView textviewPack;
		public TextView packScore;
		public TextView textViewDifficulty;
		public TextView textPrice;
	}

}
