/*
 * Tests the paid help in the game on the first genius welcome level: extra moves when moves run
 * out, hints, solutions, and the fallbacks for pro players or too few coins. MainActivityTest.open
 * starts the level after applying SQL statements such as TURNED or a coin change, and idle
 * advances the main looper. spend uses up moves, click presses a button in the latest dialog, and
 * firstLevel reads a column of the level's saved game row. Each coin option costs 30, so test
 * values below 30 force the shop or a game-over path.
 */
package com.belroto.braingames.orion.dog;

import static com.belroto.braingames.orion.dog.MainActivityTest.idle;
import static com.belroto.braingames.orion.dog.MainActivityTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import app.prefs.SharedPrefs;
import app.storage.GameDatabaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityHelpTest {

    /** The first welcome level with every tile turned once and no moves of its own: 5, the margin. */
    static final String TURNED = "UPDATE levels SET NB_MOVES = 0, OPENING_PATTERN = '"
            + "[[[\"NOR\",\"1\"],[\"NOR\",\"1\"],[\"NOR\",\"1\"]],[[\"NOR\",\"1\"],[\"NOR\",\"1\"],[\"NOR\",\"1\"]],"
            + "[[\"NOR\",\"1\"],[\"NOR\",\"1\"],[\"NOR\",\"1\"]]]' WHERE PACK = 'g_welcome' AND REAL_LEVEL = 1";

    @Before
    public void playableMusic() {
        // The media player shadow must know every source's duration or preparing the game's music
        // fails.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
    }

    /** Turns tiles, a move each, without solving the board. */
    static void spend(MainActivity main, int moves) {
        for (int i = 0; i < moves; i++) {
            // Walks the 3x3 grid one cell per move: i = 0, 1, 2 give [0][0], [1][0], [2][0], and i
            // = 3 gives [0][1]. From i = 9 it wraps around, so spending 10 turns [0][0] twice.
            ShapeView tile = main.cells[i % 3][i / 3 % 3];
            tile.performClick();
            // Each turn is given 800 ms so its rotation finishes before the next click.
            idle(800);
        }
    }

    static Dialog click(int id) {
        // The dialog is taken before the click and returned afterwards, so the caller can check
        // whether the click closed it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(id).performClick();
        idle(500);
        return dialog;
    }

    /**
     * The column name is concatenated into the query, so only column names may be passed. The
     * helper is opened and closed on every call.
     */
    static int firstLevel(String column) {
        GameDatabaseHelper helper = new GameDatabaseHelper(RuntimeEnvironment.getApplication());
        Cursor cursor = helper.getReadableDatabase().rawQuery("SELECT " + column
                + " FROM game WHERE MODE = 'genius' AND PACK = 'g_welcome' AND REAL_LEVEL = 1", null);
        // The row must exist; moveToFirst's result is not checked before reading column 0.
        cursor.moveToFirst();
        int value = cursor.getInt(0);
        cursor.close();
        helper.close();
        return value;
    }

    @Test
    public void noMovesLeftOffersMoreForAnAdOrForCoins() {
        MainActivity main = open("genius", "g_welcome", 1, TURNED);
        int coins = main.user.getCoins();
        // TURNED leaves five moves, so the fifth turn brings up the no-more-moves dialog.
        spend(main, 5);
        TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.titleActivity);
        assertEquals(main.getString(R.string.no_more_moves), title.getText().toString());

        // The ad option closes the dialog and grants 10 more moves, which the next 10 turns use
        // up.
        assertFalse(click(R.id.layout_ad_more_moves).isShowing());
        assertEquals(10, main.remainingMoves);
        spend(main, 10);
        assertFalse(click(R.id.layout_use_coins).isShowing());
        assertEquals(10, main.remainingMoves);
        assertEquals(coins - 30, main.userDao.findUser().getCoins());
        // Paying 30 coins grants another 10 moves, and the game row counts both grants, ad and
        // coins, as 2.
        assertEquals(2, main.gameDao.findGame("genius", "g_welcome", 1).getNbMoreMoves());
    }

    @Test
    public void withTooFewCoinsTheGameIsOverAndReplayStartsAgain() {
        MainActivity main = open("genius", "g_welcome", 1, TURNED, "UPDATE user SET COINS = 10");
        spend(main, 5);
        // At 10 coins the coins option cannot pay 30, so the dialog stays open and a toast
        // explains why.
        assertTrue(click(R.id.layout_use_coins).isShowing());
        assertEquals(main.getString(R.string.buypack_not_enough_coins_explication), ShadowToast.getTextOfLatestToast());
        assertFalse(click(R.id.cancelButton).isShowing());
        assertTrue(main.allowExtraMoves);
        // After cancelling, extra moves stay allowed but no solution is offered.
        assertFalse(main.solutionAvailable);

        main.replayButton.performClick();
        // Three seconds let the replay reload the level. Moves return to five and tile [0][0] is
        // back to the single turn that TURNED gives it.
        idle(3000);
        assertEquals(5, main.remainingMoves);
        assertFalse(main.gameLost);
        assertEquals(1, main.cells[0][0].getRotationCount());
        // The replay adds 0.2 to the count kept for ads.
        assertEquals(0.2f, SharedPrefs.getNbCountForAds(main), 0.001f);
    }

    @Test
    public void hintAndSolutionComeForCoinsOrAnAd() {
        MainActivity main = open("genius", "g_welcome", 1);
        int coins = main.user.getCoins();
        main.hintButton.performClick();
        click(R.id.layout_use_coins);
        // The coin hint costs 30 and marks the pair [0][2] and [1][2] with the arrow view.
        assertEquals(coins - 30, main.userDao.findUser().getCoins());
        assertEquals(main.cells[0][2], main.arrowView.firstPiece);
        assertEquals(main.cells[1][2], main.arrowView.secondPiece);
        assertEquals(1, firstLevel("HINT_REQUESTED"));
        main.arrowView.clearSelection();
        main.hintButton.performClick();
        // After the selection is cleared, the ad hint shows the same pair for no coins.
        click(R.id.layout_ad_hint);
        assertEquals(main.cells[0][2], main.arrowView.firstPiece);

        main.solutionButton.performClick();
        click(R.id.layout_use_coins);
        // The coin solution costs another 30, bringing the total spent to 60.
        assertEquals(coins - 60, main.userDao.findUser().getCoins());
        assertEquals(1, firstLevel("SOLUTION_REQUESTED"));
        ShadowDialog.getLatestDialog().dismiss();
        main.solutionButton.performClick();
        click(R.id.layout_ad_solution);
        ImageView solution = ShadowDialog.getLatestDialog().findViewById(R.id.imageSolution);
        // The ad solution shows the level's background bitmap and costs nothing more.
        assertEquals(main.backgroundBitmap, ((BitmapDrawable) solution.getDrawable()).getBitmap());
        assertEquals(coins - 60, main.userDao.findUser().getCoins());
    }

    @Test
    public void aProPlayersHintComesWithoutCoinsOrAnAd() {
        MainActivity main = open("genius", "g_welcome", 1, "UPDATE user SET PRO_VERSION = 1");
        int coins = main.user.getCoins();
        main.hintButton.performClick();
        // A pro user's hint starts HintWithoutAdActivity instead of showing the coin-or-ad dialog.
        Intent hint = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(HintWithoutAdActivity.class.getName(), hint.getComponent().getClassName());
        HintWithoutAdActivity free = Robolectric.buildActivity(HintWithoutAdActivity.class, hint).setup().get();
        free.findViewById(R.id.buttonOk).performClick();
        shadowOf(main).receiveResult(hint, Activity.RESULT_OK, shadowOf(free).getResultIntent());
        assertEquals(main.cells[0][2], main.arrowView.firstPiece);
        // Passing that screen's result back shows the same arrow pair and leaves the coins
        // untouched.
        assertEquals(coins, main.userDao.findUser().getCoins());
    }

    @Test
    public void onAPlacedBoardEachHintShowsTheNextTileToTurn() {
        MainActivity main = open("genius", "g_welcome", 1, TURNED);
        int coins = main.user.getCoins();
        // After one drag through MainActivityTest.drag, a hint marks a single tile to turn instead
        // of an arrow pair.
        MainActivityTest.drag(main, main.cells[0][2], 2, 1);
        main.hintButton.performClick();
        click(R.id.layout_use_coins);
        assertTrue(main.cells[0][0].hint);
        // Three turns of [0][0] are needed before the next hint moves on to [0][1], and each turn
        // gets a second to finish.
        for (int i = 0; i < 3; i++) {
            main.cells[0][0].performClick();
            idle(1000);
        }
        main.hintButton.performClick();
        click(R.id.layout_use_coins);
        assertTrue(main.cells[0][1].hint);
        // Two coin hints at 30 each cost 60.
        assertEquals(coins - 60, main.userDao.findUser().getCoins());
    }

    @Test
    public void withTooFewCoinsHintAndSolutionOpenTheShop() {
        MainActivity main = open("genius", "g_welcome", 1, "UPDATE user SET COINS = 20");
        main.hintButton.performClick();
        // At 20 coins neither the hint nor the solution can be paid for, so each click starts the
        // shop.
        click(R.id.layout_use_coins);
        main.solutionButton.performClick();
        click(R.id.layout_use_coins);
        assertEquals(ShopActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The two shop intents are read in the order they were started, one per click.
        assertEquals(ShopActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(20, main.userDao.findUser().getCoins());
        // Nothing was charged and no arrow was shown.
        assertEquals(null, main.arrowView.firstPiece);
    }
}
