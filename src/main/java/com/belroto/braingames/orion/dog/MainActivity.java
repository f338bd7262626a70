package com.belroto.braingames.orion.dog;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.DragEvent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.GridLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import app.prefs.Analytics;
import app.prefs.EventSession;
import app.prefs.LevelTable;
import app.prefs.SharedPrefs;
import app.prefs.SoundManager;
import app.prefs.ThemeColors;
import app.storage.DownloadState;
import app.storage.LevelProgress;
import app.storage.PackLevel;
import app.storage.ResourceInfo;
import app.storage.User;
import com.belroto.braingames.StarAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import display.BannerMetrics;
import game.rotation.GridCodec;
import game.rotation.Level;
import game.rotation.RotationRules;
import it.sephiroth.android.library.tooltip.Tooltip;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

public class MainActivity extends NavigationActivity implements ShapeView.OnToggleListener, ShapeView.OnAnimationFinishListener, ShapeView.OnReduceFinishListener, RotatingElementView.OnElementToggledListener, RotatingElementView.OnElementReduceFinishListener, RotatingElementView.OnElementAnimationFinishListener {
    public static boolean isRunning;
    public static boolean isVisible;
    public static boolean needsRefresh;
    public static boolean needsReload;
    public static final Boolean DEBUG = Boolean.FALSE;
    public static final Boolean debugAlias1 = MainActivity.DEBUG;
    public static final Boolean debugAlias2 = MainActivity.debugAlias1;
    public static final Boolean debugAlias3 = MainActivity.debugAlias2;
    public static final Boolean debugAlias4 = MainActivity.debugAlias3;
    public static final Boolean OTHER_APP_ISGAME_DEFAULT = Boolean.FALSE;
    public static final Boolean OTHER_APP_ENABLE_DEFAULT = Boolean.FALSE;
    public static final Boolean NEWS_ISGAME_DEFAULT = Boolean.FALSE;
    public static final Boolean NEWS_ENABLE_DEFAULT = Boolean.FALSE;
    public static boolean unlockAllLevels;
    TextView titleText;
    int[][][] solutionGrids;
    LinearLayout footerLayout;
    TextView subtitleText;
    RelativeLayout barreSupLayout;
    ImageView levelImage;
    /**
     * Moves left in the budget. buildGrid and resetBoard set it to initialMoves, onToggled lowers
     * it by one per counted move when currentGame.movesLimited is set, and refillMoves adds
     * movesMore. The save dialog stores it as PARTIE_NB_REST for genius, relax and custom games.
     */
    int remainingMoves;
    RelativeLayout headerLayout;
    TextView levelNameText;
    TextView nbMovesLeftText;
    /**
     * Width of the board in cells. buildGrid gives it and rowCount the same level value, so boards
     * are square, and onToggled relies on that when it compares solvedCount with columnCount *
     * columnCount.
     */
    int columnCount;
    RelativeLayout nbMovesLeftLayout;
    /**
     * Number of cells whose isSolved() is true. countSolvedCells recounts it from scratch after
     * each counted tile move, and a 5 x 5 board is won at 25.
     */
    int solvedCount;
    RelativeLayout nbMovesLeftRelaxLayout;
    int cellSize;
    AlphaAnimation gridFadeOutAnimation;
    ProgressBar levelProgressBar;
    ProgressBar movesProgressBar;
    ProgressBar scoreProgressBar;
    int totalScore;
    RippleView hintRipple;
    ArrayList moveHistory;
    ImageButton shareButton;
    /**
     * Bonus part of a new record's score: the game's drag or rotation bonus when no extra moves
     * were bought for this record, otherwise 0. showEndLevelScore plays the thumbs row only while
     * it is nonzero.
     */
    int bonusScore;
    RippleView solutionRipple;
    /**
     * Reward for one correct piece drop on a type 2 level, used both as points and as coins.
     * initDifficultyValues sets it per game type, and the drop handler picks it for a rotated
     * piece that started rotated, otherwise lowReward.
     */
    public int highReward;
    ImageButton hintButton;
    RippleView replayRipple;
    public int lowReward;
    ImageButton solutionButton;
    AlphaAnimation blinkAnimation;
    /**
     * initDifficultyValues sets rewardCount and rewardTotal to 0 each time a board is built.
     */
    public int rewardCount;
    ImageButton shopButton;
    Animation slideInAnimation;
    public int rewardTotal;
    LinearLayout nextLevelLayout;
    Animation slideOutAnimation;
    LinearLayout hintsLayout;
    ImageView customNextImage;
    LinearLayout solutionLayout;
    ImageView customRelaxImage;
    private StarAnimationView starAnimationView;
    ImageView imageNextLevel;
    public View overlayView;
    ImageView starImage;
    /**
     * Mode string taken from the intent; code across the class compares it with "genius", "relax",
     * "custom" and "normal". In custom mode currentGame.mode is set to the same value.
     */
    public String gameMode;
    ImageButton replayButton;
    /**
     * Pack code from the intent. In custom mode it is the requested custom code, which initGame
     * also writes to currentGame.code and which updateCustomButtons checks for "relax".
     */
    public String packName;
    ImageView coinImage;
    public View topDivider;
    /**
     * Number of the level inside the pack, used with gameMode and packName as the key for levelDao
     * and gameDao lookups. setupLevel turns 0 into 1, and advancing caps it at
     * currentGame.nbLevels, so a pack of 20 stays at 20 after its last level.
     */
    public int realLevel;
    Animation scaleUpAnimation;
    public View bottomDivider;
    Animation scaleDownAnimation;
    int horizontalCount;
    GradientDrawable winBackground;
    /**
     * Values read from the launch intent in onCreate; initGame copies them into packName and
     * gameMode. They are also passed on when the activity restarts itself or opens the packs or
     * user screens.
     */
    public String requestedPack;
    Animation rotateAnimation;
    int verticalCount;
    public String requestedMode;
    Animation shakeAnimation;
    int startRow;
    public int levelIndex;
    Animation pulseAnimation;
    int startColumn;
    private float touchStartX;
    boolean levelLoaded;
    Animation appearMovesLeftAnimation;
    int tutorialStep;
    private float touchStartY;
    /**
     * Stored progress row for this mode, pack and level. Where later code reads counters such as
     * getNbMoves, getNbTry or getNbMoreMoves, the result of gameDao.updateGame is assigned back
     * here, so the next increment starts from the stored value.
     */
    private LevelProgress gameRecord;
    Animation showAnimation;
    private View selectedView;
    Animation bounceAnimation;
    ShapeView selectedShape;
    ShapeView[][] shapeGrid;
    Tile[][] tileGrid;
    ShapeView[][] solutionShapeGrid;
    LinearLayout topBar;
    HorizontalScrollView tuilesContainer;
    LinearLayout bottomBar;
    GradientDrawable mainBackground;
    Animation appearAnimation;
    ImageView leftImage;
    Animation disappearAnimation;
    Random random;
    ImageView rightImage;
    ImageView centerImage;
    TranslateAnimation translateUp;
    /**
     * Grid container of the ShapeView cells. buildGrid adds them row by row, so a cell's child
     * index is row * columnCount + column; drag mode relies on this when it fetches cells with
     * getChildAt and an index from elementIndexes.
     */
    GridViewAnimations gridAnimations;
    TranslateAnimation translateDown;
    RelativeLayout gridContainer;
    Animation flashAnimation;
    /**
     * Draggable pieces of a drag level. Entry i was created for the cell at child index
     * elementIndexes.get(i) with rotation elementRotations[i], and onElementReduceFinished
     * rebuilds the list in the same order.
     */
    List<RotatingElementView> elementList;
    TranslateAnimation translateBack;
    int[] moveCounts;
    AlphaAnimation alphaIn;
    LinearLayout movesLayout;
    AlphaAnimation alphaOut;
    AlphaAnimation alphaHintIn;
    ViewGroup rootView;
    ProgressBar loadingProgress;
    RelativeLayout endLevelLayout;
    AlphaAnimation alphaHintOut;
    Bitmap backgroundBitmap;
    TextView starsText;
    RelativeLayout pauseLayout;
    TextView hintText;
    TextView bestScoreText;
    int[][][] gridStates;
    TextView solutionText;
    LinearLayout scoreLayout;
    int[][][] initialGrids;
    TextView messageText;
    TextView scoreModeText;
    EventSession eventSession;
    RelativeLayout messageLayout;
    TextView scoreText;
    int[][][] targetGrids;
    LinearLayout starsLayout;
    TextView scoreSeparator;
    int[][][] hintGrids;
    LinearLayout coinsLayout;
    /**
     * True when the level's bright value is 1. applyLevelSettings passes it to the arrow view, and
     * buildGrid passes it to each cell's applyColors.
     */
    boolean bright = false;
    boolean showIntro = true;
    int touchRow = 0;
    int touchColumn = 0;
    /**
     * Coins for a new record on levels other than type 2 and outside custom mode.
     * initDifficultyValues sets 20, 40, 60 or 80 for game types 0 to 3 and leaves it unchanged for
     * other types.
     */
    int levelRewardCoins = 0;
    int targetPointsStart = 0;
    /**
     * Larger grid dimension recorded by refreshMaxCount; lastMaxCount follows it.
     */
    int maxCount = 0;
    int lastMaxCount = 0;
    boolean gameOver = false;
    /**
     * Moves added by one refill from the more-moves dialog. It starts at 10, and
     * applyLevelSettings replaces it with the remote value MOVES_MOREn, where n is the game type 0
     * to 3.
     */
    int movesMore = 10;
    /**
     * Extra moves on top of the level's own move count, forming the starting budget in
     * loadLevelState. It starts at 10 and applyLevelSettings replaces it with MOVES_MARGEn, so
     * applyLevelSettings must run before loadLevelState, as setupLevel arranges.
     */
    int movesMarge = 10;
    boolean hintPending = false;
    /**
     * When set, the solution button opens the solution image dialog directly instead of the buy
     * dialog, and then clears the flag.
     */
    boolean solutionPending = false;
    boolean replayPending = false;
    boolean paused = false;
    int pauseCount = 0;
    public boolean firstDisplay = true;
    public boolean levelFinished = false;
    /**
     * While set, tapping the coin counter does not open the shop.
     */
    private boolean shopDisabled = false;
    public boolean inputEnabled = false;
    boolean solutionShown = false;
    /**
     * Boxed availability flags behind the hint, solution and replay buttons, each paired with an
     * active or inactive icon. The constructor sets them to TRUE, and conditions unbox them, so a
     * null value would throw NullPointerException.
     */
    Boolean hintAvailable;
    Boolean solutionAvailable;
    Boolean replayAvailable;
    final int stepNone;
    final int stepDone;
    final int stepSelect;
    final int stepMove;
    final int stepRotate;
    final int stepHint;
    final int stepSolution;
    final int stepReplay;
    /**
     * onToggled declares a local variable with the same name, so the win computation there does
     * not write this field.
     */
    int levelScore;
    /**
     * Running total of the current mode before this win, captured in onToggled; runScoreAnimation
     * counts up from it to the new total.
     */
    int previousModeScore;
    boolean soundOn;
    int moveCount;
    int rotateCount;
    int hintUses;
    int solutionUses;
    int replayUses;
    List undoStack;
    Map<Integer, Integer> cellIndexMap;
    final int maxUndo;
    /**
     * Counted moves in the current try. resetControls sets it to 0, onToggled adds one per counted
     * move and bumps NB_TRY on the first, and isReplayAvailable needs it above 0 unless the board
     * came from a save.
     */
    int attemptCount;
    /**
     * Set by markEndLevelShown. setupLevel reads it to decide whether the moves counter reappears
     * after 2500 ms with an animation, and then clears it; resetControls clears it again later in
     * the same call.
     */
    boolean endLevelShown;
    int hintCount;
    /**
     * Gate for the two next-level buttons. markLevelFinished sets it unless the pack is finished,
     * and resetControls and onTurnEnded clear it when a new level is set up.
     */
    boolean finishPending;
    boolean animating;
    /**
     * Set when the budget runs out on an unsolved board. While it is set, onToggled blocks the
     * shapes and returns without counting. refillMoves and onTurnEnded clear it, and closing the
     * more-moves dialog while it is set leads to onGameOver.
     */
    boolean gameLost;
    boolean gridReady;
    /**
     * Cleared by onGameOver and set again by resetControls and resetBoard. The hint and solution
     * buttons show their explanation toasts only while it is set, and restartLevel fades the score
     * back in while it is clear.
     */
    boolean hasTitle;
    boolean tooltipShown;
    /**
     * Toggles that cost no move: those not made by the user, or made while allowExtraMoves is set.
     * resetControls and onGameOver reset it.
     */
    int pendingToggles;
    public boolean bonusActive;
    /**
     * True when the screen height divided by its width is at least 1.8. It selects the moves
     * layout above the grid and keeps setupLevel from zeroing the top bar's margins.
     */
    boolean wideScreen;
    /**
     * Set when a rating, get-pro or grade-bonus prompt is due after a win, and checkAdTrigger
     * shows no interstitial while it is set. onToggled clears it before each win check.
     */
    public boolean promptPending;
    public int adCounter;
    boolean firstMove;
    boolean rippleActive;
    public final int maxStars;
    boolean touchDown;
    boolean dragging;
    boolean shapeSelected;

    /**
     * Assigns the starting values, including the final step constants and limits, which Java
     * requires to be assigned exactly once before the constructor returns.
     */
    public MainActivity() {
        Boolean initialValue = Boolean.TRUE;
        hintAvailable = initialValue;
        solutionAvailable = initialValue;
        replayAvailable = initialValue;
        stepNone = 0;
        stepDone = 7;
        stepSelect = 1;
        stepMove = 2;
        stepRotate = 3;
        stepHint = 4;
        stepSolution = 5;
        stepReplay = 6;
        levelScore = 0;
        previousModeScore = 0;
        soundOn = true;
        moveCount = 0;
        rotateCount = 0;
        hintUses = 0;
        solutionUses = 0;
        replayUses = 0;
        undoStack = new ArrayList<>();
        cellIndexMap = new HashMap<>();
        maxUndo = 5;
        attemptCount = 0;
        endLevelShown = false;
        hintCount = 0;
        finishPending = false;
        animating = false;
        gameLost = false;
        gridReady = true;
        hasTitle = true;
        tooltipShown = false;
        pendingToggles = 0;
        bonusActive = false;
        wideScreen = false;
        promptPending = false;
        adCounter = 0;
        firstMove = true;
        rippleActive = false;
        maxStars = 3;
        touchDown = false;
        dragging = false;
        shapeSelected = false;
    }

    /**
     * Continues after the level image attempt. On success the cells are sized from the measured
     * cell width and height. On failure outside custom mode, the stored image entry is deleted,
     * the pack's DOWNLOAD_STATUT is set to the ENCOURS code, and the error dialog sends the player
     * back to the packs screen. A failure in custom mode ends here.
     */
    private void onImageReady(boolean loadFailed, int cellWidth, int cellHeight) {
        Log.i("tata", "imageReady");
        if (!loadFailed) {
            resizeBoard(cellWidth, cellHeight);
        } else if (!"custom".equals(gameMode)) {
            imageDao.deleteImage(levelData.getPhSrc(), currentGame.getCodeReduit());
            ContentValues values = new ContentValues();
            values.put("DOWNLOAD_STATUT", DownloadState.ENCOURS.getCode());
            packInfoDao.updatePack(currentGame.getCode(), values);
            showErrorImageDialog();
        }
    }

    /**
     * Anchors the moves-left tip below the counter; it closes on any touch or after 9000 ms. It
     * uses tooltip id 106, the same id as showLongPressTooltip, and is skipped when the counter
     * view is null.
     */
    private void showMovesLeftTooltip() {
        if (nbMovesLeftText != null) {
            Tooltip.make(
                    this,
                    new Tooltip.Builder(106)
                            .anchor(nbMovesLeftText, Tooltip.Gravity.BOTTOM)
                            .closePolicy(Tooltip.ClosePolicy.TOUCH_ANYWHERE_CONSUME, 9000L)
                            .activateDelay(800L)
                            .showDelay(300L)
                            .text(getString(R.string.tip_nb_moves_left))
                            .withStyleId(R.style.ToolTipLayoutCustomStyle)
                            .maxWidth(500)
                            .withArrow(true)
                            .withOverlay(true)
                            .build()
            ).show();
        }
    }

    /**
     * Puts the action bar in its start-of-level state. The three availability flags are set to
     * true first, so in this method the checks below select the active icons. It also hides the
     * score text, separator, level progress bar and next-level panel, and resets the try counter
     * and the end-of-level flags.
     */
    private void resetControls() {
        inputEnabled = false;
        pendingToggles = 0;
        // One chained assignment sets all three boxed flags to Boolean.TRUE.
        solutionAvailable = replayAvailable = hintAvailable = true;
        imageNextLevel.clearAnimation();
        replayButton.clearAnimation();

        if (replayAvailable) {
            replayButton.setImageResource(R.drawable.ic_rejouer);
        } else
            replayButton.setImageResource(R.drawable.ic_rejouer_inactif);

        if (hintAvailable) {
            hintButton.setImageResource(R.drawable.ic_hint);
        } else
            hintButton.setImageResource(R.drawable.ic_hint_inactif);
        if (solutionAvailable) {
            solutionButton.setImageResource(R.drawable.ic_solution);
        } else
            solutionButton.setImageResource(R.drawable.ic_solution_inactif);


        coinImage.setBackgroundResource(R.drawable.ic_coin_main);

        replayButton.setVisibility(View.VISIBLE);
        levelProgressBar.setVisibility(ProgressBar.GONE);
        scoreSeparator.setVisibility(View.GONE);
        scoreText.setVisibility(View.GONE);
        scoreModeText.setPadding(5, 10, 0, 10);
        // The next-level panel stays hidden until showNextLevelPanel shows it after a win.
        nextLevelLayout.setVisibility(View.INVISIBLE);

        solutionButton.setVisibility(View.VISIBLE);
        hintButton.setVisibility(View.VISIBLE);
        hasTitle = true;
        attemptCount = 0;
        finishPending = false;
        endLevelShown = false;
    }

    /**
     * Anchors the get-solution tip above the solution button with tooltip id 102; disableSolution
     * removes that id when the solution becomes unavailable.
     */
    private void showSolutionTooltip() {
        Tooltip.make(
                this,
                new Tooltip.Builder(102)
                        .anchor(solutionButton, Tooltip.Gravity.TOP)
                        .closePolicy(Tooltip.ClosePolicy.TOUCH_ANYWHERE_CONSUME, 0L)
                        .activateDelay(800L)
                        .showDelay(300L)
                        .text(getString(R.string.tip_get_solution))
                        .maxWidth(500)
                        .withArrow(true)
                        .withStyleId(R.style.ToolTipLayoutCustomStyleMainAction)
                        .withOverlay(true)
                        .build()
        ).show();
    }

    /**
     * Loads the move tuning for the game type from remote config and applies the level type's
     * backgrounds and arrow colour. For example, type 2 reads MOVES_MORE2 and MOVES_MARGE2. A game
     * type outside 0 to 3 keeps the values already in the fields, and the long values are cast to
     * int.
     */
    private void applyLevelSettings() {
        switch (currentGame.getType()) {
            case 0:
                movesMore = (int) remoteConfig.getLong("MOVES_MORE0");
                movesMarge = (int) remoteConfig.getLong("MOVES_MARGE0");
                break;
            case 1:
                movesMore = (int) remoteConfig.getLong("MOVES_MORE1");
                movesMarge = (int) remoteConfig.getLong("MOVES_MARGE1");
                break;
            case 2:
                movesMore = (int) remoteConfig.getLong("MOVES_MORE2");
                movesMarge = (int) remoteConfig.getLong("MOVES_MARGE2");
                break;
            case 3:
                movesMore = (int) remoteConfig.getLong("MOVES_MORE3");
                movesMarge = (int) remoteConfig.getLong("MOVES_MARGE3");
                break;
        }
        Log.i("tata", " marge" + movesMarge + " " + movesMore);

        // Time 0 sets only the grid background and leaves tuilesContainer's current one. Values
        // outside 0 to 2 change neither.
        switch (levelData.getTypeLevel()) {
            case 0:
                gridContainer.setBackgroundResource(R.drawable.gridview_background1);
                break;
            case 1:
                gridContainer.setBackgroundResource(R.drawable.gridview_background2);
                tuilesContainer.setBackgroundResource(R.drawable.tuiles_background2);
                break;
            case 2:
                gridContainer.setBackgroundResource(R.drawable.gridview_background3);
                tuilesContainer.setBackgroundResource(R.drawable.tuiles_background3);
                break;
        }
        // The arrow colour follows whether the level is bright (IS_BRIGHT 1).
        bright = levelData.getBright() == 1;
        arrowView.setArrowColor(bright);
    }

    /**
     * Shows the long-press-to-move tip below a strip piece without an overlay, so the strip stays
     * usable. It closes on any touch and reuses tooltip id 106.
     */
    private void showLongPressTooltip(RotatingElementView element) {
        Tooltip.make(
                this,
                new Tooltip.Builder(106)
                        .anchor(element, Tooltip.Gravity.BOTTOM)
                        .closePolicy(Tooltip.ClosePolicy.TOUCH_ANYWHERE_CONSUME, 0L)
                        .activateDelay(800L)
                        .showDelay(300L)
                        .text(getString(R.string.tooltip_longpress_tomove))
                        .withStyleId(R.style.ToolTipLayoutCustomStyle)
                        .maxWidth(500)
                        .withOverlay(false)
                        .withArrow(true)
                        .build()
        ).show();
    }

    /**
     * Clears the grid's shape state and stores the larger of rowCount and columnCount in maxCount.
     * buildGrid calls it before assigning the new grid size, so the value comes from the sizes
     * already in the fields, which are 0 and 0 on the first build.
     */
    private void refreshMaxCount() {
        gridReady = true;
        gridAnimations.clearShapes();
        int max = Math.max(rowCount, columnCount);
        maxCount = max;
        if (lastMaxCount != max) {
            lastMaxCount = max;
        }
    }

    /**
     * Shows the tap-to-rotate tip below a tile with tooltip id 112. On a type 0 level, onToggled
     * removes that id when the toggled tile's rotation count is 0.
     */
    private void showRotateTooltip(ShapeView shape) {
        Tooltip.make(
                this,
                new Tooltip.Builder(112)
                        .anchor(shape, Tooltip.Gravity.BOTTOM)
                        .closePolicy(Tooltip.ClosePolicy.TOUCH_ANYWHERE_CONSUME, 9000L)
                        .activateDelay(800L)
                        .showDelay(300L)
                        .text(getString(R.string.tooltip_tap_to_rotate))
                        .withStyleId(R.style.ToolTipLayoutCustomStyle)
                        .maxWidth(500)
                        .withArrow(true)
                        .withOverlay(true)
                        .build()
        ).show();
    }

    /**
     * Sets rewards from the game type. Types 0 to 3 give levelRewardCoins and targetPointsStart of
     * 20, 40, 60 and 80. Types 0 and 1 get high and low drop rewards of 10 and 5, and types 2 and
     * 3 get 20 and 10. Other types get 10 and 5 and keep the earlier coin values.
     */
    private void initDifficultyValues() {
        switch (currentGame.getType()) {
            case 0:
                levelRewardCoins = 20;
                targetPointsStart = 20;
                highReward = 10;
                lowReward = 5;
                break;
            case 1:
                levelRewardCoins = 40;
                targetPointsStart = 40;
                highReward = 10;
                lowReward = 5;
                break;
            case 2:
                levelRewardCoins = 60;
                targetPointsStart = 60;
                highReward = 20;
                lowReward = 10;
                break;
            case 3:
                levelRewardCoins = 80;
                targetPointsStart = 80;
                highReward = 20;
                lowReward = 10;
                break;
            default:
                highReward = 10;
                lowReward = 5;
                break;
        }
        rewardCount = 0;
        rewardTotal = 0;
    }

