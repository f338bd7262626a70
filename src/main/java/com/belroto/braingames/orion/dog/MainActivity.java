package com.belroto.braingames.orion.dog;

import android.animation.ValueAnimator;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.prefs.EventSession;
import app.prefs.SharedPrefs;
import app.prefs.SoundManager;
import app.prefs.ThemeColors;
import session.GameSession;
import app.storage.DownloadState;
import game.rotation.Level;
import app.storage.LevelProgress;
import app.storage.ResourceInfo;
import com.belroto.braingames.StarAnimationView;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * This is the puzzle screen. It reacts to toggle, animation-finish and reduce-finish events from
 * both the shape views and the rotating element views.
 */
public class MainActivity extends NavigationActivity implements ShapeView.OnToggleListener, ShapeView.OnAnimationFinishListener, ShapeView.OnReduceFinishListener, RotatingElementView.OnElementToggledListener, RotatingElementView.OnElementReduceFinishListener, RotatingElementView.OnElementAnimationFinishListener {
    public static boolean isRunning;
    public static boolean isVisible;
    public static boolean needsRefresh;
    public static boolean needsReload;
    /**
     * Each alias chains back to DEBUG, so all of them are always FALSE.
     */
    public static final Boolean DEBUG = Boolean.FALSE;
    public static final Boolean debugAlias1 = MainActivity.DEBUG;
    public static final Boolean debugAlias2 = MainActivity.debugAlias1;
    public static final Boolean debugAlias3 = MainActivity.debugAlias2;
    public static final Boolean debugAlias4 = MainActivity.debugAlias3;
    TextView titleText;
    int[][][] solutionGrids;
    LinearLayout footerLayout;
    Level levelData;
    TextView subtitleText;
    int[][] pairedCells;
    RelativeLayout bannerLayout;
    ImageView levelImage;
    int remainingMoves;
    RelativeLayout headerLayout;
    TextView levelNameText;
    int rowCount;
    TextView nbMovesLeftText;
    int columnCount;
    RelativeLayout boardContainer;
    int cellCount;
    RelativeLayout nbMovesLeftRelaxLayout;
    int cellSize;
    AlphaAnimation fadeInAnimation;
    ProgressBar levelProgressBar;
    ProgressBar movesProgressBar;
    ArrowView arrowView;
    ProgressBar scoreProgressBar;
    int totalScore;
    RippleView hintRipple;
    ArrayList moveHistory;
    ImageButton backButton;
    int bonusScore;
    RippleView solutionRipple;
    public int highReward;
    ImageButton hintButton;
    RippleView replayRipple;
    public int lowReward;
    ImageButton solutionButton;
    AlphaAnimation blinkAnimation;
    public int rewardCount;
    ImageButton shopButton;
    Animation slideInAnimation;
    public int rewardTotal;
    LinearLayout adContainer;
    Animation slideOutAnimation;
    LinearLayout hintsLayout;
    ImageView customNextImage;
    LinearLayout solutionLayout;
    ImageView customRelaxImage;
    private StarAnimationView starAnimationView;
    ImageView imageNextLevel;
    public View overlayView;
    ImageView starImage;
    public String gameMode;
    ImageButton replayButton;
    public String packName;
    ImageView coinImage;
    public View topDivider;
    public int hintLimit;
    Animation scaleUpAnimation;
    public View bottomDivider;
    Animation scaleDownAnimation;
    int horizontalCount;
    GradientDrawable backgroundDrawable;
    public String levelCategory;
    Animation rotateAnimation;
    int verticalCount;
    public String gameMode2;
    Animation shakeAnimation;
    int startRow;
    public int levelIndex;
    Animation pulseAnimation;
    int startColumn;
    private float touchStartX;
    boolean levelLoaded;
    Animation hideAnimation;
    int tutorialStep;
    private float touchStartY;
    private LevelProgress gameRecord;
    Animation showAnimation;
    private View selectedView;
    Animation bounceAnimation;
    ShapeView selectedShape;
    public GameSession currentGame;
    ShapeView[][] shapeGrid;
    Tile[][] tileGrid;
    ThemeColors themeColors;
    ShapeView[][] solutionShapeGrid;
    LinearLayout topBar;
    HorizontalScrollView boardScroll;
    LinearLayout bottomBar;
    GradientDrawable backgroundGradient;
    Animation appearAnimation;
    ImageView leftImage;
    Animation disappearAnimation;
    Random random;
    ImageView rightImage;
    ImageView centerImage;
    TranslateAnimation translateUp;
    GridViewAnimations gridAnimations;
    TranslateAnimation translateDown;
    RelativeLayout gridContainer;
    Animation flashAnimation;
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
    LinearLayout boardLayout;
    int[][][] initialGrids;
    TextView messageText;
    TextView levelText2;
    EventSession eventSession;
    RelativeLayout messageLayout;
    TextView scoreText;
    int[][][] targetGrids;
    LinearLayout starsLayout;
    TextView moveText;
    int[][][] hintGrids;
    LinearLayout coinsLayout;
    boolean hintShown = false;
    boolean showIntro = true;
    int touchRow = 0;
    int touchColumn = 0;
    int targetPoints = 0;
    int targetPointsStart = 0;
    int maxCount = 0;
    int lastMaxCount = 0;
    boolean gameOver = false;
    int baseCoins = 10;
    int bonusCoins = 10;
    boolean hintPending = false;
    boolean solutionPending = false;
    boolean replayPending = false;
    boolean paused = false;
    int pauseCount = 0;
    public boolean firstDisplay = true;
    public boolean levelFinished = false;
    private boolean shopDisabled = false;
    public boolean inputEnabled = false;
    boolean solutionShown = false;
    Boolean hintAvailable;
    Boolean solutionAvailable;
    Boolean finishedFlag;
    final int stepNone;
    final int stepDone;
    final int stepSelect;
    final int stepMove;
    final int stepRotate;
    final int stepHint;
    final int stepSolution;
    final int stepReplay;
    int levelScore;
    int bestGrade;
    boolean soundOn;
    int moveCount;
    int rotateCount;
    int hintUses;
    int solutionUses;
    int replayUses;
    List undoStack;
    Map<Integer, Integer> cellIndexMap;
    /**
     * This limit and maxStars are fixed when the activity is constructed.
     */
    final int maxUndo;
    int attemptCount;
    boolean endLevelShown;
    int hintCount;
    boolean finishPending;
    boolean animating;
    boolean gameLost;
    boolean levelWon;
    boolean gridReady;
    boolean hasTitle;
    boolean tooltipShown;
    int pendingToggles;
    public boolean bonusActive;
    boolean wideScreen;
    public boolean adShown;
    public int adCounter;
    boolean firstMove;
    boolean rippleActive;
    public final int maxStars;
    boolean touchDown;
    boolean dragging;
    boolean shapeSelected;

