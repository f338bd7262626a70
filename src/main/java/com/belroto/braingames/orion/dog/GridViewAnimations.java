/*
 * Holds the level's tiles and drives level-end, pack-end and replay animations. initAnimations
 * must run before the other methods, because it stores the activity that nearly all of them read.
 * Its flags (dragMode, animateTiles) and collections (cells, elementList, elementLayout) decide
 * which views are touched. onLevelComplete freezes input, then starts upAnimation, whose end calls
 * finishLevelAnimation to show the score. replay counts the tiles that will animate back into
 * activity.expectedReduceCount, then starts those animations.
 */
package com.belroto.braingames.orion.dog;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.GridLayout;

import app.prefs.SoundManager;
import game.rotation.GridCodec;

import java.util.List;
import java.util.Stack;

/**
 * Grid of tiles plus the level animations. Most methods branch on activity.dragMode. When it is
 * false they walk the shapes matrix, which must already be set. When it is true they walk
 * activity.elementList and skip placed elements.
 */
public class GridViewAnimations extends GridLayout {

    /**
     * Set only by initAnimations; null until then.
     */
    public MainActivity activity;

    int defaultDuration = 600;

    /**
	 * 2D matrix of every shape comprising the grid
	 */
	ShapeView[][] shapes;

	/**
	 * Read by replay as [idX][idY][1], the initial value passed to GridCodec.rotationSteps for the
	 * tile at those ids.
	 */
	int[][][] initialPattern;

	ShapeView[][] shapesByGroup;

	//stack containing the shapes to be highlighted for a hint
    Stack<ShapeView> hintStack;

    TranslateAnimation bounceAnimation;

    //up animation at the end of level
    Animation upAnimation;

	private static final float[] SCALE_FACTORS = {1.5f, 1.5f, 1.4f, 1.4f, 1.3f,
			1.3f, 1.2f, 1.2f};

	ShapeView[][] solutionShapes;

	public GridViewAnimations(Context context, AttributeSet attrs) {

		super(context, attrs);

	}

    /**
     * Freezes input: every tile loses rotation, or every element not yet placed has rotation
     * disabled.
     */
    public void blockShapes() {

		if (!activity.dragMode) {

			for (int p = 0; p < shapes.length; p++) {
				for (int q = 0; q < shapes[p].length; q++) {
					shapes[p][q].disableRotation();
				}
			}

		} else {

			if (activity.elementList != null) {
				for (RotatingElementView e: activity.elementList) {
					if (!e.placed) {
						e.disableRotation();
					}
				}
			}

		}

    }


    /**
     * Unlike blockShapes, this tolerates a null matrix. It hides the grid overlay, clears each
     * tile's found flag, reloads its bitmap and redraws it.
     */
    public void clearShapes() {

   	 	if (shapes != null) {
            for (int p = 0; p < shapes.length; p++) {

                for (int q = 0; q < shapes[p].length; q++) {

                    shapes[p][q].gridShown = false;
                    shapes[p][q].shape.found = false;
                    shapes[p][q].loadBitmap();
                    shapes[p][q].invalidate();

                }
            }
   	 	}

    }

    /**
     * Undone by clearHighlights. In drag mode elementList must be non-null, unlike in blockShapes.
     */
    public void highlightAll() {

		if (!activity.dragMode) {
			for (int p = 0; p < shapes.length; p++) {
				for (int q = 0; q < shapes[p].length; q++) {
					shapes[p][q].active = true;
					shapes[p][q].rotationFixed = true;
				}
			}
		} else {
			for (RotatingElementView e: activity.elementList) {

				if (!e.placed) {
					e.locked = true;
					e.toggled = true;
				}

			}
		}

    }

    public void initAnimations(final MainActivity activity) {

        this.activity = activity;

        // Moves the view up by its own height (toY -1.0 relative to self) after 500 ms over 800
        // ms. It then plays once in reverse, so with fillAfter it ends back at its start.
        bounceAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);

        bounceAnimation.setStartOffset(500);
        bounceAnimation.setDuration(800);

        bounceAnimation.setFillAfter(true);
        bounceAnimation.setRepeatMode(Animation.REVERSE);
        bounceAnimation.setRepeatCount(1);
        bounceAnimation.setInterpolator(new OvershootInterpolator(1.0f));

        //up animation
        upAnimation = AnimationUtils.loadAnimation(activity, R.anim.gridview_up);
        upAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // This is the step that turns onLevelComplete into the end-of-level score display.
                finishLevelAnimation();

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

