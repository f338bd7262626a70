package com.belroto.braingames.orion.dog;

import android.os.Handler;
import android.view.View;

/**
 * One-shot listener. On the first layout change it removes itself and calls hideBanner 300 ms
 * later.
 */
class LayoutChangeListener implements View.OnLayoutChangeListener {

    final MainActivity mainActivity;
    final int heightA;
    final int heightB;

    LayoutChangeListener(MainActivity activity, int heightA, int heightB) {
        this.mainActivity = activity;
        this.heightA = heightA;
        this.heightB = heightB;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // The no-argument Handler posts to the calling thread's looper, which is the main thread
        // for layout callbacks.
        Handler h2 = new Handler();
        h2.postDelayed(new LayoutDelayRunnable(this), 300L);
        mainActivity.gridAnimations.removeOnLayoutChangeListener(this);
    }
}
