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

/**
 * Three row layouts: other games, try a specific game (isAnimalGame), and a normal pack.
 */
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
		// The values 0..2 must stay below getViewTypeCount (3), so a recycled view only comes back
		// to a row of the same type.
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
			if ( packItem.isOtherGames )
				view = inflater.inflate(R.layout.pack_other_games, parent, false);
			else if ( packItem.isAnimalGame )
				view = inflater.inflate(R.layout.pack_try_specific_game, parent, false);
			else
				view = inflater.inflate(R.layout.pack, parent, false);

            // The genius background is applied only at inflation; recycled views keep it.
            if (theme.equals("genius")) {
                view.setBackgroundResource(R.drawable.background_meditation);
            }

			holder = new ViewHolder();
			holder.a = (LinearLayout) view.findViewById(R.id.layoutPrice);
			holder.b = (RelativeLayout) view.findViewById(R.id.layoutProgress);
			holder.c = (TextView) view.findViewById(R.id.textProgress);
			holder.d = (ImageView) view.findViewById(R.id.icBlinkPlay);
			holder.j = (ImageView) view.findViewById(R.id.icFinishedPack);
			holder.e = (ImageView) view.findViewById(R.id.icPack);
			holder.k = (TextView) view.findViewById(R.id.textviewPack);
			holder.l = (TextView) view.findViewById(R.id.pack_score);
			holder.m = (TextView) view.findViewById(R.id.textViewDifficulty);
			holder.f = (ImageView) view.findViewById(R.id.ic_difficulty1);
			holder.g = (ImageView) view.findViewById(R.id.ic_difficulty2);
			holder.h = (ImageView) view.findViewById(R.id.ic_difficulty3);
			holder.i = (ImageView) view.findViewById(R.id.ic_difficulty4);
			holder.n = (TextView) view.findViewById(R.id.textPrice);
			
			// holder.d is used without a null check, so every row layout must contain icBlinkPlay.
			if( theme.equals("relax") ) {
				holder.d.setBackgroundResource(R.drawable.ic_pack_play_relax);
			} else {
				holder.d.setBackgroundResource(R.drawable.ic_pack_play);
			}

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		if(packItem.isAnimalGame) {
			if (holder.e != null) {
                // The drawable is looked up by name, e.g. packCode "12" gives image_pack_12.
                String imgId = "image_pack_" + packItem.packCode;
                int id = context.getResources().getIdentifier(imgId, "drawable", context.getPackageName());
				Glide.with(context)
                        .load(id)
                        .apply(RequestOptions.centerCropTransform())
                        .format(DecodeFormat.PREFER_RGB_565)
                        .into(holder.e);
			}
			holder.k.setText(packItem.title);
		}
		else {
			// Other-games rows bind no per-item data and are returned right after inflation.
			if(packItem.isOtherGames) {
				//for menu other games
				return view;
			}
			// Recycled rows keep the visibility and animations of the pack shown before, so every
			// state view is hidden and stopped first.
			holder.j.setVisibility(View.INVISIBLE);
			holder.d.setVisibility(View.INVISIBLE);
			holder.d.clearAnimation();
			holder.a.setVisibility(View.INVISIBLE);

			holder.b.setVisibility(View.INVISIBLE);
			holder.a.clearAnimation();
			
			// Only one state is shown, in this order: downloading, featured, available, and
			// otherwise the price.
			if (packItem.downloading) {
				holder.b.setVisibility(View.VISIBLE);
				holder.a.setVisibility(View.INVISIBLE);
				holder.c.setText(context.getString(R.string.download_progress, packItem.downloadPercent));
			}
			else if (packItem.featured) {
                // Featured packs show the finished-pack icon.
                holder.j.setVisibility(View.VISIBLE);
			}
			else if (packItem.available) {
				// An available pack shows the blinking play icon only while in progress. Otherwise
				// it shows nothing extra.
				if (packItem.inProgress) {
					holder.d.setVisibility(View.VISIBLE);
					Animation animationBlinkingPlay = AnimationUtils.loadAnimation (context, R.anim.pack_play_animation);
					holder.d.startAnimation(animationBlinkingPlay);
				}
			}
			else {
				holder.a.setVisibility(View.VISIBLE);
				holder.d.clearAnimation();
				// Recommended unavailable packs blink the price from 1.0 to 0.2 over 600 ms, then
				// reverse, forever: 1.2 s per cycle.
				if (packItem.recommended) {
					final AlphaAnimation animation = new AlphaAnimation(1.0f, 0.2f);
					animation.setDuration(600);
					animation.setInterpolator(new LinearInterpolator());
					animation.setRepeatCount(Animation.INFINITE);
					animation.setRepeatMode(Animation.REVERSE);
					holder.a.startAnimation(animation);
				}
			}
			holder.l.setVisibility(View.VISIBLE);
			
			if (holder.e != null) {
                String imgId = "image_pack_" + packItem.packCode;
                int id = context.getResources().getIdentifier(imgId, "drawable", context.getPackageName());
                Glide.with(context)
                        .load(id)
                        .apply(RequestOptions.centerCropTransform())
                        .format(DecodeFormat.PREFER_RGB_565)
                        .into(holder.e);
			}
			
			// Levels 0..3 show level + 1 difficulty icons, e.g. 2 shows three. Any other value
			// leaves the icons and background from the view's previous row.
			switch (packItem.difficultyLevel) {
			case 3:
				holder.f.setVisibility(View.VISIBLE);
				holder.g.setVisibility(View.VISIBLE);
				holder.h.setVisibility(View.VISIBLE);
				holder.i.setVisibility(View.VISIBLE);
				holder.m.setBackground(context.getDrawable(R.drawable.fond_difficulty3));
				break;
			case 2:
				holder.f.setVisibility(View.VISIBLE);
				holder.g.setVisibility(View.VISIBLE);
				holder.h.setVisibility(View.VISIBLE);
				holder.i.setVisibility(View.GONE);
				holder.m.setBackground(context.getDrawable(R.drawable.fond_difficulty2));
				break;
			case 1:
				holder.f.setVisibility(View.VISIBLE);
				holder.g.setVisibility(View.VISIBLE);
				holder.h.setVisibility(View.GONE);
				holder.i.setVisibility(View.GONE);
				holder.m.setBackground(context.getDrawable(R.drawable.fond_difficulty1));
				break;
			case 0:
				holder.f.setVisibility(View.VISIBLE);
				holder.g.setVisibility(View.GONE);
				holder.h.setVisibility(View.GONE);
				holder.i.setVisibility(View.GONE);
				holder.m.setBackground(context.getDrawable(R.drawable.fond_difficulty0));
				break;
			}
			// These text fields are set for every normal pack row, so each recycled view is
			// refilled here.
			holder.k.setText(packItem.title);
			holder.l.setText(packItem.scoreLabel);
			holder.n.setText(packItem.subtitle);
			holder.m.setText(packItem.difficultyLabel);
		}

		return view;
	}

	private static class ViewHolder {
		public LinearLayout a;
		public RelativeLayout b;
		public TextView c;
		public ImageView d;
		public ImageView e;
		public ImageView f;
		public ImageView g;
		public ImageView h;
		public ImageView i;
		public ImageView j;
		public TextView k;
		public TextView l;
		public TextView m;
		public TextView n;
	}

}
