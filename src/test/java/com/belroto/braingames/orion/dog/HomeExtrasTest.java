/*
 * Tests Home's extra behaviour: notification extras, the remote-config other-app and news dialogs,
 * and the consent region stored at startup. Home is started through start, which returns the
 * ActivityController so a test can pause and resume Home or deliver a new intent. The bonus test
 * continues into the game Home opens and into the bonus screen, checking that the stored
 * notification bonus is credited and cleared. The after-hook puts the remote-config switches and
 * the consent property back so one test's dialogs or region do not carry into the next.
 */
package com.belroto.braingames.orion.dog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.prefs.SharedPrefs;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SignInTest.PlayServices.class, instrumentedPackages = "com.google.android.gms.common")
public class HomeExtrasTest {

    /**
     * Built once per test instance, so each test gets the application of its own Robolectric run.
     */
    private final CheckoutApplication app = (CheckoutApplication) RuntimeEnvironment.getApplication();

    @Before
    public void playableMusic() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
    }

    @After
    public void reset() {
        // Both dialog switches are set back to false because otherAppAndNewsDialogs turns them on,
        // and the Remote Config instance outlives a single test.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(Map.of("NEWS_ENABLE", false, "OTHER_APP_ENABLE", false));
        System.clearProperty("standin.consent.eea");
    }

    /**
     * The intent may be null, as the dialog and consent tests pass. The looper is idled so Home's
     * startup work has run before the controller is returned.
     */
    private ActivityController<HomeActivity> start(Intent intent) {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void bonusNotificationsAreStoredAndTheGameCreditsThem() {
        // A saved genius game gives Home a game to open, which the continuation of this test
        // relies on.
        app.gameDao.insertGame("genius", "g_set2", 2, 0, 0);
        // The bonus value arrives as the string "30" and is stored as the integer 30.
        ActivityController<HomeActivity> controller = start(new Intent(app, HomeActivity.class).putExtra("intent_notif_recu", true)
                .putExtra("intent_notif_type", "bonus_retention").putExtra("intent_notif_value", "30"));
        HomeActivity home = controller.get();
        assertTrue(SharedPrefs.getHasRetentionBonus(home));
        assertEquals(30, SharedPrefs.getRetentionBonusValue(home));

        // Quick start opened the game, which asks the bonus screen to announce the stored bonus.
        MainActivity game = Robolectric.buildActivity(MainActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // Three seconds of main-looper time let the game's delayed startup request the bonus
        // screen.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        Intent intent = shadowOf(game).getNextStartedActivityForResult().intent;
        BonusActivity bonus = Robolectric.buildActivity(BonusActivity.class, intent).setup().get();
        bonus.findViewById(R.id.buttonOk).performClick();
        shadowOf(game).receiveResult(intent, Activity.RESULT_OK, shadowOf(bonus).getResultIntent());
        // The user's 200 starting coins plus the 30-coin retention bonus give 230.
        assertEquals(230, game.userDao.findUser().getCoins());
        // Crediting the bonus clears the pending flag and counts one retention bonus received.
        assertFalse(SharedPrefs.getHasRetentionBonus(game));
        assertEquals(1, SharedPrefs.getNbGotRetentionBonus(game));

        // A later intent delivered through newIntent, with the fb_notif_ keys, stores a gift bonus
        // of 50. It does not need Home to restart.
        controller.newIntent(new Intent().putExtra("fb_notif_type", "bonus_cadeau").putExtra("fb_notif_value", "50"));
        assertTrue(SharedPrefs.getHasCadeauBonus(home));
        assertEquals(50, SharedPrefs.getCadeauBonusValue(home));
    }

    @Test
    public void newAppNotificationOpensItsLink() {
        HomeActivity home = start(new Intent(app, HomeActivity.class).putExtra("fb_notif_type", "newapp")
                .putExtra("fb_notif_value", "https://example.com/app").putExtra("fb_notif_code", "app7")).get();
        // Home stores the new app's code from the notification and opens the notification's value
        // as an ACTION_VIEW link.
        assertEquals("app7", SharedPrefs.getNewAppFromNotif(home));
        Intent link = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://example.com/app", link.getDataString());
    }

    @Test
    public void otherAppAndNewsDialogsShowTheRemoteConfigAndRecordTheirCodes() {
        // Seeds an earlier Home visit and a played genius game before Home starts. The dialogs
        // still appear only after the remote values are set and Home resumes.
        SharedPrefs.setHomeLastDate(app, "2020-01-01");
        app.gameDao.insertGame("genius", "g_set2", 2, 0, 0);
        ActivityController<HomeActivity> controller = start(null);
        HomeActivity home = controller.get();
        // The defaults are set after Home has started, so pausing and resuming makes Home read
        // them in onResume.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(Map.of("OTHER_APP_ENABLE", true, "OTHER_APP_CODE", "other3",
                "OTHER_APP_URI", "com.example.other", "OTHER_APP_MESSAGE", "Try our other game", "OTHER_APP_NB_VISITE_MIN", 1,
                "OTHER_APP_NB_PRINT_MAX", 1, "NEWS_ENABLE", true, "NEWS_CODE", "news7", "NEWS_MESSAGE", "Ten new packs",
                "NEWS_URI", "https://example.com/news"));
        controller.pause().resume();

        Dialog otherApp = ShadowDialog.getLatestDialog();
        assertEquals("Try our other game", text(otherApp, R.id.messageOtherapp));
        // Showing the other-app dialog records its code and uses up today's showing, given
        // OTHER_APP_NB_PRINT_MAX of 1.
        assertEquals("other3", SharedPrefs.getOtherAppCodes(home));
        assertFalse(SharedPrefs.getPrintAuthorizedTodayOtherApp(home));
        otherApp.findViewById(R.id.buttonCancel).performClick();

        // Cancelling the other-app dialog leaves the news marker showing, because news7 has not
        // been seen yet.
        assertEquals(View.VISIBLE, home.findViewById(R.id.icon_news_notif).getVisibility());
        home.findViewById(R.id.icon_news).performClick();
        Dialog news = ShadowDialog.getLatestDialog();
        assertEquals("Ten new packs", text(news, R.id.messageOtherapp));
        assertEquals("news7", SharedPrefs.getNewsCodes(home));
        news.findViewById(R.id.buttonOk).performClick();
        // Confirming the news appends its code after the other-app code in the same
        // comma-separated list.
        assertEquals("other3,news7", SharedPrefs.getOtherAppCodes(home));
        assertEquals("https://example.com/news", shadowOf(home).getNextStartedActivity().getDataString());
        // Home opens the news address and finishes itself.
        assertTrue(home.isFinishing());
    }

    @Test
    public void consentStoresTheRegionAndTheAnswer() {
        HomeActivity outside = start(null).get();
        // With the property unset, Home stores region value 2 and turns personalized ads on.
        assertEquals(2, SharedPrefs.getIsEu(outside));
        assertTrue(SharedPrefs.getPersonalizedAds(outside));
    }

    @Test
    public void inTheEeaConsentIsLeftToTheConsentBanner() {
        // The property is read while Home starts, so it must be set before start. It makes Home
        // store region value 1 and leave personalized ads off.
        System.setProperty("standin.consent.eea", "true");
        HomeActivity eea = start(null).get();
        assertEquals(1, SharedPrefs.getIsEu(eea));
        assertFalse(SharedPrefs.getPersonalizedAds(eea));
    }
}
