/*
 * Shows one image per string in sources, each in an ImageView with a square background that is
 * reused when the list recycles a view.
 */
package adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.belroto.braingames.orion.dog.R;

import java.util.List;

import app.prefs.SharedPrefs;

public class ImageAdapter extends BaseAdapter {

    private Context context;
    public List<String> sources;

    public ImageAdapter(final Context context, final List<String> sources) {
        this.context = context;
        this.sources = sources;
    }

    @Override
    public int getCount() {
        return sources.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Reuses the recycled ImageView or creates a new one, then loads the image for the position
     */
    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        ImageView imageView;
        if (convertView == null) {
            imageView = new ImageView(context);
            // The background and 1-pixel padding are set only on new views, and recycled views
            // keep them. The padding leaves the background visible as a thin border around the
            // image.
            imageView.setBackgroundResource(R.drawable.image_square_background);
            imageView.setPadding(1,1,1,1);
        } else {
            imageView = (ImageView) convertView;
        }

        String pathToImage = sources.get(position);
        if(SharedPrefs.isPlaceholderId(pathToImage)) {
            // A placeholder source is treated as a drawable name and replaced by the decimal
            // string of its resource id, which is 0 if no such drawable exists.
            pathToImage = String.valueOf(
                context.getResources().getIdentifier(pathToImage, "drawable", context.getPackageName()));
        }
        SharedPrefs.loadImage(parent.getContext(), imageView, pathToImage);

        return imageView;
    }

}
