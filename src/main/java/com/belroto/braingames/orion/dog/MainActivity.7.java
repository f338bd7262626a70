package com.belroto.braingames.orion.dog;

import android.content.ClipData;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.prefs.SharedPrefs;
import app.prefs.SoundManager;
import app.prefs.ThemeColors;
import app.storage.GameRecord;
import app.storage.PackLevel;
import com.belroto.braingames.StarAnimationView;
import game.rotation.Level;
import it.sephiroth.android.library.tooltip.e_2;
import java.util.ArrayList;
import java.util.List;

/**
 * Receives tile and element callbacks from ShapeView and RotatingElementView, and runs the drag
 * and drop between draggable elements and board cells.
 */
public class MainActivity extends NavigationActivity implements ShapeView.OnToggleListener,
        ShapeView.OnAnimationFinishListener, ShapeView.OnReduceFinishListener,
        RotatingElementView.OnElementToggledListener, RotatingElementView.OnElementReduceFinishListener,
        RotatingElementView.OnElementAnimationFinishListener {

	public class CellIndex {
        public CellIndex(int i, int j) {
        	column = i;
        	this.column2 = j;
        }
        
        int column;
        int column2;
        
        /**
         * The getters are crossed: getColumn() returns the second constructor argument and
         * getColumn2() the first. Callers index cells[getColumn2()][getColumn()].
         */
        public int getColumn() { return column2; }
        public int getColumn2() { return column; }

        @Override
        public String toString()
        {
            // Prints the arguments in constructor order, for example "2-5" for new CellIndex(2,
            // 5).
            return column + "-" + column2;
        }
	}

    public static final Boolean DEBUG = false;

    ShapeView selectedTile;
    final int columnCount2;

    RelativeLayout gridContainer;
    RelativeLayout boardContainer;
    RelativeLayout topContainer;

    public Level currentGame;
    Boolean solutionAvailable;
    List<RotatingElementView> elementList;
    int [] elementRotations;
    int [][] cellStates;
    int[][][] savedCells;
    int[][][] pairedCells;
    int[][][] targetPattern;

    int[][][] initialPattern;
    int rowCount;
    int columnCount;
    ShapeView[][] cells;
    ShapeView[][] shapeGrid;
    Tile[][] cellModels;

    boolean animateTiles = true;

    LinearLayout elementLayout;
    LinearLayout boardLayout;
    LinearLayout arrowContainer;
    ArrowView arrowView;
    LinearLayout leftPanel;
    LinearLayout actionsLayout;
    LinearLayout bottomLayout;
    LinearLayout rootLayout;

    int remainingMoves;

    int moveCounter = 0;
    int bonusPoints = 0;

    public String packName;
    PackLevel levelData;
    Boolean hintAvailable;
    public int hintLimit;
    Boolean finishedFlag;

    private GameRecord gameRecord;
    ThemeColors themeColors;

    GridViewAnimations gridAnimations;

    Animation fadeInAnimation5;
    Animation fadeInAnimation2;
    AlphaAnimation fadeInAnimation;
    Animation levelUpRewardAnimation;
    Animation shakeAnimation2;
    Animation hideAnimation;

    int elementCount;
    ArrayList elementIndexes;

    int attemptCount;
    int expectedReduceCount;
    int reducedCount;

    TextView moveText;
    TextView scoreText;
    TextView diamondsText;
    TextView levelText2;

    TextView levelText;
    TextView continueText;
    TextView endPackMessage;
    ImageView endPackImage;

    ImageView coinImage;
    ImageButton hintButton;
    ImageButton solutionButton;
    ImageButton replayButton;

    ProgressBar busyProgressBar;

    boolean hasTitle;
    public int baseDx;
    public int baseDy;
    public int rotationDx;
    public int rotationDy;
    int pendingToggles;
    boolean notWon;
    boolean allowExtraMoves;
    boolean animating;

    RippleView rippleView2;
    ImageView leftArrowImage;

    private boolean bannerVisible = false;
    private StarAnimationView starAnimation;

    int elapsedTime;
    
    @Override
	public void onElementReduceFinished(RotatingElementView view) {
		// Counts reduce callbacks until every expected element has reported. Only then is the
		// element row rebuilt, once.
		reducedCount++;
		Log.i("tata", "ElementOnReduceFinished" + reducedCount + " " + view.idX + ":" + view.idY);
		if (reducedCount >= expectedReduceCount) {
			Log.i("tata", "Start Element Unreduce Animations");
			// Reset before rebuilding so the next round of reduce animations counts from zero.
			reducedCount = 0;
			// remove draggable elements
			elementLayout.removeAllViews();

			// create fresh draggable elements placed at the solution position of their cell
			ArrayList<RotatingElementView> copies = new ArrayList<RotatingElementView>();
			for (int i = 0; i < elementCount; i++) {
				RotatingElementView element = elementList.get(i);
				// elementIndexes must hold Integer values aligned by index with elementList and
				// elementRotations, with at least elementCount entries. Each value is a child
				// index in gridAnimations.
				ShapeView cell = (ShapeView) gridAnimations.getChildAt((int) elementIndexes.get(i));
				RotatingElementView copy = new RotatingElementView(MainActivity.this, cell.getIdXSolution(), cell.getIdYSolution(), elementRotations[i]);
				copy.introPending = true;
				copy.setLayoutParams(element.getLayoutParams());

				attachElementListeners(copy);

				Log.i("tata", "inElement" + element.spriteIndex);
				elementLayout.addView(copy);
				copies.add(copy);
			}

			// Replaced with the copies so later drops and hint checks act on the views now in
			// elementLayout, not the removed ones.
			elementList = new ArrayList<RotatingElementView>();
			elementList.addAll(copies);
			for (int i = 0; i < cells.length; i++) {
				for (int j = 0; j < cells[i].length; j++) {
					cells[i][j].shape.selected = false;
					cells[i][j].invalidate();
				}
			}
		}
	}

	public void showFinishedMessage() {
		gridAnimations.setVisibility(View.INVISIBLE);
		boardContainer.setVisibility(View.INVISIBLE);
		levelText.setVisibility(View.VISIBLE);
		leftPanel.setVisibility(View.GONE);
		bottomLayout.setVisibility(View.GONE);
		gridContainer.setVisibility(View.INVISIBLE);

        // packName must be non-null here. The tutorial pack gets its own message and no end-pack
        // bonus.
        if (packName.equals("tuto")) {
            levelText.setText(R.string.finished_tuto_pack_message);
            continueText.setVisibility(View.VISIBLE);
        } else {
            if (SharedPrefs.getEndPackBonus(this)) {
                starAnimation = (StarAnimationView) findViewById(R.id.animated_view);
                starAnimation.animateStars();
                // The bonus dialog waits 2.5 s for the star animation and is skipped if the
                // activity is already finishing.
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
                continueText.setVisibility(View.VISIBLE);
                endPackImage.setVisibility(View.VISIBLE);
            }
            levelText.setText(R.string.finished_pack_message);
        }
    }

    public void revealCorrectTiles() {
	    // reveal selected cells
        for (int i = 0; i < rowCount; i++) {
            for (int j = 0; j < columnCount; j++) {
                // Entries with two or fewer values are never revealed. A third value of 1 marks a
                // cell to select.
                if (initialPattern[i][j].length > 2) {
                    if (initialPattern[i][j][2] == 1) {
                        cells[i][j].shape.selected = true;

                        cells[i][j].loadBitmap();
                        cells[i][j].invalidate();
                    }
                }
            }
        }
    }

	public void showCompletedState() {
        gridAnimations.unblockShapes();

        busyProgressBar.setVisibility(View.INVISIBLE);
        gridAnimations.clearAnimation();
        solutionAvailable = true;
        solutionButton.setImageResource(R.drawable.ic_solution);
        finishedFlag = true;
        replayButton.setImageResource(R.drawable.ic_rejouer);
        // With the banner shown, the activity closes itself 10 s after completion.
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

	public void enableHint() {
		hintAvailable = true;
        hintButton.setImageResource(R.drawable.ic_hint);
	}

    public void onGameOver() {
        hasTitle = false;

        pendingToggles = 0;
        gridAnimations.highlightAll();
        gridAnimations.startAnimation(fadeInAnimation);
        // The game-over visuals run only when no moves remain. Extra moves are allowed either way.
        if (remainingMoves == 0) {
            e_2.c(this);
            showReplayTooltip();

            boardLayout.startAnimation(fadeInAnimation2);
            SoundManager.getInstance().play("game_over");
            gridAnimations.setShapes(cells);
            gridAnimations.activateShapes();

            if (currentGame.enabled) {
                rootLayout.setBackgroundResource(R.drawable.fond_appli_game_over);
                coinImage.setBackgroundResource(R.drawable.ic_coin_inactif);
            }

            disableSolution();
        }
        allowExtraMoves = true;
    }

	public void disableHint() {
		hintAvailable = false;
        hintButton.setImageResource(R.drawable.ic_hint_inactif);
		e_2.b(this, 101);
	}

    public ShapeView findFirstPlayableTile() {
        boolean found = false;
        ShapeView view = null;
        // Scans rows from bottom to top and columns left to right. Returns the first flipped tile
        // at its solution, or null.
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

    public void setAllTilesEnabled(boolean enabled) {
        for (int i = 0; i < cells.length; i++) {
            for (int j = 0; j < cells[i].length; j++) {
                cells[i][j].setNbPiecesEnabled(enabled);
            }
        }
    }

	public void goHome() {
        Intent i = new Intent(this, HomeActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        // Set before finish() so the navigation base class knows another screen was launched.
        launchingActivity = true;
        finish();
	}

	public void disableSolution() {
		solutionAvailable = false;
        solutionButton.setImageResource(R.drawable.ic_solution_inactif);
		e_2.b(this, 102);
	}

    public boolean isBoardChanged() {
        // Before the board exists, nothing counts as changed.
        if (cells == null) {
            return false;
        }
        // getTime() 0 compares shape position and frame, and 1 compares selection. Any other value
        // always reports unchanged.
        if (levelData.getTime() == 0) {
            for (int i = 0; i < cells.length; i++) {
                for (int j = 0; j < cells[i].length; j++) {
                    if ((cells[i][j].shape.frame != cellModels[i][j].frame) ||
                            (cells[i][j].shape.row != cellModels[i][j].row) ||
                            (cells[i][j].shape.column != cellModels[i][j].column)) {
                        return true;
                    }
                }
            }
        } else if (1 == levelData.getTime()) {
            for (int i = 0; i < cells.length; i++) {
                for (int j = 0; j < cells[i].length; j++) {
                    if (cells[i][j].shape.selected != cellModels[i][j].selected) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    class TileDragListener implements View.OnDragListener {
        @Override
        public boolean onDrag(View locView, DragEvent event) {
            // Acts on the view recorded when the drag started, not on locView, which is the view
            // receiving the event.
            View v = draggedView;
            switch (event.getAction()) {
                case DragEvent.ACTION_DRAG_STARTED:
                    break;
                case DragEvent.ACTION_DRAG_ENTERED:
                    break;
                case DragEvent.ACTION_DRAG_ENDED:
                    Log.i("tata", "dragEnd");
                    // An element released while its long-press window is still open, and not over
                    // any cell, counts as a tap.
                    if (longPressActive && v instanceof  RotatingElementView && selectedTile == null) {
                        v.performClick();
                    }
                    if (v != null) {
                        v.setAlpha(1.0f);
                    }
                    gridAnimations.updateShapes();
                    // Both are cleared at the end of every drag, so the next drag starts with no
                    // hovered tile.
                    selectedTile = null;
                    draggedView = null;
                    break;
                case DragEvent.ACTION_DROP:

                    Log.i("tata", "startDrop");
                    if (v == null) {
                        return true;
                    }
                    v.setVisibility(View.VISIBLE);
                    if (v instanceof ShapeView) {
                        if (selectedTile == null) {
                            return true;
                        }

                        // Dropping a tile on itself is a tap if the press was still short, and is
                        // otherwise ignored.
                        if (v == selectedTile) {
                            if (longPressActive) {
                                v.performClick();
                                longPressActive = false;
                            }
                            return false;
                        }

                        // Tiles of type 0 and solved tiles refuse swaps and play the reject
                        // animation instead.
                        if (selectedTile.getType() != 0 && !selectedTile.isSolved())   {
                            selectedTile.swapShape((ShapeView) v);

                            if (selectedTile.shape.flipped && selectedTile.isAtSolution()) {
                                selectedTile.startHint();
                            }
                            selectedTile.fromUser = true;
                            if (!selectedTile.isSolved() && !  ((ShapeView) v).isSolved()) {
                                SoundManager.getInstance().play("tuile_down");
                            }
                            // The dragged tile is fused before the target. Only the target call
                            // passes true as the last flag.
                            fuseTile(selectedTile, true, false);
                            fuseTile((ShapeView) v, true, true);
                            onToggled(selectedTile, true, true);
                        } else {
                            selectedTile.startAnimation(levelUpRewardAnimation);
                            SoundManager.getInstance().play("nodrop");
                        }
                    } else if (v instanceof RotatingElementView) {
                        Log.i("tata", "startDropElement");
                        RotatingElementView element = (RotatingElementView) v;
                        if (selectedTile == null && longPressActive) {
                            element.performClick();
                            longPressActive = false;
                        } else {
                            if ((selectedTile != null && element.getIdX() == selectedTile.getIdX() && element.getIdY() == selectedTile.getIdY())) {
                                selectedTile.shape.selected = true;
                                element.hintShown = true;
                                selectedTile.showRipple(rippleView2);
                                SoundManager.getInstance().play("fusion");

                                // Points are only awarded in levels whose getTime() is 2 and when
                                // the record is not locked.
                                if ((levelData.getTime() == 2) && !gameRecord.isLocked()) {
                                    int bonus;
                                    // A rotated element with a nonzero sprite earns the rotation
                                    // extra on top of the base. For example, baseDx 10 and
                                    // rotationDx 5 add 15 to moveCounter.
                                    if ((element.getRotationCount() != 0) && element.spriteIndex != 0) {
                                        bonus = rotationDx + baseDx;
                                        bonusPoints = rotationDy + baseDy;
                                    } else {
                                        bonus = baseDx;
                                        bonusPoints = baseDy;
                                    }

                                    moveCounter += bonus;

                                    selectedTile.showRipple(null);
                                    Log.i("tata", "test" + gameRecord.getLevel() + " " + attemptCount);
                                    // The arrow and score animation run only on level 0 with no
                                    // earlier attempt, or on level 1 after an attempt. Otherwise
                                    // bonusPoints is cleared below.
                                    if (gameRecord.getLevel() == 0 && attemptCount == 0 ||
                                            gameRecord.getLevel() == 1 && attemptCount != 0) {
                                        // position of the tile relative to the screen layout
                                        View parent1 = (View) selectedTile.getParent();
                                        View parent2 = (View) parent1.getParent();
                                        View parent3 = (View) parent2.getParent();
                                        // Sums the offsets of the tile and three ancestors. The
                                        // tile must sit exactly three layouts deep under the space
                                        // where arrowContainer's margins are read.
                                        int xCoord = selectedTile.getLeft() + parent1.getLeft() + parent2.getLeft() + parent3.getLeft();
                                        int yCoord = selectedTile.getTop() + parent1.getTop() + parent2.getTop() + parent3.getTop();
                                        // On the last column of a 7-row or 6-row board, the anchor
                                        // moves one tile width left.
                                        if ((selectedTile.getIdY() >= 6 && rowCount == 7) || (selectedTile.getIdY() == 5 && rowCount == 6)) {
                                            xCoord -= selectedTile.getWidth();
                                        }
                                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) arrowContainer.getLayoutParams();
                                        layoutParams.leftMargin = xCoord;
                                        layoutParams.topMargin = yCoord;
                                        arrowContainer.setLayoutParams(layoutParams);

                                        animateTopScore();
                                    } else {
                                        bonusPoints = 0;
                                    }
                                } else {
                                    bonusPoints = 0;
                                }

                                selectedTile.loadBitmap();
                                selectedTile.invalidate();
                                elementLayout.removeAllViews();
                                int counter2 = 0;
                                boolean allShown = true;
                                // Rebuilds the element row with only the elements not yet placed.
                                // counter2 counts the placed ones.
                                for (RotatingElementView item : elementList) {
                                    if (!item.hintShown) {
                                        elementLayout.addView(item);
                                        allShown = false;
                                    } else {
                                        counter2++;
                                    }
                                }
                                // Hint guidance only runs in the "g_welcome" pack with hintLimit 2
                                // or 3, and while at most two elements are placed.
                                if ((counter2 > 2
                                        || !packName.equals("g_welcome")
                                        || (hintLimit != 2 && hintLimit != 3))) {
                                    arrowView.hideArrow();
                                } else {
                                    RotatingElementView p = (RotatingElementView) elementLayout.getChildAt(0);
                                    pointHintAt(p);

                                    arrowView.hideArrow();
                                    // The arrow is hidden first and redrawn a second later, from
                                    // the first remaining element to its cell.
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
                                    // Requires elementList to be non-empty.
                                    RotatingElementView ee = elementList.get(0);
                                    ee.setVisibility(View.INVISIBLE);
                                    elementLayout.addView(ee);
                                }
                            } else {
                                if (selectedTile == null) {
                                    return true;
                                }
                                selectedTile.startAnimation(levelUpRewardAnimation);
                                SoundManager.getInstance().play("nodrop");
                            }

                            // Reached for both matching and mismatching drops once a tile is
                            // hovered. A drop with no tile returns earlier.
                            onElementToggled(element, true);
                        }
                    }
                    break;

                case DragEvent.ACTION_DRAG_EXITED:
                    break;

                case DragEvent.ACTION_DRAG_LOCATION:
                    Log.i("tata", "drag Location");
                    // Ignore moves over the dragged view itself.
                    if (v == locView || v == null) {
                        break;
                    }
                    // Dragging an element cancels its pending tap, so the drop is never turned
                    // into a click.
                    if (v instanceof RotatingElementView) {
                        longPressActive = false;
                    }
                    if (!longPressActive) {
                        v.setAlpha(0.2f);
                    }
                    gridAnimations.updateShapes();
                    CellIndex index = findCellAt(event.getX(), event.getY());
                    if (index != null) {
                        // The first CellIndex argument is the row, reached through getColumn2(),
                        // so this reads cells[row][column].
                        selectedTile = cells[index.getColumn2()][index.getColumn()];
                        // Fixed, active tiles get no highlight while tile animation is on. Type 0
                        // tiles are crossed out instead of highlighted.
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

    private float touchStartX;
    private float touchStartY;
    private View draggedView;
    boolean touchMoved;
    boolean longPressActive;

    private final class TileTouchListener implements View.OnTouchListener {
        public boolean onTouch(View view, MotionEvent motionEvent) {

            // Fixed active tiles and locked toggled elements do not take touches at all.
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
                // The tap window is 100 ms for tiles and 200 ms for elements. A release or drop
                // inside it counts as a click.
                int longPressTimeout = 100;
                if (view instanceof RotatingElementView) {
                    longPressTimeout = 200;
                } else {
                    // Elements set no selectedTile on press. It is filled in later from the drag
                    // position.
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
                // touchMoved is cleared once a drag starts, so the horizontal test fires at most
                // once per press. The vertical test does not check touchMoved.
                if ((touchMoved && Math.abs(deltaX) > 50) || Math.abs(deltaY) > 50) {
                    ClipData data = ClipData.newPlainText("", "");
                    int clipFlag = 0;
                    // DRAG_FLAG_OPAQUE only exists from API 24, so older devices pass no flags.
                    if (Build.VERSION.SDK_INT >= 24) {
                        clipFlag = View.DRAG_FLAG_OPAQUE;
                    }
                    draggedView = view;
                    view.startDrag(data, new View.DragShadowBuilder(view) {
                                // Defines a callback that sends the drag shadow dimensions and touch point back to the
                                // system.
                                @Override
                                public void onProvideShadowMetrics(Point size, Point touch) {
                                    Log.i("tata", "motion " + motionEvent.getX() + " " + motionEvent.getY());
                                    // The touch point is the finger position clamped at zero, so
                                    // the shadow keeps the grip it was picked up by.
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
            // Only ACTION_DOWN is consumed, which keeps later events of the same gesture coming
            // here. The rest also reach the view's own handling.
            return false;
        }
    }

    class ElementLongClickListener implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View v) {
            // Locked toggled elements cannot be long-pressed into a drag.
            if (((((RotatingElementView) v).toggled) && (((RotatingElementView) v).locked))) {
                return false;
            }
            ClipData data = ClipData.newPlainText("", "");
            v.setAlpha(.2f);
            int clipFlag = 0;
            if (Build.VERSION.SDK_INT >= 24) {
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
                            // Scales the view's drawing down or up to the shadow size computed in
                            // onProvideShadowMetrics.
                            shadow.scale((float) shadowSize.x / getView().getWidth(), (float) shadowSize.y / getView().getHeight());
                            // Draws the dragged view in the Canvas passed in from the system.
                            getView().draw(shadow);
                        }

                        // Defines a callback that sends the drag shadow dimensions and touch point back to the
                        // system.
                        @Override
                        public void onProvideShadowMetrics(Point size, Point touch){
                            // The shadow is the view size divided by the level scale. For example,
                            // a 120 px wide view with scale 1.5 gives an 80 px shadow. The scale
                            // must not be zero.
                            float scale = RotatingElementView.scaleForLevel(rowCount);
                            int width;
                            int height;
                            // Unscaled size of the dragged view
                            width = (int) Math.floor(getView().getWidth() / scale);
                            height = (int) Math.floor(getView().getHeight() / scale);
                            // Sets the size parameter's width and height values. These get back to
                            // the system.
                            size.set(width, height);
                            // Kept for onDrawShadow, which the system calls after this method.
                            shadowSize = size;
                            // The grip is centred horizontally and placed at the sizeForLevel
                            // fraction of the height.
                            touch.set( width / 2, (int) Math.floor(height * RotatingElementView.sizeForLevel(rowCount, false)));
                        }
                        },
                    v,
                        clipFlag
                );
            // Consumes the long click so no regular click follows it.
            return true;
        }
    }
}