    /**
     * Every final step constant and limit must be assigned here. stepDone is 7, above every other
     * step value.
     */
    public MainActivity() {
        // One shared TRUE instance starts the hint, solution and finished flags.
        Boolean initialValue = Boolean.TRUE;
        hintAvailable = initialValue;
        solutionAvailable = initialValue;
        finishedFlag = initialValue;
        stepNone = 0;
        stepDone = 7;
        stepSelect = 1;
        stepMove = 2;
        stepRotate = 3;
        stepHint = 4;
        stepSolution = 5;
        stepReplay = 6;
        levelScore = 0;
        bestGrade = 0;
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
        levelWon = false;
        gridReady = true;
        hasTitle = true;
        tooltipShown = false;
        pendingToggles = 0;
        bonusActive = false;
        wideScreen = false;
        adShown = false;
        adCounter = 0;
        firstMove = true;
        rippleActive = false;
        maxStars = 3;
        touchDown = false;
        dragging = false;
        shapeSelected = false;
    }

    /**
     * With useDrawable false, the board is sized from the two ids. With true and outside custom
     * mode, the stored image is cleared, its download status is reset to the ENCOURS code and an
     * error dialog opens. In custom mode the true case does nothing.
     */
    private void onImageReady(boolean useDrawable, int id, int drawableId) {
        Log.i("tata", "imageReady");
        if (!useDrawable) {
            resizeBoard(id, drawableId);
        } else if (!"custom".equals(gameMode)) {
            ImageListLoader.clearImage(levelData.getImage(), currentGame.getDescription());
            ContentValues valueserror = new ContentValues();
            valueserror.put("DOWNLOAD_STATUT", Integer.valueOf(DownloadState.ENCOURS.getCode()));
            ImageSource.update(currentGame.getTitle(), valueserror);
            showErrorImageDialog();
        }
    }

