/*
 * Checks the home screen's navigation list: the music and sound rows flip their preference and the
 * text they show, the contact row sends a typed message through a mail chooser, three rows or
 * buttons open their links, and the profile row first signs in and then opens the profile. A fresh
 * HomeActivity is built before each test, and rows are clicked by position, so the tests depend on
 * the menu's order: 1 music, 2 sound, 4 profile, 9 contact, 10 other games, 12 policy.
 */
package com.belroto.braingames.orion.dog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import app.prefs.SharedPrefs;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class NavigationActivityTest {

    private HomeActivity home;

    @Before
    public void startHome() {
        // Gives media sources a length so the home screen's music can prepare under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Runs work posted during setup before any row is clicked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void clickRow(int position) {
        // No row view is passed, and the position doubles as the id.
        home.navList.performItemClick(null, position, position);
    }

    @Test
    public void musicAndSoundRowsFlipTheirPreferenceAndText() {
        boolean music = SharedPrefs.getMusic(home);
        clickRow(1);
        assertNotEquals(music, SharedPrefs.getMusic(home));
        // The row's value text must read yes or no for the new state, which is the opposite of the
        // one read before the click.
        assertEquals(SharedPrefs.getYesNoText(home, !music), home.menuAdapter.getItem(1).value);

        boolean sound = SharedPrefs.getSoundEffects(home);
        clickRow(2);
        assertNotEquals(sound, SharedPrefs.getSoundEffects(home));
        assertEquals(SharedPrefs.getYesNoText(home, !sound), home.menuAdapter.getItem(2).value);
    }

    @Test
    public void contactSendsTheMessageByMail() {
        clickRow(9);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editText)).setText("The tiles are great");
        dialog.findViewById(R.id.buttonOk).performClick();

        // The chooser wraps an ACTION_SEND whose first recipient is the feedback address and whose
        // text contains the typed message.
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals(home.getString(R.string.mail_feedback_email), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("The tiles are great"));
    }

    @Test
    public void policyTermsAndOtherGamesOpenTheirLinks() {
        // Each getNextStartedActivity takes the oldest started intent off the queue, so each check
        // must follow its own click.
        clickRow(12);
        assertEquals(home.getString(R.string.date_policy_url), shadowOf(home).getNextStartedActivity().getDataString());
        // Called directly with a null view, the same way a layout's click handler is invoked.
        home.goToTermsOfService(null);
        assertEquals(home.getString(R.string.terms_of_service_url), shadowOf(home).getNextStartedActivity().getDataString());
        clickRow(10);
        assertEquals(home.getString(R.string.other_games_link), shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void profileRowSignsInTheLocalAccountThenOpensTheProfile() {
        // The sign-in result is expected to carry this account. The finally block signs out and
        // clears the property so later tests start signed out.
        System.setProperty("standin.account", "player@example.com");
        try {
            clickRow(4);
            Intent signIn = shadowOf(home).getNextStartedActivityForResult().intent;
            // Hands back a successful sign-in result, then runs the looper so the sign-in
            // callbacks complete.
            shadowOf(home).receiveResult(signIn, Activity.RESULT_OK, new Intent());
            shadowOf(Looper.getMainLooper()).idle();

            assertEquals("player", FirebaseAuth.getInstance().getCurrentUser().getUid());
            // Once signed in, the profile row is titled menuScores, and a second click opens
            // UserActivity.
            assertEquals(home.getString(R.string.menuScores), home.menuAdapter.getItem(4).title);
            clickRow(4);
            assertEquals(UserActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        } finally {
            home.signInFragment.signInClient.signOut();
            FirebaseAuth.getInstance().signOut();
            System.clearProperty("standin.account");
        }
    }
}