	public void invalidateShapes() {

		if (shapes != null) {
			for (int p = 0; p < shapes.length; p++) {

				for (int q = 0; q < shapes[p].length; q++) {

					shapes[p][q].invalidate();

				}
			}
		}

	}

	/**
	 * Clears each tile's hint-link flag and reduce state; the matrix must be non-null.
	 */
	public void resetShapes() {

		for (int p = 0; p < shapes.length; p++) {
			for (int q = 0; q < shapes[p].length; q++) {
                shapes[p][q].hintLinkActivated = false;
                shapes[p][q].clearReduce();
			}
		}

	}

    public void clearCrosses() {

        for (int p = 0; p < shapes.length; p++) {
            for (int q = 0; q < shapes[p].length; q++) {
                shapes[p][q].clearCross();
            }
        }

    }

	public int[][][] getInitialPattern() {
		return initialPattern;

	}

	public MainActivity getMainActivity() {
		return activity;
	}

	public ShapeView[][] getSolutionShapesToAnimate () {
		return solutionShapes;
	}

    public void updateShapeStates() {

    	if (!activity.dragMode) {

            if (shapes != null) {
                for (int p = 0; p < shapes.length; p++) {
                    for (int q = 0; q < shapes[p].length; q++) {
                        // Tile states change only when animateTiles is set. Solved tiles become
                        // fixed and active. Unsolved ones lose fixed, active and highlighted.
                        if (activity.animateTiles) {
                            if (shapes[p][q].isSolved()) {
                                shapes[p][q].rotationFixed = true;
                                shapes[p][q].active = true;
                            } else {
                                shapes[p][q].rotationFixed = false;
                                shapes[p][q].active = false;
                                shapes[p][q].highlighted = false;
                            }
                        }
                    }
                }
            }
        } else {
            // Drag mode re-enables every unplaced element and clears its locked and toggled flags;
            // elementList must be non-null.
            for (RotatingElementView e: activity.elementList) {
                if (!e.placed) {
                    e.enableRotation();

                    e.locked = false;
                    e.toggled = false;
                }
            }
        }
    }

    public void setGridShown(boolean shown) {

        if (shapes != null) {

            for (int p = 0; p < shapes.length; p++) {
                for (int q = 0; q < shapes[p].length; q++) {
                    shapes[p][q].gridShown = shown;
                    shapes[p][q].invalidate();
                }
            }
        }

    }


	public void playEndPackAnimation() {

        AlphaAnimation ga = new AlphaAnimation(1.0f, 0.0f);

        ga.setStartOffset(1000);
        ga.setDuration(600);
        ga.setFillAfter(true);

        // The sound and the finished message both hang off this animation's start and end.
        Animation showAnimation = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.end_pack_animation);

        showAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {
                // The "endpack" sound is skipped for the pack named "tuto"; packName must be
                // non-null.
                if (!activity.packName.equals("tuto")) {
                    SoundManager.getInstance().play("endpack");
                }
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                activity.showFinishedMessage();
            }
        });

        startAnimation(showAnimation);
	}

    public void onLevelComplete() {

        // Input is frozen before the animation starts, so taps during it cannot change the grid.
        blockShapes();
        resetShapes();

        SoundManager.getInstance().play("level_complete");

        startAnimation(upAnimation);

    }

	/**
	 * Empty tiles (type 0) are skipped; every other tile is click-locked and its background
	 * cleared.
	 */
	public void activateShapes() {

		for (int p = 0; p < shapes.length; p++) {
			for (int q = 0; q < shapes[p].length; q++) {
				if (shapes[p][q].getType() != 0) {
					shapes[p][q].clickLocked = true;
					shapes[p][q].clearBackground();
				}
			}
		}

	}

	public void replay(boolean gameHasChanged) {

        SoundManager.getInstance().play("replay");
        Log.i("tata", "gameHasChanged: " + gameHasChanged);
		// A changed game keeps input blocked while tiles animate back; otherwise rotation is
		// re-enabled.
		if (gameHasChanged) {
			blockShapes();
		} else {
			unblockShapes();
		}

        // Reset before the count below. It holds the number of views whose reset animation will
        // run.
        activity.expectedReduceCount = 0;

		if (activity.dragMode) {
			// Drag mode: every cell is reset and reloaded. The count equals the number of children
			// in elementLayout, and each child is a RotatingElementView that starts its reduce
			// animation.
			for (int row = activity.cells.length - 1; row >= 0; row--) {
				for (int col = 0; col < activity.cells[row].length; col++) {
                    Log.i("tata", "reset rejouer");
					activity.cells[row][col].reset();
                    activity.cells[row][col].loadBitmap();
				}
			}
            activity.expectedReduceCount = activity.elementLayout.getChildCount();
			for (int row = 0; row < activity.expectedReduceCount; row++) {
                ((RotatingElementView)activity.elementLayout.getChildAt(row)).startReduceAnimation();
			}
			activity.scheduleGridReveal();
		} else {
            //find the number of shapes changed since the initial pattern
            for (int row = activity.cells.length - 1; row >= 0; row--) {
                for (int col = 0; col < activity.cells[row].length; col++) {
                    ShapeView sv = activity.cells[row][col];
                    sv.clearAnimation();
                    sv.shape.flipped = false;
                    sv.shape.locked = false;
                    activity.cells[row][col].reduced = false;
                    if (sv.getType() != 0) {
                        int idX = sv.getIdX();
                        int idY = sv.getIdY();
                        int tileType = sv.getType();

                        final int steps = GridCodec.rotationSteps(tileType,
                                getInitialPattern()[idX][idY][1], sv.getRotationCount());

                        if (activity.cells[row][col].isMoved() || steps != 0) {
                            activity.expectedReduceCount++;
                        }
                    }
                }
            }
            Log.i("tata", "nb chang\u00e9es:" + activity.expectedReduceCount);
    		//get rid of any change done to the grid
			for (int row = activity.cells.length - 1; row >= 0; row--) {
				for (int col = 0; col < activity.cells[row].length; col++) {
					ShapeView sv = activity.cells[row][col];
                    if (sv.getType() != 0) {

						int idX = sv.getIdX();
						int idY = sv.getIdY();
						int tileType = sv.getType();

						final int steps = GridCodec.rotationSteps(tileType,
                                getInitialPattern()[idX][idY][1], sv.getRotationCount());

                        sv.pending = false;
						sv.startBackwards(steps);
					}

				}
			}
		}
	}

    /**
     * Called when upAnimation ends.
     */
    public void finishLevelAnimation() {
        activity.applyWinBackground();
        activity.busyProgressBar.setVisibility(View.INVISIBLE);
        activity.showEndLevelScore();

    }

    /**
	 * Allows rotation of not-locked shapes
	 */
	public void unblockShapes() {

        Log.i("tata", "unblockShape");
		// Both branches tolerate null. Every tile gets enableRotation, and in drag mode only
		// unplaced elements do.
		if (!activity.dragMode) {
			if (shapes != null) {
				for (int p = 0; p < shapes.length; p++) {
					for (int q = 0; q < shapes[p].length; q++) {

						shapes[p][q].enableRotation();

					}
				}
			}
		} else {
			if (activity.elementList != null) {
				for (RotatingElementView e: activity.elementList) {
					if (!e.placed) {
						e.enableRotation();
					}
				}
			}
		}
	}



    /**
	 * clears the highlight of every shape in grid
	 */
	public void clearHighlights() {

		// Reverses highlightAll; in drag mode elementList must be non-null.
		if (!activity.dragMode) {

            for (int p = 0; p < shapes.length; p++) {
                for (int q = 0; q < shapes[p].length; q++) {
                    shapes[p][q].active = false;
                    shapes[p][q].rotationFixed = false;
                }
            }
		} else {
			for (RotatingElementView e: activity.elementList) {
				if (!e.placed) {
                    e.locked = false;
					e.toggled = false;
				}
			}
		}

	}

	public void setHintSeries(final List<int[]> shapesToLight) {

        // A fresh stack replaces any earlier hint series.
        hintStack = new Stack<>();

		//create stack for future highlighting
		for (int each = shapesToLight.size()-1; each >= 0; each--) {

            final int[] shapeXY = shapesToLight.get(each);
			final int sx = shapeXY[0];
			final int sy = shapeXY[1];

            final ShapeView sv = shapes[sx][sy];

            for (int j = 0; j < sv.getRotatedIndex(0); j++) {
				hintStack.push(sv);
			}
		}
	}

	public void setInitialPattern(final int[][][] initialPattern) {
		// Keeps the given array itself; replay reads it later.
		this.initialPattern = initialPattern;
	}

	public void setShapes(final ShapeView[][] shapes) {
		this.shapes = shapes;
	}

	public void setShapesByGroup(final ShapeView[][] shapesByGroup) {
		this.shapesByGroup = shapesByGroup;
	}

	public void setSolutionShapesToAnimate (ShapeView[][] solutionShapes) {
		this.solutionShapes = solutionShapes;
	}

}
