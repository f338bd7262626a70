/*
 * Tests the rating screen reached from Home's drawer. Setting the rating bar opens a dialog whose
 * handling depends on the star count. Four stars wait for a feedback text and send it by mail,
 * five stars open the store page, and a low rating is recorded at once. Every path ends with
 * SharedPrefs remembering that the user has rated.
 */
package com.belroto.braingames.orion.dog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RatingBar;

import app.prefs.SharedPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class EvaluerActivityTest {

    private EvaluerActivity evaluer;

    @Before
    public void openFromDrawer() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Drawer position 8 starts the rating screen, which is then built from Home's next started
        // intent.
        home.navList.performItemClick(null, 8, 8);
        evaluer = Robolectric.buildActivity(EvaluerActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    /**
     * Setting the rating triggers the screen's listener, which shows a dialog; the latest dialog
     * is returned so the test can work with its buttons.
     */
    private Dialog rate(int stars) {
        ((RatingBar) evaluer.findViewById(R.id.ratingBar)).setRating(stars);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void fourStarsMailTheFeedback() {
        Dialog dialog = rate(4);
        // At four stars nothing is stored until the feedback is actually sent.
        assertFalse(SharedPrefs.getEvaAlreadyNote(evaluer));
        ((EditText) dialog.findViewById(R.id.editText)).setText("More packs please");
        dialog.findViewById(R.id.buttonOk).performClick();

        // The started activity wraps the mail intent in EXTRA_INTENT, so the mail is read from
        // that extra.
        Intent mail = shadowOf(evaluer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(evaluer.getString(R.string.mail_feedback_email), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // The subject is the app name followed by the rating out of five, here " - 4/5".
        assertEquals(evaluer.getString(R.string.app_name) + " - 4/5", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("More packs please"));
        // Besides the user's text, the body contains the version label followed by the version
        // name.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains(evaluer.getString(R.string.InfoVersion) + "1.0.5"));
        assertTrue(SharedPrefs.getEvaAlreadyNote(evaluer));
        assertTrue(evaluer.isFinishing());
    }

    @Test
    public void lowRatingIsRememberedAtOnce() {
        rate(2);
        // A two-star rating is remembered as soon as it is set, without pressing any dialog
        // button.
        assertTrue(SharedPrefs.getEvaAlreadyNote(evaluer));
    }

    @Test
    public void fiveStarsOpenTheStorePage() {
        rate(5).findViewById(R.id.buttonOk).performClick();
        // The store page address is built from the app's package name and opened as the next
        // started activity's data.
        assertEquals("https://play.google.com/store/apps/details?id=" + evaluer.getPackageName(),
                shadowOf(evaluer).getNextStartedActivity().getDataString());
        assertTrue(SharedPrefs.getEvaAlreadyNote(evaluer));
        assertTrue(evaluer.isFinishing());
    }
}
