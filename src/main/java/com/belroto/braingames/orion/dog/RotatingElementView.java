package com.belroto.braingames.orion.dog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;

import game.rotation.RotationRules;

import java.util.Random;

public class RotatingElementView extends androidx.appcompat.widget.AppCompatImageView {

    //Listener triggered when the element is reduced.
    private OnElementReduceFinishListener reduceFinishListener;

    //Listener that is triggered when the element animation is finished
    private OnElementAnimationFinishListener animationFinishListener;
    private OnRotationFinishListener rotationFinishListener;
    ElementType currentType;
    int borderMode = 0;
    int spare = 0;
    // false blocks ordinary rotations
    boolean canRotate = true;
    private boolean busy = false;
    int steps = 1;

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final RotatingElementView element = (RotatingElementView) v;
            Log.i("tata", "onclick");
            // Empty elements and elements already rotating ignore taps. In hint mode a tap only
            // flashes the highlight for 600 ms and does not rotate.
            if (type != 0 && !rotating) {
                if (hint) {
                    showHighlight();
                    final android.os.Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            element.clearHighlight();
                        }
                    }, 600);
                } else {
                    startElementAnimation(true, ElementType.ORDINAIRE);
                }

            }

        }
    };

    private int lastRotation = -1;
    private long startTime = System.currentTimeMillis();

    private long hintDelay = 1000L;
    // A handler used to implement sequential hint rotations
    private Handler handler;

    public float progress = 0.0f;
    // ImageView element size
    float size;
    int index = 0;
    // The handler runnable that when executed triggers a hint animation
    Runnable hintRunnable;
    // Tells whether a requested rotation is in progress
    boolean animating = false;
    // Set once the toggled listener has been notified
    boolean toggleRequested = false;
    // The state requested with the current animation
    boolean pendingToggleValue = false;
    // A flag telling that a element should be used for hint purposes
    boolean hint = false;
    boolean placed = false;
    public boolean forceVisible = false;
    // Width of stroke paint
    float strokeWidth;
    // Indices represent the coordinates of the element on the board
    int idX = 0;
    int idY = 0;
    ScaleAnimation scaleOut;
    AlphaAnimation blinkAnimation;
    ScaleAnimation scaleIn;
    Animation hintAnimation;
    boolean alphaReset;
    /* Animations that are triggered for different situations like startup, solution etc*/
    RotateAnimation ordinaryRotation;
    RotateAnimation solutionAnimation;
    RotateAnimation hintAutoAnimation;
    RotateAnimation hintRotation;
    RotateAnimation welcomeAnimation;
    RotateAnimation spinAnimation;
    AnimationSet introSet;
    // Rotation of a cell from a valid range of rotations
    public int rotationCount;
    // The type of the element
    public int type;
    public int initialRotation;
    //Listener triggered when the element rotation changes
    private OnElementToggledListener toggledListener;
    private Paint strokePaint;
    private Paint basePaint;
    HintAnimationListener hintListener;

    MainActivity activity;
    boolean visible = true;
    boolean reduced = false;
    boolean ready = true;
    //Finished flag
    boolean finished = false;
    boolean pendingFinish = false;
    // Clears the background when a rotation starts
    boolean clearBackgroundOnHint = false;
    // Draws the hint arrow
    boolean showHintArrow = false;

    /* Paints used for borders and highlights */
    Paint primaryPaint;
    Paint secondaryPaint;
    Paint tertiaryPaint;
    Paint highlightPaint;
    Paint thinDashPaint;

    int pendingState = -1;

    //Flag that tells if the current element is being rotated or not
    boolean rotating = false;
    public boolean toggled = false;
    //Flag that tells if  cell is locked(cannot be rotated) or not
    public boolean locked = false;
    //Element interactivity
    boolean interactive = true;
    boolean fadeEnabled = true;

    // Keeps the highlight after a solution or hint rotation
    public boolean keepSolution = false;
    //Tells when an element is in current hint mode
    boolean highlighted = false;

    boolean bordered = false;

    boolean paused = false;
    boolean introPending = true;

    public RotatingElementView(Context context, int x, int y, int rotation) {
        super(context);
        //Set the id
        this.idX = x;
        this.idY = y;

        type = 1;
        this.initialRotation = rotation;
        //Set the rotation count
        setRotationCount(rotation % RotationRules.sizes[1]);

        // Hide view at start
        setAlpha(0.0001f);
        this.activity = (MainActivity) context;
        //Set on click listener(for hint feature)
        setOnClickListener(clickListener);

        //Init animations
        initAnimations();
    }

    public static float scaleForRowCount(int rowCount) {
        // 8 rows give 1.0, 4 give 0.6667 and 0 give 0.3333. Each step of 4 rows changes the scale
        // by one third.
        float scale = (1 - ((8 - rowCount) * 0.33333334f / 4f));
        return scale;
    }

    public static float sizeForRowCount(int rowCount, boolean border) {
        // 4.0f keeps the division in floating point. 8 rows give 1.8, or 1.0 with a border; 4 rows
        // give 1.4, or 0.6.
        float extra = (1 - ((8 - rowCount) / 4.0f)) * 0.4f;
        float factor = 1.4f + extra;
        if (border) {
            return factor - 0.8f;
        }
        return factor;
    }

    private void drawBorderMode(Canvas canvas) {
        if (borderMode == 1) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), primaryPaint);
        } else if (borderMode == 2) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), secondaryPaint);
        } else if (borderMode == 3) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), tertiaryPaint);
        }
    }

    private void notifyAnimationFinished() {
        // Both flags are reset before the listener runs, so the listener sees the element as no
        // longer finishing.
        finished = false;
        pendingFinish = false;
        invalidate();
        if (animationFinishListener != null) {
            animationFinishListener.onElementAnimationFinished(this);
        }
    }

    public void disableRotation() {
        this.canRotate = false;
    }

    @Override
    public boolean performClick() {
        // The click is always reported as handled.
        super.performClick();
        return true;
    }

    public void cancelAnimations() {
        clearAnimation();
        // The handler is created by initAnimations, which the constructor calls, so it exists
        // here.
        handler.removeCallbacks(hintRunnable);
    }

    public void drawHintArrow(Canvas canvas) {
        Paint linePaint = new Paint();
        float viewWidth, viewHeight;
        viewWidth = canvas.getWidth();
        viewHeight = canvas.getHeight();
        Paint strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.RED);
        // Arrow strokes are one fifth of strokeWidth: with size 120, strokeWidth is 20 and the
        // arrow stroke is 4.
        strokePaint.setStrokeWidth(strokeWidth / 5f);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(Color.RED);

        linePaint.setStrokeWidth(strokeWidth / 5f);
        Path mPath = new Path();
        Path linesPath = new Path();
        float[] dash = new float[2];
        // The dash pattern is 20 pixels drawn, then 10 pixels skipped.
        dash[0] = 20f;
        dash[1] = 10.0f;
        DashPathEffect dashPath = new DashPathEffect(dash, 0f);
        linePaint.setPathEffect(dashPath);
        RectF oval = new RectF();
        oval.set(viewWidth / 10, viewWidth / 10, canvas.getWidth() - viewWidth / 10, canvas.getHeight() - viewHeight / 10);
        //If  left side rotation
        if (rotationCount == 0) {
            // The arc starts at 310 degrees and sweeps 193 degrees counter-clockwise.
            mPath.addArc(oval, 310, -193);
            //Arrow start
            float startX = viewWidth * 3 / 4 + viewWidth / 15;
            float startY = viewWidth / 4;
            linesPath.moveTo(startX, startY);
            linesPath.lineTo(startX, startY - viewWidth / 5);
            linesPath.moveTo(startX, startY);
            linesPath.lineTo(startX - viewWidth / 5, startY);
            canvas.drawPath(mPath, linePaint);
            canvas.drawPath(linesPath, strokePaint);
        }
        //Right side rotation
        else if (rotationCount == 1) {
            // 400 degrees is the same as 40. A sweep of -193 draws counter-clockwise from there.
            mPath.addArc(oval, 400, -193);
            //Arrow start
            float startX = viewWidth * 3 / 4;
            float startY = startX + viewWidth / 15;
            linesPath.moveTo(startX, startY);
            linesPath.lineTo(startX, startY - viewWidth / 5);
            linesPath.moveTo(startX, startY);
            linesPath.lineTo(startX + viewWidth / 5, startY);
            canvas.drawPath(mPath, linePaint);
            canvas.drawPath(linesPath, strokePaint);
        }
        // For counts other than 0 and 1 both paths are still empty, so nothing is drawn here.
        canvas.drawPath(mPath, linePaint);
        canvas.drawPath(linesPath, strokePaint);
    }

    @Override
    public void invalidate() {
        super.invalidate();
    }

    public interface OnElementAnimationFinishListener {
        void onElementAnimationFinished(RotatingElementView view);
    }

    /**
     * Interface that contains method used to notify reduce listeners when the element reduce animation
     * finishes
     */
    public interface OnElementReduceFinishListener {
        void onElementReduceFinished(RotatingElementView view);
    }

    /**
     * Interface used to signal when an element has toggled
     */
    public interface OnElementToggledListener {
        void onElementToggled(RotatingElementView element, boolean manual);
    }

    public interface OnRotationFinishListener {

    }

    /**
     * List of animation types allowed
     */
    public enum ElementType {
        HINT_AUTO,
        HINT,
        SOLUTION,
        ORDINAIRE,
        WELCOMETUTO,
        BACKWARDS
    }

    /**
     * Listener for the intro animation
     */
    public class FadeInAnimationListener implements Animation.AnimationListener {
        RotatingElementView element;

        public void setElement(RotatingElementView element) {
            this.element = element;
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            element.setAlpha(1.0f);
            element.fadeEnabled = true;
            element.setInteractive(true);
            if (animationFinishListener != null) {
                animationFinishListener.onElementAnimationFinished(element);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationStart(Animation animation) {
            // Input is blocked for the whole intro and restored in onAnimationEnd.
            element.setInteractive(false);
            element.fadeEnabled = false;
            // View alpha multiplies with the animation's alpha. Raising it to 1 at the start lets
            // the fade-in go from 0 to fully visible rather than staying near 0.0001.
            element.setAlpha(1.0f);
        }
    }

    /***
     * Listener for the reduce animation
     */
    public class FadeOutAnimationListener implements Animation.AnimationListener {
        RotatingElementView element;

        public void setElement(RotatingElementView element) {
            this.element = element;
        }

        @Override
        public void onAnimationStart(Animation animation) {
            // Starting the reduce clears canRotate, which blocks ordinary rotations from then on.
            // Only enableRotation, called when scaleIn ends, can set it back.
            disableRotation();
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            reduced = true;
            if (reduceFinishListener != null) {
                // The reduce listener is called before the alpha is set to 0 and after reduced is
                // set.
                reduceFinishListener.onElementReduceFinished(element);
            }
            element.setAlpha(0.0f);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    /**
     * Listener for the rotation animations; advances the rotation count when a rotation ends
     */
    public class RotationAnimationListener implements Animation.AnimationListener {
        RotatingElementView element;

        public void setElement(RotatingElementView element) {
            this.element = element;
        }

        @Override
        public void onAnimationStart(Animation animation) {
            rotating = true;
            interactive = false;
            fadeEnabled = false;
            clearBackground();

            invalidate();
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (element.currentType == ElementType.SOLUTION || element.currentType == ElementType.HINT || element.currentType == ElementType.HINT_AUTO) {
                if (!keepSolution) {
                    element.clearHighlight();
                }
            }
            int rotation;
            if (type == 0) {
                rotation = element.getRotationCount();
            } else {

                // An empty element (type 0) keeps its count; any other type advances by one and
                // wraps at RotationRules.sizes[type], so with a size of 4 a count of 3 becomes 0.
                rotation = (element.getRotationCount() + 1) % RotationRules.sizes[type];

            }
            element.setRotationCount(rotation);
            if (toggledListener != null) {
                // The toggled listener runs while rotating and animating are still true and
                // currentType is still set. Only the count is already updated.
                toggledListener.onElementToggled(element, true);
                element.toggleRequested = true;
            }
            element.setIsRotating(false);
            element.animating = false;
            element.interactive = true;
            element.fadeEnabled = true;
            element.currentType = null;
            // The RotateAnimation always runs 0 to 90 degrees and does not fill after, so the
            // image snaps back when it ends. The new count must be stored before this call so the
            // image matrix shows the turned orientation.
            applyRotation();
            invalidate();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    /**
     * Reset the element after the animation was finished
     */
    public class ResetAnimationListener implements Animation.AnimationListener {
        RotatingElementView element;

        public void setElement(RotatingElementView element) {
            this.element = element;
        }

        @Override
        public void onAnimationStart(Animation animation) {
            element.setAlpha(1.0f);
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            enableRotation();
            notifyAnimationFinished();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    /**
     * This listener is used to trigger hint event with a delay
     */
    public class HintAnimationListener implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // This keeps the hint repeating. Each run reposts hintRunnable 1.5 s later, and that
            // restarts the hint, until cancelAnimations removes the callback.
            handler.postDelayed(hintRunnable, 1500);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

    /**
     * Plays the hint animation
     */
    public void startHintAnimation() {
        Animation anim = AnimationUtils.loadAnimation(activity, R.anim.hint_animation);
        anim.setAnimationListener(hintListener);
        // Clears any running animation and any pending hint post before the new hint starts.
        cancelAnimations();
        startAnimation(anim);
    }

    /**
     * Getters and setters section
     */
    public int getIdX() {
        return idX;
    }

    public int getIdY() {
        return idY;
    }

    public int getRotationCount() {
        return rotationCount;
    }

    public int getType() {
        return this.type;
    }

    /**
     * Crops this element's image from the activity bitmap
     */
    public void updateImage() {
        Log.i("tata", "Element setImage");
        // size is 0 until a height is known, either from onSizeChanged or from a draw. Cropping
        // would fail at 0, so the image is left unset until then.
        if (size != 0) {
            // The bitmap is cut into squares of size / scaleForRowCount(rowCount) pixels. For
            // example, size 120 with rowCount 4 gives 120 / 0.6667 = 180, so each crop is 180 by
            // 180 before being scaled to 120.
            int div = (int) Math.floor(size / scaleForRowCount(activity.rowCount));

            Log.i("tata", "set image height" + size + " " + idY * div + " " + idX * div + " " + div + " " + div);

            //Set position for clipped image
            Bitmap bmp = Bitmap.createBitmap(activity.backgroundBitmap, idY * div, idX * div, div, div);
            Bitmap newBmp = Bitmap.createScaledBitmap(bmp, Math.round(size), Math.round(size), false);
            setImageBitmap(newBmp);
            applyRotation();
        }
    }

    /**
     * Re-enables rotation for non-empty elements
     */
    public void enableRotation() {
        // Empty elements never get canRotate back.
        if (type != 0) {
            canRotate = true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Log.i("tata", "onDrawElement");
        if (showHintArrow && fadeEnabled) {
            drawHintArrow(canvas);
        }
        size = canvas.getHeight();
        // Highlight, border and intro start only happen once the canvas height matches the layout
        // height. This skips draws made before the view has its final size.
        if (size == getLayoutParams().height) {
            //Draw highlight for current rule
            if (type != 0) {
                if (highlighted) {
                    //Draw current highlight
                    canvas.drawRect(0, 0, getWidth(), getHeight(), highlightPaint);
                } else {
                    if (bordered) {
                        drawBorderMode(canvas);
                    }
                }
            }
            if (introPending) {
                // The flag is cleared before starting so that later redraws do not restart the
                // intro.
                introPending = false;
                startAnimation(introSet);
            }
        }

    }

    @Override
    protected void onSizeChanged(int width, int height, int oldw, int oldh) {
        super.onSizeChanged(width, height, oldw, oldh);
        Log.i("tata", "Element on size Changed" + size + " " + oldw + " " + height);
        //Set size dynamically and render it's images
        this.size = height;
        // Must run after size is set: every rotation pivot and strokeWidth come from size. When
        // the constructor calls this, size is still 0, so the pivots are at the corner until this
        // rerun.
        initAnimations();
        updateImage();
    }

    /**
     * Starts the rotation animation for the given type
     */
    public void startTypeAnimation(ElementType type) {

        // currentType is recorded before the gate below, so it stays set even when no animation
        // starts. Only RotationAnimationListener.onAnimationEnd resets it.
        this.currentType = type;
        // Once canRotate is false, only welcome, solution and hint rotations can run. Player
        // rotations (ORDINAIRE, and BACKWARDS, which shares ordinaryRotation) also need an
        // unlocked element.
        if (canRotate || (type == ElementType.WELCOMETUTO || type == ElementType.SOLUTION || type == ElementType.HINT_AUTO || type == ElementType.HINT)) {
            //Apply animation based on type of current animation
            Animation rotation;
            if (type == ElementType.SOLUTION) {
                rotation = solutionAnimation;
            } else if (type == ElementType.HINT) {
                rotation = hintRotation;
            } else if (type == ElementType.WELCOMETUTO) {
                rotation = welcomeAnimation;
            } else if (type == ElementType.HINT_AUTO) {
                rotation = hintAutoAnimation;
            } else {
                rotation = ordinaryRotation;
                if (locked) {
                    return;
                }
            }
            startAnimation(rotation);
        }
    }

    public void applyRotation() {
        /* create a matrix for the manipulation */
        Matrix matrix = new Matrix();
        /* Apply the matrix to the image view */
        setScaleType(ScaleType.MATRIX);
        // The view is treated as a square of side size, and the rotation is about its centre. A
        // count of 1 gives 90 degrees and a count of 3 gives 270.
        matrix.postRotate(rotationCount * 90f, size / 2f, size / 2f);

        setImageMatrix(matrix);
    }

    /**
     * Animate the current element on toggle request
     *
     * @param value The new state position to be set
     */
    public void startElementAnimation(boolean value, ElementType type) {
        //Mark the animation running state
        animating = true;
        toggleRequested = false;
        //Set the new state to be be put
        this.pendingToggleValue = value;
        startTypeAnimation(type);

    }

    /**
     * Set the listener that will be triggered when an element is animated
     */
    public void setElementOnAnimationFinishListener(OnElementAnimationFinishListener listener) {
        this.animationFinishListener = listener;
    }

    public void setElementReduceFinishListener(OnElementReduceFinishListener listener) {
        this.reduceFinishListener = listener;
    }

    /**
     * Starts the scale animation that reduces the view from it's initial size to zero
     */
    public void startReduceAnimation() {
        AnimationSet set = new AnimationSet(true);
        FadeOutAnimationListener listener = new FadeOutAnimationListener();
        listener.setElement(this);
        set.setAnimationListener(listener);
        set.addAnimation(scaleOut);
        set.setFillEnabled(true);
        // fillAfter holds the set at scale 0 after it ends, so the view does not pop back to full
        // size before its alpha is set to 0.
        set.setFillBefore(true);
        set.setFillAfter(true);
        startAnimation(set);
    }

    /**
     * A helper method to clear the highlight paint used for showing hint
     * elements
     */
    public void clearHighlight() {
        highlighted = false;
        invalidate();
    }

    public void setHint(boolean hint) {
        this.hint = hint;
    }

    /**
     * Set the current state of animation that's running
     *
     * @param state if is running true, false otherwise
     */
    public void setIsRotating(boolean state) {
        this.rotating = state;
    }

    /**
     * Set the listener that will be triggered when an element has toggled in animation view
     */

    public void setOnToggledListener(OnElementToggledListener toggledListener) {
        this.toggledListener = toggledListener;
    }

    /**
     * Set this element rotation count
     */
    public void setRotationCount(int rotation) {
        this.rotationCount = rotation;
    }

    /**
     * Set the rotation finish listener
     *
     * @param listener the actual listener interface
     */
    public void setRotationFinishListener(OnRotationFinishListener listener) {
        this.rotationFinishListener = listener;
    }

    /**
     * Sets the type of element that this rotatable  is.
     *
     * @param type The type as an integer
     */
    public void setType(int type) {
        this.type = type;
    }

    public void clearBackground() {
        if(clearBackgroundOnHint) {
            setBackgroundResource(0);
        }
    }

    /**
     * A helper method that displays the highlight paint that is different fromm other
     * elements visually
     */
    public void showHighlight() {
        highlighted = true;
        invalidate();
    }

    public void initAnimations() {

        int delay = 500;
        Random rnd = new Random();
        // nextInt(1300) gives 0 to 1299. Values under 500 are moved up by 500, so x lies in 500 to
        // 1299 ms and each scale lasts 250 to 649 ms.
        int x = rnd.nextInt(1300);
        if (x < delay) {
            x += delay;
        }
        this.scaleOut = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleOut.setStartOffset(0);
        scaleOut.setDuration(x / 2);
        scaleOut.setFillAfter(false);
        scaleOut.setFillBefore(false);

        this.scaleIn = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleIn.setStartOffset(0);
        scaleIn.setDuration(x / 2);
        scaleIn.setFillBefore(true);
        ResetAnimationListener listener = new ResetAnimationListener();
        listener.setElement(this);
        scaleIn.setAnimationListener(listener);
        alphaReset = false;
        primaryPaint = new Paint();
        primaryPaint.setColor(Color.CYAN);
        primaryPaint.setStrokeWidth(15);
        primaryPaint.setStyle(Paint.Style.STROKE);
        secondaryPaint = new Paint();
        secondaryPaint.setColor(Color.GREEN);
        secondaryPaint.setStrokeWidth(15);
        secondaryPaint.setStyle(Paint.Style.STROKE);
        tertiaryPaint = new Paint();
        tertiaryPaint.setColor(Color.parseColor("#FF5733"));
        tertiaryPaint.setStrokeWidth(15);
        tertiaryPaint.setStyle(Paint.Style.STROKE);
        highlightPaint = new Paint();
        highlightPaint.setColor(Color.WHITE);
        highlightPaint.setStrokeWidth(15);
        highlightPaint.setStyle(Paint.Style.STROKE);
        highlightPaint.setPathEffect(new DashPathEffect(new float[]{16, 2}, 50));

        thinDashPaint = new Paint();
        thinDashPaint.setColor(Color.WHITE);
        thinDashPaint.setStrokeWidth(4.5f);
        thinDashPaint.setStyle(Paint.Style.STROKE);
        thinDashPaint.setPathEffect(new DashPathEffect(new float[]{2, 6}, 50));

        basePaint = new Paint();
        // strokeWidth is one sixth of the element height, and 0 before the first layout.
        strokeWidth = size / 6;
        basePaint.setStrokeWidth(strokeWidth);
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setColor(basePaint.getColor());
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);

        this.blinkAnimation = new AlphaAnimation(1, 0);         // Change alpha from fully visible to invisible
        blinkAnimation.setDuration(200);                         // duration - 200 ms
        blinkAnimation.setInterpolator(new LinearInterpolator());  // do not alter animation rate
        blinkAnimation.setRepeatCount(1);                        // Repeat animation once
        // The blink fades out over 200 ms, then back in over 200 ms because of REVERSE, for 400 ms
        // in total.
        blinkAnimation.setRepeatMode(AlphaAnimation.REVERSE);

        //Ordinary rotation
        this.ordinaryRotation = new RotateAnimation(0, 90, size / 2, size / 2);
        ordinaryRotation.setStartOffset(0);
        ordinaryRotation.setDuration(200);
        ordinaryRotation.setFillEnabled(true);
        ordinaryRotation.setFillBefore(true);
        RotationAnimationListener listener1 = new RotationAnimationListener();
        listener1.setElement(this);
        ordinaryRotation.setAnimationListener(listener1);
        //Solution rotation
        this.solutionAnimation = new RotateAnimation(0, 90, size / 2, size / 2);
        solutionAnimation.setStartOffset(0);
        solutionAnimation.setDuration(600);
        solutionAnimation.setFillEnabled(true);
        solutionAnimation.setFillBefore(true);
        solutionAnimation.setAnimationListener(listener1);
        //Hint rotation
        this.hintAutoAnimation = new RotateAnimation(0, 90, size / 2, size / 2);
        hintAutoAnimation.setStartOffset(0);
        hintAutoAnimation.setDuration(300);
        hintAutoAnimation.setFillEnabled(true);
        hintAutoAnimation.setFillBefore(true);
        hintAutoAnimation.setAnimationListener(listener1);
        //Welcome animation
        this.welcomeAnimation = new RotateAnimation(0, 90, size / 2, size / 2);
        welcomeAnimation.setStartOffset(0);
        welcomeAnimation.setDuration(100);
        welcomeAnimation.setFillEnabled(true);
        // No listener is attached here, so a WELCOMETUTO rotation is visual only. The count, the
        // rotating flags and currentType are left unchanged when it ends.
        welcomeAnimation.setFillBefore(true);

        //Set hint animation
        this.hintRotation = new RotateAnimation(0, 90, size / 2, size / 2);
        hintRotation.setStartOffset(0);
        hintRotation.setDuration(600);
        hintRotation.setFillEnabled(true);
        hintRotation.setFillBefore(true);
        hintRotation.setAnimationListener(listener1);
        introSet = new AnimationSet(true);
        Random randomGenerator = new Random();
        this.spinAnimation = new RotateAnimation(90, 360, size / 2, size / 2);
        spinAnimation.setStartOffset(0);
        // Same rule as above: the intro spin lasts 500 to 1799 ms. The 800 ms fade runs alongside
        // it in introSet.
        int val = randomGenerator.nextInt(1800);
        if (val < delay) {
            val += delay;
        }
        spinAnimation.setDuration(val);
        introSet.addAnimation(spinAnimation);
        AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
        fadeIn.setDuration(800);
        FadeInAnimationListener alpha = new FadeInAnimationListener();
        alpha.setElement(this);

        introSet.addAnimation(fadeIn);

        introSet.setAnimationListener(alpha);
        hintAnimation = AnimationUtils.loadAnimation(activity, R.anim.hint_animation);
        hintListener = new HintAnimationListener();
        hintAnimation.setAnimationListener(hintListener);
        handler = new Handler();
        hintRunnable = new Runnable() {
            @Override
            public void run() {
                startHintAnimation();

            }
        };

    }

    /**
     * Set the interactive state
     *
     * @param interactive value
     */
    public void setInteractive(boolean interactive) {
        this.interactive = interactive;
        invalidate();
    }

}