    /**
     * Without the counter view there is nothing to anchor to, so no tooltip is shown. Id 106 is
     * also used by the long-press tooltip.
     */
    private void showMovesLeftTooltip() {
        if (nbMovesLeftText != null) {
            it.sephiroth.android.library.tooltip.e_2.a(
                    this,
                    new it.sephiroth.android.library.tooltip.e_2.a_2(106)
                            .b(nbMovesLeftText, it.sephiroth.android.library.tooltip.e_2.d_2.BOTTOM)
                            .d(it.sephiroth.android.library.tooltip.e_2.c_2.d, 9000L)
                            .a(800L)
                            .f(300L)
                            .g(getString(R.string.tip_nb_moves_left))
                            .k(R.style.ToolTipLayoutCustomStyle)
                            .e(500)
                            .i(true)
                            .j(true)
                            .c()
            ).a();
        }
    }

    private void resetControls() {
        inputEnabled = false;
        pendingToggles = 0;
        // The chain assigns right to left, so all three flags end up TRUE before the icon choices
        // below.
        solutionAvailable = finishedFlag = hintAvailable = true;
        imageNextLevel.clearAnimation();
        replayButton.clearAnimation();

        if (finishedFlag) {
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
        moveText.setVisibility(View.GONE);
        scoreText.setVisibility(View.GONE);
        // Score and move counters are hidden, and the title padding is reset for a fresh level.
        levelText2.setPadding(5, 10, 0, 10);
        adContainer.setVisibility(View.INVISIBLE);

        solutionButton.setVisibility(View.VISIBLE);
        hintButton.setVisibility(View.VISIBLE);
        hasTitle = true;
        attemptCount = 0;
        finishPending = false;
        endLevelShown = false;
    }

    private void showSolutionTooltip() {
        it.sephiroth.android.library.tooltip.e_2.a(
                this,
                new it.sephiroth.android.library.tooltip.e_2.a_2(102)
                        .b(solutionButton, it.sephiroth.android.library.tooltip.e_2.d_2.TOP)
                        .d(it.sephiroth.android.library.tooltip.e_2.c_2.d, 0L)
                        .a(800L)
                        .f(300L)
                        .g(getString(R.string.tip_get_solution))
                        .e(500)
                        .i(true)
                        .k(R.style.ToolTipLayoutCustomStyleMainAction)
                        .j(true)
                        .c()
        ).a();
    }

    /**
     * Game types 0 to 3 read both values from remoteConfig. Any other type keeps the previous
     * values, which start at 10 and 10.
     */
    private void applyLevelSettings() {
        switch (currentGame.getType()) {
            case 0:
                baseCoins = (int) remoteConfig.p("MOVES_MORE0");
                bonusCoins = (int) remoteConfig.p("MOVES_MARGE0");
                break;
            case 1:
                baseCoins = (int) remoteConfig.p("MOVES_MORE1");
                bonusCoins = (int) remoteConfig.p("MOVES_MARGE1");
                break;
            case 2:
                baseCoins = (int) remoteConfig.p("MOVES_MORE2");
                bonusCoins = (int) remoteConfig.p("MOVES_MARGE2");
                break;
            case 3:
                baseCoins = (int) remoteConfig.p("MOVES_MORE3");
                bonusCoins = (int) remoteConfig.p("MOVES_MARGE3");
                break;
        }
        Log.i("tata", " marge" + bonusCoins + " " + baseCoins);

        // Time 0 sets only the grid background and leaves boardScroll's current one. Values
        // outside 0 to 2 change neither.
        switch (levelData.getTime()) {
            case 0:
                gridContainer.setBackgroundResource(R.drawable.gridview_background1);
                break;
            case 1:
                gridContainer.setBackgroundResource(R.drawable.gridview_background2);
                boardScroll.setBackgroundResource(R.drawable.tuiles_background2);
                break;
            case 2:
                gridContainer.setBackgroundResource(R.drawable.gridview_background3);
                boardScroll.setBackgroundResource(R.drawable.tuiles_background3);
                break;
        }
        // The arrow colour follows whether the level has exactly one star.
        hintShown = levelData.getStars() == 1;
        arrowView.setArrowColor(hintShown);
    }

    private void showLongPressTooltip(RotatingElementView element) {
        it.sephiroth.android.library.tooltip.e_2.a(
                this,
                new it.sephiroth.android.library.tooltip.e_2.a_2(106)
                        .b(element, it.sephiroth.android.library.tooltip.e_2.d_2.BOTTOM)
                        .d(it.sephiroth.android.library.tooltip.e_2.c_2.d, 0L)
                        .a(800L)
                        .f(300L)
                        .g(getString(R.string.tooltip_longpress_tomove))
                        .k(R.style.ToolTipLayoutCustomStyle)
                        .e(500)
                        .j(false)
                        .i(true)
                        .c()
        ).a();
    }

    /**
     * Both maxCount and lastMaxCount end up equal to the larger of the two counts. For example, 4
     * across and 6 down gives 6.
     */
    private void refreshMaxCount() {
        gridReady = true;
        gridAnimations.reset();
        int max = Math.max(verticalCount, horizontalCount);
        maxCount = max;
        if (lastMaxCount != max) {
            lastMaxCount = max;
        }
    }

    private void showRotateTooltip(ShapeView shape) {
        it.sephiroth.android.library.tooltip.e_2.a(
                this,
                new it.sephiroth.android.library.tooltip.e_2.a_2(112)
                        .b(shape, it.sephiroth.android.library.tooltip.e_2.d_2.BOTTOM)
                        .d(it.sephiroth.android.library.tooltip.e_2.c_2.d, 9000L)
                        .a(800L)
                        .f(300L)
                        .g(getString(R.string.tooltip_tap_to_rotate))
                        .k(R.style.ToolTipLayoutCustomStyle)
                        .e(500)
                        .i(true)
                        .j(true)
                        .c()
        ).a();
    }

    /**
     * Types 0 to 3 give targets of 20, 40, 60 and 80, and the high reward is always twice the low
     * one. Any other type keeps the previous target and only resets the rewards.
     */
    private void initDifficultyValues() {
        switch (currentGame.getType()) {
            case 0:
                targetPoints = 20;
                targetPointsStart = 20;
                highReward = 10;
                lowReward = 5;
                break;
            case 1:
                targetPoints = 40;
                targetPointsStart = 40;
                highReward = 10;
                lowReward = 5;
                break;
            case 2:
                targetPoints = 60;
                targetPointsStart = 60;
                highReward = 20;
                lowReward = 10;
                break;
            case 3:
                targetPoints = 80;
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
     * loadLevelState runs first because the steps after it read the loaded level. buildGrid is
     * posted 500 ms later on the calling thread's looper.
     */
    private void initLevelScreen() {

        loadLevelState();
        showTooltipsForLevel();
        applyGradientColors();
        updateProgress();


        resetMovesView();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                buildGrid();
            }
        }, 500);
    }