    /**
     * Order matters here. loadLevelState fills section, sublevel, nbSublevels and initialMoves,
     * which applyGradientColors, updateProgress and buildGrid read. resetMovesView needs the
     * gameRecord that setupLevel loaded.
     */
    private void initLevelScreen() {

        loadLevelState();
        showTooltipsForLevel();
        applyGradientColors();
        updateProgress();


        resetMovesView();
        // The grid is built 500 ms later through a Handler on the current thread's looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                buildGrid();
            }
        }, 500);
    }

    /**
     * Counts the mode's running score up on scoreModeText at the end of the score slide. It first
     * marks the end level shown, so the next setupLevel delays the moves counter.
     */
    private void runScoreAnimation() {
        markEndLevelShown();
        // Resets the animator duration scale so the count animation always plays
        try {
            ValueAnimator.class.getMethod("setDurationScale", float.class).invoke(null, 1.0F);
        } catch (Throwable ignored) {
        }
        new Handler();
        // The id returned by play is kept so the update listener can stop this sound when the
        // count ends.
        final int soundId = SoundManager.getInstance().play("count");
        // The highlighted background stays until showScoreBoard restores the plain one for a new
        // record.
        scoreLayout.setBackgroundResource(R.drawable.fond_score_hightlight);
        ValueAnimator animation = new ValueAnimator();
        // Counts from previousModeScore up to previousModeScore + sectionScore over the 2000 ms set below. For
        // example, 120 with a section score of 30 shows 120 through 150.
        animation.setObjectValues(previousModeScore, sectionScore + previousModeScore);
        animation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scoreModeText.setText(getString(R.string.score, NumberFormat.getInstance().format(animation.getAnimatedValue())));
                // The target is reached only on the final frame, so this stops the count sound and
                // finishes the score there. When sectionScore is 0, the first update already matches
                // and the count ends at once; the listener is removed so that it ends only once.
                if (String.valueOf(animation.getAnimatedValue()).equals(String.valueOf(sectionScore + previousModeScore))) {
                    SoundManager.getInstance().stop(soundId);
                    showScoreBoard(false);
                    animation.removeUpdateListener(this);
                }
            }
        });

        animation.setDuration(2000L);
        animation.start();
    }

    /**
     * Requests the level image as a bitmap scaled to size pixels and hands the result to
     * onImageReady with the cell size. For packs whose images are on the cloud, a missing image
     * row, file or path counts as a failed load and no request is made. Custom levels load through
     * SharedPrefs, cloud packs load the stored file path, and other packs load a drawable resource
     * looked up by name.
     */
    private void loadLevelImage(int size, final int cellWidth, final int cellHeight) {
        boolean imageMissing = false;
        if (currentGame.imageOnCloud) {
            ResourceInfo resourceInfo = imageDao.findImage(levelData.getPhSrc(), currentGame.getCodeReduit());
            if (resourceInfo == null || !imageDao.fileExists(resourceInfo.getPath())
                    || resourceInfo.getPath() == null || resourceInfo.getPath().length() == 0) {
                imageMissing = true;
            }
        }
        // An unusable image for a locked game takes the same path as the callback's onLoadFailed,
        // without attempting a load.
        if (imageMissing) {
            onImageReady(true, cellWidth, cellHeight);
        } else {
            // The target keeps the decoded bitmap in backgroundBitmap, which
            // showSolutionImageDialog shows as the solution; onLoadCleared drops the reference
            // when Glide clears the target.
            CustomTarget<Bitmap> callback = new CustomTarget<Bitmap>() {
                @Override
                public void onLoadFailed(Drawable placeholder) {
                    onImageReady(true, cellWidth, cellHeight);
                    super.onLoadFailed(placeholder);
                }

                @Override
                public void onLoadCleared(Drawable placeholder) {
                    backgroundBitmap = null;
                    Log.i("tata", "onLoadCleared");
                }

                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    backgroundBitmap = resource;
                    onImageReady(false, cellWidth, cellHeight);
                }
            };

            // For custom levels, a name that isPlaceholderId accepts is turned into its drawable
            // resource id as text, and any other value is passed on unchanged; size is the width
            // requested.
            if ("custom".equals(gameMode)) {
                String assetName = levelData.getPhSrc();
                String source = SharedPrefs.isPlaceholderId(assetName)
                        ? String.valueOf(getResources().getIdentifier(assetName, "drawable", getPackageName()))
                        : assetName;
                SharedPrefs.loadBitmapInto(this, callback, source, size);
            } else {
                RequestBuilder<Bitmap> bitmapRequest;
                if (currentGame.imageOnCloud) {
                    ResourceInfo resourceInfo = imageDao.findImage(levelData.getPhSrc(), currentGame.getCodeReduit());
                    bitmapRequest = Glide.with(this).asBitmap().load(resourceInfo.getPath());
                } else {
                    // getIdentifier looks the drawable up by the name stored in the level and
                    // returns 0 when there is none.
                    int resId = getResources().getIdentifier(levelData.getPhSrc(), "drawable", getPackageName());
                    bitmapRequest = Glide.with(this).asBitmap().load(resId);
                }

                // override asks Glide for a size by size target, and PREFER_RGB_565 lets it decode
                // at two bytes per pixel instead of four when the image has no alpha.
                bitmapRequest
                        .override(size)
                        .format(DecodeFormat.PREFER_RGB_565)
                        .into(callback);
            }
        }
    }


    /**
     * Prepares the level at realLevel. It resets per-level state, shows the moves counter
     * according to movesLimited and the mode, loads levelData and its remote tuning, and finds or
     * creates the stored record. It then fills the score texts, resets the buttons and starts
     * initLevelScreen. It runs at start from initGame, and again from onTurnEnded when the next
     * level reuses this activity.
     */
    private void setupLevel() {
        resetState();


        if (currentGame.movesLimited) {
            // After an end-level screen, the board is shown again only after 2500 ms, together
            // with appearMovesLeftAnimation. Otherwise it is visible at once and the custom buttons follow
            // after 1500 ms.
            if (endLevelShown) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        nbMovesLeftLayout.setVisibility(View.VISIBLE);
                        updateCustomButtons(true);
                        nbMovesLeftLayout.startAnimation(appearMovesLeftAnimation);
                    }
                }, 2500);
                endLevelShown = false;
            } else {
                nbMovesLeftLayout.setVisibility(View.VISIBLE);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateCustomButtons(true);
                    }
                }, 1500);
            }
        } else {
            if ("custom".equals(gameMode)) {
                updateCustomButtons(true);
            } else {
                nbMovesLeftLayout.setVisibility(View.INVISIBLE);
            }
        }

        // A level number of 0 becomes 1, so the lookups below do not ask for level 0.
        if (realLevel == 0)
            realLevel = 1;
        Log.i("tata", "mode: " + gameMode + " packCode: " + packName + " realLevel: " + realLevel);
        // levelData is used right after this without a null check, so a level must exist for this
        // mode, pack and number.
        levelData = levelDao.findLevel(gameMode, packName, realLevel);

        applyLevelSettings();
        LevelProgress progress;
        int previousSectionScore = 0;
        // Unless getSublevel() is 1, the new record starts with the previous level's section score. For level
        // 1 the lookup uses index 0.
        if (levelData.getSublevel() != 1) {
            progress = gameDao.findGame(gameMode, packName, realLevel - 1);
            if (progress != null) {
                previousSectionScore = progress.getSectionScore();
            }
        }
        gameRecord = gameDao.findGame(gameMode, packName, realLevel);
        if (gameRecord == null) {
            // A level with no record gets one with 0 as the fourth argument and the carried-over
            // section score.
            gameRecord = gameDao.insertGame(gameMode, packName, realLevel, 0, previousSectionScore);
        } else {
            // An existing record goes through updateGame with no values, and the returned record
            // replaces gameRecord.
            ContentValues previousGameValues = new ContentValues();
            gameRecord = gameDao.updateGame(gameRecord.getId(), previousGameValues);
        }

        // scoreText shows this record's section score and scoreModeText the user's running total
        // for the mode. Any mode other than genius and relax shows the custom total.
        scoreText.setText(getString(R.string.score, NumberFormat.getInstance().format(gameRecord.getSectionScore())));

        if (gameMode.equals("genius")) {
            scoreModeText.setText(getString(R.string.score, NumberFormat.getInstance().format(user.getScoreGenius())));
        } else if (gameMode.equals("relax")) {
            scoreModeText.setText(getString(R.string.score, NumberFormat.getInstance().format(user.getScoreRelax())));
        } else
            scoreModeText.setText(getString(R.string.score, NumberFormat.getInstance().format(user.getScoreCustom())));

        // Visibility follows currentGame.mode, which in custom mode equals gameMode and otherwise
        // comes from the stored pack.
        if (!currentGame.mode.equals("normal")) {
            scoreLayout.setVisibility(View.VISIBLE);

        } else {
            scoreLayout.setVisibility(View.INVISIBLE);
        }

        // On a screen that is not tall, for a type 0 level with a banner fragment, the top bar's
        // top and bottom margins are set to 0.
        if (!wideScreen && levelData.getTypeLevel() == 0 && bannerFragment != null) {
            RelativeLayout.LayoutParams barreSupParams = (RelativeLayout.LayoutParams) barreSupLayout.getLayoutParams();
            barreSupParams.bottomMargin = 0;
            barreSupParams.topMargin = 0;

            barreSupLayout.setLayoutParams(barreSupParams);
        }

        // resetControls runs after the record is loaded and clears endLevelShown; the check at the
        // top of this method has already used that flag.
        resetControls();

        if ("custom".equals(gameMode)) {
        }

        // The first level of the tuto pack waits 5000 ms before initLevelScreen, and other levels
        // continue at once.
        if ("tuto".equals(currentGame.code) && gameRecord.getRealLevel() == 1) {
            AlphaAnimation alphaAnimation1 = new AlphaAnimation(1.0f, 0.0f);
            alphaAnimation1.setStartOffset(3500);
            alphaAnimation1.setDuration(600);
            alphaAnimation1.setFillAfter(true);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    initLevelScreen();
                }
            }, 5000);
        } else {
            initLevelScreen();
        }

    }

    /**
     * Connects a strip piece to this activity. A long press starts a drag through
     * ElementLongClickListener, and toggles, reduce ends and animation ends call back into
     * onElementToggled, onElementReduceFinished and onElementAnimationFinished. buildGrid uses it
     * for new pieces and onElementReduceFinished for rebuilt copies.
     */
    private void setupElementListeners(RotatingElementView element) {
        element.setOnLongClickListener(new ElementLongClickListener());
        element.setClickable(true);
        element.setLongClickable(true);
        element.setOnToggledListener(this);
        element.setElementReduceFinishListener(this);
        element.setElementOnAnimationFinishListener(this);
    }

    /**
     * The level number comes from gameRecord, so this must run after setupLevel has set the record.
     */
    private void resetMovesView() {
        nextLevelLayout.setVisibility(View.INVISIBLE);
        levelText.setText(NumberFormat.getInstance().format(gameRecord.getRealLevel()));
    }

    /**
     * Shows the moves-left tip on level 1 of the g_welcome pack, once the grid exists.
     */
    private void showWelcomeTooltip() {
        if (packName.equals("g_welcome") && realLevel == 1) {
            showMovesLeftTooltip();
        }
    }

    /**
     * A negative budget is shown as 0, so the counter does not show values below zero.
     */
    private void updateMovesLeftText() {
        if (remainingMoves >= 0) {
            nbMovesLeftText.setText(NumberFormat.getInstance().format(remainingMoves));
        } else {
            nbMovesLeftText.setText(NumberFormat.getInstance().format(0L));
        }
    }

    /**
     * Acts only in custom mode. With visible true, the relax custom code shows the relax moves
     * layout and its new-level image and hides the regular counter; any other code shows the
     * regular counter and its image and hides the relax counter. With false, both new-level images
     * are hidden and the moves layouts keep their state.
     */
    private void updateCustomButtons(boolean visible) {
        if ("custom".equals(gameMode)) {
            if (visible) {
                if ("relax".equals(packName)) {
                    nbMovesLeftLayout.setVisibility(View.INVISIBLE);
                    nbMovesLeftRelaxLayout.setVisibility(View.VISIBLE);
                    customNewLevelRelaxImage.setVisibility(View.VISIBLE);
                } else {
                    nbMovesLeftLayout.setVisibility(View.VISIBLE);
                    customNewLevelImage.setVisibility(View.VISIBLE);
                    nbMovesLeftRelaxLayout.setVisibility(View.INVISIBLE);
                }
            } else {
                customNewLevelImage.setVisibility(View.INVISIBLE);
                customNewLevelRelaxImage.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Picks the tip for the level. Outside the welcome packs, level 1 gets the hint tip and level
     * 2 the solution tip. In r_welcome and g_welcome, level 2 gets the solution tip and level 4
     * the hint tip. Other levels get none; for example, g_welcome level 3 returns without a tip.
     */
    private void showTooltipsForLevel() {
        if (packName.equals("tuto")) {
            // The tuto pack first closes the tooltip with id 103.
            Tooltip.remove(this, 103);
        }
        boolean welcomePack = "r_welcome".equals(packName) || "g_welcome".equals(packName);
        if (!welcomePack && realLevel >= 1 && realLevel <= 2) {
            if (realLevel == 2) {
                showSolutionTooltip();
                return;
            }
        } else {
            if (!welcomePack) {
                return;
            }
            if (realLevel == 2) {
                showSolutionTooltip();
                return;
            }
            if (realLevel != 4) {
                return;
            }
        }
        showHintTooltip();
    }
    /**
     * When currentGame.flagged is also set, loadLevelState reads level values from the game's
     * arrays instead of levelData; onCreate also calls currentGame.onStart when this flag is set.
     */
    public static boolean isDebugMode;
    /**
     * Per-cell target positions [row, column] parsed from the level. buildGrid uses an entry only
     * when the opening pattern cell has no target of its own.
     */
    int[][][] permuts;
    PackLevel levelData;
    int[][] cellStates;
    /**
     * Counted moves since the board was built or reset. onToggled increments it, and buildGrid and
     * resetBoard set it to 0.
     */
    int elapsedTime;
    TextView endPackMessage;
    /**
     * Starting budget: the level's move count plus movesMarge, or the remaining moves of a saved
     * board.
     */
    int initialMoves;
    /**
     * Number of pieces in a drag level. buildGrid gives pieces to the first elementCount entries
     * of elementIndexes, so it cannot exceed rowCount * columnCount.
     */
    int elementCount;
    /**
     * Score of the level just won: levelScore plus bonusScore, or levelPoints on type 2. It is
     * stored as SCORE and shown by showEndLevelScore.
     */
    int finalScore;
    ProgressBar hintProgressBar;
    RippleView rippleView;
    /**
     * Child indexes 0 to rowCount * columnCount - 1 in shuffled order; the first elementCount of
     * them choose which cells get a piece.
     */
    ArrayList elementIndexes;
    LinearLayout nextLevelButton;
    private StarAnimationView starAnimation;
    Animation disappearTextLastSavedAnimation;
    Animation fadeInAnimation5;
    /**
     * Number of stages in the level's section and this level's 1-based stage in it. sublevel ==
     * nbSublevels marks the last stage, which decides running-score updates and the score-print
     * flag. updateProgress divides by nbSublevels.
     */
    int nbSublevels;
    int sublevel;
    /**
     * True when the won level is the pack's last, outside custom mode. It routes markLevelFinished
     * to exitPending and makes showScoreBoard play the end-of-pack animation.
     */
    boolean packFinished;
    /**
     * Section number of the level, passed to ThemeColors to pick the background colours.
     */
    int section;
    Animation appearScoreAnimation;
    public Level currentGame;
    /**
     * Clone of each cell's starting Tile. isBoardChanged compares the live shapes with these
     * copies, and onReduced restores reduced cells from them.
     */
    Tile[][] cellModels;
    EventSession gradeLevel;
    ShapeView[][] groupedCellViews;
    LinearLayout rootLayout;
    Animation nextLevelBlinkAnimation;
    ImageView thumb0Image;
    ImageView thumb1Image;
    ImageView thumb2Image;
    /**
     * Starting rotation of each piece, parallel to elementList; onElementReduceFinished reuses it
     * for the rebuilt copies.
     */
    int[] elementRotations;
    LinearLayout elementLayout;
    AlphaAnimation diamondsEndLevelFade;
    ProgressBar adProgressBar;
    /**
     * Receives drag events in drag mode in place of the grid, which is why findCellAt shifts
     * coordinates there.
     */
    RelativeLayout dragSurface;
    RelativeLayout topLayout;
    /**
     * Working copy of the opening grid, one int array per cell starting with [type, rotation]. On
     * type 0, a third and fourth field hold a target row and column; on a saved drag board, a
     * third field of 1 marks a piece placed before saving. onToggled writes each tile's current
     * rotation back into field 1.
     */
    int[][][] initialPattern;
    int[][][] savedCells;
    ThemeColors themeColors;
    /**
     * Opening grid as parsed or loaded from a save. loadLevelState and resetBoard copy it into
     * initialPattern with GridCodec.copyGrid, and restartLevel passes it to the grid.
     */
    int[][][] initialGrid;
    /**
     * Optional per-cell [row, column] of a linked source cell; for visible games buildGrid links
     * each such cell to its source.
     */
    int[][][] pairedCells;
    /**
     * Starts true, and drag mode clears it. While it is clear, mergeShape does not set
     * rotationFixed and active on solved shapes, and the drag highlight check lets every cell be
     * highlighted.
     */
    boolean animateTiles = true;
    int clickCount = 0;
    int bestSection = 0;
    /**
     * True when this level was opened from a stored board. It makes replay available before any
     * move, makes a new level or restart relaunch the activity, reveals found pieces, and leads to
     * the saved board being cleared on a win.
     */
    boolean hasSavedGame = false;
    int defaultBonus = 10;
    /**
     * While set, buildGrid shows the solution right after the board is built, and
     * showCompletedState finishes the activity 10000 ms later.
     */
    private boolean bannerVisible = false;
    Boolean restartFlag;
    int columnCount2;
    int gridPadding;
    int gridMargin;
    int cellSpacing;
    /**
     * Number of reduce callbacks to wait for. onReduced and onElementReduceFinished count them in
     * reducedCount and reset that count when this number is reached.
     */
    int expectedReduceCount;
    /**
     * Number of non-empty cells; onAnimationFinished compares shapesDone against it.
     */
    int filledCellCount;
    int totalMoves;
    /**
     * Finished cell and piece animations in the current batch, compared with filledCellCount and
     * with elementList.size().
     */
    int shapesDone;
    int elementsDone;
    int reducedCount;
    boolean levelStarted;
    /**
     * Cleared by showEndOfLevelDialogs after its score delay and by the bonus results in
     * onActivityResult. rewardValue receives the level number when the grade bonus is enabled.
     */
    public boolean bonusPending;
    public int rewardValue;
    /**
     * True for level types 1 and 2, set by loadLevelState. The board is then filled by dragging
     * pieces from the strip, and the listener setup, rotation checks and hint logic take their
     * drag branches.
     */
    boolean dragMode;

    /**
     * Row and column of a grid cell found from drag coordinates; toString gives "row-column", such
     * as "2-3".
     */
    public class CellIndex {
        int row;
        int column;

        public CellIndex(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public int getColumn() {
            return column;
        }

        public int getRow() {
            return row;
        }

        @Override
        public String toString() {
            return row + "-" + column;
        }
    }

    /**
     * Clears per-level animation counters and animations, reloads the neural style preference, and
     * recomputes gradeLevel from the sum of the genius, relax and custom scores.
     */
    private void resetState() {
        shapesDone = 0;
        elementsDone = 0;
        reducedCount = 0;
        gridAnimations.clearAnimation();
        packFinished = false;
        scoreLayout.clearAnimation();
        nbMovesLeftLayout.clearAnimation();
        neuralStyle = SharedPrefs.getNeuralStyle(this);

        if (starAnimation != null)
            starAnimation.reset();

        {
            int scoreSum = user.getScoreGenius() + user.getScoreRelax()
                    + user.getScoreCustom();
            gradeLevel = LevelTable.gradeFor(scoreSum);
        }
    }

    /**
     * Maps a drag position to a cell, or returns null outside the grid. In drag mode the event
     * comes from dragSurface, so y is first reduced by the piece offset (sizeForRowCount times the
     * cell width) and both coordinates are shifted by the grid's on-screen position. Cell width
     * uses integer division: a 610 px wide grid with 6 columns gives 101 px cells, so x 250 falls
     * in column 2.
     */
    private CellIndex findCellAt(float x, float y) {
        float cellWidth = gridAnimations.getWidth()
                / gridAnimations.getColumnCount();
        if (dragMode) {
            y -= RotatingElementView.sizeForRowCount(rowCount, true)
                    * cellWidth;
            int[] biArr = new int[2];
            gridAnimations.getLocationOnScreen(biArr);
            int x2 = biArr[0];
            int y2 = biArr[1];
            x -= x2;
            y -= y2;
        }
        int columnIndex = (int) (x / cellWidth);
        int rowIndex = (int) Math
                .floor(y / (gridAnimations.getHeight() / gridAnimations.getRowCount()));
        if (rowIndex < 0 || rowIndex >= gridAnimations.getRowCount()) {
            rowIndex = -1;
        }
        if (columnIndex < 0 || columnIndex >= gridAnimations.getColumnCount()) {
            columnIndex = -1;
        }
        if (columnIndex == -1 || rowIndex == -1) {
            return null;
        }
        return new CellIndex(rowIndex, columnIndex);
    }

    /**
     * Charges 30 coins for a hint. The hint is shown first and recorded as requested, then the
     * balance drops, the counter text updates, saveCoins stores it, and the spend and new balance
     * are logged. The dialog calls it only when the player has at least 30 coins.
     */
    private void spendCoinsOnHint() {
        Bundle localBundle = new Bundle();
        showHint(true);
        user.setCoins(user.getCoins() - 30);
        setCoinsText(user.getCoins());
        saveCoins();
        localBundle.putString("item_name", "coins_hint");
        localBundle.putInt("value", 30);
        localBundle.putString("virtual_currency_name", "coins");
        session.logEvent("spend_virtual_currency", localBundle);
        Bundle property = new Bundle();
        property.putString("diamants", String.valueOf(user.getCoins()));
        session.setUserProperties(property);
    }

    /**
     * Resolves currentGame for the requested mode and pack. Custom games reuse the r_welcome pack
     * entry, overwrite its code and mode with the requested values, mark it not free to play, and
     * limit moves only for the genius code. Other packs load their own entry, and relax packs get
     * unlimited moves.
     */
    private void initGame() {
        gameMode = requestedMode;
        packName = requestedPack;
        boolean genius = false;
        if ("custom".equals(gameMode)) {
            // Custom games are built on the welcome pack
            currentGame = packInfoDao.findByCode("r_welcome");
            currentGame.code = requestedPack;
            currentGame.mode = requestedMode;
            currentGame.freeToPlay = false;
            if ("genius".equals(currentGame.code)) {
                genius = true;
            }
            currentGame.movesLimited = genius;
        } else {
            currentGame = packInfoDao.findByCode(packName);
            // genius is still false at this point, so a relax pack ends with movesLimited false.
            if ("relax".equals(currentGame.mode)) {
                currentGame.movesLimited = genius;
            }
        }
        currentGame.initScores();
        // A requested level of 0 means continue from the stored level number for this game.
        // initScores() runs first so that lookup sees a prepared game.
        realLevel = requestedLevel == 0 ? gameDao.countUnlockedLevelsForSpec(currentGame) : requestedLevel;
        setupLevel();
    }

    /**
     * Same 30-coin charge as spendCoinsOnHint, but for a refill: it plays the refill sound and
     * calls refillMoves, then updates the balance and logs the spend.
     */
    private void spendCoinsOnMoreMoves() {
        SoundManager.getInstance().play("moremoves_refill");
        Bundle localBundle = new Bundle();
        refillMoves();
        user.setCoins(user.getCoins() - 30);
        setCoinsText(user.getCoins());
        saveCoins();
        localBundle.putString("item_name", "coins_more_moves");
        localBundle.putInt("value", 30);
        localBundle.putString("virtual_currency_name", "coins");
        session.logEvent("spend_virtual_currency", localBundle);
        Bundle property = new Bundle();
        property.putString("diamants", String.valueOf(user.getCoins()));
        session.setUserProperties(property);
    }

    /**
     * Same 30-coin charge, for the solution. showSolution records the request and shows the
     * solution before the balance changes.
     */
    private void spendCoinsOnSolution() {
        Bundle localBundle = new Bundle();
        showSolution();
        user.setCoins(user.getCoins() - 30);
        setCoinsText(user.getCoins());
        saveCoins();
        localBundle.putString("item_name", "coins_solution");
        localBundle.putInt("value", 30);
        localBundle.putString("virtual_currency_name", "coins");
        session.logEvent("spend_virtual_currency", localBundle);
        Bundle property = new Bundle();
        property.putString("diamants", String.valueOf(user.getCoins()));
        session.setUserProperties(property);
    }

    /**
     * Builds the backgrounds from the theme colours of the current section and mode:
     * mainBackground runs from the start colour to the end colour, and winBackground the other
     * way. section must already be loaded.
     */
    private void applyGradientColors() {
        themeColors = new ThemeColors(section, gameMode, getApplicationContext());
        mainBackground = (GradientDrawable) getResources().getDrawable(
                R.drawable.fond_appli_main);

        {
            int[] colors = new int[2];
            colors[0] = Color.parseColor(themeColors
                    .colorFor(ThemeColors.ThemeKey.FOND_APPLI_START));
            colors[1] = Color.parseColor(themeColors
                    .colorFor(ThemeColors.ThemeKey.FOND_APPLI_END));
            int[] backgroundColors = {
                    Color.parseColor(themeColors.colorFor(ThemeColors.ThemeKey.FOND_APPLI_END)),
                    Color.parseColor(themeColors.colorFor(ThemeColors.ThemeKey.FOND_APPLI_START)) };
            int alternate = sublevel % 2;
            mainBackground.setColors(colors);
            winBackground.setColors(backgroundColors);
        }

        rootLayout.setBackground(mainBackground);

    }

    /**
     * Integer percent of stages already completed. For example, stage 3 of 8 gives 2*100/8 = 25.
     * nbSublevels must be non-zero, since integer division by zero throws.
     */
    private void updateProgress() {
        levelProgressBar.setProgress((sublevel - 1) * 100 / nbSublevels);
        hintProgressBar.setProgress(0);
    }

    /**
     * Creates the board. It resets the budget and counters, makes a square grid from the level's
     * column count, and builds one Tile model and one ShapeView per cell; in drag mode it also
     * creates strip pieces for a shuffled subset of cells. The real cell size is known only after
     * layout, so a one-shot global layout listener loads the level image with the measured size,
     * and onImageReady then resizes the cells.
     */
    private void buildGrid() {
        {
            remainingMoves = initialMoves;
            updateMovesLeftText();
            elapsedTime = 0;
            filledCellCount = 0;
            refreshMaxCount();

            SoundManager.getInstance().play("apparitionLevel");
            // Rows equal columns: a level with 5 columns gets a 5 x 5 board.
            columnCount = rowCount = levelData.getNbCol();
            gridAnimations.removeAllViews();
            gridAnimations.setColumnCount(columnCount);
            gridAnimations.setRowCount(rowCount);

            // Drop events go to the grid on type 0 and to dragSurface on drag levels, where pieces
            // are dragged in from outside the grid.
            if (!dragMode)
                gridAnimations.setOnDragListener(new TileDragListener());
            else
                dragSurface.setOnDragListener(new TileDragListener());

            // The grid is first given the full display size; resizeBoard later replaces these
            // params with wrap-content params centred in the parent.
            ViewGroup.LayoutParams layoutParams = gridAnimations.getLayoutParams();
            int width = getResources().getDisplayMetrics().widthPixels;

            layoutParams.height = getResources().getDisplayMetrics().heightPixels;
            layoutParams.width = width;

            cells = new ShapeView[rowCount][columnCount];
            cellModels = new Tile[rowCount][columnCount];

            gridAnimations.setShapes(cells);

            for (int row = 0; row < rowCount; ++row) {
                for (int col = 0; col < columnCount; ++col) {

                    // Without saved cell states, each cell starts with state and flag 0.
                    int state = 0, flag = 0;
                    // State saving
                    if (savedCells != null) {
                        state = savedCells[row][col][0];
                        flag = savedCells[row][col][1];
                    }

                    int targetRow, targetCol, cellType, cellRotation;

                    if (!dragMode) {
                        cellType = initialPattern[row][col][0];
                        cellRotation = initialPattern[row][col][1];

                        // Pattern entries are [type, rotation] or [type, rotation, targetRow,
                        // targetCol]. Without a target, permuts supplies it, and failing that
                        // the cell's own position is its target.
                        if (initialPattern[row][col].length > 2) {
                            targetRow = initialPattern[row][col][2];
                            targetCol = initialPattern[row][col][3];
                        } else if (permuts != null && permuts[row][col] != null) {
                            targetRow = permuts[row][col][0];
                            targetCol = permuts[row][col][1];
                        } else {
                            targetCol = col;
                            targetRow = row;
                        }

                    } else {
                        // Drag levels do not read the pattern here: each cell targets itself, and
                        // the Tile below is built with type 1 and rotation 0.
                        targetCol = col;
                        targetRow = row;
                        cellType = 0;
                        cellRotation = 0;
                    }

                    Tile cell;
                    if (dragMode) {
                        cell = new Tile(null, row, col, targetRow, targetCol, 1,
                                0, 0, false, false, false);

                    } else {
                        cell = new Tile(null, row, col, targetRow, targetCol, cellType,
                                cellRotation, cellRotation, false, false, false);
                    }

                    ShapeView shape = new ShapeView(this, row, col,
                            cell, state, flag, themeColors,
                            levelData.getTypeLevel());

                    shape.setOnAnimationFinishListener(this);

                    // Type 0 cells get toggle and reduce callbacks and a touch listener that turns
                    // presses into taps or drags, and mergeShape runs without animation so tiles
                    // that start solved are merged quietly. Drag cells have rotation disabled, are
                    // active with rotationFixed from the start, and animateTiles is cleared.
                    if (!dragMode) {
                        shape.setOnToggledListener(this);
                        shape.setReduceFinishListener(this);
                        shape.setClickable(true);
                        shape.setOnTouchListener(new TileTouchListener());
                        mergeShape(shape, false, false);

                    } else {
                        shape.disableRotation();
                        shape.active = true;
                        shape.rotationFixed = true;
                        animateTiles = false;
                    }
                    shape.applyColors(bright);
                    // filledCellCount counts the non-empty cells (type other than 0).
                    if (shape.getType() != 0)
                        filledCellCount++;
                    shape.rippleView = rippleView;

                    // On level 1 of normal mode, cells (0,0), (0,1) and (1,0) cannot be rotated.
                    // On other levels, a record with a hint series disables rotation for every
                    // cell.
                    if (gameMode.equals("normal") && realLevel == 1) {

                        if ((row == 0 && col == 0) ||
                                (row == 0 && col == 1) ||
                                (row == 1 && col == 0)) {
                            shape.disableRotation();
                        }

                    } else if (gameRecord.getHintSeries() != null) {
                        shape.disableRotation();
                    }

                    cells[row][col] = shape;
                    // The clone, not the Tile held by the ShapeView, is kept as the cell's
                    // starting state.
                    cellModels[row][col] = cell.clone();

                    gridAnimations.addView(shape);
                }
            }

            // Pieces go to the cells at the first elementCount shuffled indexes: a 4 x 4 board
            // with 6 pieces shuffles 0 to 15 and uses the first six values.
            if (dragMode) {
                elementList = new ArrayList<>();
                elementIndexes = new ArrayList<>();
                for (int i = 0; i < rowCount * columnCount; i++) {
                    elementIndexes.add(i);
                }
                Collections.shuffle(elementIndexes);

                elementRotations = new int[elementCount];

                for (int i = 0; i < elementCount; i++) {

                    ShapeView shape = (ShapeView) gridAnimations
                            .getChildAt((Integer) elementIndexes.get(i));

                    // Type 1 pieces start with the rotation stored for their solution cell. On
                    // type 2 the game type decides. Game type 0 gives 0. Game type 1 draws
                    // nextInt(3), and only a 0 leads to a random rotation 0 to 3, so one draw in
                    // three. nextInt(1) for game type 2 is always 0, and type 3 or any other type
                    // leaves ar at 0, so those get a random rotation.
                    if (1 == levelData.getTypeLevel()) {
                        elementRotations[i] = initialPattern[shape
                                .getIdXSolution()][shape.getIdYSolution()][1];
                        elementRotations[i] = initialPattern[shape
                                .getIdXSolution()][shape.getIdYSolution()][1];
                    } else {

                        if (currentGame.getType() == 0) {
                            elementRotations[i] = 0;
                        } else {
                            int ar = 0;

                            switch (currentGame.getType()) {
                                case 1:
                                    ar = random.nextInt(3);
                                    break;
                                case 2:
                                    ar = random.nextInt(1);
                                    break;
                                case 3:
                                    break;
                                default:
                                    elementRotations[i] = 0;
                                    break;
                            }

                            if (ar == 0)
                                elementRotations[i] = random.nextInt(4);
                            else
                                elementRotations[i] = 0;
                        }
                    }

                    boolean canUse = true;
                    RotatingElementView elementView = new RotatingElementView(
                            this, shape.getIdXSolution(), shape.getIdYSolution(),
                            elementRotations[i]);

                    // A piece already placed on a saved drag board stays in elementList with
                    // placed set, but is not added to the strip.
                    if (hasSavedGame
                            && initialPattern[shape.getIdXSolution()][shape
                            .getIdYSolution()].length > 2
                            && initialPattern[shape.getIdXSolution()][shape
                            .getIdYSolution()][2] == 1) {
                        elementView.placed = true;
                        canUse = false;
                    }

                    setupElementListeners(elementView);
                    elementList.add(elementView);

                    if (canUse) {
                        elementLayout.addView(elementView);
                    }
                }
            }

            // For visible games, each cell with a pairedCells entry gets its source cell as
            // linkedPrev, and the source is marked linkable.
            if (currentGame.visible) {

                for (int row = 0; row < rowCount; ++row) {
                    for (int col = 0; col < columnCount; ++col) {

                        if (pairedCells != null && pairedCells[row][col] != null) {
                            ShapeView src = cells[pairedCells[row][col][0]][pairedCells[row][col][1]];
                            ShapeView dst = cells[row][col];
                            dst.linkedPrev = src;
                            src.linkable = true;
                        }
                    }
                }
            }

            // Applies the stored piece-number preference to every cell.
            setAllNbPiecesEnabled(SharedPrefs.getShapeNumbers(this));

            AlphaAnimation gridFadeIn = new AlphaAnimation(0.0f, 1.0f);
            gridFadeIn.setStartOffset(1500);
            gridFadeIn.setDuration(600);

            scheduleGridReveal();

            // The listener waits for the first layout with real sizes and removes itself, so the
            // image is loaded once. A 600 px wide grid with 6 columns gives 100 px cells and a 600
            // px image request.
            gridAnimations.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            int width = gridAnimations.getWidth();
                            int height = gridAnimations.getHeight();
                            int itemWidth = width / columnCount;
                            int itemHeight = height / rowCount;

                            Log.i("tata", "onGlobalLayoutListener:" + width);

                            loadLevelImage(width, itemWidth, itemHeight);
                            gridAnimations.getViewTreeObserver()
                                    .removeOnGlobalLayoutListener(this);
                        }
                    });

            gridAnimations.setShapesByGroup(groupedCellViews);
            showWelcomeTooltip();
            // Difficulty rewards are set from the game type after the board is built.
            initDifficultyValues();

            // On drag levels, scrolling the piece strip removes the guide arrow, which is drawn
            // from a strip piece to its cell.
            if (levelData.getTypeLevel() != 0) {
                tuilesContainer.getViewTreeObserver().addOnScrollChangedListener(
                        new ViewTreeObserver.OnScrollChangedListener() {
                            @Override
                            public void onScrollChanged() {
                                arrowView.removeArrow();
                            }
                        });
            }

            // With bannerVisible set, the solution is shown at once.
            if (bannerVisible) {
                showSolution();
            }
        }
    }

    /**
     * Loads per-level values into fields, either from the game's arrays in debug mode or from
     * levelData. It needs levelData and gameRecord from setupLevel and movesMarge from
     * applyLevelSettings. A saved board replaces the opening grid and the budget; without one, the
     * record's extra-move count is reset. It ends by copying the opening grid into initialPattern.
     */
    private void loadLevelState() {

        {
            // The debug path reads every per-level value from the game's arrays, all indexed by
            // the stored level number. That number must be a valid index into each array.
            if (isDebugMode && currentGame.flagged) {
                nbSublevels = currentGame.getNbSublevel(gameRecord.getRealLevel());
                section = currentGame.sections[gameRecord.getRealLevel()];
                sublevel = currentGame
                        .getSublevel(gameRecord.getRealLevel());
                elementCount = currentGame.nbTuilesReplacer[gameRecord.getRealLevel()];
                permuts = currentGame.permuts[gameRecord.getRealLevel()];
                pairedCells = currentGame.links[gameRecord.getRealLevel()];
                cellStates = currentGame.solutionSeries[gameRecord.getRealLevel()];
                initialGrid = currentGame.openingPatterns[gameRecord.getRealLevel()];
                initialMoves = currentGame.nbMoves[gameRecord.getRealLevel()];
            } else {
                nbSublevels = levelData.getNbSublevel();
                section = levelData.getSection();
                sublevel = levelData.getSublevel();
                elementCount = levelData.getNbTuileReplacer();
                permuts = GridCodec.parseRaw(levelData.getPermuts());
                pairedCells = GridCodec.parseRaw(levelData.getLinks());
                cellStates = GridCodec.parseRows(levelData.getSolutionSeries());
                initialGrid = GridCodec.parseCells(levelData.getOpeningPattern());
                // The move budget is the piece count plus movesMarge (10 by default). For example,
                // 20 pieces give 30 moves.
                initialMoves = levelData.getNbMoves() + movesMarge;
            }

            // A non-empty PARTIE_EN_COURS is a saved board: it replaces the opening grid, its
            // PARTIE_NB_REST replaces the budget, and hasSavedGame is set.
            if (gameRecord.getPartieEnCours() != null
                    && !gameRecord.getPartieEnCours().isEmpty()) {
                initialGrid = GridCodec.parseSizedGrid(gameRecord.getPartieEnCours(), levelData.getTypeLevel());
                initialMoves = gameRecord.getPartieNbRest();
                hasSavedGame = true;
            } else {
                resetNbMoreMoves();
            }

            dragMode = levelData.getTypeLevel() == 1
                    || levelData.getTypeLevel() == 2;

            // The strip is hidden on type 0. On drag levels, resizeBoard makes it visible once the
            // cells are sized.
            if (!dragMode)
                tuilesContainer.setVisibility(View.GONE);

            // A saved board shows a toast with the date and time it was saved, formatted for the
            // device locale.
            if (hasSavedGame) {
                String strDate = gameRecord.getPartieDate();
                if (strDate != null && !strDate.isEmpty()) {
                    // PARTIE_DATE holds a millisecond timestamp as decimal text. Text
                    // that is not numeric makes Long.valueOf throw NumberFormatException.
                    Date savedDate = new Date(Long.valueOf(strDate).longValue());
                    String strDateFormat = DateFormat.getDateInstance(
                            DateFormat.MEDIUM, Locale.getDefault())
                            .format(savedDate);
                    String strTimeFormat = DateFormat.getTimeInstance(
                            DateFormat.SHORT).format(savedDate);

                    Toast.makeText(
                            getApplicationContext(),
                            getString(R.string.last_saved_date,
                                    strDateFormat, strTimeFormat),
                            Toast.LENGTH_LONG).show();
                }
            }

            // initialPattern starts as a GridCodec copy of the opening grid; resetBoard makes the
            // same copy again.
            initialPattern = GridCodec.copyGrid(initialGrid);
        }
    }

    /**
     * Anchors the get-hint tip above the hint button with tooltip id 101; disableHint removes that
     * id.
     */
    private void showHintTooltip() {
        Tooltip.make(
                this,
                new Tooltip.Builder(101)
                        .anchor(hintButton, Tooltip.Gravity.TOP)
                        .closePolicy(Tooltip.ClosePolicy.TOUCH_ANYWHERE_CONSUME, 0L)
                        .activateDelay(800L).showDelay(300L)
                        .text(getString(R.string.tip_get_hint))
                        .maxWidth(500)
                        .withArrow(true)
                        .withStyleId(R.style.ToolTipLayoutCustomStyleMainAction)
                        .withOverlay(true).build())
                .show();
    }

    /**
     * Opens the no-ads purchase screen for players who are not pro users.
     */
    public void showPurchaseIfNeeded() {
        if (!user.isProVersion())

            startActivity(new Intent(this, BuyNoAdsActivity.class));
    }

    /**
     * Closes all tips, then anchors the replay tip above the replay button with id 104. onGameOver
     * calls it when the moves run out.
     */
    public void showReplayTooltip() {
        Tooltip.removeAll(this);
        Tooltip.make(
                this,
                new Tooltip.Builder(104)
                        .anchor(replayButton, Tooltip.Gravity.TOP)
                        .closePolicy(Tooltip.ClosePolicy.TOUCH_ANYWHERE_CONSUME, 0L)
                        .activateDelay(800L).showDelay(300L)
                        .text(getString(R.string.tip_replay_button))
                        .withStyleId(R.style.ToolTipLayoutCustomStyle)
                        .maxWidth(500).withArrow(true)
                        .withOverlay(true).build())
                .show();
    }

    /**
     * Chooses at most one follow-up screen after a win, in this order: grade bonus after 1500 ms
     * with request code 0, rating prompt after 1800 ms with code 5, or get-pro offer after 1800 ms
     * with code 6. Each flag is cleared before its screen is scheduled, so a prompt opens once,
     * and markLevelFinished runs when the screen opens. With none due, markLevelFinished runs at
     * once.
     */
    public void showEndOfLevelDialogs() {
        checkTutorialPack();

        int promptSpacer = 500;
        Handler newHandler = new Handler();
        // The level number is captured now, so the delayed score task stores this value even if
        // realLevel changes before it runs.
        final int value = realLevel;

        // The score-print flag is cleared at once. 500 ms later bonusPending is cleared and, when
        // the grade bonus is enabled, rewardValue receives the captured level.
        if (SharedPrefs.getPrintScore(this)) {
            SharedPrefs.setPrintScore(this, false);
            final boolean bonusEnabled = SharedPrefs
                    .getGradeBonus(this);
            newHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (!bonusEnabled) {
                        bonusPending = false;
                    } else {
                        bonusPending = false;
                        rewardValue = value;
                    }

                }
            }, promptSpacer);
        }
        // The grade bonus comes first: when its flag is set, no rating or get-pro prompt opens in
        // the same call.
        if (SharedPrefs.getGradeBonus(this)) {
            SharedPrefs.setGradeBonus(this, false);

            final Intent dialogIntent = new Intent(this,
                    GradeBonusActivity.class);
            newHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    startActivityForResult(dialogIntent, 0);
                    markLevelFinished();
                }
            }, promptSpacer + 1000);

        } else
            if (SharedPrefs.getPrintEvaluation(this)) {

                SharedPrefs.setPrintEvaluation(this, false);
                SharedPrefs.setPrintTodayEvaluation(this, true);

                // Reset number of new games saver
                SharedPrefs.setEvaNbGeniusGames(this, 0);
                SharedPrefs.setEvaNbRelaxGames(this, 0);

                // Count this prompt
                SharedPrefs.incrementEvaNbProp(this);

                // Print params for analtics
                final int evaCount = SharedPrefs
                        .getEvaNbProp(this);
                newHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        final Intent dialogIntent = new Intent(
                                MainActivity.this,
                                EvaluerActivity.class);
                        dialogIntent.putExtra(
                                "mode",
                                "in_game");

                        // Log
                        Bundle param = new Bundle();
                        param.putInt("value", evaCount);
                        session
                                .logEvent(
                                        "print_eva",
                                        param);

                        startActivityForResult(dialogIntent,
                                5);
                        markLevelFinished();
                    }
                }, promptSpacer + 1300);
            }

            else {
                if (SharedPrefs.getPrintGetPro(this)) {
                    SharedPrefs.setPrintGetPro(this, false);
                    SharedPrefs.setPrintTodayGetPro(this, true);

                    // Reset number of new games saver
                    SharedPrefs.setGetproNbGeniusGames(this, 0);
                    SharedPrefs.setGetproNbRelaxGames(this, 0);

                    // Count this prompt
                    SharedPrefs.incrementGetproNbProp(this);

                    // Print params for analtics
                    final int getproCount = SharedPrefs
                            .getGetproNbProp(this);
                    newHandler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            final Intent getproIntent = new Intent(
                                    MainActivity.this,
                                    BuyNoAdsActivity.class);
                            getproIntent.putExtra(
                                    "mode",
                                    "in_game");

                            // Log
                            Bundle param = new Bundle();
                            param.putInt("value", getproCount);
                            session.logEvent("print_getpro",
                                    param);

                            startActivityForResult(getproIntent,
                                    6);
                            markLevelFinished();
                        }
                    }, promptSpacer + 1300);
                } else
                    markLevelFinished();

            }
    }

    public boolean isReplayAvailable() {

        // replayAvailable is a boxed Boolean. Calling this before it is assigned throws
        // NullPointerException on unboxing.
        if (replayAvailable && (attemptCount > 0 || hasSavedGame)) {
            return true;
        }
        return false;
    }

    /**
     * After the pack's last level, exitPending enables the next-pack button; otherwise
     * finishPending enables the next-level buttons.
     */
    public void markLevelFinished() {
        if (packFinished) {
            exitPending = true;
        } else {
            finishPending = true;
        }
    }

    /**
     * True on level 1 of either welcome pack, where the tutorial hints and the rotate tip run.
     */
    public boolean isWelcomeTutorial() {
        return (packName.equals("r_welcome") && realLevel == 1)
                || (packName.equals("g_welcome") && realLevel == 1);
    }

    /**
     * 2000 ms after the build, drag levels play the grid sound and show the grid, and a saved type
     * 1 board also reveals the pieces it had already placed.
     */
    public void scheduleGridReveal() {
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (levelData.getTypeLevel() == 2
                        || levelData.getTypeLevel() == 1) {

                    SoundManager.getInstance().play("grille");

                    gridAnimations.setGridShown(true);

                    if (hasSavedGame && levelData.getTypeLevel() == 1) {
                        revealCorrectTiles();
                    }
                }
            }
        }, 2000);
    }

    public void openCustomLevels() {
        startActivity(new Intent(this, CustomActivity.class));
        finish();
    }

    /**
     * Shows the solution. Type 0 levels show the full image in a dialog. Drag levels scroll the
     * strip to the start and number the pieces still in the strip 1, 2, 3 in strip order, giving
     * each piece's target cell the same number.
     */
    public void numberSolutionPieces() {
        if (!dragMode) {
            showSolutionImageDialog();
            return;
        }

        tuilesContainer.scrollTo(0, 0);

        for (int pendantCount = 0; pendantCount < elementCount; pendantCount++) {

            RotatingElementView pendant = (RotatingElementView) elementLayout
                    .getChildAt(pendantCount);

            // getChildAt returns null past the last child, which happens when placed pieces have
            // left the strip.
            if (pendant != null) {

                pendant.borderMode = pendantCount + 1;
                pendant.bordered = true;
                pendant.invalidate();

                ShapeView shape = cells[pendant.getIdX()][pendant
                        .getIdY()];

                shape.colorMode = pendant.borderMode;
                shape.pendingReveal = true;
                shape.invalidate();
            }
        }
    }


    TextView coinsText;

    public int requestedLevel;


    List historyList;
    Map<Integer, Integer> cellValueMap;

    int gridSize;


    public View moreMovesView;

    public View solutionView;

    AlphaAnimation scoreFadeAnimation;
    AlphaAnimation thumbsFadeAnimation;
    boolean newRecord;

    LinearLayout diamondsEndLevelLayout;
    LinearLayout thumbsEndLevelLayout;
    RelativeLayout endLevelScoreLayout;
    TextView endLevelScoreText;
    int earnedCoins = 0;

    Animation disappearMovesLeftAnimation;

    ProgressBar busyProgressBar;


    public boolean levelWon = false;
    int sectionScore;
    boolean nextLevelRequested = false;
    boolean homeRequested = false;

    Animation disappearScoreAnimation;
    Animation neuraTransformAnimation;
    LinearLayout nextLevelAdButton;

    int requestCodeEvaluate;
    ImageView endPackImage;
    ImageView imageNextLevelAd;
    TextView nextPackButton;
    Animation coinAnimation;


    /**
     * Offers movesMore extra moves for 30 coins or for a rewarded ad. The dialog cannot be closed
     * by touching outside it or by back, so the player picks coins, an ad or Cancel; Cancel after
     * a loss ends the game through onGameOver.
     */
    public void showNoMoreMovesDialog() {
        SoundManager.getInstance().play("no_more_moves");

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, R.style.AlertDialogInfo);

        moreMovesView = getLayoutInflater().inflate(R.layout.dialog_more_moves, null);
        alertDialogBuilder.setView(moreMovesView);
        final ProgressBar progressBar_more_moves = moreMovesView.findViewById(R.id.more_move_progress_bar_ad);

        final AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);

        TextView use_coins = moreMovesView.findViewById(R.id.use_coins);
        TextView title = moreMovesView.findViewById(R.id.titleActivity);
        TextView cancelButton = moreMovesView.findViewById(R.id.cancelButton);
        TextView more_move_nb_diamond = moreMovesView.findViewById(R.id.more_move_nb_diamond);
        TextView more_move_nb_ads = moreMovesView.findViewById(R.id.more_move_nb_ads);
        TextView last_chance = moreMovesView.findViewById(R.id.last_chance);
        LinearLayout layout_use_coins = moreMovesView.findViewById(R.id.layout_use_coins);
        LinearLayout layout_ad_more_moves = moreMovesView.findViewById(R.id.layout_ad_more_moves);

        // checkRewardedAd returns 1 when an ad is ready, -1 when a failed load was restarted, 0
        // while loading and -2 when there is no rewarded ad object. For 0 and -2 the ad row is
        // drawn as disabled, though tapping it still shows the load-error toast.
        int result = checkRewardedAd(progressBar_more_moves, "more_moves");
        if (result == 0 || result == -2)
            layout_ad_more_moves.setBackground(getDrawable(R.drawable.fond_button_disabled));

        // Both rows show movesMore as the number of moves gained, which matches what refillMoves
        // adds. With movesMore 10 and 0 moves left, the player gets 10 moves.
        more_move_nb_ads.setText(getString(R.string.more_moves_number, movesMore));
        more_move_nb_diamond.setText(getString(R.string.more_moves_number, movesMore));
        use_coins.setText(getString(R.string.hint_price, 30));

        // The title reads no more moves at 0 or below, and need more moves otherwise.
        if (remainingMoves <= 0) {
            title.setText(R.string.no_more_moves);
        } else {
            title.setText(R.string.need_more_moves);
        }
        layout_use_coins.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With fewer than 30 coins, a toast explains why and the dialog stays open.
                if (user.getCoins() < 30) {
                    Toast.makeText(getApplicationContext(), getString(R.string.buypack_not_enough_coins_explication), Toast.LENGTH_LONG).show();
                } else {
                    spendCoinsOnMoreMoves();
                    alertDialog.dismiss();
                }
            }
        });
        layout_ad_more_moves.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                if (adFragment.isRewardedLoaded()) {
                    adFragment.showRewarded("more_moves");
                    bundle.putString("item_name", "free_more_moves");
                    session.logEvent("launch_ad", bundle);
                    alertDialog.dismiss();
                } else {
                    String message = SharedPrefs.getNetworkStatus(MainActivity.this)
                            ? getString(R.string.errorLoadVideo)
                            : getString(R.string.errorLoadVideoNoInternet);
                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (gameLost) onGameOver();
                // A failed rewarded ad load is retried on Cancel, so the next offer can use the
                // ad.
                if (adFragment.adLoadFailed) {
                    adFragment.adLoadFailed = false;
                    adFragment.loadRewarded("more_moves");
                }
                alertDialog.dismiss();
            }
        });
        alertDialog.getWindow().getAttributes().windowAnimations = R.style.DialogMoreMovesTheme;
        alertDialog.show();

        alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if(gameLost) onGameOver();
            }
        });
    }

    public void setCoinsText(int coins) {
        coinsText.setText(NumberFormat.getInstance().format(coins));

    }

    /**
     * Grants coins, stores and syncs them, and logs the gain. The counter first shows only the
     * granted amount, for example 50, and coinAnimation's end listener then replaces it with the
     * full balance.
     */
    public void rewardCurrency(Bundle bundle, String item, int coins) {
        user.setCoins(user.getCoins() + coins);
        saveCoins();
        signInFragment.updateGameField("coins");
        setCoinsText(coins);
        coinsLayout.startAnimation(coinAnimation);
        bundle.putString("item_name", item);
        bundle.putInt("value", coins);
        session.logEvent("earn_virtual_currency", bundle);
        Bundle property = new Bundle();
        property.putString("diamants", String.valueOf(user.getCoins()));
        session.setUserProperties(property);
    }

    /**
     * Decides whether an interstitial comes before the next turn. Outside tuto, for a player who
     * is not a pro user and has no prompt pending, the ad path runs once the stored ad counter
     * reaches COUNT_FOR_AD_TRIGGER_MIN, and the counter resets. Otherwise the turn ends at once.
     * nextLevelRequested is stored first because onTurnEnded may run later from the ad result.
     */
    public void checkAdTrigger(boolean nextLevel) {
        nextLevelRequested = nextLevel;
        double triggerCount = SharedPrefs.getNbCountForAds(this);
        if (!packName.equals("tuto")
                && triggerCount >= remoteConfig.getDouble("COUNT_FOR_AD_TRIGGER_MIN")
                && !user.isProVersion() && !promptPending) {
            showInterstitialOrEndTurn();
            SharedPrefs.resetNbCountForAds(this);
        } else {
            onTurnEnded();
        }

    }

    /**
     * The animated score appears only for a new record and outside "normal" mode. Every other case
     * shows the stored record's score without animation, marks the level finished and opens the
     * score board.
     */
    public void showEndLevelScore() {
        if (newRecord && !currentGame.mode.equals("normal")) {
            endLevelScoreText.setText(getString(R.string.score_animation, NumberFormat.getInstance().format(finalScore)));
            // scoreFadeAnimation starts a chain: its end starts scoreSlideAnimation, whose end
            // runs runScoreAnimation, which ends in showScoreBoard.
            endLevelScoreLayout.startAnimation(scoreFadeAnimation);
            // The bottom score waits longer when the bonus row is animated first
            if (bonusScore != 0) {
                thumb0Image.setVisibility(View.VISIBLE);
                thumb1Image.setVisibility(View.VISIBLE);
                thumb2Image.setVisibility(View.VISIBLE);
                thumbsEndLevelLayout.startAnimation(thumbsFadeAnimation);
                // The coin row's fade waits 1500 ms when the thumbs row plays first, since the
                // thumbs fade starts at 900 ms; it waits 900 ms when the thumbs row is hidden.
                diamondsEndLevelFade.setStartOffset(1500L);
            } else {
                thumbsEndLevelLayout.setVisibility(View.INVISIBLE);
                diamondsEndLevelFade.setStartOffset(900L);
            }
            // The bottom score depends on earnedCoins, while the bonus row above depends on
            // bonusScore. Either one can be hidden while the other shows.
            if (earnedCoins != 0) {
                animateDiamondsEndLevel();
            } else {
                diamondsEndLevelLayout.setVisibility(View.INVISIBLE);
            }
        } else {
            endLevelScoreLayout.setVisibility(View.INVISIBLE);
            endLevelScoreText.setText(getString(R.string.score_animation, NumberFormat.getInstance().format(gameRecord.getScore())));
            markEndLevelShown();
            showScoreBoard(false);
        }
    }

    /**
     * Offers the solution for 30 coins or for a rewarded ad. With too few coins, the coin row
     * opens the shop instead, and it closes the dialog either way; the ad row closes it only when
     * an ad is ready.
     */
    public void showBuySolutionDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, R.style.AlertDialogInfo);

        solutionView = getLayoutInflater().inflate(R.layout.activity_solution, null);
        alertDialogBuilder.setView(solutionView);

        adProgressBar = solutionView.findViewById(R.id.solution_progress_bar_ad);

        TextView use_coins = solutionView.findViewById(R.id.use_coins);
        LinearLayout layout_use_coins = solutionView.findViewById(R.id.layout_use_coins);
        LinearLayout layout_ad_solution = solutionView.findViewById(R.id.layout_ad_solution);

        final int resultCode = checkRewardedAd(adProgressBar, "solution");
        if (resultCode == 0 || resultCode == -2)
            layout_ad_solution.setBackground(getDrawable(R.drawable.fond_button_disabled));
        final AlertDialog alertDialog = alertDialogBuilder.create();
        // The coin row shows the price, with the not-enough-coins note added when the balance is
        // below 30.
        use_coins.setText(user.getCoins() >= 30 ?
                getString(R.string.hint_price, 30) : getString(R.string.hint_price, 30) + " : " + getString(R.string.not_enough_coins));
        layout_use_coins.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (user.getCoins() < 30) {
                    Intent i = new Intent(MainActivity.this, ShopActivity.class);
                    startActivity(i);
                    session.logEvent("solution_click_morecoins", null);
                } else {
                    spendCoinsOnSolution();
                }
                alertDialog.dismiss();
            }
        });
        layout_ad_solution.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                if (adFragment.isRewardedLoaded()) {
                    bundle.putString("item_name", "free_solution");
                    session.logEvent("launch_ad", bundle);
                    adFragment.showRewarded("solution");
                    alertDialog.dismiss();
                } else {
                    String message = SharedPrefs.getNetworkStatus(MainActivity.this)
                            ? getString(R.string.errorLoadVideo)
                            : getString(R.string.errorLoadVideoNoInternet);
                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                }

            }
        });
        alertDialog.show();
    }

    /**
     * Asks before leaving a custom level. Replay only closes the dialog, while new level marks the
     * record finished with PARTIE_NB_REST -1 and opens the custom levels screen.
     */
    public void showConfirmCreateDialog() {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, R.style.AlertDialogInfo);
        final View confirmView = getLayoutInflater().inflate(R.layout.dialog_custom_create_confirm, null);
        alertDialogBuilder.setView(confirmView);
        final AlertDialog alertDialog = alertDialogBuilder.create();

        TextView buttonReplay = confirmView.findViewById(R.id.buttonReplay);
        TextView buttonNewLevel = confirmView.findViewById(R.id.buttonNewLevel);


        buttonReplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.cancel();
            }
        });
        buttonNewLevel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ContentValues values = new ContentValues();
                values.put("FINISHED", 1);
                values.put("PARTIE_NB_REST", -1);
                gameDao.updateGame(gameRecord.getId(), values);
                openCustomLevels();

            }
        });
        alertDialog.show();
    }

    /**
     * Sends an update with no values for the user row; onCreate calls it once at start.
     */
    protected void saveProgress() {
        ContentValues values = new ContentValues();
        userDao.updateUser(user.getId(), values, false);
    }

    /**
     * Both buttons leave the screen. When homeRequested is set they go home, otherwise they finish
     * this activity.
     */
    public void showNoSaveDialog() {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, R.style.AlertDialogInfo);
        final View confirmView = getLayoutInflater().inflate(R.layout.dialog_nosave_confirm, null);
        alertDialogBuilder.setView(confirmView);
        final Dialog alertDialog = alertDialogBuilder.create();

        TextView buttonSave = confirmView.findViewById(R.id.buttonSave);
        TextView buttonDontSave = confirmView.findViewById(R.id.buttonDontSave);

        buttonDontSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (homeRequested) {
                    goHome();
                } else {
                    launchingActivity = true;
                    finish();
                }
            }
        });

        buttonSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Snapshot every cell of the board so the level can be resumed later
                String[][][] pieces = new String[cells.length][cells[0].length][];
                // Time mode 0 stores four fields per cell, and mode 1 stores three fields, the
                // last a found flag of 1 or 0. Any other value leaves the cell entries null.
                if (levelData.getTypeLevel() == 0) {
                    for (int j = 0; j < pieces.length; j++) {
                        for (int i = 0; i < pieces[0].length; i++) {
                            pieces[j][i] = new String[]{
                                    String.valueOf(RotationRules.names[cells[j][i].shape.kind]),
                                    String.valueOf(cells[j][i].shape.frame),
                                    String.valueOf(cells[j][i].shape.row),
                                    String.valueOf(cells[j][i].shape.column)
                            };
                        }
                    }
                } else if (1 == levelData.getTypeLevel()) {
                    for (int j = 0; j < pieces.length; j++) {
                        for (int i = 0; i < pieces[0].length; i++) {
                            int foundFlag = cells[j][i].shape.found ? 1 : 0;
                            pieces[j][i] = new String[]{
                                    String.valueOf(RotationRules.names[cells[j][i].shape.kind]),
                                    String.valueOf(cells[j][i].shape.frame),
                                    String.valueOf(foundFlag)
                            };
                        }
                    }
                }
                // The snapshot is stored as JSON together with the save time as millisecond text,
                // which loadLevelState later reads with Long.valueOf. cells[0] is read, so the
                // board must have at least one row.
                String data = GridCodec.toJson(pieces);
                ContentValues values = new ContentValues();
                Date date = new Date(System.currentTimeMillis());
                values.put("PARTIE_EN_COURS", data);
                values.put("PARTIE_DATE", String.valueOf(date.getTime()));
                // Remaining moves are saved only in genius, relax and custom modes, and
                // loadLevelState restores them as the budget.
                if ("genius".equals(gameMode) || "relax".equals(gameMode) || "custom".equals(gameMode)) {
                    values.put("PARTIE_NB_REST", remainingMoves);
                }
                gameDao.updateGame(gameRecord.getId(), values);
                if (homeRequested) {
                    goHome();
                } else {
                    finish();
                }
            }
        });
        alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
            }
        });
        alertDialog.show();
    }

    /**
     * Adds movesMore moves, clears the lost state and unblocks the shapes. NB_MORE_MOVES is
     * written as getNbMoreMoves() + 1. The record returned by update replaces gameRecord, so the
     * next refill counts from the updated value.
     */
    public void refillMoves() {
        remainingMoves = remainingMoves + movesMore;
        SoundManager.getInstance().play("moremoves_refill");
        updateMovesLeftText();
        gameLost = false;
        gridAnimations.unblockShapes();

        ContentValues values = new ContentValues();
        values.put("NB_MORE_MOVES", gameRecord.getNbMoreMoves() + 1);
        gameRecord = gameDao.updateGame(gameRecord.getId(), values);
    }

    /**
     * Shown when the level image cannot be loaded. It cannot be cancelled; OK opens the packs
     * screen for the requested mode and finishes this activity.
     */
    public void showErrorImageDialog() {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, R.style.AlertDialogInfo);
        final View confirmView = getLayoutInflater().inflate(R.layout.dialog_errorimage, null);
        alertDialogBuilder.setView(confirmView);
        Dialog alertDialog = alertDialogBuilder.create();

        TextView buttonOk = confirmView.findViewById(R.id.buttonOk);
        // The intent is built when the dialog opens, carrying requestedMode as the "mode" extra.
        Intent packsIntent = new Intent(MainActivity.this, PacksActivity.class);
        packsIntent.putExtra("mode", requestedMode);
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(packsIntent);
                finish();
            }
        });

        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    /**
     * Plays the style sound, starts the shrink animation on each cell and stores the neural style
     * preference.
     */
    public void applyNeuralStyle() {
        SoundManager.getInstance().play("to_neura_style");
        if (cells != null) {
            for (int i = 0; i < cells.length; i++) {
                for (int j = 0; j < cells[i].length; j++) {
                    cells[i][j].startShrink(true);
                }
            }
        }
        SharedPrefs.setNeuralStyle(this, true);
    }

    /**
     * Both markers set a flag on the record and keep the returned record in gameRecord.
     */
    protected void markHintRequested() {
        ContentValues values = new ContentValues();
        values.put("HINT_REQUESTED", true);
        gameRecord = gameDao.updateGame(gameRecord.getId(), values);
    }

    protected void markSolutionRequested() {
        ContentValues values = new ContentValues();
        values.put("SOLUTION_REQUESTED", true);
        gameRecord = gameDao.updateGame(gameRecord.getId(), values);
    }

    public void checkTutorialPack() {
        if (gameMode.equals("normal")) {
            packName.equals("tuto");
        }
    }

    /**
     * Announces the end-of-pack bonus. The dialog cannot be cancelled; OK clears the stored bonus
     * flag, shows the next-pack button and image, and grants the coins through rewardCurrency.
     */
    public void showEndpackBonusDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, R.style.AlertDialogInfo);
        final View confirmView = getLayoutInflater().inflate(R.layout.dialog_endpack_bonus, null);
        alertDialogBuilder.setView(confirmView);
        final AlertDialog alertDialog = alertDialogBuilder.create();

        TextView endlevel_ok_button = confirmView.findViewById(R.id.endpackButtonOk);
        TextView in_ic_endpackbonus = confirmView.findViewById(R.id.in_ic_endpackbonus);
        // currentGame.nbEndpackBonus is both the number shown here and the coin amount granted on OK.
        in_ic_endpackbonus.setText(getString(R.string.endpack_bonus_dialog_in_icone, currentGame.nbEndpackBonus));

        endlevel_ok_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPrefs.setEndPackBonus(getApplication(), false);
                nextPackButton.setVisibility(View.VISIBLE);
                endPackImage.setVisibility(View.VISIBLE);

                Bundle bundle = new Bundle();
                rewardCurrency(bundle, "endpack_bonus", currentGame.nbEndpackBonus);
                alertDialog.dismiss();
            }
        });
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    /**
     * Stores and syncs the balance only when it is 0 or more; a negative balance stays in memory
     * only.
     */
    protected void saveCoins() {
        if (user.getCoins() >= 0) {
            ContentValues values = new ContentValues();
            values.put("COINS", user.getCoins());
            userDao.updateUser(user.getId(), values, false);
            signInFragment.gameData.setCoins(user.getCoins());
        }
    }

    /**
     * Logs tutorial_complete and marks the tutorial done on the user row.
     */
    protected void markTutorialDone() {
        session.logEvent("tutorial_complete", null);
        ContentValues values = new ContentValues();
        values.put("TUTO_DONE", true);
        userDao.updateUser(user.getId(), values, false);
    }

    /**
     * Each of the three score saves writes only a total higher than the stored one, and writes the
     * moves total only together with it. The returned user replaces user, so the cloud data copied
     * from user afterwards sees the new values.
     */
    protected void saveCustomScore(int scor, int movesNb) {
        if (scor > user.getScoreCustom()) {
            ContentValues values = new ContentValues();
            values.put("SCORE_CUSTOM", scor);
            values.put("NB_MOVES_CUSTOM", movesNb);
            user = userDao.updateUser(user.getId(), values, false);
        }
    }

    protected void saveGeniusScore(int scor, int movesNb) {
        if (scor > user.getScoreGenius()) {
            ContentValues values = new ContentValues();
            values.put("SCORE_GENIUS", scor);
            values.put("NB_MOVES_GENIUS", movesNb);
            user = userDao.updateUser(user.getId(), values, false);
        }
    }

    protected void saveRelaxScore(int scor, int movesNb) {
        if (scor > user.getScoreRelax()) {
            ContentValues values = new ContentValues();
            values.put("SCORE_RELAX", scor);
            values.put("NB_MOVES_RELAX", movesNb);
            user = userDao.updateUser(user.getId(), values, false);
        }
    }

    /**
     * The moves-only saves write a moves total only when it is higher than the stored one.
     */
    protected void saveGeniusMoves(int movesNb) {
        if (movesNb > user.getNbMovesGenius()) {
            ContentValues values = new ContentValues();
            values.put("NB_MOVES_GENIUS", movesNb);
            user = userDao.updateUser(user.getId(), values, false);
        }
    }

    protected void saveRelaxMoves(int movesNb) {
        if (movesNb > user.getNbMovesRelax()) {
            ContentValues values = new ContentValues();
            values.put("NB_MOVES_RELAX", movesNb);
            user = userDao.updateUser(user.getId(), values, false);
        }
    }

    /**
     * Set when the end-of-level scores run; the next setupLevel then delays the moves counter by
     * 2500 ms.
     */
    public void markEndLevelShown() {
        endLevelShown = true;
    }

    /**
     * Shown when every genius and relax pack is finished; no buttons are wired to it here.
     */
    public void showEndgameDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, R.style.AlertDialogInfo);
        View endgameView = getLayoutInflater().inflate(R.layout.dialog_endgame, null);
        alertDialogBuilder.setView(endgameView);

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }


    public boolean adLoading;
    int nextLevelDiamonds = 0;
    int stageScore;
    int moveLimit;

    TextView diamondsInGameText;
    LinearLayout diamondsInGameLayout;
    ImageView diamondsImage;
    TextView nextLevelAdText;
    AlphaAnimation diamondsFadeAnimation;
    TextView diamondsEndLevelText;
    ProgressBar timeProgressBar;
    ProgressBar loadingProgressBar;
    ShapeView[][] cells;  // rowCount x columnCount ShapeViews displaying the grid
    int rowCount; // Grid size
    int gridSpacing;
    ArrowView arrowView; // Arrows for rotating

    ImageButton homeButton;

    RippleView rippleView2;

    Animation mergeAnimation;

    AlphaAnimation gridFadeInAnimation;

    int levelPoints = 0;
    ViewGroup bannerContainer;

    /**
     * True from onResume until onStop. Delayed dismissals and banner removals check it so they do
     * not act while the activity is in the background.
     */
    boolean activeInForeground;

    /**
     * Set by onGameOver. While it is set, onToggled charges no moves, and onTurnEnded restarts the
     * level with a fade-in and then clears it.
     */
    boolean allowExtraMoves;
    /**
     * Set on a win that is not the pack's last. onTurnEnded then refreshes state, progress and
     * colours before restarting the level.
     */
    boolean notWon;
    boolean hasFaded;

    /**
     * Shows the level image as the solution, and the close button dismisses it. Cancelling
     * re-enables the solution button. 11500 ms after opening, the button is re-enabled and the
     * dialog is closed if it is still showing and the activity is in front.
     */
    public void showSolutionImageDialog() {

        final AlertDialog dialog;
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogInfo);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_solution, null);
        builder.setView(dialogView);

        dialog = builder.create();

        final ImageView solutionImage = (ImageView) dialogView.findViewById(R.id.imageSolution);
        TextView dontSaveButton = (TextView) dialogView.findViewById(R.id.buttonDontSave);

        // backgroundBitmap is the bitmap the Glide target stored; if the load was cleared it is
        // null and the image view stays empty.
        solutionImage.setImageBitmap(backgroundBitmap);

        dontSaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

       dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
             solutionAvailable = true;
             solutionButton.setImageResource(R.drawable.ic_solution);
             dialogInterface.dismiss();
            }
        });

        // the solution is closed automatically after a while
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                solutionAvailable = true;
                solutionButton.setImageResource(R.drawable.ic_solution);
                if (activeInForeground && !isFinishing() && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }, 11500L);

        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogSolutionTheme;

        dialog.show();

    }

    /**
     * Finishes the end-of-level display after 3200 ms when alreadyReward is true, or otherwise on
     * the next pass of the main loop. A new record gets the plain score background and colours
     * back. Then the end-pack animation, the follow-up dialogs and the next-level panel run.
     */
    public void showScoreBoard(final boolean alreadyReward) {
        int delay = alreadyReward ? 3200 : 0;
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                if (newRecord) {
                    scoreLayout.setBackgroundResource(R.drawable.fond_score);
                    scoreText.setTextColor(getResources().getColor(R.color.colorScore));
                    scoreModeText.setTextColor(getResources().getColor(R.color.colorScore));

                    // The score text is rewritten with sectionScore only when sublevel differs
                    // from nbSublevels.
                    if (sublevel != nbSublevels) {
                        scoreText.setText(getString(R.string.score, NumberFormat.getInstance().format(sectionScore)));
                    }

                }

                if (packFinished) {
                    gridAnimations.playEndPackAnimation();
                }
                showEndOfLevelDialogs();

                showNextLevelPanel();
            }
        }, delay);
    }

    public void mergeShape(ShapeView shape, boolean animate, boolean withRipple) {
        // A solved shape merges only once. The marked flag stops the animation and sound from
        // replaying.
        if (shape.isSolved() && !shape.marked) {
            // In drag mode animateTiles is false, so a solved shape is only marked and does not
            // get rotationFixed or active here.
            if (animateTiles) {
                shape.rotationFixed = true;
                shape.active = true;
            }
            if (animate) {
                shape.startAnimation(shakeAnimation);
                shape.showRipple(withRipple ? rippleView2 : null);
                SoundManager.getInstance().play("fusion");
            }
            shape.marked = true;
        }
    }

    /**
     * Runs on a win outside normal mode. It adds the mode's weight to the ad counter and counts
     * the game for the rating and get-pro prompts; custom mode only adds to the ad counter. It
     * then flags at most one prompt: the score print at the last stage of a section that is not
     * the pack's last level, outside custom and r_welcome; else the rating prompt when each remote
     * threshold passes; else the get-pro offer.
     */
    public void updatePromptFlags() {
        if (!gameMode.equals("normal")) {
            if (gameMode.equals("genius")) {
                SharedPrefs.addToNbCountForAds(this, (float) remoteConfig.getDouble("ADS_GENIUS_COEFF"));
                SharedPrefs.incrementEvaNbGeniusGames(this);
                if (SharedPrefs.getNeurastyleTrial(this)) SharedPrefs.incrementNeuraNbGeniusGames(this);
                if (SharedPrefs.hasNeurastyleTrial(this)) SharedPrefs.incrementGetproNbGeniusGames(this);
            }
            else if (gameMode.equals("relax")) {
                SharedPrefs.addToNbCountForAds(this, (float) remoteConfig.getDouble("ADS_RELAX_COEFF"));
                SharedPrefs.incrementEvaNbRelaxGames(this);
                if (SharedPrefs.getNeurastyleTrial(this)) SharedPrefs.incrementNeuraNbRelaxGames(this);
                if (SharedPrefs.hasNeurastyleTrial(this)) SharedPrefs.incrementGetproNbRelaxGames(this);
            }
            else if (gameMode.equals("custom")) {
                SharedPrefs.addToNbCountForAds(this, (float) remoteConfig.getDouble("ADS_RELAX_COEFF"));
            }

            // The score print does not set promptPending, so the interstitial can still show after
            // it.
            if (sublevel == nbSublevels && realLevel != currentGame.nbLevels && !"custom".equals(gameMode) &&
                    !"r_welcome".equals(packName)) {
                SharedPrefs.setPrintScore(this, true);
            }
            else {
                // The weighted game count multiplies each mode's count by its coefficient: with
                // EVA_GENIUS_COEFF 1 and EVA_RELAX_COEFF 0.5, 3 genius and 2 relax games give 4,
                // which is compared with EVA_NB_GAMES_MIN.
                if (sublevel != nbSublevels && sublevel != 1 &&
                        !SharedPrefs.getPrintTodayEvaluation(this) &&
                        SharedPrefs.getNbVisite(this) >= remoteConfig.getLong("EVA_NB_VISITE_MIN") &&
                        !SharedPrefs.getEvaAlreadyNote(this) &&
                        remoteConfig.getDouble("EVA_GENIUS_COEFF") * SharedPrefs.getEvaNbGeniusGames(this) +
                                remoteConfig.getDouble("EVA_RELAX_COEFF") * SharedPrefs.getEvaNbRelaxGames(this) >= remoteConfig.getDouble("EVA_NB_GAMES_MIN") &&
                        SharedPrefs.getEvaNbProp(this) < remoteConfig.getLong("EVA_NB_PROPOSITION_MAX")) {
                    SharedPrefs.setPrintEvaluation(this, true);
                }
                else {
                    // Pro users, sublevel == nbSublevels, a prompt already shown today, too few
                    // weighted games or too many past offers all leave without setting promptPending.
                    if (user.isProVersion() || sublevel == nbSublevels || SharedPrefs.getPrintTodayGetPro(this) ||
                            !(remoteConfig.getDouble("GETPRO_GENIUS_COEFF") * SharedPrefs.getGetproNbGeniusGames(this) +
                                    remoteConfig.getDouble("GETPRO_RELAX_COEFF") * SharedPrefs.getGetproNbRelaxGames(this) >= remoteConfig.getDouble("GETPRO_NB_GAMES_MIN")) ||
                            SharedPrefs.getGetproNbProp(this) >= remoteConfig.getLong("GETPRO_NB_PROPOSITION_MAX")) {
                        return;
                    }
                    SharedPrefs.setPrintGetPro(this, true);
                }
                // promptPending is set only when the evaluation or get-pro prompt was flagged.
                promptPending = true;
            }
        }
    }

    /**
     * Shows the earned coins at the end of the level. diamondsEndLevelFade then starts
     * levelUpAnimation, whose end credits earnedCoins.
     */
    public void animateDiamondsEndLevel() {
        diamondsEndLevelText.setText(getString(R.string.score_animation,
                NumberFormat.getInstance().format(earnedCoins)));
        diamondsEndLevelLayout.startAnimation(diamondsEndLevelFade);
    }

    /**
     * Shows the coins of one drop beside the tile. diamondsFadeAnimation then starts
     * diamondsSlideAnimation, whose end credits earnedCoins.
     */
    public void animateDiamondsInGame() {
        diamondsInGameText.setText(getString(R.string.score_animation,
                NumberFormat.getInstance().format(earnedCoins)));
        diamondsInGameLayout.startAnimation(diamondsFadeAnimation);
    }

    /**
     * Adds the replay weight to the ad counter, with custom using the relax weight, then goes
     * through checkAdTrigger with false, so onTurnEnded restarts the level instead of advancing.
     */
    public void replay(){
        if (gameMode.equals("genius")) {
            SharedPrefs.addToNbCountForAds(this, (float) remoteConfig.getDouble("ADS_GENIUS_REPLAY_COEFF"));
        }
        else if (gameMode.equals("relax") || gameMode.equals("custom")) {
            SharedPrefs.addToNbCountForAds(this, (float) remoteConfig.getDouble("ADS_RELAX_REPLAY_COEFF"));
        }
        checkAdTrigger(false);
    }

    public void showNextLevelPanel() {
        // With dragMode on, replayAvailable is left unchanged.
        if (!dragMode) replayAvailable = true;
        nextLevelLayout.setVisibility(View.VISIBLE);
        imageNextLevel.startAnimation(nextLevelBlinkAnimation);
        // The ad button shows only when a rewarded ad is loaded, with nextLevelDiamonds in its
        // text. Otherwise it is hidden and a failed load is retried for later.
        if (!adFragment.isRewardedLoaded()) {
            nextLevelAdButton.setVisibility(View.GONE);
            if (adFragment.adLoadFailed) {
                adFragment.adLoadFailed = false;
                adFragment.loadRewarded("next_level");
            }
        } else {
            nextLevelAdButton.setVisibility(View.VISIBLE);
            nextLevelAdText.setText(getString(R.string.next_level_diamonds, nextLevelDiamonds));
            imageNextLevelAd.startAnimation(nextLevelBlinkAnimation);
        }
    }

    /**
     * Clears the fused mark of every cell, so a tile solved again after the replay fuses again.
     */
    private void clearMergeMarks() {
        for (ShapeView[] row : cells) {
            for (ShapeView cell : row) {
                cell.marked = false;
            }
        }
    }

    /**
     * Shows the move counter again with the budget that resetBoard has just restored.
     */
    private void showMovesLeft() {
        updateMovesLeftText();
        if (currentGame.movesLimited) {
            nbMovesLeftLayout.startAnimation(appearMovesLeftAnimation);
        }
    }

    /**
     * Restores the board state for a new try. It resets the record's extra-move count, the
     * highlights, the working pattern and the merge marks.
     */
    public void resetBoard() {
        resetNbMoreMoves();

        hasTitle = true;
        gridAnimations.clearHighlights();
        initialPattern = GridCodec.copyGrid(initialGrid);
        clearMergeMarks();
        // The move budget goes back to initialMoves and the timer to zero before the intro plays.
        remainingMoves = initialMoves;
        elapsedTime = 0;
        showMovesLeft();
    }

    /**
     * Continues after the optional interstitial. With nextLevelRequested set, it advances: custom
     * mode goes to the custom screen, drag levels and saved boards restart the activity on the
     * next level, and type 0 reuses this activity through setupLevel. Otherwise it restarts the
     * level, after a loss (allowExtraMoves), after a win (notWon) or plainly.
     */
    public void onTurnEnded() {

       adLoading = false;

        levelPoints = 0;
        gameLost = false;
        arrowView.clearSelection();
        // Outside custom mode, goToNextLevel has already loaded the next level into levelData, so
        // the type check below is for the level being entered.
        if (nextLevelRequested) {

            // The level index never passes the pack size. With nbLevels 20 and realLevel 20 it
            // stays 20.
            realLevel = Math.min(realLevel + 1, currentGame.nbLevels);
            if ("custom".equals(gameMode) ) {
                openCustomLevels();
            } else if (levelData.getTypeLevel() == 1 || levelData.getTypeLevel() == 2 || hasSavedGame) {
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("mode", gameMode);
                intent.putExtra("pack", packName);
                intent.putExtra("realLevel", realLevel);
                startActivity(intent);
                finish();
            } else {
                // The banner is reloaded only when bannerFragment.getView() returns null, and it is then
                // placed below bannerContainer.
                if (bannerFragment != null && bannerFragment.getView() == null) {
                    loadBanner(false);
                    ((RelativeLayout.LayoutParams) barreSupLayout.getLayoutParams()).addRule(RelativeLayout.BELOW, bannerContainer.getId());
                }

                setupLevel();
                finishPending = false;
            }
        } else if (allowExtraMoves) {
            // After a loss, the grid fades back in from the dimmed state and the normal background
            // returns.
            restartLevel();
            rootLayout.setBackground(mainBackground);
            gridAnimations.startAnimation(gridFadeInAnimation);

            resetBoard();
            allowExtraMoves = false;
        } else if (notWon) {
            // After a win, the level state, progress bar and colours are rebuilt before the
            // restart.
            resetState();
            updateProgress();
            applyGradientColors();
            restartLevel();
            if (currentGame.getMode().equals("genius")) {
                nbMovesLeftLayout.setVisibility(View.VISIBLE);
            }
            if (currentGame.mode.equals("custom")) updateCustomButtons(true);
            resetBoard();
            notWon = false;
            allowExtraMoves = false;
        } else {
            restartLevel();
            resetBoard();
        }
    }

    /**
     * Counts reduce callbacks. When expectedReduceCount is reached, each reduced cell is reset
     * from its starting model and grows back, and each other cell is passed straight to
     * onAnimationFinished.
     */
    @Override
    public void onReduced(final ShapeView tile) {
        ++reducedCount;
            Log.i("tata", "OnReduceFinished" + reducedCount + " " + tile.idX + ":" + tile.idY);

        if (reducedCount >= expectedReduceCount) {

            Log.i("tata", "Start Unreduce Animations");
            reducedCount = 0;
            for (int k = 0; k < cells.length; k++) {
                for (int j = 0; j < cells[k].length; j++) {
                    if (cells[k][j].reduced) {
                        Log.i("tata", "startUnreduceAnimation");
                        cells[k][j].updateShape(cellModels[k][j]);
                        cells[k][j].startGrow();
                        cells[k][j].reduced = false;
                    } else onAnimationFinished(cells[k][j]);
                }
            }
        }

    }

    public void hideBanner(int marge) {
        // The banner fragment is removed only when the views overlap by this margin, the activity
        // is in the foreground and not finishing, and the fragment exists.
        if (SharedPrefs.isViewOverlapping(nextLevelLayout, homeButton, marge) && activeInForeground && !isFinishing()
                && getSupportFragmentManager().findFragmentByTag("bannerFragment") != null) {
            getSupportFragmentManager().beginTransaction().remove(getSupportFragmentManager().findFragmentByTag("bannerFragment")).commit();
        }
    }

    /**
     * Clears the board and hides the grid, strip and next-level panel before the next level is
     * built.
     */
    public void hideResultViews() {
        gridAnimations.removeAllViews();
        gridContainer.setVisibility(View.INVISIBLE);
        elementLayout.setVisibility(View.INVISIBLE);
        nextLevelLayout.setVisibility(View.INVISIBLE);

    }

    /* Remove the banner and reset the banner layout when the views overlap */
    public void resetBannerLayout(int marge) {
        if (SharedPrefs.isViewOverlapping(tuilesContainer, homeButton, marge) && activeInForeground && !isFinishing()) {
            if (getSupportFragmentManager().findFragmentByTag("bannerFragment") != null) {
                getSupportFragmentManager().beginTransaction().remove(getSupportFragmentManager().findFragmentByTag("bannerFragment")).commit();
            }
            // The top bar gets new wrap-content params with zero margins, which also drops any
            // layout rules it had.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, 0, 0);
            barreSupLayout.setLayoutParams(layoutParams);
        }
    }

    /**
     * Starts the move to the next level. Outside custom mode, the next level's data (capped at
     * nbLevels) is loaded first, and only a type 0 level without an ad clears the board now.
     * Without an ad the flow goes through checkAdTrigger(true); with an ad it continues only when
     * a rewarded ad is loaded, and nothing happens otherwise.
     */
    public void goToNextLevel(boolean withAd) {
        if ("custom".equals(gameMode)) {
            if (!withAd) {
                hideResultViews();
            }
        }
        else {
            int nextLevel = Math.min(realLevel + 1, currentGame.nbLevels);
            levelData = levelDao.findLevel(gameMode, packName, nextLevel);
            if (levelData.getTypeLevel() == 0 && !withAd) {
                hideResultViews();
            }
        }

        if (!withAd) {
            checkAdTrigger(true);
        }
        else if (adFragment.isRewardedLoaded()) {
            nextLevelRequested = true;
            adFragment.showRewarded("next_level");
            Bundle bundle = new Bundle();
            bundle.putString("item_name", "ad_next_level");
            session.logEvent("launch_ad", bundle);
        }
    }

    /**
     * Sets the record's extra-move count back to 0, so a new try without bought moves earns the
     * bonus score again.
     */
    public void resetNbMoreMoves() {
        ContentValues values = new ContentValues();
        values.put("NB_MORE_MOVES", 0);
        gameRecord = gameDao.updateGame(gameRecord.getId(), values);
    }

    /**
     * Recounts the solved cells over the whole board.
     */
    public void countSolvedCells() {
        solvedCount = 0;
        for (int k = 0; k < rowCount; k++) {
            for (int j = 0; j < columnCount; j++) {
                if (cells[k][j].isSolved()) solvedCount++;
            }
        }
    }

    /**
     * Routes a piece toggle into onToggled with no shape, so the win check looks at placed pieces
     * instead of cells; horizontally is passed on as fromUser.
     */
    @Override
    public void onElementToggled(RotatingElementView element, boolean horizontally) {
        Log.i("tata", "OnToggledElement");
        if (element.forceVisible) showCompletedState();

        onToggled(null, horizontally, false);
    }

    /**
     * Marks every cell bordered: solved cells drop all four borders and unsolved cells show all
     * four.
     */
    public void updateCellBorders() {
        Log.i("tata", "detect contacts");
        for (int k = 0; k < rowCount; k++) {
            for (int j = 0; j < columnCount; j++) {
                cells[k][j].bordered = true;
                if (cells[k][j].isSolved()) {
                    cells[k][j].leftBorder = false;
                    cells[k][j].rightBorder = false;
                    cells[k][j].bottomBorder = false;
                    cells[k][j].topBorder = false;
                }
                else {
                    cells[k][j].leftBorder = true;
                    cells[k][j].rightBorder = true;
                    cells[k][j].bottomBorder = true;
                    cells[k][j].topBorder = true;
                }
            }
        }
    }

    /**
     * Clears the stored board and date, and the hasSavedGame flag.
     */
    public void clearSavedGame() {

                ContentValues values = new ContentValues();
                values.put("PARTIE_EN_COURS", "");
                values.put("PARTIE_DATE", "");
                hasSavedGame = false;
                gameDao.updateGame(gameRecord.getId(), values);
            }

    /**
     * Handles results by their "choix" extra, whatever the request code. Results without data or
     * without that extra only reach the superclass.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            Bundle bundle = new Bundle();
            String optionChoisie = data.getStringExtra("choix");
            if (optionChoisie != null) {
            switch (optionChoisie) {
                case "bonus":
                    int bonusValue = data.getIntExtra("INTENT_VALUE_BONUS_KEY", 0);
                    String bonus_type = data.getStringExtra("INTENT_TYPE_BONUS_KEY");
                    // The bonus value is added to the coin balance, saved and refreshed before
                    // analytics are logged.
                    if (bonusValue != 0) {
                        user.setCoins(user.getCoins() + bonusValue);
                        saveCoins();
                        signInFragment.updateGameField("coins");
                        String value = "";
                        String value_key = "cadeau_bonus";
                        String item_name = "";
                        // The bonus type picks which stored bonus flag is cleared and counted.
                        // "promo" from onResume falls to default and is logged with an empty item
                        // name.
                        switch (bonus_type) {
                            case "bonus_cadeau":
                                SharedPrefs.setHasCadeauBonus(getApplication(), false);
                                SharedPrefs.setCadeauBonusValue(getApplication(), 0);
                                SharedPrefs.incrementNbGotCadeauBonus(getApplication());
                                value = String.valueOf(SharedPrefs.getNbGotCadeauBonus(getApplication()));
                                item_name = value_key;
                                break;
                            case "bonus_retention":
                                SharedPrefs.setHasRetentionBonus(getApplication(), false);
                                SharedPrefs.setRetentionBonusValue(getApplication(), 0);
                                SharedPrefs.incrementNbGotRetentionBonus(getApplication());
                                value = String.valueOf(SharedPrefs.getNbGotRetentionBonus(getApplication()));
                                item_name = value_key = "retention_bonus";
                                break;
                            case "bonus_daily":
                                SharedPrefs.setDailyBonus(getApplication(), false);
                                SharedPrefs.incrementNbGotDailyBonus(getApplication());
                                value = String.valueOf(SharedPrefs.getNbGotDailyBonus(getApplication()));
                                item_name = value_key = "daily_bonus";
                                break;
                            default:
                                item_name = value_key = "";
                                break;
                        }
                        Bundle bundle2 = new Bundle();
                        bundle2.putString("item_name", item_name);
                        bundle2.putInt("value", bonusValue);
                        session.logEvent("earn_virtual_currency", bundle2);

                        bundle2 = new Bundle();
                        bundle2.putString("diamants", String.valueOf(user.getCoins()));
                        // value_key names the user property: "cadeau_bonus" for the gift bonus,
                        // otherwise the same name as the item.
                        bundle2.putString(value_key, value);
                        session.setUserProperties(bundle2);

                        // As in rewardCurrency, the counter first shows only the bonus, and
                        // coinAnimation's end restores the full balance.
                        setCoinsText(bonusValue);
                        coinsLayout.startAnimation(coinAnimation);
                        break;
                    }
                    // a bonus without a value is handled like "neurastyle"
                case "neurastyle":
                    if (bonusPending) bonusPending = false;
                    break;
                // The grade bonus pays the coins of the current grade.
                case "grade_bonus":
                    SharedPrefs.setGradeBonus(getApplication(), false);
                    rewardCurrency(bundle, optionChoisie, gradeLevel.bonusCoins);
                    if (bonusPending) bonusPending = false;
                    break;
                // The local interstitial has ended, so the turn continues and the next
                // interstitial is loaded.
                case "interstitial_local":
                    onTurnEnded();
                    if (adFragment != null) {
                        adFragment.loadInterstitial();
                    }
                    break;
                case "more_coins_hint":
                    Intent i = new Intent(this, ShopActivity.class);
                    startActivity(i);
                    break;
                // Opens the shop with request code 3, the same code the coin counter uses.
                case "more_coins_solution":
                    startActivityForResult(new Intent(this, ShopActivity.class), 3);
                    break;
                case "pro_version_hint":

                    showHint(true);
                    break;
                case "buy_no_ads_real":

                    // Applies the neural style only when it is not already activated.
                    if (!SharedPrefs.getNeurastyleActivated(this.getApplication())) {
                        drawerLayout.closeDrawers();
                        applyNeuralStyle();
                    }
                    break;
                case "pro_version_solution":
                    showSolution();
                    break;
                case "neurastyle_invite":
                case "neurastyle_share_fb":

                    drawerLayout.closeDrawers();
                    applyNeuralStyle();
                    break;
                default:
                    break;
        }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

	
	public static boolean testLoopMode;

	RelativeLayout actionsLayout;
	RelativeLayout gameContainer;
	TextView levelText;
	ImageView customNewLevelImage;
	ImageView customNewLevelRelaxImage;

	Animation shareFadeInAnimation;

	TranslateAnimation scoreSlideAnimation;
	TranslateAnimation diamondsSlideAnimation;
	TranslateAnimation thumbsSlideAnimation;
	Animation levelUpAnimation;
	Animation shakeFalseAnimation;
	public View hintView;

	
	RippleView rippleViewAllScreen;
	
	/**
	 * Set by markLevelFinished after the pack's last level; the next-pack button acts only while
	 * it is set.
	 */
	boolean exitPending;
	boolean hintUsed = false;

	/**
	 * Prepares the screen and starts the game. It reads the intent, inflates the main content into
	 * the stub, binds views, picks the tall or regular moves layout, builds animations and
	 * listeners, and calls initGame. initGame's chain uses the views and backgrounds bound before
	 * it, so those lookups must stay above that call; listeners set after it serve later taps.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		Intent intent = getIntent();
		if (intent.getAction() != null) {
			// A launch with the TEST_LOOP action while testLoopMode is set turns ads off on the
			// application object before super.onCreate.
			if (intent.getAction().equals("com.google.intent.action.TEST_LOOP") && testLoopMode) {
				((CheckoutApplication)getApplication()).adsEnabled = false;
			}
		}
		
		super.onCreate(savedInstanceState);
		super.setupViews();
		
			// If either "mode" or "pack" is missing, all three values fall back to genius,
			// g_welcome, level 1. If both are present but "realLevel" is absent, requestedLevel stays
			// at the default of 0.
			Intent inputIntent = getIntent();
			requestedMode = inputIntent.getStringExtra("mode");
			requestedPack = inputIntent.getStringExtra("pack");
			requestedLevel = inputIntent.getIntExtra("realLevel", 0);
			if (requestedMode == null || requestedPack == null) {
				requestedMode = "genius";
				requestedPack = "g_welcome";
				requestedLevel = 1;
			}

		rootLayout = (LinearLayout) findViewById(R.id.layout_squelette);
		// inflating stub layout with main content
		final ViewStub stub = (ViewStub) findViewById(R.id.layout_stub);
		stub.setLayoutResource(R.layout.content_main);
		// The stub is inflated before the lookups below, which find views from content_main.
		stub.inflate();

		loadBanner(false);
		
		random = new Random();

		gridAnimations = (GridViewAnimations) findViewById(R.id.gridLayout);
		gridContainer = (RelativeLayout) findViewById(R.id.gridLayoutContainer);
		dragSurface = (RelativeLayout) findViewById(R.id.dragSurface);
		actionsLayout = (RelativeLayout) findViewById(R.id.actionsLayout);
		levelText = (TextView) findViewById(R.id.textLevel);
		nextLevelAdText = (TextView) findViewById(R.id.textNextLevelAd);
		scoreLayout = (LinearLayout) findViewById(R.id.layoutScore);
		scoreText = (TextView) findViewById(R.id.textScore);
		scoreSeparator = (TextView) findViewById(R.id.scoreSeparator);
		scoreModeText = (TextView) findViewById(R.id.textScoreMode);
		Typeface type = Typeface.createFromAsset(getAssets(),"fonts/playregular.ttf");   
		scoreText.setTypeface(type);
		scoreModeText.setTypeface(type);
		endLevelScoreText = (TextView) findViewById(R.id.scoreEndLevel);
		diamondsInGameText = (TextView) findViewById(R.id.diamondsInGame);
		diamondsEndLevelText = (TextView) findViewById(R.id.diamondsEndLevel);
		endLevelScoreLayout = (RelativeLayout) findViewById(R.id.layoutScoreEndLevel);
		diamondsInGameLayout = (LinearLayout) findViewById(R.id.layoutDiamondsInGame);
		diamondsEndLevelLayout = (LinearLayout) findViewById(R.id.layoutDiamondsEndLevel);
		thumbsEndLevelLayout = (LinearLayout) findViewById(R.id.layoutThumbsEndLevel);
		endPackMessage = (TextView) findViewById(R.id.endPackMessage);
		endPackImage = (ImageView) findViewById(R.id.endPackImage);
		nextPackButton = (TextView) findViewById(R.id.nextPackButton);
		coinsText = (TextView) findViewById(R.id.textNumberCoins);
		levelProgressBar = (ProgressBar) findViewById(R.id.progressBar);
		hintProgressBar = (ProgressBar) findViewById(R.id.progressBar2);
		busyProgressBar = (ProgressBar) findViewById(R.id.busyProgressBar);
		homeButton = (ImageButton) findViewById(R.id.icon_home);
		hintButton = (ImageButton) findViewById(R.id.icon_hint);
		coinsLayout = (LinearLayout) findViewById(R.id.coinLayout);
		solutionButton = (ImageButton) findViewById(R.id.icon_solution);
		coinImage = (ImageView) findViewById(R.id.imageview_coin);
		nextLevelLayout = (LinearLayout) findViewById(R.id.layoutButtonNextLevel);
		nextLevelButton = (LinearLayout) findViewById(R.id.buttonNextLevel);
		nextLevelAdButton = (LinearLayout) findViewById(R.id.buttonNextLevelAd);		
		imageNextLevel = (ImageView) findViewById(R.id.imageNextLevel);
		imageNextLevelAd = (ImageView) findViewById(R.id.imageNextLevelAd);		
		replayButton = (ImageButton) findViewById(R.id.rejouerButton);
		shareButton = (ImageButton) findViewById(R.id.shareButton);
		disappearTextLastSavedAnimation = AnimationUtils.loadAnimation(this, R.anim.disappear_text_lastsaved);
		disappearScoreAnimation = AnimationUtils.loadAnimation(this, R.anim.disappear_score_animation);
		appearScoreAnimation = AnimationUtils.loadAnimation(this, R.anim.appear_score_animation_replay);	
		neuraTransformAnimation = AnimationUtils.loadAnimation(this, R.anim.shape_neura_transform_animation);
		tuilesContainer = (HorizontalScrollView) findViewById(R.id.tuilesContainer);
		elementLayout = (LinearLayout) findViewById(R.id.layoutElements);
		barreSupLayout = (RelativeLayout) findViewById(R.id.barreSupLayout);
		gameContainer = (RelativeLayout) findViewById(R.id.gameContainer);
		bannerContainer = (ViewGroup) findViewById(R.id.banner_container);
		RelativeLayout layoutNbMovesLeft = (RelativeLayout) findViewById(R.id.layoutNbMovesLeft);
		RelativeLayout layoutNbMovesLeftAbove = (RelativeLayout) findViewById(R.id.layoutNbMovesLeftAbove);
		RelativeLayout layoutNbMovesLeftRelax = (RelativeLayout) findViewById(R.id.layoutNbMovesLeftRelax);	
		RelativeLayout layoutNbMovesLeftAboveRelax = (RelativeLayout) findViewById(R.id.layoutNbMovesLeftAboveRelax);		

		final Display display = getWindowManager().getDefaultDisplay();
		final Point screenSize = new Point();
		display.getSize(screenSize);
		final int width = screenSize.x;
		final int height = screenSize.y;
		// height / width picks the layout: 1080 x 2160 gives 2.0 and the tall layout, while 1080 x
		// 1920 gives about 1.78 and the regular one.
		float ratio = (float) height/width;
		if (ratio >= 1.8) {
			wideScreen = true;
			// On tall screens the game area is centred in its parent instead of sitting below its
			// anchor.
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) gameContainer.getLayoutParams();
			params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			params.removeRule(RelativeLayout.BELOW);
			gameContainer.setLayoutParams(params);
			layoutNbMovesLeftAbove.setVisibility(View.VISIBLE);
			layoutNbMovesLeft.setVisibility(View.GONE);
			// Both branches must assign nbMovesLeftLayout, nbMovesLeftRelaxLayout, nbMovesLeftText
			// and both custom-level images. The listeners and animations further down use these
			// fields without knowing which layout variant was picked.
			nbMovesLeftLayout = (RelativeLayout) findViewById(R.id.layoutNbMovesLeftAbove);
			nbMovesLeftRelaxLayout = (RelativeLayout) findViewById(R.id.layoutNbMovesLeftAboveRelax);
			nbMovesLeftText = (TextView) findViewById(R.id.nbMovesLeftAbove);
			customNewLevelImage = (ImageView) findViewById(R.id.customNewLevelAbove);
			customNewLevelRelaxImage = (ImageView) findViewById(R.id.customNewLevelAboveRelax);
		} else {
			wideScreen = false;
			layoutNbMovesLeftAbove.setVisibility(View.GONE);
			layoutNbMovesLeft.setVisibility(View.VISIBLE);
			nbMovesLeftLayout = (RelativeLayout) findViewById(R.id.layoutNbMovesLeft);
			nbMovesLeftRelaxLayout = (RelativeLayout) findViewById(R.id.layoutNbMovesLeftRelax);
			nbMovesLeftText = (TextView) findViewById(R.id.nbMovesLeft);
			customNewLevelImage = (ImageView) findViewById(R.id.customNewLevel);
			customNewLevelRelaxImage = (ImageView) findViewById(R.id.customNewLevelRelax);
			nbMovesLeftText.setTextSize(36);
		}

		Log.i("tatar", "screen: " + width + " " + height + " " + ratio);

		// The custom new-level image opens the create confirmation dialog.
		customNewLevelImage.setOnClickListener(new View.OnClickListener() {  
			@Override  
			public void onClick(View v) {    
				showConfirmCreateDialog();

 			}  
 		});  
		
		thumb0Image = (ImageView) findViewById(R.id.thumb0);
		thumb1Image = (ImageView) findViewById(R.id.thumb1);
		thumb2Image = (ImageView) findViewById(R.id.thumb2);
		disappearMovesLeftAnimation = AnimationUtils.loadAnimation(this, R.anim.disappear_movesleft_animation);	
		appearMovesLeftAnimation = AnimationUtils.loadAnimation(this, R.anim.appear_movesleft_animation);
		
		// winBackground must be bound before initGame, since applyGradientColors sets its colours.
		winBackground = (GradientDrawable) getResources().getDrawable(R.drawable.fond_win);		
		rippleView = (RippleView) findViewById(R.id.rippleView);
		rippleView2 = (RippleView) findViewById(R.id.rippleView2);
		rippleViewAllScreen = (RippleView) findViewById(R.id.rippleViewAllScreen);	
		arrowView = (ArrowView) findViewById(R.id.arrowView);

		busyProgressBar.setVisibility(View.INVISIBLE);

		shakeAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake_animation);
		shakeFalseAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake_animation_false);				 
		homeButton.setOnClickListener(new View.OnClickListener() {  
			@Override  
			public void onClick(View v) {		
				// Leaving with an unsaved board change asks first, unless levelWon is set; in
				// that case it goes home directly. homeRequested is set just before the dialog opens.
				if (isBoardChanged() && !levelWon) {
					homeRequested = true;
					showNoSaveDialog();
				} else goHome();
			}
		});

		// Tapping the score opens the user screen for the requested pack and mode.
		scoreLayout.setOnClickListener(new View.OnClickListener() {  
			@Override  
			public void onClick(View v) {
				Intent intent = new Intent(MainActivity.this, UserActivity.class);
				intent.putExtra("pack", requestedPack);
				intent.putExtra("mode", requestedMode);
				startActivity(intent);		
			}
		});
		
		// A loss dims the grid to 30% and keeps it there with fillAfter; gridFadeInAnimation
		// brings it back to full on restart.
		gridFadeInAnimation = new AlphaAnimation(0.3f, 1.0f); 
		gridFadeInAnimation.setDuration(600);
		gridFadeInAnimation.setFillAfter(true);
			
		gridFadeOutAnimation = new AlphaAnimation(1.0f, 0.3f);
		gridFadeOutAnimation.setDuration(600);
		gridFadeOutAnimation.setFillAfter(true);
		
		// This animation reveals scoreLayout as soon as it starts, and disappearScoreAnimation
		// below hides it when it ends.
		appearScoreAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation arg0) {}			
			@Override
			public void onAnimationRepeat(Animation arg0) {}			
			@Override
			public void onAnimationStart(Animation arg0) {
				scoreLayout.setVisibility(View.VISIBLE);
			}
		});  
						
		disappearScoreAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation arg0) {
				scoreLayout.setVisibility(View.INVISIBLE);
				if (hasTitle) {
					if (packName.equals("tuto")) {

					}						
				} 
		    }
		    @Override
		    public void onAnimationRepeat(Animation arg0) {
		    }
		    @Override
		    public void onAnimationStart(Animation arg0) {
		    	
		    }
		});
		
		// Same show-on-start and hide-on-end pairing for nbMovesLeftLayout as the pair above uses for
		// scoreLayout.
		appearMovesLeftAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation arg0) {
		    }
		    @Override
		    public void onAnimationRepeat(Animation arg0) {
		    }
		    @Override
		    public void onAnimationStart(Animation arg0) {		   	
		    	nbMovesLeftLayout.setVisibility(View.VISIBLE);		    			    	
		    }
		});
		
		disappearMovesLeftAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation arg0) {
				nbMovesLeftLayout.setVisibility(View.INVISIBLE);			
		    }
		    @Override
		    public void onAnimationRepeat(Animation arg0) {
		    }
		    @Override
		    public void onAnimationStart(Animation arg0) {
		    }
		});
		
		// RELATIVE_TO_SELF with -10.0 moves the score up by ten times its own height, over 800 ms
		// after a 300 ms offset, and fillAfter keeps it there; the end starts the count.
		scoreSlideAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, 
				Animation.RELATIVE_TO_SELF, 0.0f, 
				Animation.RELATIVE_TO_SELF, 0.0f, 
				Animation.RELATIVE_TO_SELF, -10.0f);
		scoreSlideAnimation.setStartOffset(300);
		scoreSlideAnimation.setDuration(800);
		scoreSlideAnimation.setFillAfter(true);
		scoreSlideAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation arg0) {
				runScoreAnimation();							
			}
			@Override
			public void onAnimationRepeat(Animation arg0) {
			}
			@Override
		   public void onAnimationStart(Animation arg0) {
				
			}
		});
		
		// Same slide for the in-game coin popup, whose end credits the coins.
		diamondsSlideAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, 
				Animation.RELATIVE_TO_SELF, 0.0f, 
				Animation.RELATIVE_TO_SELF, 0.0f, 
				Animation.RELATIVE_TO_SELF, -10.0f);
		diamondsSlideAnimation.setStartOffset(300);
		diamondsSlideAnimation.setDuration(800);
		diamondsSlideAnimation.setFillAfter(true);
		// Each end credits earnedCoins once, then refreshes the coin text and persists it.
		// levelUpAnimation below credits the same amount in the same way.
		diamondsSlideAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation arg0) {
				SoundManager.getInstance().play("coins");
				user.setCoins(user.getCoins() + earnedCoins);
				setCoinsText(user.getCoins());
				saveCoins();
			}
			@Override
			public void onAnimationRepeat(Animation arg0) {
			}
			@Override
		   public void onAnimationStart(Animation arg0) {		
			}
		});
				
		levelUpAnimation  = AnimationUtils.loadAnimation(this, R.anim.reward_enlevel_up);
		levelUpAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation arg0) {
				SoundManager.getInstance().play("coins");
				user.setCoins(user.getCoins() + earnedCoins);
				setCoinsText(user.getCoins());
				saveCoins();
			}
			@Override
			public void onAnimationRepeat(Animation arg0) {
			}
			@Override
		   public void onAnimationStart(Animation arg0) {
			 
			}
		});
		
		// The thumbs row slides the same way, but without a start offset.
		thumbsSlideAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, 
				Animation.RELATIVE_TO_SELF, 0.0f, 
				Animation.RELATIVE_TO_SELF, 0.0f, 
				Animation.RELATIVE_TO_SELF, -10.0f);
 		thumbsSlideAnimation.setDuration(800);
 		thumbsSlideAnimation.setFillAfter(true);
 		  		
 		// The share button becomes visible when its 300 ms fade starts.
 		shareFadeInAnimation = new AlphaAnimation(0.0f, 1.0f); 
 		shareFadeInAnimation.setDuration(300);
 		shareFadeInAnimation.setFillAfter(true);
 		shareFadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation arg0) {
				
			}
		    @Override
		    public void onAnimationRepeat(Animation arg0) {
		    }
		    @Override
		    public void onAnimationStart(Animation arg0) {	   	
		    	shareButton.setVisibility(View.VISIBLE);		    			    	
		    }
		});
 		
		// The coin pulse ends by showing the full balance, which rewardCurrency and the bonus
		// handler depend on after they show only the gained amount.
		coinAnimation = AnimationUtils.loadAnimation(this, R.anim.coin_animation);
		coinAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation arg0) {
				setCoinsText(user.getCoins());
				SoundManager.getInstance().play("coins");
			}
			@Override
			public void onAnimationRepeat(Animation arg0) {
			}
			@Override
		   public void onAnimationStart(Animation arg0) {
				
			}
		});
		
 		// The screen stays on while this activity's window is shown.
 		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
 		// The game starts here, after the views it touches are bound.
 		initGame();
 		
 		// Testing mode
 		if (isDebugMode) currentGame.onStart();
								
				// Replay acts only when isReplayAvailable allows it.
				replayButton.setOnClickListener(new View.OnClickListener() {  
					@Override  
					public void onClick(View v) {
						if (isReplayAvailable()) replay();
					}  
				});
		
		// Acts only while exitPending is set after a pack's last level.
		nextPackButton.setOnClickListener(new View.OnClickListener() {  
			@Override  
			public void onClick(View v) {
				if (exitPending) {
					Intent intent = null;
					if (!packName.equals("tuto")) {
						Boolean finished = true;
						// Every genius and relax pack must have all its levels finished for the
						// end-of-game dialog; otherwise the packs screen opens. After the first
						// unfinished pack, the count query is skipped for the rest.
						for (int i = 0; i < PacksActivity.geniusPackCodes.length; i++) {
							Level level = packInfoDao.findByCode(PacksActivity.geniusPackCodes[i]);
							finished = finished && (gameDao.countFinishedLevelsForSpec(level) == level.nbLevels);
						}
						for (int i = 0; i < PacksActivity.relaxPackCodes.length; i++) {
							Level level = packInfoDao.findByCode(PacksActivity.relaxPackCodes[i]);
							finished = finished && (gameDao.countFinishedLevelsForSpec(level) == level.nbLevels);
						}
						if (finished) {
							showEndgameDialog();
						} 
						else {
							intent = new Intent(MainActivity.this, PacksActivity.class);
							intent.putExtra("mode", requestedMode);
							startActivity(intent);
							finish();
						}
					} else {
						// The tutorial restarts this activity at genius, g_welcome, level 1. A
						// requestedLevel of -1 is also mapped to level 1.
						intent = new Intent(MainActivity.this, MainActivity.class);
						if (requestedPack.equals("tuto")) {
							requestedPack = "g_welcome";
							requestedMode = "genius";
							requestedLevel = 1;
						}
						if (requestedLevel == -1) requestedLevel = 1;
						intent.putExtra("mode", requestedMode);
						intent.putExtra("pack", requestedPack);
						intent.putExtra("realLevel", requestedLevel);
						startActivity(intent);				
						finish();
					}
				}
			}  
		});
		
 		// The grid's animations are set up after initGame, but the grid itself is built at least
 		// 500 ms later, so they are ready before it.
 		gridAnimations.initAnimations(this);
 		
 		nextLevelLayout.setVisibility(View.INVISIBLE);
 		// Replay is hidden outside genius, relax and custom modes.
 		if (!gameMode.equals("genius") && !gameMode.equals("relax") && !gameMode.equals("custom")) replayButton.setVisibility(View.INVISIBLE);
 		else replayButton.setVisibility(View.VISIBLE);
 		// The coin counter is hidden in the tuto pack.
 		if (packName.equals("tuto")) coinsLayout.setVisibility(View.INVISIBLE);
 		else coinsLayout.setVisibility(View.VISIBLE);
 		
 		nextLevelButton.setOnClickListener(new View.OnClickListener() {  
			@Override  
			public void onClick(View v) {

				// Both next-level buttons act only while finishPending is set. nextLevelButton passes
				// false and nextLevelAdButton passes true.
				if (finishPending) {
					goToNextLevel(false);
				}						
			}
		});

		nextLevelAdButton.setOnClickListener(new View.OnClickListener() {  
			@Override  
			public void onClick(View v) {

				if (finishPending) {
					goToNextLevel(true);
				}						
			}
		});
		
		hintButton.setOnClickListener(new View.OnClickListener() {  
			@Override  
			public void onClick(View v) {
				if (hintAvailable) {
					// A pro player gets the hint without coins or an ad; its answer comes back
					// to onActivityResult with request code 1.
					if (user.isProVersion()) {
						startActivityForResult(new Intent(MainActivity.this, HintWithoutAdActivity.class), 1);
						return;
					}

					final AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this, R.style.AlertDialogInfo);
					hintView = getLayoutInflater().inflate(R.layout.activity_hint, null);
					builder.setView(hintView);
					adProgressBar = (ProgressBar) hintView.findViewById(R.id.hint_progress_bar_ad);
					final TextView useCoinsText = (TextView) hintView.findViewById(R.id.use_coins);
					final LinearLayout useCoinsLayout = (LinearLayout) hintView.findViewById(R.id.layout_use_coins);
					final LinearLayout adHintLayout = (LinearLayout) hintView.findViewById(R.id.layout_ad_hint);
					// The ad row is greyed out when no ad is ready (0) or there is no rewarded ad
					// object (-2).
					int adReturn = checkRewardedAd(adProgressBar, "hint");
					if (adReturn == 0 || adReturn == -2) {
						adHintLayout.setBackground(getDrawable(R.drawable.fond_button_disabled));
					}
					final AlertDialog dialog = builder.create();
					int price = 30;

					// With 25 coins, the row reads the price with the not-enough-coins note, and
					// tapping it opens the shop.
					if (user.getCoins() < price) {
						useCoinsText.setText(getString(R.string.hint_price, price) + " : " + getString(R.string.not_enough_coins));
					} else {
						useCoinsText.setText(getString(R.string.hint_price, price));
					}

					useCoinsLayout.setOnClickListener(new View.OnClickListener() {  
						@Override  
						public void onClick(View v) {
							final Intent intent = new Intent();
							if (user.getCoins() < 30) {
								intent.setClass(MainActivity.this, ShopActivity.class);
								startActivity(intent);
								BaseActivity.session.logEvent("hint_click_morecoins", null);
							} else {
								spendCoinsOnHint();
							}
							dialog.dismiss();
						}	
					});

					adHintLayout.setOnClickListener(new View.OnClickListener() {  
						@Override  
						public void onClick(View v) {
							Bundle bundle = new Bundle();
							if (adFragment.isRewardedLoaded()) {
								adFragment.showRewarded("hint");
								bundle.putString("item_name", "free_hint");
								BaseActivity.session.logEvent("launch_ad", bundle);
								dialog.dismiss();
							} else {
								String message = SharedPrefs.getNetworkStatus(MainActivity.this) ? 
										getString(R.string.errorLoadVideo) : getString(R.string.errorLoadVideoNoInternet);
								Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
							}
							
						}	
					});
					
					dialog.show();

				} else { 
					// When no hint is available, a toast appears only if hasTitle is set.
					// dragMode and the two welcome packs get the link message, the tutorial
					// gets its own message, and anything else gets the generic one.
					if (hasTitle) {
					String message;
					   	if (dragMode) message = getString(R.string.hint_info_link);
					   	else {
					   		if (currentGame.code.equals("g_welcome") || currentGame.code.equals("r_welcome")) {
					   			message = getString(R.string.hint_info_link);
					   		} else if (currentGame.code.equals("tuto")) message = getString(R.string.hint_info_tuto);
					   		else message = getString(R.string.hint_info);
					   	}
					   	Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show(); 
				   	}
				}		
			}
		});
		
		solutionButton.setOnClickListener(new View.OnClickListener() {  
			@Override  
			public void onClick(View v) {
				// An available solution either opens directly (solutionPending) or goes through
				// the buy dialog.
				if (solutionAvailable) {
					if (solutionPending) {
						showSolutionImageDialog();
						solutionPending = false;
					} else showBuySolutionDialog();
				} else { 
					if (hasTitle) {
					String message;
						   	if (currentGame.code.equals("tuto")) 		   		
						   		message = getString(R.string.solution_info_tuto);
						   	else 
						   		message = getString(R.string.solution_info);

						   	Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show(); 
				   	}

				}		
			}
		});


		// The coin counter opens the shop with request code 3 unless shopDisabled is set.
		coinsLayout.setOnClickListener(new View.OnClickListener() {  
			@Override  
			public void onClick(View v) {
				if (!shopDisabled) {
					final Intent intent = new Intent(MainActivity.this, ShopActivity.class);
					startActivityForResult(intent, 3);
				}
			}
		});


		setCoinsText(user.getCoins());

		// blinkAnimation fades out over 600 ms and back, repeating five times in reverse mode.
		blinkAnimation = new AlphaAnimation(1.0f, 0.0f); 
 		blinkAnimation.setDuration(600);
 		blinkAnimation.setInterpolator(new LinearInterpolator());
 		blinkAnimation.setRepeatCount(5);
 		blinkAnimation.setRepeatMode(Animation.REVERSE);
 		 
 		// The next-level blink repeats until the view's animation is cleared, as resetControls
 		// does.
 		nextLevelBlinkAnimation = new AlphaAnimation(1.0f, 0.0f); 
 		nextLevelBlinkAnimation.setDuration(800);
 		nextLevelBlinkAnimation.setInterpolator(new LinearInterpolator());
 		nextLevelBlinkAnimation.setRepeatCount(Animation.INFINITE);
 		nextLevelBlinkAnimation.setRepeatMode(Animation.REVERSE);

	  	// Compares the day of the user's last update with today. A different day sets the daily
	  	// bonus flag, counts a visit and reopens today's rating and other-app slots. A date that
	  	// fails to parse leaves all of this unchanged.
	  	SimpleDateFormat dateInLog = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		SimpleDateFormat dateInLog2 = new SimpleDateFormat("yyyy-MM-dd");
		Date currentDate = new Date();
		try {
			Date dateLog = dateInLog.parse(user.getDateUpdatedByUser());
			String date1 = dateInLog2.format(currentDate);
			String date2 = dateInLog2.format(dateLog);

			if (!date1.equals(date2)) {
				SharedPrefs.setDailyBonus(this, true);
				SharedPrefs.incrementNbVisite(this);
				SharedPrefs.setPrintTodayEvaluation(this, false);
				SharedPrefs.setPrintAuthorizedTodayOtherApp(this, true);
			}
		} catch (ParseException e) {}

		saveProgress();
		// The first setupLevel has already read endLevelShown, so this setting affects only the
		// next one.
		markEndLevelShown();

		// The top bar fades in over 200 ms.
		AlphaAnimation barreSupFadeIn = new AlphaAnimation(0.0f, 1.0f); 
		barreSupFadeIn.setDuration(200);
		barreSupFadeIn.setFillAfter(true);
		barreSupLayout.startAnimation(barreSupFadeIn);
		
		// Score reveal: the layout becomes visible when the fade starts, and the end plays the
		// points sound and starts the slide.
		scoreFadeAnimation = new AlphaAnimation(0.2f, 1.0f); 
		scoreFadeAnimation.setDuration(400);
		scoreFadeAnimation.setFillAfter(true);
		scoreFadeAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation arg0) {
				SoundManager.getInstance().play("earn_points");
				endLevelScoreLayout.startAnimation(scoreSlideAnimation);
			}
			@Override
			public void onAnimationRepeat(Animation arg0) {
			}
			@Override
		   public void onAnimationStart(Animation arg0) {
				endLevelScoreLayout.setVisibility(View.VISIBLE);		
			}
		});
		
		// In-game coin popup: it becomes visible when the fade starts, then the slide credits the
		// coins.
		diamondsFadeAnimation = new AlphaAnimation(0.2f, 1.0f); 
		diamondsFadeAnimation.setDuration(400);
		diamondsFadeAnimation.setFillAfter(true);
		diamondsFadeAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation arg0) {
				SoundManager.getInstance().play("earn_points");
				diamondsInGameLayout.startAnimation(diamondsSlideAnimation);
			}
			@Override
			public void onAnimationRepeat(Animation arg0) {
			}
			@Override
		   public void onAnimationStart(Animation arg0) {
				diamondsInGameLayout.setVisibility(View.VISIBLE);
				
			}
		});
		
		// End-of-level coins: the default 900 ms offset can be changed by showEndLevelScore, and
		// levelUpAnimation then credits the coins.
		diamondsEndLevelFade = new AlphaAnimation(0.0f, 1.0f); 
		diamondsEndLevelFade.setDuration(400);
		diamondsEndLevelFade.setStartOffset(900);
		diamondsEndLevelFade.setFillAfter(true);
		diamondsEndLevelFade.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation arg0) {
				SoundManager.getInstance().play("earn_points");
				diamondsEndLevelLayout.startAnimation(levelUpAnimation);
			}
			@Override
			public void onAnimationRepeat(Animation arg0) {
			}
			@Override
		   public void onAnimationStart(Animation arg0) {
				diamondsEndLevelLayout.setVisibility(View.VISIBLE);
				
			}
		});
		
		// Thumbs row: it becomes visible when the fade starts after 900 ms, then the slide runs.
		thumbsFadeAnimation = new AlphaAnimation(0.0f, 1.0f); 
		thumbsFadeAnimation.setStartOffset(900);
		thumbsFadeAnimation.setDuration(600);
		thumbsFadeAnimation.setFillAfter(true);
		thumbsFadeAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation arg0) {
				thumbsEndLevelLayout.startAnimation(thumbsSlideAnimation);
			}
			@Override
			public void onAnimationRepeat(Animation arg0) {
			}
			@Override
		   public void onAnimationStart(Animation arg0) {
				thumbsEndLevelLayout.setVisibility(View.VISIBLE);			
			}
		});

	}


    int extraMoves;
    public int baseDx;
    public int baseDy;
    GradientDrawable transitionDrawable2;
    Animation slideAnimation;
    ImageView backgroundImage;
    TranslateAnimation translateAnimation;
    GridViewAnimations shapeContainer;
    int[] tileColors;
    AlphaAnimation alphaAnimation;
    int[][][] solutionGrid;
    int maxHints = 10;
    int toggleCount = 0;
    Boolean firstLaunch;
    int elementMargin;
    int arrowDelay;
    int hintDelay;
    int fadeDuration;
    Map<Integer, Integer> scoreByLevel;
    int maxMoves;
    boolean hintVisible;

    /**
     * A back press on a changed board of an unwon level opens the save dialog and consumes the
     * key. Otherwise the activity finishes, and the key still goes to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // levelWon becomes true once the level is won, so after a win the back key leaves
            // without asking about the unsaved board.
            if (isBoardChanged() && !levelWon) {
                showNoSaveDialog();
                return true; // Bloque la fermeture jusqu'à la réponse de l'utilisateur
            }
            launchingActivity = true;
            finish();

        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Stops the star animation if showFinishedMessage started it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i("tata_activity", "Main Activity onDestroy");
        if (starAnimation != null) {
            starAnimation.stop();
        }
    }

    /**
     * Syncs game data through the sign-in fragment each time the activity pauses.
     */
    @Override
    protected void onPause() {
        super.onPause();
        signInFragment.fetchGameData(true, true);
    }

    /**
     * Refreshes the user and offers at most one pending bonus outside tuto, in this priority:
     * gift, retention, daily (20 coins), promo (2000 coins). Its stored flag is cleared at once,
     * and BonusActivity opens 2500 ms later with request code 7; the coins are granted in
     * onActivityResult.
     */
    @Override
    protected void onResume() {
        super.onResume();
        homeRequested = false;
        activeInForeground = true;
        User newUser = userDao.findUser();

        // user is replaced and the moves text redrawn only when its coins differ from the freshly
        // read user.
        if (user.getCoins() != newUser.getCoins()) {
            user = newUser;
            setCoinsText(newUser.getCoins());
        }

        String bonusType = "";
        int bonusValue = 0;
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


            if (!bonusType.isEmpty() && bonusValue != 0) {
                final Intent intent = new Intent(this, BonusActivity.class);
                intent.putExtra("INTENT_TYPE_BONUS_KEY", bonusType);
                intent.putExtra("INTENT_VALUE_BONUS_KEY", bonusValue);

                // Lance l'intent avec un délai
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startActivityForResult(intent, 7);
                    }
                }, 2500);

            }
        }


    }

    /**
     * activeInForeground is cleared so delayed tasks skip dismissals while the activity is
     * stopped.
     */
    @Override
    protected void onStop() {
        super.onStop();
        activeInForeground = false;
    }

    /**
     * Central move handler for tile rotations and swaps and, with a null shape, for piece drops.
     * After a loss it only blocks the shapes. System toggles and toggles during the post-loss
     * phase are counted in pendingToggles at no cost. A counted move updates the try, move and
     * budget counters and the record, then ends in a loss (budget used up on an unsolved board), a
     * win, or continued play.
     */
    @Override
    public void onToggled(ShapeView shape, boolean fromUser, boolean fromInitialization)
    {
        if (levelData.getTypeLevel() == 0) {
            arrowView.removeArrow();
            // The tap-to-rotate tip (id 112) closes when the toggled tile's rotation count is 0.
            if (shape.getRotationCount() == 0) {
                Tooltip.remove(this, 112);
            }
        }
        // After a loss, the shapes are blocked again and a toggle counts for nothing.
        if (gameLost) {
            gridAnimations.blockShapes();
            return;
        }

        Log.i("tata", "OnToggled");
        toggleCount++;
        // Borders are redrawn on each toggle that passes the loss check, whether it is counted or
        // not.
        updateCellBorders();
        // Check mouvements on Shapes only if an object is actually moved (can be null when we interact with other element on screen)
        if (shape != null)
        {
            if (!shape.isSolved() && !fromInitialization) {
                SoundManager.getInstance().play("tuile_down");
            }

            // A solved tile is merged here with animation; the sound above plays only for unsolved
            // tiles outside initialization.
            mergeShape(shape, true, false);

            if (shape.pending) {
                showCompletedState();
            }
            // The live rotation is written into the working pattern.
            initialPattern[shape.getIdX()][shape.getIdY()][1] = shape.getRotationCount();

            // No move is charged for a toggle not made by the user or made during allowExtraMoves.
            // A user toggle of a shape type whose RotationRules size is 1 also returns without a
            // charge.
            if (!fromUser || allowExtraMoves) {
                pendingToggles++;
                return;
            } else if (RotationRules.sizes[shape.getType()] == 1) {
                return;
            }

        }

        attemptCount++;


        // With four moves left, a failed rewarded ad load is retried, so the more-moves offer can
        // use the ad.
        if (remainingMoves == 4 && adFragment != null && adFragment.adLoadFailed)
        {
            adFragment.adLoadFailed = false;
            adFragment.loadRewarded("more_moves");
        }

        // The move counter is stored only for piece drops and user-moved tiles. adLoading is set
        // here and cleared by onTurnEnded.
        if (shape == null || shape.fromUser)
        {
            adLoading = true;
            elapsedTime++;
            ContentValues values = new ContentValues();
            values.put("NB_MOVES", gameRecord.getNbMoves() + 1);
            gameRecord = gameDao.updateGame(gameRecord.getId(), values);
        }

        // The first counted move of a try adds one to NB_TRY.
        if (attemptCount == 1)
        {
            ContentValues values = new ContentValues();
            values.put("NB_TRY", gameRecord.getNbTry() + 1);
            gameRecord = gameDao.updateGame(gameRecord.getId(), values);
        }


        // The hint button is re-enabled after a move unless the busy indicator is showing.
        if (busyProgressBar.getVisibility() != View.VISIBLE) {
            enableHint();
        }

        if (currentGame.movesLimited)
        {
            remainingMoves--;
            updateMovesLeftText();
        }

        if (shape != null) {
            countSolvedCells();
        }

        // For tiles, unsolved stays true while solvedCount differs from columnCount squared (a
        // 4-wide board needs 16). For elements, it stays true while any element has placed false.
        boolean unsolved = false;

        if (shape != null) {
            if (solvedCount != columnCount * columnCount) {
                unsolved = true;
            }

        } else {
            for (RotatingElementView el : elementList) {
                if (!el.placed) {
                    unsolved = true;
                }
            }

        }
        // A used-up budget on an unsolved board is a loss: gameLost blocks later toggles, and the
        // more-moves dialog opens.
        if (remainingMoves <= 0 && currentGame.movesLimited && unsolved) {

            gameLost = true;
            showNoMoreMovesDialog();
        } else {

            promptPending = false;

            // A win also needs a budget of 0 or more, so a board solved with 0 moves left still
            // counts.
            if (!unsolved && remainingMoves >= 0) {
                Log.i("tata", "win");

                Tooltip.removeAll(this);

                updatePromptFlags();
                if (dragMode) {
                    tuilesContainer.setVisibility(View.INVISIBLE);
                }
                // levelWon lets home and back leave without the save dialog. Replay stays off
                // until showNextLevelPanel or showCompletedState turns it back on.
                levelWon = true;
                replayAvailable = false;
                notWon = true;
                packFinished = false;

                // When realLevel (the level number passed as "realLevel") equals the pack's
                // number of levels outside custom mode, packFinished is set and notWon is
                // cleared. The end-of-pack bonus flag also needs an unfinished record outside normal
                // mode.
                if (realLevel == currentGame.nbLevels && !"custom".equals(gameMode)) {
                    packFinished = true;
                    notWon = false;
                    if (!gameRecord.isFinished() && !gameMode.equals("normal")) {
                        SharedPrefs.setEndPackBonus(this, true);
                    }

                }

                // Finishing the tuto pack marks the tutorial done.
                if (packName.equals("tuto") && packFinished) {
                    markTutorialDone();
                }

                // Hint and solution are turned off once the level is won.
                disableHint();
                disableSolution();

                if (dragMode) {
                    replayButton.setImageResource(R.drawable.ic_rejouer_inactif);
                }


                ContentValues values = new ContentValues();

                // Score is added only for an unfinished record whose level exceeds the pack's best
                // level in the cloud profile. Replaying an already passed level therefore adds no
                // score again.
                if (!gameRecord.isFinished() && gameRecord.getRealLevel() > signInFragment.gameData.getFinishedLevel(packName))
                {

                    // The user is read again from the store, so the totals below start from stored
                    // values.
                    user = userDao.findUser();
                    Bundle bundle = new Bundle();
                    bundle.putInt("level", gameRecord.getRealLevel());
                    bundle.putString("character", packName);
                    session.logEvent("level_up", bundle);

                    Bundle mParams = new Bundle();
                    mParams.putString(packName, String.valueOf(gameRecord.getRealLevel()));
                    newRecord = true;

                    // Drag and rotation levels have separate score and bonus values on the game.
                    int levelBonus = dragMode ? currentGame.bonusDrag : currentGame.bonusRotation;
                    int levelScore = dragMode ? currentGame.scoreDrag : currentGame.scoreRotation;

                    // Worked example for a time mode other than 2, with difficulty 0, levelBonus 5 and
                    // levelScore 30: bonusScore is 5 and finalScore is 35. In time mode 2, finalScore
                    // is simply levelPoints and earnedCoins is 0.
                    if (2 == levelData.getTypeLevel() || "custom".equals(gameMode)) {
                        earnedCoins = 0;
                    } else {

                        earnedCoins = levelRewardCoins;
                    }

                    // Bought extra moves remove the bonus: any NB_MORE_MOVES above 0 gives
                    // bonusScore 0.
                    if (gameRecord.getNbMoreMoves() > 0) {
                        bonusScore = 0;
                    } else {
                        bonusScore = levelBonus;
                    }

                    if (levelData.getTypeLevel() == 2) {
                        finalScore = levelPoints;
                    } else {
                        finalScore = levelScore + bonusScore;
                    }


                    bestSection = gameRecord.getSectionScore();

                    // previousModeScore is the mode total before this win and is where
                    // runScoreAnimation's count starts.
                    if (gameMode.equals("genius")) {
                        previousModeScore = user.getScoreGenius();
                    } else if (gameMode.equals("relax")) {
                        previousModeScore = user.getScoreRelax();
                    } else if (gameMode.equals("custom")) {
                        previousModeScore = user.getScoreCustom();
                    }


                    // The section score is added on top: finalScore 35 with 3 gives a SECTION_SCORE of
                    // 38. This same sum is what gets added to the mode's running score below.
                    sectionScore = (finalScore + gameRecord.getSectionScore());
                    values.put("SCORE", finalScore);
                    values.put("SECTION_SCORE", sectionScore);

                    // Running scores grow only when sublevel equals nbSublevels outside the
                    // tutorial. Otherwise only this level's moves are added to the mode totals.
                    if (!currentGame.code.equals("tuto") && sublevel == nbSublevels) {


                        // The three totals are summed before and after the save. If
                        // LevelTable.gradeFor gives a different grade for the new sum, the grade
                        // bonus is flagged, promptPending is set and grade_up is logged.
                        int scoreSum = user.getScoreRelax();
                        scoreSum += user.getScoreGenius();
                        scoreSum += user.getScoreCustom();


                        if (currentGame.mode.equals("genius")) {

                            int movesTotal = user.getNbMovesGenius() + gameRecord.getNbMoves();
                            // The new genius total is the old total plus sectionScore, saved only
                            // when higher, then copied to the cloud data and submitted through
                            // signInFragment.
                            saveGeniusScore(sectionScore + user.getScoreGenius(), movesTotal);

                            signInFragment.gameData.setScoreGenius(user.getScoreGenius());
                            signInFragment.gameData.setNbMovesGenius(user.getNbMovesGenius());

                            signInFragment.submitGeniusScore(user.getScoreGenius());

                            // geniusLevelIds and geniusMovesSuffixes are read as parallel arrays: the level id's
                            // position in one picks the label in the other. indexOf gives -1 for
                            // an id that is not listed, and then no property is set.
                            int groupIndex = Arrays.asList(Analytics.geniusLevelIds).indexOf(String.valueOf(levelData.getId()));

                            if (groupIndex >= 0) {
                                mParams.putString("nb_moves_genius" + Analytics.geniusMovesSuffixes[groupIndex], String.valueOf(SharedPrefs.getQiEssential1NbMoves(this)));

                            }

                        } else if (currentGame.mode.equals("relax")) {

                            int movesTotal = user.getNbMovesRelax() + gameRecord.getNbMoves();
                            saveRelaxScore(sectionScore + user.getScoreRelax(), movesTotal);

                            signInFragment.gameData.setScoreRelax(user.getScoreRelax());
                            signInFragment.gameData.setNbMovesRelax(user.getNbMovesRelax());

                            signInFragment.submitRelaxScore(user.getScoreRelax());

                            // This is the same parallel-array lookup as for genius, using relaxLevelIds
                            // and relaxMovesSuffixes.
                            int groupIndex = Arrays.asList(Analytics.relaxLevelIds).indexOf(String.valueOf(levelData.getId()));
                            if (groupIndex >= 0) {
                                mParams.putString("nb_moves_relax" + Analytics.relaxMovesSuffixes[groupIndex], String.valueOf(SharedPrefs.getQiRelax1NbMoves(this)));

                            }

                        } else if (currentGame.mode.equals("custom")) {

                            int movesTotal = user.getNbMovesCustom() + gameRecord.getNbMoves();
                            saveCustomScore(sectionScore + user.getScoreCustom(), movesTotal);
                            signInFragment.gameData.setScoreCustom(user.getScoreCustom());
                            signInFragment.gameData.setNbMovesCustom(user.getNbMovesCustom());
                        }
                        // previousScoreSum keeps the sum from before the save for the grade
                        // comparison.
                        int previousScoreSum = scoreSum;
                        scoreSum = user.getScoreRelax();
                        scoreSum += user.getScoreGenius();
                        scoreSum += user.getScoreCustom();


                        EventSession oldGrade = LevelTable.gradeFor(previousScoreSum);
                        gradeLevel = LevelTable.gradeFor(scoreSum);

                        if (!gradeLevel.equals(oldGrade)) {
                            SharedPrefs.setGradeBonus(this, true);
                            promptPending = true;
                            Bundle passLvBundle = new Bundle();
                            passLvBundle.putInt("value", gradeLevel.grade);
                            session.logEvent("grade_up", passLvBundle);

                        }
                    } else if (!currentGame.code.equals("tuto") && sublevel != nbSublevels) {


                        if (currentGame.mode.equals("genius")) {
                            saveGeniusMoves(user.getNbMovesGenius() + gameRecord.getNbMoves());
                            signInFragment.gameData.setNbMovesGenius(user.getNbMovesGenius());
                        } else if (currentGame.mode.equals("relax")) {
                            saveRelaxMoves(user.getNbMovesRelax() + gameRecord.getNbMoves());
                            signInFragment.gameData.setNbMovesRelax(user.getNbMovesRelax());
                        }

                    }

                    // The pack level property and any moves properties are sent together.
                    session.setUserProperties(mParams);

                } else {

                    // A win on a finished or already passed level sets newRecord false, so
                    // showEndLevelScore skips the animated score.
                    newRecord = false;
                }

                // The record is marked finished on each win, and a saved board is cleared.
                values.put("FINISHED", 1);
                if (hasSavedGame) {
                    values.put("PARTIE_EN_COURS", "");
                    values.put("PARTIE_DATE", "");
                }

                gameRecord = gameDao.updateGame(gameRecord.getId(), values);

                // The cloud data gets this level number through putFinishedLevel and the record's
                // section score through putEncoursLevel.
                signInFragment.gameData.putFinishedLevel(packName, realLevel);

                signInFragment.gameData.putEncoursLevel(packName, gameRecord.getSectionScore());

                gridAnimations.setShapes(cells);

                // Type 2 clears the grid's shapes and type 1 hides the grid before the completion
                // animation.
                if (2 == levelData.getTypeLevel()) {
                    gridAnimations.clearShapes();
                } else if(1 == levelData.getTypeLevel()) {
                    gridAnimations.setGridShown(false);
                }


                nbMovesLeftLayout.startAnimation(disappearMovesLeftAnimation);


                gridAnimations.onLevelComplete();
            } else {
                // While the board is unsolved on level 1 of a welcome pack, the next hint is
                // shown, and the rotate tip anchors to the tile found by findFirstPlayableTile.
                if (isWelcomeTutorial()) {
                    showHint(false);
                    ShapeView firstTile = findFirstPlayableTile();

                    if (firstTile != null) {

                        showRotateTooltip(firstTile);
                    }
                }
                Log.i("tata", "encours");
            }

            checkTutorialPack();
        }
    }

    /**
     * Counts piece intro animations. When every piece in elementList has reported, rotation is
     * enabled on each, and on g_welcome levels 2 and 3 the first strip piece gets the long-press
     * tip and a guide arrow.
     */
    @Override
    public void onElementAnimationFinished(RotatingElementView element) {
        elementsDone++;
        Log.i("tata", "on Element Animation Finished" + elementsDone);
        if (elementsDone >= elementList.size()) {
            Log.i("tata", "Start Draw Hint");
            reducedCount = 0;
            for (RotatingElementView visual : elementList) {
                Log.i("tata", "inloop" + elementList.size());

                visual.enableRotation();
            }

            // This guides levels 2 and 3 of the welcome pack. The arrow is drawn 1000 ms after the first element is focused.
            if (packName.equals("g_welcome") && (realLevel == 2 || realLevel == 3)) {
                final RotatingElementView first = (RotatingElementView) elementLayout.getChildAt(0);
                showLongPressTooltip(first);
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
     * With an ad fragment the interstitial path runs; without one the turn ends at once.
     */
    public void showInterstitialOrEndTurn() {
        if (adFragment != null) {
            showInterstitial();
        } else {
            onTurnEnded();
        }


    }

    /**
     * Sizes each cell as a square of the smaller measured cell side, so 100 by 120 gives 100 x 100
     * cells. Drag pieces are scaled by scaleForRowCount and record their size. The grid becomes
     * visible after 300 ms, and when a banner view exists a one-shot layout listener checks the
     * board against the home button.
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


        // Strip pieces use the same square size times the row-count scale; for example, 100 px
        // with scale 0.5 gives 50 px, and element.size keeps the height.
        if (dragMode) {
            for(int k = 0; k < elementCount; k++) {
                RotatingElementView element = (RotatingElementView)elementLayout.getChildAt(k);
                if (element != null) {
                    ViewGroup.LayoutParams params = element.getLayoutParams();
                    float levelScale = RotatingElementView.scaleForRowCount(rowCount);
                    params.width = Math.round(Math.min(width, height) * levelScale);
                    params.height = Math.round(Math.min(width, height) * levelScale);

                    Log.i("tata", "listener Element" + k + " width" + params.width + " " + Math.min(width, height));
                    element.size = params.height;

                }

            }

        }

        // The grid gets wrap-content params centred in its parent, applied at the end of this
        // method in place of the full-screen size from buildGrid.
        final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);

        // The grid, and in dragMode the scroll strip, becomes visible 300 ms after the sizes
        // are set.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                gridContainer.setVisibility(View.VISIBLE);

                if (dragMode) {
                    tuilesContainer.setVisibility(View.VISIBLE);
                }
            }

        }, 300);


        final Fragment mChangerFragment = bannerFragment;


        if (mChangerFragment != null) {
            if (mChangerFragment.getView() != null) {
                final int bannerTop = BannerMetrics.Companion.getBannerTop(this);
                final int bannerHeight = bannerFragment.getView().getHeight();

                // Drag levels watch the strip once and call resetBannerLayout with the banner's
                // top minus its height. Type 0 levels hand both values to a LayoutChangeListener
                // on the grid.
                if (levelData.getTypeLevel() == 0) {
                    gridAnimations.addOnLayoutChangeListener(new LayoutChangeListener(this, bannerTop, bannerHeight));
                } else {
                    tuilesContainer.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                        @Override
                        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                            Log.i("tata", "banner " + bannerTop + " bannerFragmeent " + bannerHeight);

                            resetBannerLayout((bannerTop - bannerHeight));

                            tuilesContainer.removeOnLayoutChangeListener(this);
                        }
                    });
                }
            }


        }


        gridAnimations.setLayoutParams(params);

    }

    /**
     * Gives one hint. On type 0, if a hinted tile already sits at its solution, nothing new is
     * shown. A requested hint is recorded on the record. Without drag mode, an arrow points from a
     * misplaced tile to its solution cell, with movable tiles preferred; if none is misplaced, the
     * first tile that is not unrotated starts its hint. Drag levels point from the first strip
     * piece to its cell after 1000 ms.
     */
    public void showHint(boolean requested) {
        if (levelData.getTypeLevel() == 0) {
            // A hinted tile that is already in place keeps the current hint
            for (int i = cells.length - 1; i >= 0; i--) {
                for (int j = 0; j < cells[i].length; j++) {
                    ShapeView cell = cells[i][j];
                    if (cell.hint && cell.isAtSolution()) {
                        return;
                    }
                }
            }
        }
        if (requested) {
            markHintRequested();
        }
        if (!dragMode) {
            ShapeView tile = null;
            ShapeView target = null;

            searchMovable:
            for (int i = 0; i < cells.length; i++) {
                for (int j = 0; j < cells[i].length; j++) {
                    if (cells[i][j].getType() != 0 && !cells[i][j].isAtSolution() && cells[i][j].isMovable()) {
                        tile = cells[i][j];
                        target = cells[tile.getIdXSolution()][tile.getIdYSolution()];
                        break searchMovable;
                    }
                }
            }

            // Only without a movable one, any misplaced tile
            searchUnplaced:
            for (int i = 0; tile == null && i < cells.length; i++) {
                for (int j = 0; j < cells[i].length; j++) {
                    if (cells[i][j].getType() != 0 && !cells[i][j].isAtSolution()) {
                        tile = cells[i][j];
                        target = cells[tile.getIdXSolution()][tile.getIdYSolution()];
                        break searchUnplaced;
                    }
                }
            }

            // Point from a misplaced tile to its solution cell
            if (tile != null && target != null) {
                if (!tile.isMovable()) {
                    tile.hint = true;
                }
                arrowView.updateArrow(tile, target, true);
                return;
            }

            // Otherwise highlight the first tile with a wrong rotation
            searchUnsolved:
            for (int i = 0; i < cells.length; i++) {
                for (int j = 0; j < cells[i].length; j++) {
                    if (cells[i][j].getType() != 0 && !cells[i][j].isUnrotated()) {
                        tile = cells[i][j];
                        break searchUnsolved;
                    }
                }
            }
            if (tile != null) {
                tile.hint = true;
                tile.startHint();
                tile.invalidate();
            }
            return;
        }
        // The strip is scrolled to the start so the first piece is on screen when the arrow is
        // drawn.
        final RotatingElementView first = (RotatingElementView) elementLayout.getChildAt(0);
        tuilesContainer.scrollTo(0, 0);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                arrowView.setArrowFromViews(first, cells[first.getIdX()][first.getIdY()]);
            }
        }, 1000);
    }

    public void showInterstitial() {

        // adFragment must be non-null here; showInterstitialOrEndTurn checks this. Without a loaded
        // ad, InterstitialActivity is started with request code 4.
        if (adFragment.isInterstitialLoaded()) {
            adFragment.interstitialAd.show(this);
        } else {

            final Intent interstitialIntent = new Intent(this, InterstitialActivity.class);
            startActivityForResult(interstitialIntent, 4);
        }
    }

    /**
     * Reports the rewarded ad state and starts loading when needed. It returns 1 when an ad is
     * ready (spinner hidden), -1 when a failed load was restarted for adOrigin, 0 while still
     * loading (adOrigin is stored on the fragment), and -2 when there is no rewarded ad object
     * (spinner hidden).
     */
    public int checkRewardedAd(final ProgressBar bar, String adOrigin) {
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

        // shapesDone counts finished tile animations. Once it reaches filledCellCount it resets and
        // the shapes are unblocked.
        shapesDone++;
        Log.i("tata", "on Animation Finished" + shapesDone + " " + shape.posX + ":" + shape.posY);
        if (shapesDone >= filledCellCount) {
            Log.i("tata", "Start Draw Hint");
            shapesDone = 0;
            gridAnimations.unblockShapes();
            gridAnimations.updateShapeStates();

            // On type 0, the finished batch also redraws the borders and, on level 1 of a welcome
            // pack, shows the next hint.
            if (levelData.getTypeLevel() == 0) {
                updateCellBorders();
                gridAnimations.invalidateShapes();
                if (isWelcomeTutorial()) {
                    showHint(false);
                }
            }

        }

    }

    /**
     * Starts the level again. A saved board is cleared and the activity restarted on the same
     * level, so the board is rebuilt without the save. Otherwise the level data is reloaded, the
     * tips are closed, and the grid replays its intro from the opening grid, told whether the
     * board had changed.
     */
    public void restartLevel() {

        if (hasSavedGame) {
            clearSavedGame();
            Intent intent = new Intent(MainActivity.this, MainActivity.class);
            intent.putExtra("mode", gameMode);
            intent.putExtra("pack", packName);
            intent.putExtra("realLevel", realLevel );
            startActivity(intent);
            finish();
        } else {
            loadLevelState();
            Tooltip.removeAll(this);

            if (!hasTitle) {
                scoreLayout.startAnimation(appearScoreAnimation);
            }
            shapesDone = 0;
            reducedCount = 0;

            gridAnimations.setShapes(cells);
            gridAnimations.setInitialPattern(initialGrid);
            gridAnimations.replay(isBoardChanged());
        }
    }

    /**
     * Records the solution request on the record, then shows the solution.
     */
    public void showSolution() {
        markSolutionRequested();
        numberSolutionPieces();
    }

    public void applyWinBackground() {
        rootLayout.setBackground(winBackground);
    }

    ShapeView selectedTile;

    RelativeLayout topContainer;

    int[][][] targetPattern;

    public int rotationDx;
    public int rotationDy;

    /**
     * Counts piece reduce callbacks. At expectedReduceCount the strip is rebuilt from new pieces,
     * and each cell's found flag is cleared, so every piece must be placed again.
     */
    @Override
	public void onElementReduceFinished(RotatingElementView view) {
		reducedCount++;
		Log.i("tata", "ElementOnReduceFinished" + reducedCount + " " + view.idX + ":" + view.idY);
		if (reducedCount >= expectedReduceCount) {
			Log.i("tata", "Start Element Unreduce Animations");
			reducedCount = 0;
			// remove draggable elements
			elementLayout.removeAllViews();

			// create fresh draggable elements placed at the solution position of their cell
			ArrayList<RotatingElementView> copies = new ArrayList<RotatingElementView>();
			for (int i = 0; i < elementCount; i++) {
				RotatingElementView element = elementList.get(i);
				ShapeView cell = (ShapeView) gridAnimations.getChildAt((int) elementIndexes.get(i));
				// Each copy keeps the old piece's layout params and starting rotation, and
				// introPending asks it to play its intro.
				RotatingElementView copy = new RotatingElementView(MainActivity.this, cell.getIdXSolution(), cell.getIdYSolution(), elementRotations[i]);
				copy.introPending = true;
				copy.setLayoutParams(element.getLayoutParams());

				setupElementListeners(copy);

				Log.i("tata", "inElement" + element.initialRotation);
				elementLayout.addView(copy);
				copies.add(copy);
			}

			elementList = new ArrayList<RotatingElementView>();
			elementList.addAll(copies);
			for (int i = 0; i < cells.length; i++) {
				for (int j = 0; j < cells[i].length; j++) {
					cells[i][j].shape.found = false;
					cells[i][j].invalidate();
				}
			}
		}
	}

	/**
	 * Replaces the board with the pack-finished message. The tuto pack shows the next-pack button
	 * at once. Other packs with a pending end-pack bonus play the star animation and open the
	 * bonus dialog after 2500 ms; without a bonus, the next-pack button and image show.
	 */
	public void showFinishedMessage() {
		gridAnimations.setVisibility(View.INVISIBLE);
		nbMovesLeftLayout.setVisibility(View.INVISIBLE);
		levelText.setVisibility(View.VISIBLE);
		nextLevelButton.setVisibility(View.GONE);
		nextLevelAdButton.setVisibility(View.GONE);
		gridContainer.setVisibility(View.INVISIBLE);

        if (packName.equals("tuto")) {
            levelText.setText(R.string.finished_tuto_pack_message);
            nextPackButton.setVisibility(View.VISIBLE);
        } else {
            if (SharedPrefs.getEndPackBonus(this)) {
                starAnimation = (StarAnimationView) findViewById(R.id.animated_view);
                starAnimation.animateStars();
                new Handler().postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                if (!isFinishing()) {
                                    showEndpackBonusDialog();
                                }
                            }
                        },
                        2500);
            } else {
                endPackImage.setVisibility(View.VISIBLE);
                nextPackButton.setVisibility(View.VISIBLE);
                endPackImage.setVisibility(View.VISIBLE);
            }
            levelText.setText(R.string.finished_pack_message);
        }
    }

    /**
     * Used when a saved type 1 board is revealed. A third pattern field of 1, which the save
     * dialog writes as foundFlag, marks a piece placed before saving.
     */
    public void revealCorrectTiles() {
	    // reveal found cells
        for (int i = 0; i < rowCount; i++) {
            for (int j = 0; j < columnCount; j++) {
                if (initialPattern[i][j].length > 2) {
                    if (initialPattern[i][j][2] == 1) {
                        cells[i][j].shape.found = true;

                        cells[i][j].loadBitmap();
                        cells[i][j].invalidate();
                    }
                }
            }
        }
    }

	/**
	 * Unblocks the grid, hides the busy indicator, and turns solution and replay back on.
	 */
	public void showCompletedState() {
        gridAnimations.unblockShapes();

        busyProgressBar.setVisibility(View.INVISIBLE);
        gridAnimations.clearAnimation();
        solutionAvailable = true;
        solutionButton.setImageResource(R.drawable.ic_solution);
        replayAvailable = true;
        replayButton.setImageResource(R.drawable.ic_rejouer);
        if (bannerVisible) {
            new Handler().postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    },
                    10000);
        }
    }

	/**
	 * Turns the hint button back on.
	 */
	public void enableHint() {
		hintAvailable = true;
        hintButton.setImageResource(R.drawable.ic_hint);
	}

    /**
     * Ends play after the player declines more moves, and the grid is highlighted and dimmed. At
     * exactly 0 moves left, the replay tip appears, the score hides, the game-over sound plays,
     * the grid's shapes are activated and the solution is turned off; limited-move games also
     * switch to the game-over background and a grey coin. allowExtraMoves then tells onTurnEnded
     * to restart.
     */
    public void onGameOver() {
        hasTitle = false;

        pendingToggles = 0;
        gridAnimations.highlightAll();
        gridAnimations.startAnimation(gridFadeOutAnimation);
        if (remainingMoves == 0) {
            Tooltip.removeAll(this);
            showReplayTooltip();

            scoreLayout.startAnimation(disappearScoreAnimation);
            SoundManager.getInstance().play("game_over");
            gridAnimations.setShapes(cells);
            gridAnimations.activateShapes();

            if (currentGame.movesLimited) {
                rootLayout.setBackgroundResource(R.drawable.fond_appli_game_over);
                coinImage.setBackgroundResource(R.drawable.ic_coin_inactif);
            }

            disableSolution();
        }
        allowExtraMoves = true;
    }

	/**
	 * Turns the hint off and closes the get-hint tip, id 101.
	 */
	public void disableHint() {
		hintAvailable = false;
        hintButton.setImageResource(R.drawable.ic_hint_inactif);
		Tooltip.remove(this, 101);
	}

    /**
     * Returns the first tile that is flipped and at its solution, scanning from the bottom row up
     * and left to right, or null if there is none.
     */
    public ShapeView findFirstPlayableTile() {
        boolean found = false;
        ShapeView view = null;
        for (int i = cells.length - 1; i >= 0; i--) {
            for (int j = 0; j < cells[i].length; j++) {
                if (cells[i][j].shape.flipped && cells[i][j].isAtSolution()) {
                    view = cells[i][j];
                    found = true;
                    break;
                }
            }
            if (found) {
                break;
            }
        }
        if (found) {
           return view;
        }
        return null;
    }

    /**
     * Applies the piece-number setting to every cell.
     */
    public void setAllNbPiecesEnabled(boolean enabled) {
        for (int i = 0; i < cells.length; i++) {
            for (int j = 0; j < cells[i].length; j++) {
                cells[i][j].setNbPiecesEnabled(enabled);
            }
        }
    }

	/**
	 * FLAG_ACTIVITY_CLEAR_TOP brings an existing HomeActivity to the top of the task and closes
	 * the activities above it.
	 */
	public void goHome() {
        Intent i = new Intent(this, HomeActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        launchingActivity = true;
        finish();
	}

	/**
	 * Turns the solution off and closes the get-solution tip, id 102.
	 */
	public void disableSolution() {
		solutionAvailable = false;
        solutionButton.setImageResource(R.drawable.ic_solution_inactif);
		Tooltip.remove(this, 102);
	}

    public boolean isBoardChanged() {
        // Before the board is built there is nothing to compare, so the board reports unchanged.
        if (cells == null) {
            return false;
        }
        // getTypeLevel() 0 compares shape position and frame, and 1 compares the found flag. Any other value
        // always reports unchanged.
        if (levelData.getTypeLevel() == 0) {
            for (int i = 0; i < cells.length; i++) {
                for (int j = 0; j < cells[i].length; j++) {
                    if ((cells[i][j].shape.frame != cellModels[i][j].frame) ||
                            (cells[i][j].shape.row != cellModels[i][j].row) ||
                            (cells[i][j].shape.column != cellModels[i][j].column)) {
                        return true;
                    }
                }
            }
        } else if (1 == levelData.getTypeLevel()) {
            for (int i = 0; i < cells.length; i++) {
                for (int j = 0; j < cells[i].length; j++) {
                    if (cells[i][j].shape.found != cellModels[i][j].found) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Drop-target logic for both level kinds. The dragged view comes from draggedView, which the
     * touch and long-click listeners set. DRAG_LOCATION tracks the cell under the finger in
     * selectedTile, DROP swaps tiles or places a piece, and DRAG_ENDED restores the view and
     * clears the selection.
     */
    class TileDragListener implements View.OnDragListener {
        @Override
        public boolean onDrag(View locView, DragEvent event) {
            View v = draggedView;
            switch (event.getAction()) {
                case DragEvent.ACTION_DRAG_STARTED:
                    break;
                case DragEvent.ACTION_DRAG_ENTERED:
                    break;
                case DragEvent.ACTION_DRAG_ENDED:
                    Log.i("tata", "dragEnd");
                    // A piece released while its press timer is still running, without reaching a
                    // cell, counts as a tap.
                    if (longPressActive && v instanceof  RotatingElementView && selectedTile == null) {
                        v.performClick();
                    }
                    if (v != null) {
                        v.setAlpha(1.0f);
                    }
                    gridAnimations.clearCrosses();
                    selectedTile = null;
                    draggedView = null;
                    break;
                case DragEvent.ACTION_DROP:

                    Log.i("tata", "startDrop");
                    // A drop with no tracked view is accepted and ignored.
                    if (v == null) {
                        return true;
                    }
                    v.setVisibility(View.VISIBLE);
                    if (v instanceof ShapeView) {
                        if (selectedTile == null) {
                            return true;
                        }

                        // A tile dropped on itself counts as a tap if the press was short;
                        // returning false reports the drop as not handled.
                        if (v == selectedTile) {
                            if (longPressActive) {
                                v.performClick();
                                longPressActive = false;
                            }
                            return false;
                        }

                        // A non-empty unsolved target swaps with the dragged tile. fromUser makes
                        // the move count in onToggled, and fromInitialization true keeps onToggled
                        // from playing the drop sound again.
                        if (selectedTile.getType() != 0 && !selectedTile.isSolved())   {
                            selectedTile.swapShape((ShapeView) v);

                            if (selectedTile.shape.flipped && selectedTile.isAtSolution()) {
                                selectedTile.startHint();
                            }
                            selectedTile.fromUser = true;
                            if (!selectedTile.isSolved() && !  ((ShapeView) v).isSolved()) {
                                SoundManager.getInstance().play("tuile_down");
                            }
                            mergeShape(selectedTile, true, false);
                            mergeShape((ShapeView) v, true, true);
                            onToggled(selectedTile, true, true);
                        } else {
                            // An empty or solved target rejects the drop with a shake and a sound.
                            selectedTile.startAnimation(shakeFalseAnimation);
                            SoundManager.getInstance().play("nodrop");
                        }
                    } else if (v instanceof RotatingElementView) {
                        Log.i("tata", "startDropElement");
                        RotatingElementView element = (RotatingElementView) v;
                        if (selectedTile == null && longPressActive) {
                            element.performClick();
                            longPressActive = false;
                        } else {
                            // Pieces carry the position of their solution cell, so a drop matches
                            // when the ids of the piece and of the cell under the finger are
                            // equal.
                            if ((selectedTile != null && element.getIdX() == selectedTile.getIdX() && element.getIdY() == selectedTile.getIdY())) {
                                selectedTile.shape.found = true;
                                element.placed = true;
                                selectedTile.showRipple(rippleView2);
                                SoundManager.getInstance().play("fusion");

                                // Points are only awarded in levels whose getTypeLevel() is 2 and when
                                // the record is not finished.
                                if ((levelData.getTypeLevel() == 2) && !gameRecord.isFinished()) {
                                    int bonus;
                                    // A rotated element with a nonzero initial rotation earns the high
                                    // reward, any other the low one, in points and in coins.
                                    if ((element.getRotationCount() != 0) && element.initialRotation != 0) {
                                        bonus = highReward;
                                        earnedCoins = highReward;
                                    } else {
                                        bonus = lowReward;
                                        earnedCoins = lowReward;
                                    }

                                    levelPoints += bonus;

                                    selectedTile.showRipple(null);
                                    Log.i("tata", "test" + gameRecord.getNbTry() + " " + attemptCount);
                                    // The arrow and score animation run only on level 0 with no
                                    // earlier attempt, or on level 1 after an attempt. Otherwise
                                    // earnedCoins is cleared below.
                                    if (gameRecord.getNbTry() == 0 && attemptCount == 0 ||
                                            gameRecord.getNbTry() == 1 && attemptCount != 0) {
                                        // position of the tile relative to the screen layout
                                        View parent1 = (View) selectedTile.getParent();
                                        View parent2 = (View) parent1.getParent();
                                        View parent3 = (View) parent2.getParent();
                                        // Sums the offsets of the tile and three ancestors. The
                                        // tile must sit exactly three layouts deep under the space
                                        // where diamondsInGameLayout's margins are read.
                                        int xCoord = selectedTile.getLeft() + parent1.getLeft() + parent2.getLeft() + parent3.getLeft();
                                        int yCoord = selectedTile.getTop() + parent1.getTop() + parent2.getTop() + parent3.getTop();
                                        // On 7-row boards the cell at index 6, and on 6-row boards
                                        // the one at index 5, has the popup moved one cell width
                                        // to the left.
                                        if ((selectedTile.getIdY() >= 6 && rowCount == 7) || (selectedTile.getIdY() == 5 && rowCount == 6)) {
                                            xCoord -= selectedTile.getWidth();
                                        }
                                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) diamondsInGameLayout.getLayoutParams();
                                        layoutParams.leftMargin = xCoord;
                                        layoutParams.topMargin = yCoord;
                                        diamondsInGameLayout.setLayoutParams(layoutParams);

                                        animateDiamondsInGame();
                                    } else {
                                        earnedCoins = 0;
                                    }
                                } else {
                                    earnedCoins = 0;
                                }

                                // The cell redraws its image part now that it is found.
                                selectedTile.loadBitmap();
                                selectedTile.invalidate();
                                elementLayout.removeAllViews();
                                int placedCount = 0;
                                boolean allShown = true;
                                // Rebuilds the element row with only the elements not yet placed.
                                // placedCount counts the placed ones.
                                for (RotatingElementView item : elementList) {
                                    if (!item.placed) {
                                        elementLayout.addView(item);
                                        allShown = false;
                                    } else {
                                        placedCount++;
                                    }
                                }
                                // Hint guidance only runs in the "g_welcome" pack with realLevel 2
                                // or 3, while at most two elements are placed and one is left.
                                if ((allShown || placedCount > 2
                                        || !packName.equals("g_welcome")
                                        || (realLevel != 2 && realLevel != 3))) {
                                    arrowView.hideArrow();
                                } else {
                                    RotatingElementView p = (RotatingElementView) elementLayout.getChildAt(0);
                                    showLongPressTooltip(p);

                                    arrowView.hideArrow();
                                    new Handler().postDelayed(
                                            new Runnable() {
                                                @Override
                                                public void run() {
                                                    arrowView.setArrowFromViews(p, cells[p.getIdX()][p.getIdY()]);
                                                }
                                            },
                                            1000);
                                }
                                // keep one hidden element so the layout does not collapse
                                if (allShown) {
                                    RotatingElementView keptElement = elementList.get(0);
                                    keptElement.setVisibility(View.INVISIBLE);
                                    elementLayout.addView(keptElement);
                                }
                            } else {
                                if (selectedTile == null) {
                                    return true;
                                }
                                selectedTile.startAnimation(shakeFalseAnimation);
                                SoundManager.getInstance().play("nodrop");
                            }

                            // A drop that reaches this point, right or wrong, goes to
                            // onElementToggled, which counts it as a move.
                            onElementToggled(element, true);
                        }
                    }
                    break;

                case DragEvent.ACTION_DRAG_EXITED:
                    break;

                // Pieces stop counting as taps once they move over the surface, and the dragged
                // view fades to 20% unless the press is still short.
                case DragEvent.ACTION_DRAG_LOCATION:
                    Log.i("tata", "drag Location");
                    if (v == locView || v == null) {
                        break;
                    }
                    if (v instanceof RotatingElementView) {
                        longPressActive = false;
                    }
                    if (!longPressActive) {
                        v.setAlpha(0.2f);
                    }
                    gridAnimations.clearCrosses();
                    // The cell under the finger becomes selectedTile. Tiles with rotationFixed and
                    // active set are not highlighted while animateTiles is set, and empty cells
                    // are crossed out.
                    CellIndex index = findCellAt(event.getX(), event.getY());
                    if (index != null) {
                        selectedTile = cells[index.getRow()][index.getColumn()];
                        if (!(selectedTile.rotationFixed && selectedTile.active && animateTiles)) {
                            if (selectedTile.getType() != 0) {
                                selectedTile.highlight();
                            } else {
                                selectedTile.crossOut();
                            }
                        }
                    }
                    break;
                default:
                    break;
            }

            return true;
        }
    }

    private View draggedView;
    boolean touchMoved;
    boolean longPressActive;

    /**
     * Tells taps from drags. Down records the start point, selects the tile and opens a short tap
     * window, 100 ms for tiles and 200 ms for pieces. Up inside that window performs a click. A
     * move past 50 px starts a system drag; only the horizontal test needs touchMoved, which the
     * first drag clears.
     */
    private final class TileTouchListener implements View.OnTouchListener {
        public boolean onTouch(View view, MotionEvent motionEvent) {

            // Tiles that are active with rotationFixed set, and pieces that are toggled and
            // locked, ignore touches.
            if ((view instanceof ShapeView ) && (((ShapeView) view).active) && (((ShapeView) view).rotationFixed)) {
                Log.i("tata", "onTouch return false");
                return false;
            } else if (view instanceof  RotatingElementView && (((RotatingElementView) view).toggled) && (((RotatingElementView) view).locked)) {
                return false;
            }

            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                touchStartX = motionEvent.getX();
                touchStartY = motionEvent.getY();
                touchMoved = true;
                Log.i("tata", "onActionDown");
                int longPressTimeout = 100;
                if (view instanceof RotatingElementView) {
                    longPressTimeout = 200;
                } else {
                    selectedTile = (ShapeView) view;
                }
                longPressActive = true;
                new Handler().postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                longPressActive = false;
                            }
                        },
                        longPressTimeout);
                // Returning true for down keeps the following move and up events coming to this
                // listener.
                return true;
            } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                touchMoved = false;
                draggedView = null;
                Log.i("tata", "onActionUp");
                if (longPressActive && (view instanceof RotatingElementView)) {
                    view.performClick();
                } else if (longPressActive && (view instanceof ShapeView)) {
                    view.performClick();
                }
            } else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                Log.i("tata", "onActionMove");
                float deltaX = motionEvent.getX() - touchStartX;
                float deltaY = motionEvent.getY() - touchStartY;
                // For example, a 60 px sideways move starts the drag only while touchMoved is set,
                // and a 60 px vertical move starts it either way.
                if ((touchMoved && Math.abs(deltaX) > 50) || Math.abs(deltaY) > 50) {
                    ClipData data = ClipData.newPlainText("", "");
                    int clipFlag = 0;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        clipFlag = View.DRAG_FLAG_OPAQUE;
                    }
                    draggedView = view;
                    view.startDrag(data, new View.DragShadowBuilder(view) {
                                // Defines a callback that sends the drag shadow dimensions and touch point back to the
                                // system.
                                @Override
                                public void onProvideShadowMetrics(Point size, Point touch) {
                                    Log.i("tata", "motion " + motionEvent.getX() + " " + motionEvent.getY());
                                    // The shadow keeps the view's size, with the grip at the touch
                                    // point clamped to 0 or more.
                                    float width = Math.max(motionEvent.getX(), 0);
                                    float height =Math.max(motionEvent.getY(), 0);
                                    size.set(view.getWidth(), view.getHeight());
                                    touch.set((int)width, (int)height);
                                }
                            },
                            view,
                            clipFlag
                    );
                    touchMoved = false;
                }
            } else {
                Log.i("tata", "motion action" + motionEvent.getAction());
            }
            // Returning false lets the view's own click and long-click handling continue.
            return false;
        }
    }

    /**
     * Starts a piece drag on long press unless the piece is toggled and locked. The piece fades to
     * 20%, and its shadow is drawn at the piece's unscaled size.
     */
    class ElementLongClickListener implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View v) {
            if (((((RotatingElementView) v).toggled) && (((RotatingElementView) v).locked))) {
                return false;
            }
            ClipData data = ClipData.newPlainText("", "");
            v.setAlpha(.2f);
            int clipFlag = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                clipFlag = View.DRAG_FLAG_OPAQUE;
            }
            draggedView = v;
             v.startDrag(data, new View.DragShadowBuilder(v) {
                        private Point shadowSize;

                        // Defines a callback that draws the drag shadow in a Canvas that the system constructs
                        // from the dimensions passed in onProvideShadowMetrics().
                        @Override
                        public void onDrawShadow(Canvas shadow){
                            SoundManager.getInstance().play("tuile_up");
                            // shadowSize is set in onProvideShadowMetrics, which the system calls
                            // before onDrawShadow, and the canvas is scaled from the view's size
                            // to that size.
                            shadow.scale((float) shadowSize.x / getView().getWidth(), (float) shadowSize.y / getView().getHeight());
                            // Draws the dragged view in the Canvas passed in from the system.
                            getView().draw(shadow);
                        }

                        // Defines a callback that sends the drag shadow dimensions and touch point back to the
                        // system.
                        @Override
                        public void onProvideShadowMetrics(Point size, Point touch){
                            // The shadow size is the view size divided by the row-count scale: a
                            // 60 px piece with scale 0.5 gives a 120 px shadow.
                            float scale = RotatingElementView.scaleForRowCount(rowCount);
                            int width;
                            int height;
                            // Unscaled size of the dragged view
                            width = (int) Math.floor(getView().getWidth() / scale);
                            height = (int) Math.floor(getView().getHeight() / scale);
                            // Sets the size parameter's width and height values. These get back to
                            // the system.
                            size.set(width, height);
                            shadowSize = size;
                            // The grip is centred horizontally and placed at the sizeForRowCount
                            // fraction of the height.
                            touch.set( width / 2, (int) Math.floor(height * RotatingElementView.sizeForRowCount(rowCount, false)));
                        }
                        },
                    v,
                        clipFlag
                );
            // Returning true consumes the long press.
            return true;
        }
    }
}
