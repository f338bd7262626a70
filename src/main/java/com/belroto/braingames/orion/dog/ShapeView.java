/*
 * An Android image view that shows one square puzzle tile, cut from the activity's background
 * bitmap at the tile's solution row and column and turned in quarter steps through an image
 * matrix. A click on a tile of nonzero kind starts a 90-degree rotate animation. When it ends,
 * RotationListener advances the tile's frame, reports the toggle, clears the rotation flags and
 * reapplies the matrix. onSizeChanged supplies size, rebuilds every animation around the new
 * centre and re-crops the bitmap, so pivots and crop are only right after layout. onDraw paints
 * borders, grid, cross and outlines over the image, and for levelType 0 starts a one-time
 * spin-and-fade entrance.
 */
package com.belroto.braingames.orion.dog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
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
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import app.prefs.SoundManager;
import app.prefs.ThemeColors;
import game.rotation.RotationRules;

import java.util.Random;

public class ShapeView extends AppCompatImageView {
    public interface OnToggleListener
    {
        /**
         * paid is true when this view reports the toggle as new and false when its linked partner
         * already did. RotationListener passes false for resultPaid in each of its calls.
         */
        void onToggled(ShapeView view, boolean paid, boolean resultPaid);
    }

    public interface OnReduceFinishListener
    {
        /**
         * Called by ReduceAnimationListener when the shrink started in startBackwards ends, just
         * before the view is made fully transparent.
         */
        void onReduced(ShapeView view);
    }

    public interface OnAnimationFinishListener
    {
        /**
         * Fired after the entrance spin-and-fade ends and after a grow animation finishes, through
         * finishReduce.
         */
        void onAnimationFinished(ShapeView view);
    }

    public float angle = 0;
    /**
     * When true, the end of growAnimation re-enables rotation; setSeparation and
     * setTypeColorWithSeparation set it.
     */
    boolean separated = true;
    int posX = 0, posY = 0;
    /**
     * Blocks only the ordinary toggle in startRotation, since hint, solution and welcome rotations
     * pick their animation first. Together with active it also makes the tile immovable.
     */
    boolean rotationFixed = false;
    boolean active = true;
    public RippleView rippleView;
    boolean highlighted = false;
    /**
     * Set by startRotation and read by RotationListener to choose between refreshing the link
     * border and clearing the reduce outline; reset to null when each rotation ends.
     */
    ShapeMode mode;
    /**
     * Gates startRotation for ORDINAIRE, LINKED, LINKER and BACKWARDS modes. disableRotation
     * clears it when a reduce starts, and enableRotation sets it again only for kind != 0.
     */
    boolean canRotate = true;
    public ThemeColors theme;
    public Tile shape;
    /**
     * False while the entrance spin or a rotation runs; shouldDrawHint requires it true, so the
     * hint arc is not drawn on a turning tile.
     */
    boolean notAnimating = true;
    private boolean paused = false;
    private OnToggleListener toggleListener;
    private OnReduceFinishListener reduceListener;
    private OnAnimationFinishListener animationFinishListener;
    MainActivity activity;
    boolean locked = false;
    int filterType = 1;
    boolean pending = false;
    boolean nbPiecesEnabled = true;
    /**
     * Either this flag or linkPending keeps updateLinkBorder from drawing the dotted border;
     * finishReduce clears both.
     */
    boolean clickLocked = false;
    boolean linkPending = false;
    boolean hintLinkActivated = false;
    Runnable hintRunnable;
    Handler handler;
    boolean hint = false;
    /**
     * Side length in pixels, taken from onSizeChanged and from each onDraw. It is 0 until layout,
     * so loadBitmap skips the crop and animations built in the constructor pivot around (0, 0)
     * until initAnimations runs again.
     */
    float size;
    boolean waiting = false;
    ScaleAnimation shrinkAnimation, growAnimation;
    ThemeColors.ThemeKey colorType;
    /**
     * Chooses the outline in drawHighlight: 1 cyan, 2 green, 3 orange. Any other value, including
     * the -1 set by reset, draws nothing.
     */
    int colorMode = 0;
    boolean rotating = false;
    /**
     * True from rotate() until this view's rotation ends; the partner view reads it in
     * RotationListener to decide which of the pair reports the toggle as new.
     */
    boolean linkChainActive = false;
    /**
     * Set once this view has reported a toggle with paid true; rotate() clears it on both views of
     * a link before the next turn.
     */
    boolean linkProcessed = false;
    boolean fromUser = false;
    boolean highlightOn = false;
    boolean marked = false;
    Paint reducedPaint;
    Paint cyanPaint, greenPaint, orangePaint, redPaint, greenThinPaint;
    Paint strokePaint, strokeThinPaint;
    AnimationSet spinFadeSet;
    Paint arrowPaint, arrowDashPaint;
    RotateAnimation spinAnimation;
    Paint whitePaint;
    Paint highlightPaint;
    private Paint gridPaint;
    /**
     * Set to size / 6 and used as the base for the grid and hint-arc stroke widths; with size 120
     * it is 20, giving a grid stroke of about 3.33.
     */
    float strokeUnit;
    boolean paintEnabled = false;
    boolean pendingReveal = false;
    boolean reduceActive = false;
    boolean firstDraw = true;
    /**
     * Set true when the backwards shrink ends.
     */
    boolean reduced = false;
    AlphaAnimation blinkAnimation;
    /**
     * rotate() points linkedPrev.linkedNext back at this view so both turn together;
     * RotationListener clears linkedNext at the end of every rotation, while linkedPrev stays.
     */
    public ShapeView linkedPrev = null, linkedNext = null;
    public boolean linkable = false;
    public boolean keepOpen = false;
    RotateAnimation toggleAnimation, hintAutoAnimation;
    public int levelType = 0;
    public boolean gridShown = false;
    public boolean bordered = false;
    public boolean topBorder = false, rightBorder = false, leftBorder = false, bottomBorder = false;
    public boolean crossed = false;

