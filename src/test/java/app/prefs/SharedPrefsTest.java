/*
 * Checks SharedPrefs' static getters and setters against a Robolectric application whose
 * preferences start empty for each test. Every first read therefore sees the stored-nothing
 * default, and each toggle, counter or list is checked from that starting point.
 */
package app.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SharedPrefsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void musicAndSoundTogglesFlipAndPersist() {
        // Music starts on, and each toggle flips the stored flag and returns the new value; the
        // last toggle switches it back on.
        assertTrue(SharedPrefs.getMusic(context));
        assertFalse(SharedPrefs.toggleMusic(context));
        assertFalse(SharedPrefs.getMusic(context));
        assertTrue(SharedPrefs.toggleMusic(context));

        // Sound effects also start on, and a false flag reads as "No".
        assertFalse(SharedPrefs.toggleSoundEffects(context));
        assertFalse(SharedPrefs.getSoundEffects(context));
        assertEquals("No", SharedPrefs.getYesNoText(context, SharedPrefs.getSoundEffects(context)));
    }

    @Test
    public void countForAdsAddsUpAndResets() {
        // The ad count is a float that accumulates, so 2.5 plus 1 gives 3.5, and reset sets it
        // back to 0.
        SharedPrefs.addToNbCountForAds(context, 2.5f);
        SharedPrefs.addToNbCountForAds(context, 1f);
        assertEquals(3.5f, SharedPrefs.getNbCountForAds(context), 0f);
        SharedPrefs.resetNbCountForAds(context);
        assertEquals(0f, SharedPrefs.getNbCountForAds(context), 0f);
    }

    @Test
    public void codesAppendAsCommaListAndOtherAppCodeResetsPrintCount() {
        // Codes are joined with commas in call order, with no leading comma.
        SharedPrefs.appendNewsCode(context, "n1");
        SharedPrefs.appendNewsCode(context, "n2");
        assertEquals("n1,n2", SharedPrefs.getNewsCodes(context));

        SharedPrefs.incrementOtherAppNbPrint(context);
        assertEquals(1, SharedPrefs.getOtherAppNbPrint(context));
        // Appending an other-app code sets back to 0 the print count that was raised to 1 just
        // before.
        SharedPrefs.appendOtherAppCode(context, "a");
        SharedPrefs.appendOtherAppCode(context, "b");
        assertEquals("a,b", SharedPrefs.getOtherAppCodes(context));
        assertEquals(0, SharedPrefs.getOtherAppNbPrint(context));
    }

    @Test
    public void customModeSettingsFallBackToDefaultsUntilStored() {
        // Each custom-mode getter returns the caller's default until a value is stored, after
        // which the stored value wins over the default.
        assertEquals(4, SharedPrefs.getCustomModeSize(context, 4));
        assertEquals(2, SharedPrefs.getCustomModeDifficulty(context, 2));
        assertEquals("", SharedPrefs.getCustomModeImageId(context, ""));
        assertTrue(SharedPrefs.getCustomModeWithRotation(context, true));

        SharedPrefs.setCustomModeSize(context, 6);
        SharedPrefs.setCustomModeImageId(context, "ph_2");
        SharedPrefs.setCustomModeWithRotation(context, false);
        assertEquals(6, SharedPrefs.getCustomModeSize(context, 4));
        assertEquals("ph_2", SharedPrefs.getCustomModeImageId(context, ""));
        assertFalse(SharedPrefs.getCustomModeWithRotation(context, true));
    }
}
