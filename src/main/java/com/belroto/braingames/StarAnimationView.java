/*
 * Draws a burst of stars that move outward from the view's centre and fade. animateStars drives a
 * progress value from 0 to 1, and on each frame onDraw places twelve copies of one star path
 * according to it. The path is built once in the constructor; stop, reset and a new run all act on
 * the same animator field.
 */
package com.belroto.braingames;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * End-of-pack burst: twelve stars fly out from the centre of the view and fade in 2.5 s.
 */
public class StarAnimationView extends View {

    private static final int STARS = 12;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    private ValueAnimator animator;
    private float progress;

    public StarAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.YELLOW);
        // A five-pointed star of radius 1, drawn scaled at each position.
        for (int i = 0; i < 10; i++) {
            double angle = Math.PI * i / 5 - Math.PI / 2;
            float r = i % 2 == 0 ? 1f : 0.4f;
            float x = (float) (Math.cos(angle) * r);
            float y = (float) (Math.sin(angle) * r);
            if (i == 0) {
                star.moveTo(x, y);
            } else {
                star.lineTo(x, y);
            }
        }
        star.close();
    }

    public void animateStars() {
        // Cancelling first keeps an older animator from writing progress alongside the new one.
        stop();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(2500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    /**
     * A cancelled ValueAnimator does not jump to its end value, so the stars stay at the last
     * drawn frame until reset or a new run.
     */
    public void stop() {
        if (animator != null) {
            animator.cancel();
        }
    }

    public void reset() {
        stop();
        progress = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // At 0 and at 1 nothing is drawn, so the view is empty before the first run, after reset
        // and once a run has finished.
        if (progress <= 0 || progress >= 1) {
            return;
        }
        // For a 400 x 600 view at progress 0.5, distance is 100 px, each star is 20 px in radius
        // with alpha 127, and the stars sit 30 degrees apart.
        float distance = progress * Math.min(getWidth(), getHeight()) / 2;
        float size = getWidth() / 20f;
        paint.setAlpha((int) (255 * (1 - progress)));
        for (int i = 0; i < STARS; i++) {
            double angle = 2 * Math.PI * i / STARS;
            canvas.save();
            canvas.translate(getWidth() / 2f + (float) Math.cos(angle) * distance,
                    getHeight() / 2f + (float) Math.sin(angle) * distance);
            canvas.scale(size, size);
            canvas.drawPath(star, paint);
            canvas.restore();
        }
    }
}