    private void runScoreAnimation() {
        onScoreCountStart();
        // Resets the animator duration scale so the count animation always plays
        try {
            ValueAnimator.class.getMethod("setDurationScale", float.class).invoke(null, 1.0F);
        } catch (Throwable ignored) {
        }
        new Handler();
        final int soundId = SoundManager.getInstance().play("count");
        boardLayout.setBackgroundResource(R.drawable.fond_score_hightlight);
        ValueAnimator animation = new ValueAnimator();
        // Counts from bestGrade up to bestGrade + bonusScore over the 2000 ms set below. For
        // example, 120 with a bonus of 30 shows 120 through 150.
        animation.setObjectValues(bestGrade, bonusScore + bestGrade);
        animation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                levelText2.setText(getString(R.string.score, NumberFormat.getInstance().format(animation.getAnimatedValue())));
                // The target is reached only on the final frame, so this stops the count sound and
                // finishes the score there. When bonusScore is 0, the first update already matches
                // and the count ends at once.
                if (String.valueOf(animation.getAnimatedValue()).equals(String.valueOf(bonusScore + bestGrade))) {
                    SoundManager.getInstance().stop(soundId);
                    finishScoreCount(false);
                }
            }
        });

        animation.setDuration(2000L);
        animation.start();
    }

    private void loadLevelImage(int id, final int id2, final int id3) {
        boolean imageMissing = false;
        if (currentGame.locked) {
            ResourceInfo resourceInfo = ImageListLoader.findImage(levelData.getImage(), currentGame.getDescription());
            if (resourceInfo == null || !ImageListLoader.exists(resourceInfo.getUrl())
                    || resourceInfo.getUrl() == null || resourceInfo.getUrl().length() == 0) {
                imageMissing = true;
            }
        }
        // An unusable image for a locked game takes the same path as the callback's d method,
        // without attempting a load.
        if (imageMissing) {
            onImageReady(true, id2, id3);
        } else {
            n2.c_2<Bitmap> callback = new n2.c_2<Bitmap>() {
                @Override
                public void d(Drawable placeholder) {
                    onImageReady(true, id2, id3);
                    super.d(placeholder);
                }

                @Override
                public void j(Drawable placeholder) {
                    // The bitmap reference is dropped so that a cleared resource is not kept.
                    backgroundBitmap = null;
                    Log.i("tata", "onLoadCleared");
                }

                @Override
                public void b(Bitmap resource, o2.b_2<? super Bitmap> transition) {
                    // The bitmap is stored before onImageReady runs, so the resize step can use
                    // it.
                    backgroundBitmap = resource;
                    onImageReady(false, id2, id3);
                }
            };

            if ("custom".equals(gameMode)) {
                String assetName = levelData.getImage();
                // In custom mode, a placeholder id is resolved to a drawable resource id and
                // passed as its decimal string. Any other name passes through unchanged.
                String source = SharedPrefs.isPlaceholderId(assetName)
                        ? String.valueOf(getResources().getIdentifier(assetName, "drawable", getPackageName()))
                        : assetName;
                SharedPrefs.loadBitmapInto(this, callback, source, id);
            } else {
                m2.a_2 bitmapRequest;
                // Locked games load from the stored URL, and others load from a drawable looked up
                // by name. getIdentifier returns 0 when the name is unknown.
                if (currentGame.locked) {
                    ResourceInfo resourceInfo = ImageListLoader.findImage(levelData.getImage(), currentGame.getDescription());
                    bitmapRequest = p1.c_2.u(this).l().E0(resourceInfo.getUrl());
                } else {
                    int resId = getResources().getIdentifier(levelData.getImage(), "drawable", getPackageName());
                    bitmapRequest = p1.c_2.u(this).l().B0(resId);
                }

                ((p1.i_2) ((p1.i_2) bitmapRequest
                        .X(id))
                        .i(s1.b_2.PREFER_RGB_565))
                        .u0(callback);
            }
        }
    }


    private void setupLevel() {
        resetState();


        if (currentGame.enabled) {
            // After an end-level screen, the board is shown again only after 2500 ms, together
            // with hideAnimation. Otherwise it is visible at once and the custom buttons follow
            // after 1500 ms.
            if (endLevelShown) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        boardContainer.setVisibility(View.VISIBLE);
                        updateCustomButtons(true);
                        boardContainer.startAnimation(hideAnimation);
                    }
                }, 2500);
                // This is cleared right after posting, so a second setup call takes the immediate
                // branch.
                endLevelShown = false;
            } else {
                boardContainer.setVisibility(View.VISIBLE);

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
                boardContainer.setVisibility(View.INVISIBLE);
            }
        }

        // Level numbers start at 1, so an unset 0 is treated as the first level before any lookup.
        if (hintLimit == 0)
            hintLimit = 1;
        Log.i("tata", "mode: " + gameMode + " packCode: " + packName + " realLevel: " + hintLimit);
        // levelData is assigned here and read by applyLevelSettings on the next line, so the two
        // calls cannot swap.
        levelData = StateLookup.getLevel(gameMode, packName, hintLimit);

        applyLevelSettings();
        LevelProgress progress;
        int starsToAdd = 0;
        // Unless getRows() is 1, the new record starts with the previous level's lives. For level
        // 1 the lookup uses index 0.
        if (levelData.getRows() != 1) {
            progress = ResultLookup.find(gameMode, packName, hintLimit - 1);
            if (progress != null) {
                starsToAdd = progress.getLives();
            }
        }
        gameRecord = ResultLookup.find(gameMode, packName, hintLimit);
        if (gameRecord == null) {
            // A level with no record gets one with 0 as the fourth argument and the carried-over
            // lives.
            gameRecord = ResultLookup.create(gameMode, packName, hintLimit, 0, starsToAdd);
        } else {
            ContentValues previousGameValues = new ContentValues();
            gameRecord = ResultLookup.update(gameRecord.getId(), previousGameValues);
        }

        scoreText.setText(getString(R.string.score, NumberFormat.getInstance().format(gameRecord.getLives())));

        // gameMode must be non-null here, unlike the null-tolerant "custom".equals checks
        // elsewhere.
        if (gameMode.equals("genius")) {
            levelText2.setText(getString(R.string.score, NumberFormat.getInstance().format(Scores.getGeniusScore())));
        } else if (gameMode.equals("relax")) {
            levelText2.setText(getString(R.string.score, NumberFormat.getInstance().format(Scores.getRelaxScore())));
        } else
            levelText2.setText(getString(R.string.score, NumberFormat.getInstance().format(Scores.getNormalScore())));

        if (!currentGame.name.equals("normal")) {
            boardLayout.setVisibility(View.VISIBLE);

        } else {
            boardLayout.setVisibility(View.INVISIBLE);
        }

        // Banner margins are zeroed only on narrow screens, for time-0 levels, and when a banner
        // fragment exists.
        if (!wideScreen && levelData.getTime() == 0 && bannerFragment != null) {
            RelativeLayout.LayoutParams bannerMetrics = (RelativeLayout.LayoutParams) bannerLayout.getLayoutParams();
            bannerMetrics.bottomMargin = 0;
            bannerMetrics.topMargin = 0;

            bannerLayout.setLayoutParams(bannerMetrics);
        }

        // This must stay after the endLevelShown check above, because it clears that flag along
        // with attemptCount and finishPending.
        resetControls();

        if ("custom".equals(gameMode)) {
        }

        // On the tutorial's first pass, level setup waits 5000 ms.
        if ("tuto".equals(currentGame.title) && gameRecord.getStars() == 1) {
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
     * The element must be clickable and long-clickable for both listeners to receive events. This
     * activity receives toggle, reduce-finish and animation-finish callbacks.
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
     * The star count comes from gameRecord, so this must run after setupLevel has set the record.
     */
    private void resetMovesView() {
        adContainer.setVisibility(View.INVISIBLE);
        starsText.setText(NumberFormat.getInstance().format(gameRecord.getStars()));
    }

    private void showWelcomeTooltip() {
        // packName must be non-null. This only fires on level 1 of the g_welcome pack.
        if (packName.equals("g_welcome") && hintLimit == 1) {
            showMovesLeftTooltip();
        }
    }

    private void updateMovesLeftText() {
        // A negative remaining count is shown as 0.
        if (remainingMoves >= 0) {
            nbMovesLeftText.setText(NumberFormat.getInstance().format(remainingMoves));
        } else {
            nbMovesLeftText.setText(NumberFormat.getInstance().format(0L));
        }
    }

    /**
     * This only acts in custom mode. The relax pack swaps the board for the relax move counter,
     * and other packs show the board with the next image.
     */
    private void updateCustomButtons(boolean visible) {
        if ("custom".equals(gameMode)) {
            if (visible) {
                if ("relax".equals(packName)) {
                    boardContainer.setVisibility(View.INVISIBLE);
                    nbMovesLeftRelaxLayout.setVisibility(View.VISIBLE);
                    customRelaxImage.setVisibility(View.VISIBLE);
                } else {
                    boardContainer.setVisibility(View.VISIBLE);
                    customNextImage.setVisibility(View.VISIBLE);
                    nbMovesLeftRelaxLayout.setVisibility(View.INVISIBLE);
                }
            } else {
                customNextImage.setVisibility(View.INVISIBLE);
                customRelaxImage.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void showTooltipsForLevel() {
        if (packName.equals("tuto")) {
            it.sephiroth.android.library.tooltip.e_2.b(this, 103);
        }
        boolean welcomePack = "r_welcome".equals(packName) || "g_welcome".equals(packName);
        // For non-welcome packs, step 2 shows the solution tooltip, step 1 falls through to the
        // hint tooltip, and any other step shows nothing.
        if (!welcomePack && tutorialStep >= 1 && tutorialStep <= 2) {
            if (tutorialStep == 2) {
                showSolutionTooltip();
                return;
            }
        } else {
            // For welcome packs, step 2 shows the solution tooltip, step 4 the hint tooltip, and
            // any other step nothing.
            if (!welcomePack) {
                return;
            }
            if (tutorialStep == 2) {
                showSolutionTooltip();
                return;
            }
            if (tutorialStep != 4) {
                return;
            }
        }
        showHintTooltip();
    }
}
