/*
 * Drives the game screen under Robolectric from launch to the end of a level, checking the grid
 * setup, tap rotations, drag swaps, drops from the piece strip, scoring, coins, saving mid-level
 * and the move to the next level. Every test goes through open, which sets up the home screen,
 * applies SQL edits to the level tables and then starts the level. open then pumps the main looper
 * until the background picture has arrived. Gestures go through drag (tile swaps on
 * gridAnimations) and drop (strip pieces on dragSurface), and each one ends with idle so that
 * animations and stored progress settle before the assertions. solve combines both gestures to
 * reach a finished board.
 */
package com.belroto.braingames.orion.dog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.DragEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import app.storage.GameDatabaseHelper;
import app.storage.LevelProgress;
import app.storage.User;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Gives every media source a 500 ms length and no preparation delay, so the activities' music
     * can prepare under Robolectric's media player shadow instead of meeting an unknown source.
     */
    @Before
    public void playableMusic() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
    }

    /** Opens the level as the app does, after its home screen, and waits for the board's picture. */
    static MainActivity open(String mode, String pack, int level, String... statements) {
        // The home screen is set up first and the SQL edits run after it but before the level
        // starts, so the level reads the edited rows.
        Robolectric.buildActivity(HomeActivity.class).setup();
        sql(statements);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("mode", mode).putExtra("pack", pack).putExtra("realLevel", level);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // The picture is decoded off the main thread, so the test keeps running the looper until
        // it lands.
        waitFor(() -> main.backgroundBitmap != null);
        // Runs three more seconds of looper time so that delayed work posted during setup has
        // finished before the test acts.
        idle(3000);
        return main;
    }

    /** Runs the main looper until the picture loaded on Glide's threads has reached the screen. */
    static void waitFor(BooleanSupplier done) {
        // Polls at most 100 rounds of 100 ms looper time and a 20 ms real sleep, which is about 10
        // s of looper time and 2 s of host time. It returns quietly if the condition never holds,
        // so the caller's later assertions are what fail. The real sleep gives background threads
        // time to post their results, and an interrupt only cuts one sleep short.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            idle(100);
            try { Thread.sleep(20); } catch (InterruptedException e) { }
        }
    }

    static void idle(long ms) {
        // Advances the main looper's clock by ms and runs every task that falls due within that
        // span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void aLevelOpensWithItsGridsImageAndMoves() {
        // The first genius level is a 3×3 board with the tile that belongs at row 1, column 2
        // placed at [0][2], one tile at [2][1] turned once, and a limit of 10 moves that is also
        // shown as text.
        MainActivity genius = open("genius", "g_welcome", 1);
        assertEquals(3, genius.cells.length);
        ShapeView swapped = genius.cells[0][2];
        assertEquals(1, swapped.getIdXSolution());
        assertEquals(2, swapped.getIdYSolution());
        assertEquals(1, genius.cells[2][1].getRotationCount());
        assertNotNull(genius.backgroundBitmap);
        assertTrue(genius.currentGame.movesLimited);
        assertEquals(10, genius.remainingMoves);
        assertEquals("10", genius.nbMovesLeftText.getText().toString());

        // The same first level in relax mode has no move limit.
        MainActivity relax = open("relax", "r_welcome", 1);
        assertFalse(relax.currentGame.movesLimited);
    }

    @Test
    public void aTapRotatesATileAndADragSwapsTwoCountingMoves() {
        MainActivity main = open("genius", "g_welcome", 1);
        // A tap turns [2][1] from 1 to 2 rotations and spends one move, taking 10 to 9.
        main.cells[2][1].performClick();
        idle(1000);
        assertEquals(2, main.cells[2][1].getRotationCount());
        assertEquals(9, main.remainingMoves);
        assertEquals("9", main.nbMovesLeftText.getText().toString());

        // Dragging [0][2] onto column 2, row 1 puts its tile in [1][2], where it is solved. Moves
        // drop to 8, and the stored count of 2 is the tap plus the swap.
        drag(main, main.cells[0][2], 2, 1);
        assertEquals(1, main.cells[1][2].getIdXSolution());
        assertTrue(main.cells[1][2].isSolved());
        assertEquals(8, main.remainingMoves);
        assertEquals(2, main.gameDao.findGame("genius", "g_welcome", 1).getNbMoves());
    }

    @Test
    public void piecesAreDraggedFromTheStripIntoTheirSlotsOnly() {
        // Level 2 has a strip of pieces whose idX and idY name the cell they belong in.
        MainActivity main = open("genius", "g_welcome", 2);
        int moves = main.remainingMoves;
        int pieces = main.elementLayout.getChildCount();
        RotatingElementView piece = (RotatingElementView) main.elementLayout.getChildAt(0);
        ShapeView slot = main.cells[piece.getIdX()][piece.getIdY()];
        // The cell one row further down in the same column; the % 3 wraps row 2 back to row 0, so
        // it is never the piece's own slot.
        ShapeView other = main.cells[(piece.getIdX() + 1) % 3][piece.getIdY()];

        // A drop on the wrong cell leaves that cell unfound and the strip unchanged, yet still
        // spends a move. Two drops therefore cost 2 moves, as checked below.
        drop(main, piece, other);
        assertFalse(other.shape.found);
        assertEquals(pieces, main.elementLayout.getChildCount());
        drop(main, piece, slot);
        assertTrue(slot.shape.found);
        assertEquals(pieces - 1, main.elementLayout.getChildCount());
        assertEquals(moves - 2, main.remainingMoves);
    }

    @Test
    public void aStripLevelScoresAndPaysEachPlacedPiece() {
        // Each piece placed in level 3 is worth lowReward, so the expected score of 4 × lowReward
        // means its strip of four pieces all landed.
        MainActivity main = open("genius", "g_welcome", 3);
        int coins = main.user.getCoins();
        for (RotatingElementView piece : main.elementList)
            drop(main, piece, main.cells[piece.getIdX()][piece.getIdY()]);
        idle(10000);
        assertEquals(4 * main.lowReward, main.gameDao.findGame("genius", "g_welcome", 3).getScore());
        assertTrue(main.userDao.findUser().getCoins() > coins);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aWelcomeStripOfTwoPiecesFadesAPlacedOneAndEndsWithNoneLeft() {
        // Lowering NB_TUILE_REPLACER to 2 leaves two pieces in the strip, so the expected score
        // becomes 2 × lowReward.
        MainActivity main = open("genius", "g_welcome", 3,
                "UPDATE levels SET NB_TUILE_REPLACER = 2 WHERE PACK = 'g_welcome' AND REAL_LEVEL = 3");
        for (RotatingElementView piece : main.elementList) {
            ShapeView slot = main.cells[piece.getIdX()][piece.getIdY()];
            drop(main, piece, slot);
            // Native graphics give real pixel values: right after its drop, the first placed
            // piece's slot shows an alpha of about 100 at its corner, within 1.
            if (piece == main.elementList.get(0))
                assertEquals(100, Color.alpha(slot.shape.bitmap.getPixel(0, 0)), 1);
        }
        idle(10000);
        assertEquals(2 * main.lowReward, main.gameDao.findGame("genius", "g_welcome", 3).getScore());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theBoardsTilesFadeInAndShowThePicture() {
        MainActivity main = open("relax", "r_welcome", 1);
        // Drawing each tile and the board once starts their fades at the current clock. After 2.5
        // s of looper time two more board frames are drawn, and the last one is read.
        for (ShapeView[] row : main.cells)
            for (ShapeView tile : row)
                picture(tile);
        picture(main.gridAnimations);
        idle(2500);
        picture(main.gridAnimations);
        Bitmap board = picture(main.gridAnimations);
        for (ShapeView[] row : main.cells)
            for (ShapeView tile : row) {
                assertEquals(1f, tile.getAlpha(), 0f);
                // The pixel at the centre of each tile, in board coordinates, must be fully
                // opaque.
                assertEquals(0xff, Color.alpha(board.getPixel(tile.getLeft() + tile.getWidth() / 2, tile.getTop() + tile.getHeight() / 2)));
            }
    }

    /**
     * Draws the view into a bitmap of its own size as one frame of a device: each tile drawn alone
     * has a canvas of its own height, and the frame's drawing time is the host's clock.
     */
    static Bitmap picture(View view) {
        // The view's attach info holds the frame's drawing time, and animations step by it.
        // Setting it to uptimeMillis, which follows the looper's clock under Robolectric, lets
        // idle() move a fade forward. createBitmap rejects a zero width or height, so the view
        // must already be laid out.
        ReflectionHelpers.setField(ReflectionHelpers.getField(view, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Long-presses a piece of the strip and drops it over the slot, as the drag surface sees it. */
    static void drop(MainActivity main, RotatingElementView piece, ShapeView slot) {
        // The long press starts the piece's drag before the drag events are sent.
        piece.performLongClick();
        int[] grid = new int[2];
        main.gridAnimations.getLocationOnScreen(grid);
        float size = slot.getWidth();
        // A slot's idY is its column and its idX is its row. x is the board's screen origin plus
        // (column + 0.5) cells, so the drop lands on the slot's centre.
        float x = grid[0] + (slot.getIdY() + 0.5f) * size;
        // The drag surface also spans the strip, so y adds sizeForRowCount(3, true) cell heights.
        // For example, with 100 px cells and the grid at (0, 0), the slot at row 1, column 0 is
        // hit at x = 50, y = (1.5 + that offset) × 100.
        float y = grid[1] + (slot.getIdX() + 0.5f + RotatingElementView.sizeForRowCount(3, true)) * size;
        // The full drag sequence is sent at the same point, so the surface both sees the drop and
        // ends the drag.
        for (int action : new int[] {DragEvent.ACTION_DRAG_STARTED, DragEvent.ACTION_DRAG_LOCATION, DragEvent.ACTION_DROP, DragEvent.ACTION_DRAG_ENDED}) {
            main.dragSurface.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(action).setX(x).setY(y).build());
        }
        idle(1500);
    }

    @Test
    public void aSolvedBoardStoresTheScoreEarnsCoinsAndOpensTheNextLevel() {
        // With NB_SUBLEVEL set to 1, the level ends after this one board.
        MainActivity main = open("genius", "g_welcome", 1,
                "UPDATE levels SET NB_SUBLEVEL = 1 WHERE PACK = 'g_welcome' AND REAL_LEVEL = 1");
        int coins = main.user.getCoins();
        solve(main);
        idle(10000);

        LevelProgress game = main.gameDao.findGame("genius", "g_welcome", 1);
        assertTrue(game.isFinished());
        // Solving this board takes 4 moves and scores 55. Both numbers are copied into the user's
        // genius totals, and 20 coins are added.
        assertEquals(55, game.getScore());
        assertEquals(4, game.getNbMoves());
        User user = main.userDao.findUser();
        assertEquals(55, user.getScoreGenius());
        assertEquals(4, user.getNbMovesGenius());
        assertEquals(coins + 20, user.getCoins());
        assertEquals(main.getString(R.string.score, "55"), main.scoreModeText.getText().toString());

        // The next-level button starts a new screen for real level 2 and finishes this one.
        main.findViewById(R.id.buttonNextLevel).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(2, next.getIntExtra("realLevel", 0));
        assertTrue(main.isFinishing());
    }

    @Test
    public void aLevelScoringNothingShowsItsScoreBoardOnce() {
        MainActivity main = open("genius", "g_welcome", 1,
                "UPDATE levels SET NB_SUBLEVEL = 1 WHERE PACK = 'g_welcome' AND REAL_LEVEL = 1",
                "UPDATE pack_info SET TYPE = 9 WHERE CODE = 'g_welcome'");
        // A one-element array lets the anonymous watcher change the counter, since a captured
        // local must be effectively final.
        int[] shown = {0};
        main.nextLevelAdText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
            public void afterTextChanged(Editable s) { shown[0]++; }
        });
        solve(main);
        idle(10000);
        assertEquals(0, main.gameDao.findGame("genius", "g_welcome", 1).getScore());
        // The text changing exactly once shows that the score board was shown only once.
        assertEquals(1, shown[0]);
    }

    @Test
    public void aRelaxLevelSpendsNoMovesAddsThemToTheTotalAndOpensTheNextInPlace() {
        // The relax score is raised to 100, and NB_SUBLEVEL is 2, so a second board follows this
        // one.
        MainActivity main = open("relax", "r_welcome", 1, "UPDATE user SET SCORE_RELAX = 100",
                "UPDATE levels SET NB_SUBLEVEL = 2 WHERE PACK = 'r_welcome' AND REAL_LEVEL = 1");
        int moves = main.remainingMoves;
        solve(main);
        // Solving in relax mode leaves the remaining moves unchanged.
        assertEquals(moves, main.remainingMoves);
        idle(10000);
        assertEquals(main.gameDao.findGame("relax", "r_welcome", 1).getNbMoves(), main.userDao.findUser().getNbMovesRelax());
        main.findViewById(R.id.buttonNextLevel).performClick();
        // The next relax board opens inside the same activity. The test waits for the grid
        // container to become visible, and then expects picture ph_2, level text "2" and no
        // finish.
        waitFor(() -> main.findViewById(R.id.gridLayoutContainer).getVisibility() == View.VISIBLE);
        assertEquals("ph_2", main.levelData.getPhSrc());
        assertEquals(1, main.cells[0][0].getIdXSolution());
        assertEquals(View.VISIBLE, main.findViewById(R.id.gridLayoutContainer).getVisibility());
        assertEquals("2", main.levelText.getText().toString());
        assertFalse(main.isFinishing());
    }

    @Test
    public void leavingMidLevelStoresTheBoardAndComingBackRestoresIt() {
        MainActivity main = open("genius", "g_welcome", 1);
        main.cells[2][1].performClick();
        idle(1000);
        // The same tap and swap as in the earlier test, so the stored board should hold rotation 2
        // and 8 moves left.
        drag(main, main.cells[0][2], 2, 1);
        // Back shows a dialog, and its save button stores the board and finishes the activity.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonSave).performClick();
        assertTrue(main.isFinishing());

        // Opening the same level again rebuilds the board from what was saved: both swapped cells
        // are solved and the move count is kept.
        MainActivity resumed = open("genius", "g_welcome", 1);
        assertEquals(2, resumed.cells[2][1].getRotationCount());
        assertTrue(resumed.cells[1][2].isSolved());
        assertTrue(resumed.cells[0][2].isSolved());
        assertEquals(8, resumed.remainingMoves);
    }

    @Test
    public void theLastLevelOfAPackGivesItsBonusAndANewGradeItsReward() {
        MainActivity main = open("genius", "g_welcome", 1,
                "UPDATE levels SET NB_SUBLEVEL = 1 WHERE PACK = 'g_welcome' AND REAL_LEVEL = 1",
                "UPDATE pack_info SET NB_LEVELS = 1 WHERE CODE = 'g_welcome'",
                "UPDATE user SET SCORE_GENIUS = 150");
        solve(main);
        idle(15000);
        // Coins are read after the level's own reward, so the end-of-pack OK adds 20 on top of
        // them.
        int coins = main.userDao.findUser().getCoins();
        ShadowDialog.getLatestDialog().findViewById(R.id.endpackButtonOk).performClick();
        assertEquals(coins + 20, main.userDao.findUser().getCoins());

        // The grade screen is started for a result. Its OK result is handed back to the game,
        // which then adds 200 more, making coins + 220 in all.
        Intent grade = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(GradeBonusActivity.class.getName(), grade.getComponent().getClassName());
        GradeBonusActivity bonus = Robolectric.buildActivity(GradeBonusActivity.class, grade).setup().get();
        bonus.findViewById(R.id.gradeButtonOk).performClick();
        shadowOf(main).receiveResult(grade, Activity.RESULT_OK, shadowOf(bonus).getResultIntent());
        assertEquals(coins + 220, main.userDao.findUser().getCoins());
    }

    /** Swaps each misplaced tile into its cell, then turns each tile upright. */
    static void solve(MainActivity main) {
        ShapeView[][] cells = main.cells;
        // First pass, cell by cell in row order: when a cell is not at its solution, the tile
        // whose solution is (r, c) is dragged there. drag takes column before row, so it gets (c,
        // r). Both loops use cells.length, so the board must be square.
        for (int r = 0; r < cells.length; r++)
            for (int c = 0; c < cells.length; c++)
                for (ShapeView[] row : cells)
                    for (ShapeView tile : row)
                        if (!cells[r][c].isAtSolution() && tile.getIdXSolution() == r && tile.getIdYSolution() == c)
                            drag(main, tile, c, r);
        // Second pass: each tile is tapped until it is upright, with 1 s of looper time per tap
        // for the turn to finish. In genius mode every tap spends a move.
        for (ShapeView[] row : cells)
            for (ShapeView tile : row)
                while (!tile.isUnrotated()) {
                    tile.performClick();
                    idle(1000);
                }
    }

    static void sql(String... statements) {
        // Opens the app's own database helper and runs each statement as given on the writable
        // database, then closes it. With no statements, the database is never opened.
        GameDatabaseHelper helper = new GameDatabaseHelper(RuntimeEnvironment.getApplication());
        for (String statement : statements) helper.getWritableDatabase().execSQL(statement);
        helper.close();
    }

    /** Presses a tile, moves the finger past the drag threshold and drops it over the cell at column, row. */
    static void drag(MainActivity main, ShapeView tile, int column, int row) {
        // The press at (10, 10) and the move to (10, 80) 10 ms later take the finger 70 px down,
        // far enough to start dragging the tile.
        tile.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        tile.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 80, 0));
        // Drop points are cell centres in gridAnimations coordinates, measured with the width of
        // the first cell. For example, column 2, row 1 with 100 px cells gives (250, 150).
        float size = main.cells[0][0].getWidth();
        for (int action : new int[] {DragEvent.ACTION_DRAG_STARTED, DragEvent.ACTION_DRAG_LOCATION, DragEvent.ACTION_DROP, DragEvent.ACTION_DRAG_ENDED}) {
            main.gridAnimations.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(action)
                    .setX((column + 0.5f) * size).setY((row + 0.5f) * size).build());
        }
        idle(1500);
    }
}
