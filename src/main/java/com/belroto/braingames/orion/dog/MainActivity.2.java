package com.belroto.braingames.orion.dog;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belroto.braingames.StarAnimationView;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import app.prefs.EventSession;
import app.prefs.LevelTable;
import app.prefs.SharedPrefs;
import app.prefs.SoundManager;
import app.prefs.ThemeColors;
import app.storage.LevelProgress;
import app.storage.PackLevel;
import game.rotation.GridCodec;
import game.rotation.Level;
import it.sephiroth.android.library.tooltip.e_2;

public class MainActivity extends NavigationActivity implements
        ShapeView.OnToggleListener, ShapeView.OnAnimationFinishListener, ShapeView.OnReduceFinishListener,
        RotatingElementView.OnElementToggledListener, RotatingElementView.OnElementReduceFinishListener,
        RotatingElementView.OnElementAnimationFinishListener {
    public static boolean isDebugMode;
    int[][][] startCells;
    PackLevel levelData;
    TextView nbMovesLeftText;
    int[][] cellStates;
    int remainingMoves;
    int elapsedTime;
    TextView endPackMessage;
    int goal;
    RelativeLayout boardContainer;
    int elementCount;
    RelativeLayout nbMovesLeftRelaxLayout;
    int finalScore;
    ProgressBar levelProgressBar;
    ProgressBar hintProgressBar;
    ArrowView arrowView;
    RippleView rippleView;
    ArrayList elementIndexes;
    ImageButton hintButton;
    ImageButton solutionButton;
    ImageButton backButton;
    LinearLayout leftPanel;
    private StarAnimationView starAnimation;
    public String gameMode;
    ImageButton replayButton;
    public String packName;
    public int hintLimit;
    Animation fadeInAnimation3;
    int rowCount;
    GradientDrawable backgroundGradient;
    public String gameMode2;
    int columnCount;
    public String levelCategory;
    Animation fadeInAnimation5;
    int baseScore;
    public int requestedLevel;
    int currentStage;
    boolean gridAnimating;
    int levelId;
    private LevelProgress gameRecord;
    Animation fadeOutAnimation;
    public Level currentGame;
    ShapeView[][] cells;
    Tile[][] cellModels;
    EventSession analyticsSession;
    ShapeView[][] groupedCellViews;
    HorizontalScrollView boardScroll;
    LinearLayout rootLayout;
    GradientDrawable backgroundDrawable;
    Animation shakeAnimation2;
    ImageView star1;
    Animation blinkAnimation;
    Random random;
    ImageView leftArrowImage;
    ImageView rightArrowImage;
    GridViewAnimations gridAnimations;
    List<RotatingElementView> elementList;
    int[] elementRotations;
    LinearLayout elementLayout;
    AlphaAnimation bottomScoreFade;
    ProgressBar centerProgressBar;
    RelativeLayout bannerLayout2;
    RelativeLayout topLayout;
    int[][][] initialPattern;
    LinearLayout boardLayout;
    int[][][] savedCells;
    ThemeColors progressTracker;
    int[][][] initialGrid;
    TextView moveText;
    int[][][] pairedCells;
    boolean hintShown = false;
    boolean animateTiles = true;
    int clickCount = 0;
    int bestSection = 0;
    boolean hasSavedGame = false;
    int defaultBonus = 10;
    int bonusCoins = 10;
    public boolean gameLost = false;
    private boolean bannerVisible = false;
    Boolean restartFlag;
    Boolean finishedFlag;
    final int columnCount2;
    final int gridPadding;
    final int gridMargin;
    final int cellSpacing;
    int bestGrade;
    int expectedReduceCount;
    int correctPieces;
    int totalMoves;
    int activeMoves;
    int elementsDone;
    int reducedCount;
    int attemptCount;
    boolean finishPending, exitPending;
    boolean levelStarted;
    public boolean bonusPending;
    public int rewardValue;
    boolean autoAdvance;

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
            // Produces "row-column"; for example, row 2, column 3 gives "2-3".
            return row + "-" + column;
        }
    }

    private void resetState() {
        activeMoves = 0;
        elementsDone = 0;
        reducedCount = 0;
        gridAnimations.clearAnimation();
        gridAnimating = false;
        boardLayout.clearAnimation();
        boardContainer.clearAnimation();
        neuralStyle = SharedPrefs.getNeuralStyle(this);

        if (starAnimation != null)
            starAnimation.reset();

        {
            // The analytics level is chosen from the sum of all three mode scores.
            int num = user.getScoreGenius() + user.getScoreRelax()
                    + user.getScoreCustom();
            analyticsSession = LevelTable.levelFor(num);
        }
    }

    /**
     * Maps a touch point to a grid cell, returning null when it falls outside the grid. In drag
     * mode the point is first shifted by the element height and the grid's screen position. For
     * example, a 900 px wide, 3-column grid puts x = 650 in column 2.
     */
    private CellIndex findCellAt(float x, float y) {
        float cellWidth = gridAnimations.getWidth()
                / gridAnimations.getColumnCount();
        if (autoAdvance) {
            y -= RotatingElementView.sizeForLevel(rowCount, true)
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
     * Every purchase follows the same order: apply the effect, deduct 30 coins, refresh the
     * displayed balance, persist it, then log the spend. The new balance is then set as a default
     * analytics parameter, so later events carry it.
     */
    private void spendCoinsOnHint() {
        Bundle localBundle = new Bundle();
        showHint(true);
        user.setCoins(user.getCoins() - 30);
        setMovesText(user.getCoins());
        saveCoins();
        localBundle.putString("item_name", "coins_hint");
        localBundle.putInt("value", 30);
        localBundle.putString("virtual_currency_name", "coins");
        Analytics.session.logEvent("spend_virtual_currency", localBundle);
        Bundle localBundle3 = new Bundle();
        localBundle3.putString("diamants", String.valueOf(user.getCoins()));
        Analytics.session.setDefaultParameters(localBundle3);
    }

    private void initGame() {
        gameMode = gameMode2;
        packName = levelCategory;
        boolean genius = false;
        // The category decides genius mode here. In the relax branch below, genius stays false, so
        // relax games are never genius.
        if ("custom".equals(gameMode)) {
            // Custom games are built on the welcome pack
            currentGame = levelRepository.getLevel("r_welcome");
            currentGame.category = levelCategory;
            currentGame.mode = gameMode2;
            currentGame.completed = false;
            if ("genius".equals(currentGame.category)) {
                genius = true;
            }
            currentGame.geniusMode = genius;
        } else {
            currentGame = levelRepository.getLevel(packName);
            if ("relax".equals(currentGame.mode)) {
                currentGame.geniusMode = genius;
            }
        }
        currentGame.prepare();
        // A requested level of 0 means continue from the stored level number for this game.
        // prepare() runs first so that lookup sees a prepared game.
        hintLimit = requestedLevel == 0 ? progressManager.getLevelNumber(currentGame) : requestedLevel;
        startLevel();
    }

    private void spendCoinsOnMoreMoves() {
        SoundManager.getInstance().play("moremoves_refill");
        Bundle localBundle = new Bundle();
        refillMoves();
        user.setCoins(user.getCoins() - 30);
        setMovesText(user.getCoins());
        saveCoins();
        localBundle.putString("item_name", "coins_more_moves");
        localBundle.putInt("value", 30);
        localBundle.putString("virtual_currency_name", "coins");
        Analytics.session.logEvent("spend_virtual_currency", localBundle);
        Bundle localBundle3 = new Bundle();
        localBundle3.putString("diamants", String.valueOf(user.getCoins()));
        Analytics.session.setDefaultParameters(localBundle3);
    }

    private void spendCoinsOnSolution() {
        Bundle localBundle = new Bundle();
        resetBoard2();
        user.setCoins(user.getCoins() - 30);
        setMovesText(user.getCoins());
        saveCoins();
        localBundle.putString("item_name", "coins_solution");
        localBundle.putInt("value", 30);
        localBundle.putString("virtual_currency_name", "coins");
        Analytics.session.logEvent("spend_virtual_currency", localBundle);
        Bundle localBundle3 = new Bundle();
        localBundle3.putString("diamants", String.valueOf(user.getCoins()));
        Analytics.session.setDefaultParameters(localBundle3);
    }

    private void applyGradientColors() {
        progressTracker = new ThemeColors(levelId, gameMode, getApplicationContext());
        backgroundGradient = (GradientDrawable) getResources().getDrawable(
                R.drawable.fond_appli_main);

        {
            int[] colors = new int[2];
            colors[0] = Color.parseColor(progressTracker
                    .colorFor(ThemeColors.ThemeKey.FOND_APPLI_START));
            colors[1] = Color.parseColor(progressTracker
                    .colorFor(ThemeColors.ThemeKey.FOND_APPLI_END));
            // The second drawable gets the same two colors in reverse order, end first.
            int[] backgroundColors = {
                    Color.parseColor(progressTracker.colorFor(ThemeColors.ThemeKey.FOND_APPLI_END)),
                    Color.parseColor(progressTracker.colorFor(ThemeColors.ThemeKey.FOND_APPLI_START)) };
            int alternate = currentStage % 2;
            backgroundGradient.setColors(colors);
            backgroundDrawable.setColors(backgroundColors);
        }

        rootLayout.setBackground(backgroundGradient);

    }

    /**
     * Integer percent of stages already completed. For example, stage 3 of 8 gives 2*100/8 = 25.
     * baseScore must be non-zero, since integer division by zero throws.
     */
    private void updateProgress() {
        levelProgressBar.setProgress((currentStage - 1) * 100 / baseScore);
        hintProgressBar.setProgress(0);
    }

    private void buildGrid() {
        {
            remainingMoves = goal;
            elapsedTime = 0;
            correctPieces = 0;
            resetAnimations();

            SoundManager.getInstance().play("apparitionLevel");
            // The board is always square, with both sides taken from the level's point count.
            columnCount = rowCount = levelData.getPoints();
            gridAnimations.removeAllViews();
            gridAnimations.setColumnCount(columnCount);
            gridAnimations.setRowCount(rowCount);

            // In drag mode the drop target is the enclosing banner layout, so drops that land
            // outside the grid bounds are still received.
            if (!autoAdvance)
                gridAnimations.setOnDragListener(new TileDragListener());
            else
                bannerLayout2.setOnDragListener(new TileDragListener());

            ViewGroup.LayoutParams layoutParams = gridAnimations.getLayoutParams();
            int width = getResources().getDisplayMetrics().widthPixels;

            layoutParams.height = getResources().getDisplayMetrics().heightPixels;
            layoutParams.width = width;

            cells = new ShapeView[rowCount][columnCount];
            cellModels = new Tile[rowCount][columnCount];

            gridAnimations.setShapes(cells);

            for (int row = 0; row < rowCount; ++row) {
                for (int col = 0; col < columnCount; ++col) {

                    int state = 0, flag = 0;
                    // State saving
                    if (savedCells != null) {
                        state = savedCells[row][col][0];
                        flag = savedCells[row][col][1];
                    }

                    int targetRow, targetCol, cellType, cellRotation;

                    if (!autoAdvance) {
                        cellType = initialPattern[row][col][0];
                        cellRotation = initialPattern[row][col][1];

                        // Pattern entries are [type, rotation] or [type, rotation, targetRow,
                        // targetCol]. Without a target, startCells supplies it, and failing that
                        // the cell's own position is its target.
                        if (initialPattern[row][col].length > 2) {
                            targetRow = initialPattern[row][col][2];
                            targetCol = initialPattern[row][col][3];
                        } else if (startCells != null && startCells[row][col] != null) {
                            targetRow = startCells[row][col][0];
                            targetCol = startCells[row][col][1];
                        } else {
                            targetCol = col;
                            targetRow = row;
                        }

                    } else {
                        targetCol = col;
                        targetRow = row;
                        cellType = 0;
                        cellRotation = 0;
                    }

                    Tile cell;
                    // In drag mode every cell starts as a type-1 slot with rotation 0. It is
                    // filled by dropping elements, not by rotating.
                    if (autoAdvance) {
                        cell = new Tile(null, row, col, targetRow, targetCol, 1,
                                0, 0, false, false, false);

                    } else {
                        cell = new Tile(null, row, col, targetRow, targetCol, cellType,
                                cellRotation, cellRotation, false, false, false);
                    }

                    ShapeView shape = new ShapeView(this, row, col,
                            cell, state, flag, progressTracker,
                            levelData.getTime());

                    shape.setOnAnimationFinishListener(this);

                    if (!autoAdvance) {
                        shape.setOnToggledListener(this);
                        shape.setReduceFinishListener(this);
                        shape.setClickable(true);
                        shape.setOnTouchListener(new TileTouchListener());
                        fuseTile(shape, false, false);

                    } else {
                        shape.disableRotation();
                        shape.active = true;
                        shape.rotationFixed = true;
                        animateTiles = false;
                    }
                    shape.applyColors(hintShown);
                    // correctPieces counts the non-empty cells (type other than 0).
                    if (shape.getType() != 0)
                        correctPieces++;
                    shape.rippleView = rippleView;

                    // On level 1 of normal mode, the three cells at (0,0), (0,1) and (1,0) cannot
                    // be rotated. Otherwise, a record with a creation date locks every cell.
                    if (gameMode.equals("normal") && hintLimit == 1) {

                        if ((row == 0 && col == 0) ||
                                (row == 0 && col == 1) ||
                                (row == 1 && col == 0)) {
                            shape.disableRotation();
                        }

                    } else if (gameRecord.getDateCreated() != null) {
                        shape.disableRotation();
                    }

                    cells[row][col] = shape;
                    cellModels[row][col] = cell.clone();

                    gridAnimations.addView(shape);
                }
            }

            if (autoAdvance) {
                elementList = new ArrayList<>();
                elementIndexes = new ArrayList<>();
                // Each of the rows*columns cells gets an index; after the shuffle, the first
                // elementCount indexes pick which cells become draggable elements. elementCount
                // must not exceed rows*columns, or get(i) throws IndexOutOfBoundsException.
                for (int i = 0; i < rowCount * columnCount; i++) {
                    elementIndexes.add(i);
                }
                Collections.shuffle(elementIndexes);

                elementRotations = new int[elementCount];

                for (int i = 0; i < elementCount; i++) {

                    ShapeView shape = (ShapeView) gridAnimations
                            .getChildAt((Integer) elementIndexes.get(i));

                    // In this mode the element keeps the rotation stored in the pattern at its
                    // solution cell, so the puzzle is the same on every load.
                    if (1 == levelData.getTime()) {
                        elementRotations[i] = initialPattern[shape
                                .getIdXSolution()][shape.getIdYSolution()][1];
                        elementRotations[i] = initialPattern[shape
                                .getIdXSolution()][shape.getIdYSolution()][1];
                    } else {

                        if (currentGame.getType() == 0) {
                            elementRotations[i] = 0;
                        } else {
                            int ar = 0;

                            // Type 1 draws 0 about one time in three, so roughly a third of the
                            // elements get a random rotation and the rest stay at 0. nextInt(1)
                            // always returns 0, so type 2 always randomizes. Type 3 leaves ar at 0
                            // and always randomizes too.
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

                            // A zero draw gives a random quarter-turn count in 0..3; any other
                            // draw keeps the element unrotated.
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

                    // When resuming, an element whose pattern entry has a third value of 1 is
                    // marked as shown. It stays in elementList but is not added to the visible
                    // strip.
                    if (hasSavedGame
                            && initialPattern[shape.getIdXSolution()][shape
                            .getIdYSolution()].length > 2
                            && initialPattern[shape.getIdXSolution()][shape
                            .getIdYSolution()][2] == 1) {
                        elementView.hintShown = true;
                        canUse = false;
                    }

                    addElement(elementView);
                    elementList.add(elementView);

                    if (canUse) {
                        elementLayout.addView(elementView);
                    }
                }
            }

            if (currentGame.visible) {

                for (int row = 0; row < rowCount; ++row) {
                    for (int col = 0; col < columnCount; ++col) {

                        // pairedCells[row][col] holds the coordinates of the source cell. The
                        // destination links back to it, and the source is marked linkable. Both
                        // indexes must lie inside the grid.
                        if (pairedCells != null && pairedCells[row][col] != null) {
                            ShapeView src = cells[pairedCells[row][col][0]][pairedCells[row][col][1]];
                            ShapeView dst = cells[row][col];
                            dst.linkedPrev = src;
                            src.linkable = true;
                        }
                    }
                }
            }

            setAllTilesEnabled(SharedPrefs.getShapeNumbers(this));

            AlphaAnimation gridFadeIn = new AlphaAnimation(0.0f, 1.0f);
            gridFadeIn.setStartOffset(1500);
            gridFadeIn.setDuration(600);

            scheduleGridReveal();

            // The listener removes itself after the first layout pass, so cell sizing runs once
            // per build. Measured sizes are only valid after layout. For example, 900 px across 3
            // columns gives 300 px cells.
            gridAnimations.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            int width = gridAnimations.getWidth();
                            int height = gridAnimations.getHeight();
                            int itemWidth = width / columnCount;
                            int itemHeight = height / rowCount;

                            Log.i("tata", "onGlobalLayoutListener:" + width);

                            layoutCells(width, itemWidth, itemHeight);
                            gridAnimations.getViewTreeObserver()
                                    .removeOnGlobalLayoutListener(this);
                        }
                    });

            gridAnimations.setShapesByGroup(groupedCellViews);
            setupBoardViews();
            configureAnimations();

            // Only scrolling modes need this listener; any scroll of the strip clears the guiding
            // arrow.
            if (levelData.getTime() != 0) {
                boardScroll.getViewTreeObserver().addOnScrollChangedListener(
                        new ViewTreeObserver.OnScrollChangedListener() {
                            @Override
                            public void onScrollChanged() {
                                arrowView.removeArrow();
                            }
                        });
            }

            if (bannerVisible) {
                resetBoard2();
            }
        }
    }

    private void loadLevelState() {

        {
            // The debug path reads every per-level value from the game's arrays, all indexed by
            // the stored star count. That count must be a valid index into each array.
            if (isDebugMode && currentGame.flagged) {
                baseScore = currentGame.getSequenceLength(gameRecord.getStars());
                levelId = currentGame.indices[gameRecord.getStars()];
                currentStage = currentGame
                        .getRotationIndex(gameRecord.getStars());
                elementCount = currentGame.hazards[gameRecord.getStars()];
                startCells = currentGame.waypoints[gameRecord.getStars()];
                pairedCells = currentGame.spawnPoints[gameRecord.getStars()];
                cellStates = currentGame.layout[gameRecord.getStars()];
                initialGrid = currentGame.cellData[gameRecord.getStars()];
                goal = currentGame.targets[gameRecord.getStars()];
            } else {
                baseScore = levelData.getCols();
                levelId = levelData.getHeight();
                currentStage = levelData.getRows();
                elementCount = levelData.getDifficulty();
                startCells = GridCodec.parseRaw(levelData.getHint());
                pairedCells = GridCodec.parseRaw(levelData.getSolution());
                cellStates = GridCodec.parseRows(levelData.getDescription());
                initialGrid = GridCodec.parseCells(levelData.getTitle());
                // The move budget is the piece count plus bonusCoins (10 by default). For example,
                // 20 pieces give 30 moves.
                goal = levelData.getNbPieces() + bonusCoins;
            }

            // A saved board overrides the grid and the move budget from the level data. This must
            // run before initialPattern is copied at the end, so buildGrid starts from the saved
            // state.
            if (gameRecord.getTitle() != null
                    && !gameRecord.getTitle().isEmpty()) {
                initialGrid = GridCodec.parseSizedGrid(gameRecord.getTitle(), levelData.getTime());
                goal = gameRecord.getRank();
                hasSavedGame = true;
            } else {
                resetMoveCount();
            }

            // Modes 1 and 2 use the drag-and-drop board with the scrolling element strip. Every
            // other mode hides the strip and uses rotation only.
            autoAdvance = levelData.getTime() == 1
                    || levelData.getTime() == 2;

            if (!autoAdvance)
                boardScroll.setVisibility(View.GONE);

            if (hasSavedGame) {
                String strDate = gameRecord.getImagePath();
                if (strDate != null && !strDate.isEmpty()) {
                    // The image path field holds a millisecond timestamp as decimal text. Text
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

            // Assigned last so that it reflects either the level grid or the saved grid, whichever
            // won above.
            initialPattern = GridCodec.copyGrid(initialGrid);
        }
    }

    private void showHintTooltip() {
        e_2.a(
                this,
                new e_2.a_2(101)
                        .b(hintButton, e_2.d_2.TOP)
                        .d(e_2.c_2.d, 0L)
                        .a(800L).f(300L)
                        .g(getString(R.string.tip_get_hint))
                        .e(500)
                        .i(true)
                        .k(R.style.ToolTipLayoutCustomStyleMainAction)
                        .j(true).c())
                .a();
    }

    public void showPurchaseIfNeeded() {
        if (!user.isProVersion())

            purchaseHelper.showPurchase();
    }

    public void showReplayTooltip() {
        e_2.c(this);
        e_2.a(
                this,
                new e_2.a_2(104)
                        .b(replayButton, e_2.d_2.TOP)
                        .d(e_2.c_2.d, 0L)
                        .a(800L).f(300L)
                        .g(getString(R.string.tip_replay_button))
                        .k(R.style.ToolTipLayoutCustomStyle)
                        .e(500).i(true)
                        .j(true).c())
                .a();
    }

    /**
     * Only one follow-up screen opens, in priority order: grade bonus, then evaluation, then the
     * upgrade offer. If none is due, the level is marked finished at once. Each flag is cleared
     * before its dialog is posted, so each dialog shows once.
     */
    public void showEndOfLevelDialogs() {
        checkLevelMode();

        int promptSpacer = 500;
        Handler newHandler = new Handler();
        // Captured now so that the delayed task uses the level number as it was when the level
        // ended.
        final int value = hintLimit;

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
        if (SharedPrefs.getGradeBonus(this)) {
            SharedPrefs.setGradeBonus(this, false);

            final Intent dialogIntent = new Intent(this,
                    GradeBonusActivity.class);
            // Runs 1.5 s after the call. Request code 0 identifies this dialog's result.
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
                // Runs 1.8 s after the call, with request code 5. The two counters are reset so
                // the next prompt counts games from zero.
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
                        Analytics.session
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
                    // Runs 1.8 s after the call, with request code 6.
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
                            Analytics.session.logEvent("print_getpro",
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

    public boolean hasHintAvailable() {

        // finishedFlag is a boxed Boolean. Calling this before it is assigned throws
        // NullPointerException on unboxing.
        if (finishedFlag && (attemptCount > 0 || hasSavedGame)) {
            return true;
        }
        return false;
    }

    /**
     * If the grid is still animating, finishing is deferred through exitPending; otherwise
     * finishPending is set directly.
     */
    public void markLevelFinished() {
        if (gridAnimating) {
            exitPending = true;
        } else {
            finishPending = true;
        }
    }

    /**
     * True only on level 1 of either welcome pack.
     */
    public boolean isWelcomeTutorial() {
        return (packName.equals("r_welcome") && hintLimit == 1)
                || (packName.equals("g_welcome") && hintLimit == 1);
    }

    /**
     * Runs 2 s after the build, on the thread that calls it. Only drag modes lock the grid, and a
     * resumed mode-1 game then reveals the tiles already placed correctly.
     */
    public void scheduleGridReveal() {
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (levelData.getTime() == 2
                        || levelData.getTime() == 1) {

                    SoundManager.getInstance().play("grille");

                    gridAnimations.setGlobalLock(true);

                    if (hasSavedGame && levelData.getTime() == 1) {
                        revealCorrectTiles();
                    }
                }
            }
        }, 2000);
    }

    /**
     * Finishing here keeps Back from returning to this board.
     */
    public void openCustomLevels() {
        startActivity(new Intent(this, CustomActivity.class));
        finish();
    }

    /**
     * Outside drag mode the solution is shown in a dialog instead of numbered pieces.
     */
    public void numberSolutionPieces() {
        if (!autoAdvance) {
            showSolutionDialog2();
            return;
        }

        boardScroll.scrollTo(0, 0);

        // Numbers the elements 1, 2, 3 and so on in strip order, and gives the matching slot the
        // same color mode so each piece and its slot share a label. getChildAt returns null past
        // the last child, so elements missing from the strip are skipped.
        for (int pendantCount = 0; pendantCount < elementCount; pendantCount++) {

            RotatingElementView pendant = (RotatingElementView) elementLayout
                    .getChildAt(pendantCount);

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
}
