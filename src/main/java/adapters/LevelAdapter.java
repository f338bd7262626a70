/*
 * Turns an array of LevelSelectorActivity.LevelItem into grid cells from the level layout.
 * Unlocked levels show their label, locked ones show a lock, and the current level pulses. A
 * ViewHolder stored as the view's tag keeps the child views already looked up, so a recycled cell
 * is rebound without searching for them again.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belroto.braingames.orion.dog.LevelSelectorActivity;
import com.belroto.braingames.orion.dog.R;

public class LevelAdapter extends BaseAdapter {

	public LevelAdapter(Context context, LevelSelectorActivity.LevelItem[] levels, String theme) {
		this.context = context;
		this.levels = levels;
		this.theme = theme;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	private Context context;

	private LayoutInflater inflater;
	
	private final LevelSelectorActivity.LevelItem[] levels;
	
	private String theme;

	@Override
	public int getCount() {
		return levels.length;
	}

	@Override
	public Object getItem(int position) {
		return levels[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder holder;
		if (view == null) {
			view = inflater.inflate(R.layout.level, parent, false);
			
            
			holder = new ViewHolder();
			holder.label = (TextView) view.findViewById(R.id.grid_item_label);			
			holder.lockIcon = (ImageView) view.findViewById(R.id.level_locked);
			// The lock image is set once when the cell is inflated, and binding only toggles its
			// visibility.
			holder.lockIcon.setBackgroundResource(R.drawable.ic_lock_relax);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		
			
		LevelSelectorActivity.LevelItem levelItem = (LevelSelectorActivity.LevelItem) getItem(position);
		
		if (levelItem != null) {
			if (levelItem.unlocked) {
				// INVISIBLE rather than GONE keeps the lock's space, so the cell layout does not
				// shift between the locked and unlocked states.
				holder.lockIcon.setVisibility(View.INVISIBLE);
				holder.label.setText(levelItem.label);
			} else {
				holder.lockIcon.setVisibility(View.VISIBLE);
				holder.label.setText("");
			}
			holder.label.setTag(levelItem.label);
			
			// A recycled cell may still carry the pulse from the current level, so it is stopped
			// before the new state is applied.
			holder.label.clearAnimation();
			
			if( levelItem.current ) {
				holder.label.setBackgroundResource(R.drawable.level_highlight_state);
				// Fades between full and 30% opacity over 400 ms each way, reversing forever, so
				// one full pulse takes 800 ms.
				final AlphaAnimation animation = new AlphaAnimation(1.0f, 0.3f);
				animation.setDuration(400);
				animation.setInterpolator(new AccelerateInterpolator());
				animation.setRepeatCount(Animation.INFINITE);
				animation.setRepeatMode(Animation.REVERSE);
				holder.label.startAnimation(animation);
			}
			else {
				holder.label.setBackgroundResource(R.drawable.level_state);
			}
		}
		
		return view;
	}
	
	private static class ViewHolder {
		public TextView label;
		public ImageView lockIcon;		
	}

}
