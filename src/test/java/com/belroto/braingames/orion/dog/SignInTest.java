/*
 * Signs a player in from the home screen and checks how the local profile and the cloud profile
 * under users/player merge in both directions, that a purchase made while signed in is pushed to
 * the cloud, and what the profile screen shows and does. The Config installs the PlayServices
 * shadow, and instrumentedPackages lets Robolectric apply it inside that Play services package.
 * Before each test the music is made playable and the account is set; afterwards both sign-ins are
 * ended, the property is cleared, the cloud node is deleted and purchases are reset, so every test
 * starts signed out with an empty cloud profile. signIn hands back a successful result for the
 * pending sign-in request.
 */
package com.belroto.braingames.orion.dog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import app.storage.PlayerProfile;
import app.storage.User;

import com.android.billingclient.api.BillingClient;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SignInTest.PlayServices.class, instrumentedPackages = "com.google.android.gms.common")
public class SignInTest {

    /** The host has Play services (the real check also wants Google's signature on the package). */
    @Implements(GoogleApiAvailability.class)
    public static class PlayServices {
        @Implementation
        protected int isGooglePlayServicesAvailable(Context context) {
            // 0 is ConnectionResult.SUCCESS, so every availability check reports that Play
            // services are present.
            return 0;
        }
    }

    /**
     * The node for uid "player", which is the uid the signed-in account gets in these tests.
     */
    private final DatabaseReference cloud = FirebaseDatabase.getInstance("https://game-database.example").getReference("users/player");
    private HomeActivity home;

    @Before
    public void signedOutPlayer() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        System.setProperty("standin.account", "player@example.com");
    }

    @After
    public void signOut() {
        home.signInFragment.signInClient.signOut();
        FirebaseAuth.getInstance().signOut();
        System.clearProperty("standin.account");
        cloud.setValue(null);
        BillingClient.resetPurchases();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void startHome() {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
    }

    private void signIn() {
        Intent signIn = shadowOf(home).getNextStartedActivityForResult().intent;
        shadowOf(home).receiveResult(signIn, Activity.RESULT_OK, new Intent());
        idle();
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> stored(String child) {
        // Reads a child of the cloud node once. The listener stores the first value it gets and
        // then removes itself, and idle() delivers that callback on the main looper. The result is
        // null if nothing was delivered.
        final Object[] value = new Object[1];
        cloud.child(child).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot.getValue();
                cloud.child(child).removeEventListener(this);
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        idle();
        return (Map<String, Object>) value[0];
    }

    @Test
    public void leaderboardButtonSignsInAndTheCloudProfileMergesBothWays() {
        // The cloud holds a finished genius level, a pack status, coins, a relax score and the pro
        // flag. Locally there is only relax pack r_set2 finished at level 4.
        cloud.child("game").setValue(Map.of("finished_levels", Map.of("g_set2", 3), "info_levels", Map.of("g_set3", 2),
                "coins", 900, "score_relax", 70, "pro_version", true));
        CheckoutApplication app = (CheckoutApplication) RuntimeEnvironment.getApplication();
        app.gameDao.insertGame("relax", "r_set2", 4, 1, 0);
        startHome();

        home.findViewById(R.id.icon_classement).performClick();
        signIn();
        // After signing in, the leaderboard button opens the leaderboards. The local user takes
        // the cloud's coins, relax score and pro flag, and gains the cloud's finished g_set2 level
        // and g_set3 status.
        assertEquals("com.google.android.gms.games.VIEW_LEADERBOARDS", shadowOf(home).getNextStartedActivity().getAction());
        User user = home.userDao.findUser();
        assertEquals(900, user.getCoins());
        assertEquals(70, user.getScoreRelax());
        assertTrue(user.isProVersion());
        assertNotNull(home.gameDao.findGame("genius", "g_set2", 3));
        assertEquals(2, home.packInfoDao.findByCode("g_set3").getStatut());

        // The game pushes the merged profile when it pauses.
        home.findViewById(R.id.quickStartButton).performClick();
        // The quick-start intent is launched as MainActivity and paused at once.
        Robolectric.buildActivity(MainActivity.class, shadowOf(home).getNextStartedActivity()).setup().pause();
        idle();
        PlayerProfile pushed = new PlayerProfile(stored("game"));
        // The pushed profile holds both the local r_set2 level and the cloud's g_set2 level, so
        // the merge went both ways.
        assertEquals(4, pushed.getFinishedLevel("r_set2"));
        assertEquals(3, pushed.getFinishedLevel("g_set2"));
        assertEquals(900, pushed.getCoins());
        assertTrue(pushed.getProVersion());
    }

    @Test
    public void aPurchaseWhileSignedInIsPushed() {
        startHome();
        home.navList.performItemClick(null, 4, 4);
        signIn();

        // Registered before the no-ads screen opens, so that screen's continue button completes a
        // purchase.
        BillingClient.registerPurchase("no_ads");
        home.navList.performItemClick(null, 6, 6);
        Intent intent = shadowOf(home).getNextStartedActivityForResult().intent;
        BuyNoAdsActivity buy = Robolectric.buildActivity(BuyNoAdsActivity.class, intent).setup().get();
        idle();
        buy.findViewById(R.id.no_ads_continue_button1).performClick();
        // The buy screen's result is passed back to the home screen, which pushes the updated
        // profile.
        shadowOf(home).receiveResult(intent, shadowOf(buy).getResultCode(), shadowOf(buy).getResultIntent());

        Map<String, Object> game = stored("game");
        assertEquals(true, game.get("pro_version"));
        // Firebase returns whole numbers as Long, hence 1700L.
        assertEquals(1700L, game.get("coins"));
    }

    @Test
    public void profileScreenShowsThePlayerAndItsLeaderboards() {
        startHome();
        home.navList.performItemClick(null, 4, 4);
        signIn();
        // The first click on row 4 signed in; the second opens the profile screen.
        home.navList.performItemClick(null, 4, 4);
        UserActivity profile = Robolectric.buildActivity(UserActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        idle();

        assertEquals("player", ((TextView) profile.findViewById(R.id.playerName)).getText().toString());
        Map<String, Object> infos = stored("infos");
        // The profile screen stores the account's email and pseudonym under infos.
        assertEquals("player@example.com", infos.get("email"));
        assertEquals("player", infos.get("user_pseudo"));

        profile.findViewById(R.id.buttonGeniusLeaderboard).performClick();
        idle();
        assertEquals(profile.getString(R.string.leaderboard_genius_id), shadowOf(profile).getNextStartedActivity().getStringExtra("leaderboard_id"));
        // Signing out returns to the home screen and leaves no Firebase user.
        profile.findViewById(R.id.buttonSignOut).performClick();
        idle();
        assertEquals(HomeActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }
}
