/*
 * Swaps a built-in Typeface family for a font from the app's assets by writing the static field
 * through reflection.
 */
package app.prefs;

import android.content.Context;
import android.graphics.Typeface;

import java.lang.reflect.Field;

public class AnalyticsService {

    /**
     * Replaces the static Typeface field named staticTypefaceFieldName (such as "SERIF") by the font
     * of the asset, so every view using that family draws with it. Failures leave the field as is.
     */
    public static void setFont (Context context, String staticTypefaceFieldName, String fontAssetName) {
        try {
            Typeface font = Typeface.createFromAsset(context.getAssets(), fontAssetName);
            Field field = Typeface.class.getDeclaredField(staticTypefaceFieldName);
            field.setAccessible(true);
            // The null target works because the field is static; any lookup, access or asset error
            // drops into the catch below.
            field.set(null, font);
        } catch (Exception e) {
            // the default family stays
        }
    }
}