    /**
     * Arrowhead size in pixels for drawArrow. arrowStroke is only the starting stroke width,
     * because drawArrowArc resets arrowPaint to strokeUnit / 5 before each arrow.
     */
    public int arrowLength = 30;
    public int arrowWidth = 15;
    public int arrowStroke = 10;
    RotateAnimation solutionAnimation, hintRotateAnimation;
    RotateAnimation welcomeAnimation;
    Animation hintAnimation;
    HintListener hintListener;
    /**
     * The grid cell the view currently occupies. isAtSolution compares it with shape.row and
     * shape.column, and isMoved compares it with shape.posX and shape.posY.
     */
    int idX = 0, idY = 0;
    /**
     * The context must be a MainActivity, because the cast below throws ClassCastException
     * otherwise. Paints and animations are built here with size still 0 and rebuilt once the view
     * has a size.
     */
    public ShapeView(Context context, int x, int y, Tile shape, int posX, int posY, ThemeColors theme, int levelType) {
        super(context);

        this.idX = x;
        this.idY = y;
        this.shape = shape;
        this.levelType = levelType;
        this.posX = posX;
        this.posY = posY;
        this.theme = theme;

        // Tiles with levelType 1 or 2 show at once. Every other value starts nearly transparent
        // until spinFadeSet, started from the first full-size onDraw, fades it in.
        // FinishAnimationListener then sets alpha to 1.
        if(levelType == 1 || levelType == 2)
            setAlpha(1f);
        else
            setAlpha(0.00001f);


        activity = (MainActivity)context;


        setOnClickListener(clickListener);

        // These four paints must exist before initAnimations, which configures them; every other
        // paint is created inside it.
        arrowPaint = new Paint();
        arrowDashPaint = new Paint();
        strokePaint = new Paint();
        strokeThinPaint = new Paint();


        initAnimations();

    }

    /**
     * Fills nothing: the paints are STROKE style, so each case outlines the whole view 15 pixels
     * wide in the colour picked by colorMode.
     */
    private void drawHighlight(Canvas canvas) {
        switch(colorMode)
        {
            case 1:
                canvas.drawRect(0, 0, getWidth(), getHeight(), cyanPaint);
                break;
            case 3:
                canvas.drawRect(0, 0, getWidth(), getHeight(), orangePaint);
                break;
            case 2:
                canvas.drawRect(0, 0, getWidth(), getHeight(), greenPaint);
                break;
        }
    }

    /**
     * Runs when growAnimation ends, via UnreduceListener, and unblocks clicks and the link border
     * before notifying the finish listener.
     */
    private void finishReduce() {
        this.clickLocked = false;
        this.linkPending = false;

        if(animationFinishListener != null)
            animationFinishListener.onAnimationFinished(this);
    }

