/*
 * Draws one white ring that grows and fades: startRipple sets the centre and runs an animator that
 * updates radius and alpha, and onDraw paints the ring from those fields.
 */
package com.belroto.braingames.orion.dog;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Overlay that draws a ring growing and fading out where a tile fuses or a piece is placed.
 */
public class RippleView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int centerX, centerY;
    private float radius;

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(8);
        paint.setColor(Color.WHITE);
    }

    /**
     * The ring grows from (cx, cy) to maxRadius in 600 ms while its alpha goes from full to 0.
     */
    public void startRipple(int cx, int cy, final int maxRadius) {
        centerX = cx;
        centerY = cy;
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(600);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (float) animation.getAnimatedValue();
                // For maxRadius 200, an animated value of 0.5 gives radius 100 and alpha 127; at 1
                // the ring reaches 200 with alpha 0, so it is still drawn but can't be seen.
                radius = fraction * maxRadius;
                paint.setAlpha((int) (255 * (1 - fraction)));
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // radius stays 0 until the first ripple, so nothing is drawn before then.
        if (radius > 0) {
            canvas.drawCircle(centerX, centerY, radius, paint);
        }
    }
}
