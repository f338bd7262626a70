package com.belroto.braingames.orion.dog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.GridLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.belroto.braingames.StarAnimationView;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Random;

import display.BannerMetrics;
import it.sephiroth.android.library.tooltip.Tooltip;
import app.prefs.EventSession;
import prefs.LevelGroups;
import app.prefs.LevelTable;
import app.prefs.SharedPrefs;
import app.prefs.SoundManager;
import game.rotation.Level;
import game.rotation.RotationRules;
import app.storage.LevelProgress;
import app.storage.PackLevel;
import app.storage.User;

public class MainActivity extends NavigationActivity implements ShapeView.OnToggleListener, ShapeView.OnAnimationFinishListener,
        ShapeView.OnReduceFinishListener, RotatingElementView.OnElementToggledListener,
        RotatingElementView.OnElementReduceFinishListener, RotatingElementView.OnElementAnimationFinishListener
{

    public final static Boolean DEBUG = false;
    int[][][] initialGrid;
    private LevelProgress gameRecord;
    public String gameMode;
    public Level currentGame;
    public String packName;
    public int hintLimit;

    PackLevel levelData;
    int remainingMoves;
    int elapsedTime;
    int extraMoves;
    RelativeLayout boardContainer;
    int elementCount;
    ProgressBar levelProgressBar;
    ArrowView arrowView;
    ProgressBar busyProgressBar;
    public int baseDx;
    public int baseDy;
    ImageButton backButton;
    private StarAnimationView starAnimation;
    ImageButton replayButton;
    int rowCount;
    Animation shakeAnimation;
    int columnCount;
    Animation fadeOutAnimation;
    int baseScore;
    Animation boardAnimation;
    int currentStage;
    boolean gridAnimating;
    Animation fadeInAnimation;
    ShapeView[][] cells;
    EventSession analyticsSession;
    LinearLayout coinsLayout;
    HorizontalScrollView boardScroll;
    LinearLayout rootLayout;
    GradientDrawable transitionDrawable2;
    Animation slideAnimation;
    Random random;
    ImageView backgroundImage;
    TranslateAnimation translateAnimation;
    GridViewAnimations shapeContainer;
    RelativeLayout gridContainer;
    List<RotatingElementView> elementList;
    int[] tileColors;
    LinearLayout elementLayout;
    AlphaAnimation alphaAnimation;
    ProgressBar centerProgressBar;
    RelativeLayout bannerLayout2;
    TextView levelText;
    int[][][] initialPattern;
    LinearLayout boardLayout;
    int[][][] solutionGrid;
    TextView moveText;
    TextView diamondsText;
    int moveCounter = 0;
    int bonusPoints = 0;
    int basePoints = 0;
    boolean hasSavedGame = false;
    int maxHints = 10;
    boolean adShown = false;
    boolean adPending = false;
    int toggleCount = 0;
    public boolean gameLost = false;
    public boolean adPending2 = false;
    Boolean firstLaunch;
    Boolean finishedFlag;
    final int gridMargin;
    final int elementMargin;
    final int arrowDelay;
    final int hintDelay;
    final int fadeDuration;
    int bestSection;
    int bestGrade;
    boolean newRecord;
    int correctPieces;
    int activeMoves;
    int elementsDone;
    int reducedCount;
    List moveHistory;
    Map<Integer, Integer> scoreByLevel;
    final int maxMoves;
    int attemptCount;
    int cellCount;
    boolean allowExtraMoves;
    boolean notWon;
    boolean hasTitle;
    boolean hintVisible;
    int pendingToggles;
    public boolean adLoading;
    boolean autoAdvance;
    boolean activeInForeground;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down is handled here; auto-repeats from a held key go straight to
        // super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // adPending2 becomes true once the level is won, so after a win the back key leaves
            // without asking about the unsaved board.
            if (isBoardChanged() && !adPending2) {
                showNoSaveDialog();
                return true; // Bloque la fermeture jusqu'à la réponse de l'utilisateur
            }
            // launchingActivity is set before finish(), and super.onKeyDown still runs afterwards.
            launchingActivity = true;
            finish();

        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i("tata_activity", "Main Activity onDestroy");
        if (starAnimation != null) {
            starAnimation.stop();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        session.pause(true, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        adPending = false;
        activeInForeground = true;
        User newUser = userRepository.getUser();

        // scores is replaced and the moves text redrawn only when coins or gems differ from the
        // freshly read user.
        if (scores.getCoins() != newUser.getCoins() || scores.getGems() != newUser.getGems()) {
            scores = newUser;
            setMovesText(newUser.getCoins());
        }

        String bonusType = "";
        int bonusValue = 0;
        // Bonuses never trigger in the tutorial pack or without a pack. At most one bonus is
        // granted per resume, in this priority order. Its flag is cleared at once so the next
        // resume does not grant it again.
        if (packName != null && !packName.equals("tuto")) {
            if (SharedPrefs.getHasCadeauBonus(this) && SharedPrefs.getCadeauBonusValue(this) > 0) {
                bonusValue = SharedPrefs.getCadeauBonusValue(this);
                SharedPrefs.setHasCadeauBonus(this, false);
                bonusType = "bonus_cadeau";
            } else if (SharedPrefs.getHasRetentionBonus(this) && SharedPrefs.getRetentionBonusValue(this) > 0) {
                bonusValue = SharedPrefs.getRetentionBonusValue(this);
                SharedPrefs.setHasRetentionBonus(this, false);
                bonusType = "bonus_retention";
            } else if (SharedPrefs.getDailyBonus(this)) {
                bonusValue = 20;
                bonusType = "bonus_daily";
                SharedPrefs.setDailyBonus(this, false);
            } else if (SharedPrefs.getPromoBonus(this)) {
                bonusValue = 2000;
                bonusType = "promo";
                SharedPrefs.setPromoBonus(this, false);
            }


            // Cadeau and retention need a stored value above zero, while daily (20) and promo
            // (2000) carry fixed amounts.
            if (!bonusType.isEmpty() && bonusValue != 0) {
                final Intent intent = new Intent(this, BonusActivity.class);
                intent.putExtra("INTENT_TYPE_BONUS_KEY", bonusType);
                intent.putExtra("INTENT_VALUE_BONUS_KEY", bonusValue);

                // Lance l'intent avec un délai
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Request code 7 marks results from the bonus screen; the fallback
                        // interstitial screen uses 4.
                        startActivityForResult(intent, 7);
                    }
                }, 2500);

            }
        }


    }

    @Override
    protected void onStop() {
        super.onStop();
        activeInForeground = false;
    }

    @Override
    public void onToggled(ShapeView shape, boolean fromUser, boolean fromInitialization)
    {
        if (levelData.getTime() == 0) {
            arrowView.removeArrow();
            if (shape.getRotationCount() == 0) {
                Tooltip.remove(this, 112);
            }
        }
        // After a loss, every toggle is undone by restoreShapes and counts for nothing.
        if (gameLost) {
            shapeContainer.restoreShapes();
            return;
        }

        Log.i("tata", "OnToggled");
        // toggleCount counts every callback, including those from initialization.
        toggleCount++;
        detectContacts();
        // Check mouvements on Shapes only if an object is actually moved (can be null when we interact with other element on screen)
        if (shape != null)
        {
            // The sound plays only for toggles outside initialization on a shape that is not
            // solved.
            if (!shape.isSolved() && !fromInitialization) {
                SoundManager.getInstance().play("tuile_down");
            }

            fuseTile(shape, true, false);

            if (shape.pending) {
                showCompletedState();
            }
            // Index 1 of the pattern cell tracks the shape's rotation count, so the stored pattern
            // follows the board.
            initialPattern[shape.getIdX()][shape.getIdY()][1] = shape.getRotationCount();

            // Programmatic toggles, and any toggle while extra moves are allowed, only raise
            // pendingToggles. They spend no move and skip the win check. A shape whose
            // RotationRules size is 1 also returns here, so toggling it costs nothing.
            if (!fromUser || allowExtraMoves) {
                pendingToggles++;
                return;
            } else if (RotationRules.sizes[shape.getType()] == 1) {
                return;
            }

        }

        attemptCount++;


        // With exactly 4 moves left, a failed rewarded-ad load is retried under "more_moves"
        // before the moves run out.
        if (remainingMoves == 4 && adFragment != null && adFragment.adLoadFailed)
        {
            adFragment.adLoadFailed = false;
            adFragment.loadRewarded("more_moves");
        }

        // A null shape (an element interaction) always counts here. The record's moves are written
        // as the stored value plus one, and the returned record replaces gameRecord.
        if (shape == null || shape.fromUser)
        {
            adLoading = true;
            elapsedTime++;
            ContentValues values = new ContentValues();
            values.put("NB_MOVES", gameRecord.getMoves() + 1);
            gameRecord = levelDatabase.update(gameRecord.getId(), values);
        }

        // This runs once per activity instance, on the first counted move.
        if (attemptCount == 1)
        {
            ContentValues values = new ContentValues();
            values.put("NB_TRY", gameRecord.getLevel() + 1);
            gameRecord = levelDatabase.update(gameRecord.getId(), values);
        }


        if (busyProgressBar.getVisibility() != View.VISIBLE) {
            enableHint();
        }

        // Moves are spent only when the level's move limit is enabled.
        if (currentGame.enabled)
        {
            remainingMoves--;
            updateRemainingMoves();
        }

        if (shape != null) {
            countFilledCells();
        }

        // winLevel is true while the board is still unsolved, not when it is won. For tiles, it
        // stays true while cellCount differs from columnCount squared (a 4-wide board needs 16).
        // For elements, it stays true while any element has hintShown false.
        boolean winLevel = false;

        if (shape != null) {
            if (cellCount != columnCount * columnCount) {
                winLevel = true;
            }

        } else {
            for (RotatingElementView el : elementList) {
                if (!el.hintShown) {
                    winLevel = true;
                }
            }

        }
        // A loss needs all three conditions: no moves left, the move limit enabled and the board
        // still unsolved. A move that solves the board and leaves exactly 0 moves counts as a win,
        // because the win branch accepts remainingMoves >= 0.
        if (remainingMoves <= 0 && currentGame.enabled && winLevel) {

            gameLost = true;
            showNoMoreMovesDialog();
        } else {

            adShown = false;

            if (!winLevel && remainingMoves >= 0) {
                Log.i("tata", "win");

                Tooltip.removeAll(this);

                showAdOrRatingPrompt();
                if (autoAdvance) {
                    boardScroll.setVisibility(View.INVISIBLE);
                }
                adPending2 = true;
                finishedFlag = false;
                notWon = true;
                gridAnimating = false;

                // When hintLimit (the level number passed as "realLevel") equals the game's
                // difficulty value outside custom mode, gridAnimating is set and notWon is
                // cleared. The end-of-pack bonus flag also needs an unlocked record outside normal
                // mode.
                if (hintLimit == currentGame.difficulty && !"custom".equals(gameMode)) {
                    gridAnimating = true;
                    notWon = false;
                    if (!gameRecord.isLocked() && !gameMode.equals("normal")) {
                        SharedPrefs.setEndPackBonus(this, true);
                    }

                }

                if (packName.equals("tuto") && gridAnimating) {
                    markTutorialDone();
                }

                disableHint();
                disableSolution();

                if (autoAdvance) {
                    replayButton.setImageResource(R.drawable.ic_rejouer_inactif);
                }


                ContentValues values = new ContentValues();

                // Score is added only for an unlocked record whose stars exceed the pack's best
                // level in the session stats. Replaying an already passed level therefore adds no
                // score again.
                if (!gameRecord.isLocked() && gameRecord.getStars() > session.stats.getBestLevel(packName))
                {

                    scores = userRepository.getUser();
                    Bundle bundle = new Bundle();
                    bundle.putInt("level", gameRecord.getStars());
                    bundle.putString("character", packName);
                    AnalyticsService.Companion.logEvent("level_up", bundle);

                    Bundle mParams = new Bundle();
                    mParams.putString(packName, String.valueOf(gameRecord.getStars()));
                    newRecord = true;

                    int buffer = autoAdvance ? currentGame.gridHeight : currentGame.gridWidth;
                    int buffer2 = autoAdvance ? currentGame.currentHealthLevel : currentGame.maxHealthLevel;

                    // Worked example for a time mode other than 2, with difficulty 0, buffer 5 and
                    // buffer2 30: bonusScore is 5 and finalScore is 35. In time mode 2, finalScore
                    // is simply moveCounter and bonusPoints is 0.
                    if (2 == levelData.getTime() || "custom".equals(gameMode)) {
                        bonusPoints = 0;
                    } else {

                        bonusPoints = basePoints;
                    }

                    if (gameRecord.getDifficulty() > 0) {
                        bonusScore = 0;
                    } else {
                        bonusScore = buffer;
                    }

                    if (levelData.getTime() == 2) {
                        finalScore = moveCounter;
                    } else {
                        finalScore = buffer2 + bonusScore;
                    }


                    bestSection = gameRecord.getLives();

                    if (gameMode.equals("genius")) {
                        bestGrade = scores.getGeniusScore();
                    } else if (gameMode.equals("relax")) {
                        bestGrade = scores.getRelaxScore();
                    } else if (gameMode.equals("custom")) {
                        bestGrade = scores.getCustomScore();
                    }


                    // Lives are added on top: finalScore 35 with 3 lives gives a SECTION_SCORE of
                    // 38. This same sum is what gets added to the mode's running score below.
                    penaltyCount = (finalScore + gameRecord.getLives());
                    values.put("SCORE", finalScore);
                    values.put("SECTION_SCORE", penaltyCount);

                    // Running scores grow only when currentStage equals baseScore outside the
                    // tutorial. Otherwise only this level's moves are added to the mode totals.
                    if (!currentGame.title.equals("tuto") && currentStage == baseScore) {


                        // The three mode scores are summed before and after saving. A grade change
                        // is seen only if the save call has refreshed scores by the time they are
                        // summed again.
                        int coins = scores.getRelaxScore();
                        coins += scores.getGeniusScore();
                        coins += scores.getCustomScore();


                        if (currentGame.name.equals("genius")) {

                            // The mode's total moves are the previous total plus this level's
                            // count, e.g. 120 + 14 = 134.
                            int bestMove = scores.getGeniusMoves() + gameRecord.getMoves();
                            saveGeniusScore(penaltyCount + scores.getGeniusScore(), bestMove);

                            session.stats.setGeniusScore(scores.getGeniusScore());
                            session.stats.setGeniusMoves(scores.getGeniusMoves());

                            session.submitGeniusScore(scores.getGeniusScore());

                            // groupsD and groupsC are read as parallel arrays: the level id's
                            // position in one picks the label in the other. indexOf gives -1 for
                            // an id that is not listed, and then no property is set.
                            int coeff = Arrays.asList(LevelGroups.groupsD).indexOf(String.valueOf(levelData.getId()));

                            if (coeff >= 0) {
                                mParams.putString("nb_moves_genius" + LevelGroups.groupsC[coeff], String.valueOf(SharedPrefs.getQiEssential1NbMoves(this)));

                            }

                        } else if (currentGame.name.equals("relax")) {

                            int bestMove = scores.getRelaxMoves() + gameRecord.getMoves();
                            saveRelaxScore(penaltyCount + scores.getRelaxScore(), bestMove);

                            session.stats.setRelaxScore(scores.getRelaxScore());
                            session.stats.setRelaxMoves(scores.getRelaxMoves());

                            session.submitRelaxScore(scores.getRelaxScore());

                            // This is the same parallel-array lookup as for genius, using groupsB
                            // and groupsA.
                            int coeff = Arrays.asList(LevelGroups.groupsB).indexOf(String.valueOf(levelData.getId()));
                            if (coeff >= 0) {
                                mParams.putString("nb_moves_relax" + LevelGroups.groupsA[coeff], String.valueOf(SharedPrefs.getQiRelax1NbMoves(this)));

                            }

                        } else if (currentGame.name.equals("custom")) {

                            int bestMove = scores.getCustomMoves() + gameRecord.getMoves();
                            saveCustomScore(penaltyCount + scores.getCustomScore(), bestMove);
                            session.stats.setCustomScore(scores.getCustomScore());
                            session.stats.setCustomMoves(scores.getCustomMoves());
                        }
                        int lastCoins = coins;
                        coins = scores.getRelaxScore();
                        coins += scores.getGeniusScore();
                        coins += scores.getCustomScore();


                        EventSession oldLevel = LevelTable.levelFor(lastCoins);
                        analyticsSession = LevelTable.levelFor(coins);

                        if (!analyticsSession.equals(oldLevel)) {
                            SharedPrefs.setGradeBonus(this, true);
                            adShown = true;
                            Bundle passLvBundle = new Bundle();
                            passLvBundle.putInt("value", analyticsSession.value);
                            AnalyticsService.Companion.logEvent("grade_up", passLvBundle);

                        }
                    } else if (!currentGame.title.equals("tuto") && currentStage != baseScore) {


                        if (currentGame.name.equals("genius")) {
                            saveGeniusMoves(scores.getGeniusMoves() + gameRecord.getMoves());
                            session.stats.setGeniusMoves(scores.getGeniusMoves());
                        } else if (currentGame.name.equals("relax")) {
                            saveRelaxMoves(scores.getRelaxMoves() + gameRecord.getMoves());
                            session.stats.setRelaxMoves(scores.getRelaxMoves());
                        }

                    }

                    AnalyticsService.Companion.setUserProperties(mParams);

                } else {

                    newRecord = false;
                }

                // FINISHED is written on every win, replays included, and a saved game is cleared
                // only when one exists. All values go out in a single update.
                values.put("FINISHED", 1);
                if (hasSavedGame) {
                    values.put("PARTIE_EN_COURS", "");
                    values.put("PARTIE_DATE", "");
                }

                gameRecord = levelDatabase.update(gameRecord.getId(), values);

                session.stats.setCurrentLevel(packName, hintLimit);

                session.stats.setSectionScore(packName, gameRecord.getLives());

                shapeContainer.setShapes(cells);

                // Time mode 2 clears the shapes after a win, while mode 1 lifts the global lock
                // instead.
                if (2 == levelData.getTime()) {
                    shapeContainer.clearShapes();
                } else if(1 == levelData.getTime()) {
                    shapeContainer.setGlobalLock(false);
                }


                boardContainer.startAnimation(boardAnimation);


                shapeContainer.onLevelComplete();
            } else {
                // While the board is unsolved, the welcome tutorial points at the first playable
                // tile.
                if (isWelcomeTutorial()) {
                    showHint(false);
                    ShapeView firstTile = findFirstPlayableTile();

                    if (firstTile != null) {

                        focusTile(firstTile);
                    }
                }
                Log.i("tata", "encours");
            }

            // This runs after both a win and an unsolved move, but not after a loss.
            checkLevelMode();
        }
    }

    @Override
    public void onElementAnimationFinished(RotatingElementView element) {
        // elementsDone counts finished element animations, and rotation is enabled once the count
        // reaches the number of elements.
        elementsDone++;
        Log.i("tata", "on Element Animation Finished" + elementsDone);
        if (elementsDone >= elementList.size()) {
            Log.i("tata", "Start Draw Hint");
            reducedCount = 0;
            for (RotatingElementView visual : elementList) {
                Log.i("tata", "inloop" + elementList.size());

                visual.enableRotation();
            }

            // hintLimit carries the level number here, so this guides levels 2 and 3 of the
            // welcome pack. The arrow is drawn 1000 ms after the first element is focused.
            if (packName.equals("g_welcome") && (hintLimit == 2 || hintLimit == 3)) {
                final RotatingElementView first = (RotatingElementView) elementLayout.getChildAt(0);
                focusElement(first);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        arrowView.setArrowFromViews(first, cells[first.getIdX()][first.getIdY()]);
                    }
                }, 1000);


            }
        }
    }

    /**
     * Without an ad fragment, play goes straight on to the end of the turn.
     */
    public void showInterstitialOrHint() {
        if (adFragment != null) {
            showInterstitial();
        } else {
            onTurnEnded();
        }


    }

    /**
     * Cells are made square at the smaller side, so width 120 and height 100 give 100 by 100
     * cells. Index i runs to rowCount and j to columnCount.
     */
    public void resizeBoard(int width, int height) {

        for(int j = 0; j < columnCount; j++) {
            for(int i= 0; i < rowCount; i++) {
                GridLayout.LayoutParams mParams = (GridLayout.LayoutParams) cells[i][j].getLayoutParams();
                mParams.width = Math.min(width, height);
                mParams.height = Math.min(width, height);
                cells[i][j].setLayoutParams(mParams);
                Log.i("tata", "listener Shape" + i + " " + j + " width" + mParams.width + " " + Math.min(width, height));

            }
        }


        if (autoAdvance) {
            for(int k = 0; k < elementCount; k++) {
                RotatingElementView element = (RotatingElementView)elementLayout.getChildAt(k);
                if (element != null) {
                    ViewGroup.LayoutParams params = element.getLayoutParams();
                    // Elements scale the same square size by the factor for the row count.
                    float levelScale = RotatingElementView.scaleForLevel(rowCount);
                    params.width = Math.round(Math.min(width, height) * levelScale);
                    params.height = Math.round(Math.min(width, height) * levelScale);

                    Log.i("tata", "listener Element" + k + " width" + params.width + " " + Math.min(width, height));
                    element.size = params.height;

                }

            }

        }



        final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);

        // The grid, and in autoAdvance the scroll strip, becomes visible 300 ms after the sizes
        // are set.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                gridContainer.setVisibility(View.VISIBLE);

                if (autoAdvance) {
                    boardScroll.setVisibility(View.VISIBLE);
                }
            }

        }, 300);


        final Fragment mChangerFragment = bannerFragment;


        // Banner offsets are applied only when the banner fragment already has a view. The
        // listener removes itself after the first layout pass, so it adjusts only once.
        if (mChangerFragment != null) {
            if (mChangerFragment.getView() != null) {
                final int bannerTop = BannerMetrics.Companion.getBannerTop(this);
                final int bannerHeight = bannerFragment.getView().getHeight();

                if (levelData.getTime() == 0) {
                    shapeContainer.addOnLayoutChangeListener(new LayoutChangeListener(this, bannerTop, bannerHeight));
                } else {
                    boardScroll.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                        @Override
                        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                            Log.i("tata", "banner " + bannerTop + " bannerFragmeent " + bannerHeight);

                            // This passes the banner top minus the banner height.
                            resetBannerLayout((bannerTop - bannerHeight));

                            boardScroll.removeOnLayoutChangeListener(this);
                        }
                    });
                }
            }


        }


        shapeContainer.setLayoutParams(params);




    }

    public void showHint(boolean requested) {
        if (levelData.getTime() == 0) {
            // A hinted tile that is already in place keeps the current hint
            for (int i = cells.length - 1; i >= 0; i--) {
                for (int j = 0; j < cells[i].length; j++) {
                    ShapeView cell = cells[i][j];
                    if (cell.hint.shown && cell.isPlaced()) {
                        return;
                    }
                }
            }
        }
        if (requested) {
            markHintRequested();
        }
        if (!autoAdvance) {
            ShapeView tile = null;
            ShapeView target = null;

            searchMovable:
            for (int i = 0; i < cells.length; i++) {
                for (int j = 0; j < cells[i].length; j++) {
                    if (cells[i][j].getType() != 0 && !cells[i][j].isPlaced() && cells[i][j].isMovable()) {
                        tile = cells[i][j];
                        // The target is the cell at the tile's solution coordinates.
                        target = cells[tile.getIdXSolution()][tile.getIdYSolution()];
                        break searchMovable;
                    }
                }
            }

            searchUnplaced:
            for (int i = 0; i < cells.length; i++) {
                for (int j = 0; j < cells[i].length; j++) {
                    if (cells[i][j].getType() != 0 && !cells[i][j].isPlaced()) {
                        tile = cells[i][j];
                        target = cells[tile.getIdXSolution()][tile.getIdYSolution()];
                        break searchUnplaced;
                    }
                }
            }

            // Point from a misplaced tile to its solution cell
            if (tile != null && target != null) {
                // A tile that cannot move gets its hint flag set as well as the arrow.
                if (!tile.isMovable()) {
                    tile.hint.shown = true;
                }
                arrowView.showArrow(tile, target, true);
                return;
            }

            // Otherwise highlight the first tile with a wrong rotation
            searchUnsolved:
            for (int i = 0; i < cells.length; i++) {
                for (int j = 0; j < cells[i].length; j++) {
                    if (cells[i][j].getType() != 0 && !cells[i][j].isRotationCorrect()) {
                        tile = cells[i][j];
                        break searchUnsolved;
                    }
                }
            }
            // If every tile has the right rotation, tile stays null and nothing is highlighted.
            if (tile != null) {
                tile.hint.shown = true;
                tile.applyHint();
                tile.invalidate();
            }
            return;
        }
        final RotatingElementView first = (RotatingElementView) elementLayout.getChildAt(0);
        // The strip is scrolled back to the start so the first element is in view before the arrow
        // is drawn 1000 ms later.
        boardScroll.scrollTo(0, 0);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                arrowView.setArrowFromViews(first, cells[first.getIdX()][first.getIdY()]);
            }
        }, 1000);
    }

    public void showInterstitial() {

        // adFragment must be non-null here; showInterstitialOrHint checks this. Without a loaded
        // ad, InterstitialActivity is started with request code 4.
        if (adFragment.isInterstitialLoaded()) {
            adFragment.interstitialAd.show(this);
        } else {

            final Intent interstitialIntent = new Intent(this, InterstitialActivity.class);
            startActivityForResult(interstitialIntent, 4);
        }
    }

    /**
     * Return codes are 1 when the rewarded ad is ready (bar hidden), -1 when a failed load is
     * retried, 0 when it is still loading (origin recorded, bar left as is), and -2 when there is
     * no rewarded ad object (bar hidden). adFragment itself must be non-null.
     */
    public int tryShowAd(final ProgressBar bar, String adOrigin) {
        int adStatus = 0;
        if (adFragment.rewardedAd != null) {
            if (adFragment.isRewardedLoaded()) {
                bar.setVisibility(View.GONE);
                adStatus = 1;
            } else if (adFragment.adLoadFailed) {
                adFragment.adLoadFailed = false;
                adFragment.loadRewarded(adOrigin);
                adStatus = -1;
            } else {
                adFragment.adOrigin = adOrigin;
                Log.i("tata", "troisième cas de figure AD");

            }

        } else {
            Log.i("tata", "ads fragment null");
            bar.setVisibility(View.GONE);
            adStatus = -2;

        }
        Log.i("tata", "ad status " + adStatus);
        return adStatus;
    }

    @Override
    public void onAnimationFinished(ShapeView shape) {

        // activeMoves counts finished tile animations. Once it reaches correctPieces it resets and
        // the shapes are unblocked.
        activeMoves++;
        Log.i("tata", "on Animation Finished" + activeMoves + " " + shape.posX + ":" + shape.posY);
        if (activeMoves >= correctPieces) {
            Log.i("tata", "Start Draw Hint");
            activeMoves = 0;
            shapeContainer.unblockShapes();
            shapeContainer.updateShapeStates();

            if (levelData.getTime() == 0) {
                detectContacts();
                shapeContainer.invalidateShapes();
                if (isWelcomeTutorial()) {
                    showHint(false);
                }
            }

        }

    }

    public void restartLevel() {

        // With a saved game, the save is cleared and the level is reopened in a fresh activity
        // with the same mode, pack and level extras. Otherwise the board is reset in place.
        if (hasSavedGame) {
            clearSavedGame();
            Intent intent = new Intent(MainActivity.this, MainActivity.class);
            intent.putExtra("mode", gameMode);
            intent.putExtra("pack", packName);
            intent.putExtra("realLevel", hintLimit );
            startActivity(intent);
            finish();
        } else {
            loadLevelState();
            Tooltip.removeAll(this);

            if (!hasTitle) {
                boardLayout.startAnimation(fadeOutAnimation);
            }
            // Both animation counters restart so the next round of completions counts from zero.
            activeMoves = 0;
            reducedCount = 0;

            shapeContainer.setShapes(cells);
            shapeContainer.setInitialPattern(initialGrid);
            shapeContainer.replay(isBoardChanged());
        }
    }

    public void resetBoard2() {
        markSolutionRequested();
        numberSolutionPieces();
    }

    public void applyBackground() {
        rootLayout.setBackground(transitionDrawable2);
    }



}