    /**
     * Copies the crop into a mutable ARGB_8888 bitmap and redraws it onto its own canvas through a
     * zero-saturation colour matrix; loadBitmap uses the result for unfound levelType 1 tiles.
     */
    private Bitmap toGrayscale(Bitmap bmpOriginal)
    {
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0);
        ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);

        Bitmap bmpGrayscale = bmpOriginal.copy(Bitmap.Config.ARGB_8888,true);
        Paint paint = new Paint();
        paint.setColorFilter(f);
        Canvas c = new Canvas(bmpGrayscale);
        c.drawBitmap(bmpGrayscale, 0, 0, paint);
        return bmpGrayscale;
    }

    /**
     * Returns a new bitmap of the same size; paint alpha 100 of 255 leaves about 39% opacity.
     * loadBitmap uses it for found levelType 2 tiles.
     */
    private Bitmap toFaded(Bitmap bitmap) {
        // Full saturation keeps the colours; the fade comes from drawing the crop at alpha 100
        // into an empty bitmap.
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(1);
        ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);

        Bitmap bmpFaded = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setAlpha(100);
        paint.setColorFilter(f);
        Canvas c = new Canvas(bmpFaded);
        c.drawBitmap(bitmap, 0, 0, paint);

        return bmpFaded;
    }

    /**
     * Builds an arrowhead with its tip at (x, y): two sides from the tip to points arrowWidth to
     * each side and arrowLength below, plus the base line. With the defaults the base ends start
     * at (x-15, y+30) and (x+15, y+30), then the whole path is turned 135 degrees around the tip.
     */
    private void drawArrow(Canvas canvas, int x, int y) {
        Path first = new Path();
        Matrix mat = new Matrix();

        mat.postRotate(135, x, y);

        first.moveTo(x, y);
        first.lineTo(x - arrowWidth, y + arrowLength);
        first.moveTo(x, y);
        first.lineTo(x + arrowWidth, y + arrowLength);
        first.lineTo(x - arrowWidth, y + arrowLength);
        first.transform(mat);
        canvas.drawPath(first, arrowPaint);
    }

    /**
     * Called from the constructor and again from onSizeChanged, so every pivot of size / 2 and
     * strokeUnit follow the current size. Each call also draws new random durations and makes a
     * new Handler and hint Runnable.
     */
    private void initAnimations()
    {
        // nextInt(1300) gives 0..1299, and values under 500 get 500 added, so growDuration is
        // 500..1299. Shrink and grow each take half; for example 300 becomes 800, giving 400 ms
        // each.
        int growDuration = new Random().nextInt(1300);
        if(growDuration < 500)
            growDuration += 500;

        shrinkAnimation = new ScaleAnimation(1f, 0f, 1f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        shrinkAnimation.setStartOffset(0);
        shrinkAnimation.setDuration(growDuration / 2);
        shrinkAnimation.setFillAfter(false);
        shrinkAnimation.setFillBefore(false);

        growAnimation = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        growAnimation.setStartOffset(0);
        growAnimation.setDuration(growDuration / 2);
        growAnimation.setFillBefore(true);
        // The grow animation ends through UnreduceListener, which re-enables rotation for
        // separated tiles and runs finishReduce.
        UnreduceListener unreduceListener = new UnreduceListener();
        unreduceListener.setView(this);
        growAnimation.setAnimationListener(unreduceListener);

        waiting = false;

        strokePaint.setAlpha(200);
        strokePaint.setStrokeWidth(4);
        strokePaint.setStyle(Paint.Style.STROKE);

        strokeThinPaint.setAlpha(200);
        strokeThinPaint.setStrokeWidth(3);
        strokeThinPaint.setStyle(Paint.Style.STROKE);

        whitePaint = new Paint();
        whitePaint.setColor(Color.WHITE);
        whitePaint.setAlpha(200);
        whitePaint.setStrokeWidth(6);
        whitePaint.setStyle(Paint.Style.STROKE);

        cyanPaint = new Paint();
        cyanPaint.setColor(Color.CYAN);
        cyanPaint.setStrokeWidth(15);
        cyanPaint.setStyle(Paint.Style.STROKE);

        greenPaint = new Paint();
        greenPaint.setColor(Color.GREEN);
        greenPaint.setStrokeWidth(15);
        greenPaint.setStyle(Paint.Style.STROKE);

        orangePaint = new Paint();
        orangePaint.setColor(Color.parseColor("#FF5733"));
        orangePaint.setStrokeWidth(15);
        orangePaint.setStyle(Paint.Style.STROKE);

        highlightPaint = new Paint();
        highlightPaint.setColor(Color.WHITE);
        highlightPaint.setStrokeWidth(15);
        highlightPaint.setStyle(Paint.Style.STROKE);
        highlightPaint.setPathEffect(new DashPathEffect(new float[]{16, 2}, 50));

        reducedPaint = new Paint();
        reducedPaint.setColor(Color.WHITE);
        reducedPaint.setStrokeWidth(15);
        reducedPaint.setStyle(Paint.Style.STROKE);
        reducedPaint.setPathEffect(new DashPathEffect(new float[]{16, 2}, 50));

        redPaint = new Paint();
        redPaint.setColor(Color.RED);
        redPaint.setStrokeWidth(7);
        redPaint.setStyle(Paint.Style.STROKE);

        greenThinPaint = new Paint();
        greenThinPaint.setColor(Color.GREEN);
        greenThinPaint.setStrokeWidth(7);
        greenThinPaint.setStyle(Paint.Style.STROKE);

        strokeUnit = size / 6;

        gridPaint = new Paint();
        gridPaint.setColor(Color.parseColor("#CCCCCC"));
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(strokeUnit / 6);

        blinkAnimation = new AlphaAnimation(1, 0);
        blinkAnimation.setDuration(200);
        blinkAnimation.setInterpolator(new LinearInterpolator());
        blinkAnimation.setRepeatCount(1);
        blinkAnimation.setRepeatMode(Animation.REVERSE);

        // A quarter turn about the view centre in 200 ms. The turn is only visual;
        // RotationListener then advances the frame and applyRotation turns the image matrix so the
        // new angle stays after the animation clears.
        toggleAnimation = new RotateAnimation(0, 90, size / 2, size / 2);
        toggleAnimation.setStartOffset(0);
        toggleAnimation.setDuration(200);
        toggleAnimation.setFillEnabled(true);
        toggleAnimation.setFillBefore(true);
        RotationListener rotationListener = new RotationListener();
        rotationListener.setView(this);
        toggleAnimation.setAnimationListener(rotationListener);

        // Solution (600 ms), automatic hint (300 ms) and hint (600 ms) share the toggle's
        // RotationListener, so they also advance the frame and report a toggle.
        solutionAnimation = new RotateAnimation(0, 90, size / 2, size / 2);
        solutionAnimation.setStartOffset(0);
        solutionAnimation.setDuration(600);
        solutionAnimation.setFillEnabled(true);
        solutionAnimation.setFillBefore(true);
        solutionAnimation.setAnimationListener(rotationListener);

        hintAutoAnimation = new RotateAnimation(0, 90, size / 2, size / 2);
        hintAutoAnimation.setStartOffset(0);
        hintAutoAnimation.setDuration(300);
        hintAutoAnimation.setFillEnabled(true);
        hintAutoAnimation.setFillBefore(true);
        hintAutoAnimation.setAnimationListener(rotationListener);

        // No listener is attached, so a welcome rotation never changes the frame or reports a
        // toggle.
        welcomeAnimation = new RotateAnimation(0, 90, size / 2, size / 2);
        welcomeAnimation.setStartOffset(0);
        welcomeAnimation.setDuration(100);
        welcomeAnimation.setFillEnabled(true);
        welcomeAnimation.setFillBefore(true);

        hintRotateAnimation = new RotateAnimation(0, 90, size / 2, size / 2);
        hintRotateAnimation.setStartOffset(0);
        hintRotateAnimation.setDuration(600);
        hintRotateAnimation.setFillEnabled(true);
        hintRotateAnimation.setFillBefore(true);
        hintRotateAnimation.setAnimationListener(rotationListener);

        // AnimationSet(true) makes its children share one interpolator. The spin goes from 90 to
        // 360 degrees, a 270-degree turn, while the alpha runs from 0 to 1 over 800 ms.
        spinFadeSet = new AnimationSet(true);
        Random random = new Random();
        spinAnimation = new RotateAnimation(90, 360, size / 2, size / 2);
        spinAnimation.setStartOffset(0);
        // nextInt(1800) gives 0..1799 and values under 500 get 500 added; for example 120 becomes
        // 620 ms.
        int spinDuration = random.nextInt(1800);
        if(spinDuration < 500)
            spinDuration += 500;
        spinAnimation.setDuration(spinDuration);
        spinFadeSet.addAnimation(spinAnimation);

        AlphaAnimation fadeIn = new AlphaAnimation(0, 1);
        fadeIn.setDuration(800);
        FinishAnimationListener finishListener = new FinishAnimationListener();
        finishListener.setView(this);
        spinFadeSet.addAnimation(fadeIn);
        spinFadeSet.setAnimationListener(finishListener);

        arrowPaint.setAntiAlias(true);
        arrowPaint.setDither(true);
        arrowPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        arrowPaint.setStrokeJoin(Paint.Join.ROUND);
        arrowPaint.setStrokeCap(Paint.Cap.ROUND);
        arrowPaint.setStrokeWidth(arrowStroke);

        arrowDashPaint.setStyle(Paint.Style.STROKE);
        arrowDashPaint.setPathEffect(new DashPathEffect(new float[]{30, 10}, 0));

        // After each hint or shake animation HintListener schedules shake() 2500 ms later, so the
        // shake repeats while the tile is locked or flipped until cancelHint removes the pending
        // call.
        hintAnimation = AnimationUtils.loadAnimation(activity, R.anim.hint_animation);
        hintListener = new HintListener();
        hintAnimation.setAnimationListener(hintListener);

        // The Handler posts hintRunnable on the looper of the thread that builds the view.
        handler = new Handler();
        hintRunnable = new Runnable() {
            @Override
            public void run() {
                shake();
            }
        };
    }

    public class HintListener implements Animation.AnimationListener
    {
        @Override
        public void onAnimationEnd(Animation arg0) {
            // Each end of a hint or shake animation posts the next shake; cancelHint and
            // setRotationCount(0) remove the pending one.
            handler.postDelayed(hintRunnable, 2500);

        }

        @Override
        public void onAnimationRepeat(Animation arg0) {}

        @Override
        public void onAnimationStart(Animation arg0) {

        }

    }

    /**
     * Ends the entrance spin-and-fade started from the first full-size onDraw.
     */
    public class FinishAnimationListener implements Animation.AnimationListener
    {
        ShapeView view;
        public FinishAnimationListener(){}
        @Override
        public void onAnimationEnd(Animation animation) {
            // The constructor left levelType 0 tiles almost transparent, and the set's own fade
            // does not persist, so alpha is set to 1 here to keep the tile visible.
            view.setAlpha(1f);
            view.notAnimating = true;
            updateLinkBorder();

            if(animationFinishListener != null)
                animationFinishListener.onAnimationFinished(view);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        @Override
        public void onAnimationStart(Animation animation) {
            view.notAnimating = false;
            view.setAlpha(1f);
        }

        public void setView(ShapeView v)
        {
            view = v;
        }
    }

    public class ReduceAnimationListener implements Animation.AnimationListener
    {
        ShapeView view;
        public ReduceAnimationListener(){}
        @Override
        public void onAnimationEnd(Animation animation) {
            // The set keeps its final zero scale (fill after) and alpha 0 hides the view as well;
            // the reduce listener is told before that.
            reduced = true;
            if(reduceListener != null)
                reduceListener.onReduced(view);

            view.setAlpha(0f);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        @Override
        public void onAnimationStart(Animation animation) {
            // Rotation is disabled as soon as the shrink starts, so clicks on a shrinking tile
            // start no ordinary turn.
            disableRotation();
        }

        public void setView(ShapeView v)
        {
            view = v;
        }

        int index;

        public void setIndex(int index) {
            this.index = index;
        }


    }

    /**
     * Shared by the toggle, solution, automatic-hint and hint rotations of one view, and bound to
     * it through setView.
     */
    public class RotationListener implements Animation.AnimationListener
    {
        ShapeView view;

        public void setView(ShapeView v)
        {
            view = v;
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            ShapeMode m = view.mode;
            // After an ordinary or linked turn the dotted link border is redrawn; after a solution
            // or hint turn the reduce outline is cleared unless keepOpen is set.
            if(m != ShapeMode.SOLUTION && m != ShapeMode.HINT && m != ShapeMode.HINT_AUTO)
                view.updateLinkBorder();
            else if(!keepOpen)
                view.clearReduce();

            // Kind 0 keeps its frame; other kinds step to (frame + 1) mod
            // RotationRules.sizes[kind]. For a size of 4, frame 3 wraps to 0, and
            // setRotationCount(0) then clears flipped and hint and stops the shake.
            int count = shape.kind == 0 ? view.getRotationCount() : (view.getRotationCount() + 1) % RotationRules.sizes[shape.kind];
            view.setRotationCount(count);
            Log.i("ttata", "togglelistener fin");
            if(toggleListener != null)
            {
                Log.i("ttata", "togglelistener");
                // within a linked pair, only the view whose partner has not been handled reports the toggle as new
                if((linkedPrev != null || linkedNext != null) && (linkedPrev == null || linkedPrev.linkChainActive || linkedPrev.linkProcessed))
                {
                    // Trace for A with linkedPrev B, where B has no linkedPrev: rotate on A sets
                    // B.linkedNext to A and marks both active. Whichever of the two ends first
                    // sees its partner still active and reports false; the one ending second sees
                    // the partner cleared and reports true. So one toggle of the pair is counted
                    // as new.
                    if(linkedNext == null || linkedNext.linkChainActive || linkedNext.linkProcessed)
                        toggleListener.onToggled(view, false, false);
                    else
                    {
                        toggleListener.onToggled(view, true, false);
                        view.linkProcessed = true;
                    }
                }
                else
                {
                    toggleListener.onToggled(view, true, false);
                    view.linkProcessed = true;
                }
            }
            // These flags are cleared only after the report above, because the partner reads this
            // view's linkChainActive when its own rotation ends.
            view.setIsRotating(false);
            Log.i("tata", "setIsRotating false");
            view.linkChainActive = false;
            view.notAnimating = true;
            // Clearing linkedNext makes the back link set up by rotate() last for one rotation
            // only.
            view.mode = null;
            view.linkedNext = null;
            applyRotation();
            invalidate();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        @Override
        public void onAnimationStart(Animation animation) {
            // clearBackground removes the dotted link border while the tile turns; the end of an
            // ordinary turn draws it again.
            rotating = true;
            notAnimating = false;
            clearBackground();
            invalidate();
        }
    }

    /**
     * Exchanges clones of the two tiles, so each view holds its own object. A null or self target
     * is ignored, and both views are made opaque in case one was faded or hidden.
     */
    public void swapShape(ShapeView selectedShape) {
        if (selectedShape == null || selectedShape == this)
            return;

        Tile s = shape.clone();
        shape = selectedShape.shape.clone();
        selectedShape.shape = s;

        selectedShape.updateBitmap();
        updateBitmap();
        setAlpha(1f);
        selectedShape.setAlpha(1f);
    }

    /**
     * colorMode -1 matches no drawHighlight case, so the reveal outline disappears on the next
     * draw.
     */
    public void reset() {
        gridShown = false;
        shape.found = false;
        pendingReveal = false;
        colorMode = -1;
        invalidate();
    }

    /**
     * Copies the tile into the existing shape object and re-crops; before layout, with size 0, the
     * crop is skipped.
     */
    public void updateShape(Tile tile) {
        shape.copyFrom(tile);
        loadBitmap();
    }

    /**
     * Solution, hint, automatic-hint and welcome rotations run even when canRotate is false. Other
     * modes need canRotate and use toggleAnimation unless rotationFixed, in which case the method
     * returns with mode already set but no animation started.
     */
    public void startRotation(ShapeMode m)
    {
        mode = m;
        Log.i("tata", "shapeview - canRotate:"+canRotate+" isRotationFixed:"+rotationFixed);
        if(canRotate || m== ShapeMode.WELCOMETUTO || m== ShapeMode.SOLUTION || m == ShapeMode.HINT_AUTO || m== ShapeMode.HINT)
        {
            RotateAnimation a;

            if(m== ShapeMode.SOLUTION)
                a = solutionAnimation;
            else if(m== ShapeMode.HINT) {
                a = hintRotateAnimation;

            }
            else if(m== ShapeMode.WELCOMETUTO)
                a = welcomeAnimation;


            else if(m== ShapeMode.HINT_AUTO)
                a = hintAutoAnimation;
            else if(rotationFixed)
                return;
            else
                a = toggleAnimation;

            startAnimation(a);
        }

    }

    /**
     * Turns the image by frame * 90 degrees about the centre; for example frame 2 with size 120
     * gives 180 degrees about (60, 60).
     */
    public void applyRotation()
    {
        Matrix matrix=new Matrix();
        setScaleType(ImageView.ScaleType.MATRIX);   //required
        matrix.postRotate((shape.frame * 90), size/2, size/2);
        setImageMatrix(matrix);
    }

    /**
     * Marks this view as active and not yet reported, and resets the partner's reported flag. With
     * a linkedPrev, it points that view back here and starts the same mode on both, so the pair
     * turns together.
     */
    public void rotate(boolean user, ShapeMode m)
    {
        linkChainActive = true;
        linkProcessed = false;
        fromUser = user;

        if(this.linkedNext != null)
            this.linkedNext.linkProcessed = false;

        if(this.linkedPrev != null) {
            linkedPrev.linkedNext = this;
            this.linkedPrev.linkChainActive = true;
            this.linkedPrev.linkProcessed = false;
            startRotation(m);
            linkedPrev.startRotation(m);
        }
        else
            startRotation(m);
    }

    /**
     * Only locked or flipped tiles shake. A fresh animation is loaded each time, a pending shake
     * is removed first, and the shaking sound plays only when sound is enabled.
     */
    public void shake() {
        if(shape.locked || shape.flipped)
        {
            Animation shakeAnimation = AnimationUtils.loadAnimation(activity, R.anim.hint_animation);
            shakeAnimation.setAnimationListener(hintListener);
            cancelHint();
            startAnimation(shakeAnimation);
            if(activity.soundEnabled)
                SoundManager.getInstance().play("shaking");
        }
    }

    /**
     * Crops a size-by-size square at (column * size, row * size), each floored; for size 120, row
     * 2 and column 3 the crop starts at (360, 240). Bitmap.createBitmap throws
     * IllegalArgumentException when the square runs past the background bitmap.
     */
    public void loadBitmap()
    {
        Log.i("tata", "shape Height" + size);


        if(size != 0)
        {
            Log.i("tata", "shape setImage"+idX+" "+idY);
            shape.bitmap = Bitmap.createBitmap(activity.backgroundBitmap,
                    (int)Math.floor(shape.column * size),
                    (int)Math.floor(shape.row * size),
                    (int)Math.floor(size), (int)Math.floor(size));

            // Unfound levelType 1 tiles show grey and found levelType 2 tiles show faded; every
            // other tile keeps the plain crop.
            if(levelType == 1 && !shape.found)
                shape.bitmap = toGrayscale(shape.bitmap);
            else if(levelType == 2 && shape.found)
                shape.bitmap = toFaded(shape.bitmap);

            setImageBitmap(shape.bitmap);
            applyRotation();
        }
    }

    public void startHint() {
        startAnimation(hintAnimation);
    }

    /**
     * Only a tile with a nonzero index or one that has left its cell shrinks; index 0 on an
     * unmoved tile starts nothing. The set keeps the zero scale after it ends, and
     * ReduceAnimationListener then hides the view and reports it.
     */
    public void startBackwards(int index)
    {
        AnimationSet set = new AnimationSet(true);

        boolean moved = idX != shape.posX || idY != shape.posY;

        if(index != 0 || moved)
        {
            Log.i("tata", "en arriere: "+index);

            ReduceAnimationListener listener = new ReduceAnimationListener();
            listener.setView(this);
            listener.setIndex(index);
            set.setAnimationListener(listener);


            set.addAnimation(shrinkAnimation);

            set.setFillEnabled(true);
            set.setFillBefore(true);
            set.setFillAfter(true);

            startAnimation(set);

        }


    }

    /**
     * UnreduceListener makes the view opaque at the start and, when it ends, re-enables rotation
     * for separated tiles and runs finishReduce.
     */
    public void startGrow()
    {
        startAnimation(growAnimation);
    }

    /**
     * Plays the shrink without the reduce listener, so reduced, alpha and canRotate stay as they
     * were.
     */
    public void startShrink(boolean hide) {
        startAnimation(shrinkAnimation);
    }

    /**
     * Kind 0 tiles never get rotation back.
     */
    public void enableRotation()
    {
        if(shape.kind != 0)
            canRotate = true;
    }

    public void clearReduce()
    {
        reduceActive = false;
        invalidate();
    }

    public void clearCross()
    {
        crossed = false;
        highlightOn = false;
        invalidate();
    }

    /**
     * Removes the background only when hintLinkActivated, the same condition under which
     * updateLinkBorder sets it.
     */
    public void clearBackground()
    {
        if(hintLinkActivated)
            setBackgroundResource(0);
    }

    public void updateBitmap() {
        setImageBitmap(shape.bitmap);
        applyRotation();
    }

    /**
     * Adds the left and top offsets of the view and its three ancestors to find its centre in the
     * outermost ancestor's coordinates. The y centre uses width / 2 because tiles are square, and
     * the ripple gets twice the tile width. The argument, or else rippleView, must be non-null.
     */
    public void showRipple(RippleView view) {
        View containerView = (View)this.getParent();
        View tableView = (View)containerView.getParent();
        View halfLayout = (View)tableView.getParent();
        RippleView ripple = view != null ? view : rippleView;
        ripple.startRipple(this.getLeft() + containerView.getLeft() + tableView.getLeft() + halfLayout.getLeft() + this.getWidth()/2,
                this.getTop() + containerView.getTop() + tableView.getTop() + halfLayout.getTop() + this.getWidth()/2,
                this.getWidth() * 2);
    }

    public class UnreduceListener implements Animation.AnimationListener
    {
        ShapeView view;
        public UnreduceListener(){}
        @Override
        public void onAnimationEnd(Animation animation) {
            if(view.separated)
                enableRotation();
            Log.i("tata", "reset Unreduce");
            finishReduce();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        @Override
        public void onAnimationStart(Animation animation) {
            view.setAlpha(1f);
        }

        public void setView(ShapeView v)
        {
            view = v;
        }
    }

    /**
     * Frame one step back, wrapped; for a size of 4, frame 0 gives 3 and frame 2 gives 1.
     */
    public int getBackRotationCount()
    {
        int r = shape.frame - 1;
        if(r < 0)
            return r + RotationRules.sizes[shape.kind];
        else
            return r;
    }


    public int getIdX() {
        return idX;
    }

    /**
     * The solution cell pairs X with the tile's row and Y with its column, matching isAtSolution.
     */
    public int getIdXSolution() {
        return shape.row;
    }

    public int getIdY() {
        return idY;
    }

    public int getIdYSolution() {
        return shape.column;
    }

    public Bitmap getMonDrawable() {
        return shape.bitmap;
    }

    public int getRotationCount() {
        return shape.frame;
    }

    public int getType() {
        return shape.kind;
    }

    public void disableRotation() {
        Log.i("tata", "canRotate set false");
        canRotate = false;
    }

    /**
     * Bright or normal colour resources for the hint arrow and grid outlines; strokePaint and
     * strokeThinPaint keep their alpha of 200 from initAnimations.
     */
    public void applyColors(boolean bright)
    {
        if(!bright)
        {
            arrowDashPaint.setColor(ContextCompat.getColor(activity, R.color.colorSolutionArrow));
            arrowPaint.setColor(ContextCompat.getColor(activity, R.color.colorSolutionArrow));
            strokePaint.setColor(ContextCompat.getColor(activity, R.color.colorGrid));
            strokeThinPaint.setColor(ContextCompat.getColor(activity, R.color.colorGrid));
        }
        else
        {
            arrowPaint.setColor(ContextCompat.getColor(activity, R.color.colorSolutionArrowBright));
            arrowDashPaint.setColor(ContextCompat.getColor(activity, R.color.colorSolutionArrowBright));
            strokePaint.setColor(ContextCompat.getColor(activity, R.color.colorGridBright));
            strokeThinPaint.setColor(ContextCompat.getColor(activity, R.color.colorGridBright));
        }
    }

    @Override
    public void invalidate() {
        super.invalidate();



    }

    /**
     * clearAnimation stops any animation running on the view, not only the hint.
     */
    public void cancelHint() {
        clearAnimation();
        handler.removeCallbacks(hintRunnable);
    }

    /**
     * Insets the oval by a tenth of the side and adds an arc from 310 degrees with a sweep of -273
     * (-90 * 3 - 3), drawn dashed 30 on, 10 off. The head sits at (3w/4 + w/15, w/4); for w = 120
     * that is (98, 30).
     */
    public void drawArrowArc(Canvas canvas)
    {
        float w = canvas.getWidth(), h = canvas.getHeight();
        arrowPaint.setStrokeWidth(strokeUnit/5);
        arrowDashPaint.setStrokeWidth(strokeUnit/4);
        Path myPath = new Path();
        RectF rect = new RectF();
        rect.set(w/10, w/10, canvas.getWidth() - w/10, canvas.getHeight() - h/10);
        myPath.addArc(rect, 310, -90*3 - 3);
        canvas.drawPath(myPath, arrowDashPaint);

        drawArrow(canvas, (int)(3*w/4 + w/15), (int)(w/4));




    }

    public void highlight() {
        highlightOn = true;
        invalidate();
    }

    /**
     * The hint arc is drawn before size is refreshed. The overlays are drawn only when the canvas
     * height equals the layout height.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if(shouldDrawHint())
            drawArrowArc(canvas);

        size = canvas.getHeight();
        if(size == getLayoutParams().height)
        {
            if(levelType != 1 && levelType != 2)
            {
                if(bordered)
                {
                    if(rightBorder)
                        canvas.drawLine(getHeight(), 0, getWidth(), getHeight(), whitePaint);
                    if(leftBorder)
                        canvas.drawLine(0, 0, 0, getWidth(), whitePaint);
                    if(topBorder)
                        canvas.drawLine(0, 0, getWidth(), 0, whitePaint);
                    if(bottomBorder)
                        canvas.drawLine(0, getHeight(), getWidth(), getHeight(), whitePaint);
                }
            }
            else if(gridShown)
            {
                // levelType 1 uses the 3-pixel grid outline and levelType 2 the 4-pixel one.
                if(levelType == 1)
                    canvas.drawRect(0, 0, getWidth(), getHeight(), strokeThinPaint);
                else if(levelType == 2)
                    canvas.drawRect(0, 0, getWidth(), getHeight(), strokePaint);
            }

            // A crossed tile gets a dashed white frame and two red diagonals, whatever its kind or
            // level.
            if(crossed)
            {
                canvas.drawRect(0, 0, getWidth(), getHeight(), highlightPaint);
                canvas.drawLine(0, getHeight(), getWidth(), 0, redPaint);
                canvas.drawLine(0, 0, getWidth(), getHeight(), redPaint);
            }

            if(shape.kind != 0)
            {
                // Outline priority is highlightOn, then reduceActive, then the colorMode highlight
                // for an unrevealed levelType 1 or 2 tile. Kind 0 tiles get none of them.
                if(highlightOn)
                    canvas.drawRect(0, 0, getWidth(), getHeight(), highlightPaint);
                else if(reduceActive)
                    canvas.drawRect(0, 0, getWidth(), getHeight(), reducedPaint);
                else if((levelType == 1 || levelType == 2) && !shape.found & pendingReveal)
                    drawHighlight(canvas);
            }

            // The entrance spin runs once, and only for levelType 0 tiles.
            if(firstDraw && levelType == 0)
            {
                // Cleared before starting, so later draws never restart the entrance.
                firstDraw = false;
                startAnimation(spinFadeSet);
            }
        }
    }

    /**
     * The order matters: size first, then initAnimations so the pivots use it, then loadBitmap so
     * the crop uses it.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        size = h;
        initAnimations();
        loadBitmap();
    }

    public void crossOut() {
        crossed = true;
        invalidate();
    }

    /**
     * Returns true whatever the superclass returns.
     */
    @Override
    public boolean performClick() {
        super.performClick();
        return true;
    }

    /**
     * Draws the dotted border only on linkable or linked tiles while hint links are on and no
     * reduce or link action is pending.
     */
    public void updateLinkBorder()
    {
        if((linkedPrev != null || linkable) && !clickLocked && !linkPending && hintLinkActivated)
            setBackgroundResource(R.drawable.dotted_link_border_shapeview);
    }

    /**
     * The hint arc shows only on a flipped tile sitting in its solution cell and not animating.
     */
    public boolean shouldDrawHint() {
        return shape.flipped && notAnimating && isAtSolution();
    }

    public void setBigNumber(boolean bigNumber) {
        invalidate();
    }

    public void setHint(boolean hint) {
        this.hint = hint;
    }

    public void setHintLinkActivated(boolean hintLinkActivated) {
        this.hintLinkActivated = hintLinkActivated;
        invalidate();
    }

    public void setIdXSolution(int x) {
        shape.row = x;
    }

    public void setIdYSolution(int y) {
        shape.column = y;
    }

    public void setIsFound(boolean isFound) {
        shape.found = isFound;
    }

    public void setIsRotating(boolean isRotating) {
        rotating = isRotating;;
    }

    public void setMonDrawable(Bitmap monDrawable) {
        shape.bitmap = monDrawable;
    }

    public void setNbPiecesEnabled(boolean nbPiecesEnabled) {
        this.nbPiecesEnabled = nbPiecesEnabled;
        invalidate();
    }

    public void setOnAnimationFinishListener(OnAnimationFinishListener animationFinishListener) {
        this.animationFinishListener = animationFinishListener;
    }

    public void setOnToggledListener(OnToggleListener toggleListener) {
        this.toggleListener = toggleListener;
    }

    public void setReduceFinishListener(OnReduceFinishListener reduceListener) {
        this.reduceListener = reduceListener;
    }

    public void setRotationCount(int rotationCount) {
        shape.frame = rotationCount;
        // Back at frame 0 the tile counts as unflipped and unhinted, and the repeating shake is
        // stopped.
        if(rotationCount == 0)
        {
            shape.flipped = false;
            hint = false;
            cancelHint();
        }
    }

    public void setSeparation(boolean fromSameCell) {
        separated = fromSameCell;
        invalidate();
    }

    public void setType(int type) {
        this.shape.kind = type;
    }

    public void setTypeColorWithSeparation(ThemeColors.ThemeKey themeKey) {
        colorType = themeKey;
        separated = true;
        invalidate();
    }

    /**
     * Kind 0 tiles ignore clicks; others start an ordinary, user-driven rotation through rotate(),
     * which also turns a linked partner.
     */
    private OnClickListener clickListener = new OnClickListener()
    {
        @Override
        public void onClick(View view) {
            if(shape.kind != 0)
            {
                Log.i("tata", "shape OnClick");
                rotate(true, ShapeMode.ORDINAIRE);
            }
        }
    };

    /**
     * startRotation gives SOLUTION, HINT, WELCOMETUTO and HINT_AUTO their own animations;
     * ORDINAIRE, LINKED, LINKER and BACKWARDS all fall through to the toggle animation.
     */
    public enum ShapeMode
    {
        HINT_AUTO, HINT, SOLUTION, ORDINAIRE, WELCOMETUTO, LINKED, LINKER, BACKWARDS,
    }

    /**
     * The same test startBackwards uses to decide whether a tile index 0 shrinks.
     */
    public boolean isMoved() {
        return idX != shape.posX || idY != shape.posY;
    }

    /**
     * Fixed, active tiles take no touches, so they cannot be dragged.
     */
    public boolean isMovable() {
        return !(active && rotationFixed);
    }

    /**
     * Compares the current cell with the solution cell, X with row and Y with column.
     */
    public boolean isAtSolution()
    {
        return getIdXSolution() == idX && getIdYSolution() == idY;
    }

    /**
     * Solved means frame 0 and sitting in the solution cell; a tile in the right cell but turned
     * is not solved.
     */
    public boolean isSolved() {
        return isUnrotated() && isAtSolution();
    }

    public boolean isUnrotated() {
        return getRotationCount() == 0;
    }

    public boolean isRotationZero() {
        return shape.frame == 0;
    }

    public int getRotatedIndex(int frame) {
        return RotationRules.rotationSteps(shape.kind, shape.frame, frame);
    }


}
