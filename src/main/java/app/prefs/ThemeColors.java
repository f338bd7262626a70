/*
 * Resolves colour strings for a numbered palette. The constructor loads a string-array resource
 * chosen by index, and colorFor returns either those entries or fixed resource colours when style
 * is "normal".
 */
package app.prefs;

import android.content.Context;

import com.belroto.braingames.orion.dog.R;

public class ThemeColors {

	String style ;
	int index ;
	Context c ;
	public String[] colors ;
	int colorCount ;
	 public enum ThemeKey {
		BACKGROUND_GAME_OVER, FOND_APPLI_START, FOND_APPLI_END
	}

	public ThemeColors (int index , String style, Context c) {
		this.colorCount = 4 ;
		this.index = index;
		this.style = style;
		this.c = c;
		// The index wraps modulo 4, so index 6 loads array "color_2".
		int id = c.getResources().getIdentifier("color_" + (index % colorCount), "array", c.getPackageName());
		colors = c.getResources().getStringArray(id);
	}
	
	public String colorFor(ThemeKey k )
	{
		switch (k) {
		case BACKGROUND_GAME_OVER:
			return c.getResources().getString(R.string.background_game_over);
		case FOND_APPLI_START: 
			if(style.equals("normal")) {
				// getColor gives an ARGB int, so an opaque colour such as 0xFF112233 becomes
				// "#ff112233".
				return "#"+Integer.toHexString(c.getResources().getColor(R.color.fond_appli_tuto_start));
			} else {
				// Start uses the first palette entry and end uses the second, so each color_N
				// array needs at least two items.
				return colors[0];
			}
		case FOND_APPLI_END:
			if(style.equals("normal")) {
				return "#"+Integer.toHexString(c.getResources().getColor(R.color.fond_appli_tuto_end));
			} else {
				return colors[1];
			}
		default:
			return "#CCCCC";
		}
	}
}
