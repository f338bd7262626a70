/*
 * Checks the score-to-grade lookup in LevelTable and the colour strings that ThemeColors returns
 * for each style.
 */
package app.prefs;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GradesTest {

    @Test
    public void levelForGivesTheGradeOfAScore() {
        // 600 lands in grade 2 and 180 in grade 1, a negative score gives grade 0, and 1000000
        // gives 19.
        assertEquals(2, LevelTable.gradeFor(600).grade);
        assertEquals(1, LevelTable.gradeFor(180).grade);
        assertEquals(0, LevelTable.gradeFor(-5).grade);
        assertEquals(19, LevelTable.gradeFor(1000000).grade);
        // A score of 10000 earns 300 bonus coins.
        assertEquals(300, LevelTable.gradeFor(10000).bonusCoins);
    }

    @Test
    public void themeColorsGivesAStylesColours() {
        Context context = RuntimeEnvironment.getApplication();
        ThemeColors genius = new ThemeColors(6, "genius", context);
        // The genius style yields six-digit hex strings.
        assertEquals("#8e2de2", genius.colorFor(ThemeColors.ThemeKey.FOND_APPLI_START));
        assertEquals("#4a00e0", genius.colorFor(ThemeColors.ThemeKey.FOND_APPLI_END));
        assertEquals("#4a2030", genius.colorFor(ThemeColors.ThemeKey.BACKGROUND_GAME_OVER));

        ThemeColors normal = new ThemeColors(0, "normal", context);
        // The normal style yields an eight-digit string with alpha first, so the string's length
        // depends on the style.
        assertEquals("#ff1e3c72", normal.colorFor(ThemeColors.ThemeKey.FOND_APPLI_START));
    }
}
