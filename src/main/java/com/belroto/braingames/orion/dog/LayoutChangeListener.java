/*
 * On the first layout change of the grid, waits 300 ms and then asks the activity to hide the
 * banner, using bannerTop minus bannerHeight. The listener removes itself, so it fires only once.
 */
package com.belroto.braingames.orion.dog;

import android.os.Handler;
import android.view.View;

class LayoutChangeListener implements View.OnLayoutChangeListener {

    final MainActivity mainActivity;
    final int bannerTop;
    final int bannerHeight;

    LayoutChangeListener(MainActivity activity, int bannerTop, int bannerHeight) {
        this.mainActivity = activity;
        this.bannerTop = bannerTop;
        this.bannerHeight = bannerHeight;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // The Handler is bound to the calling thread's looper, here the UI thread delivering
        // layout callbacks.
        Handler handler = new Handler();
        handler.postDelayed(new LayoutDelayRunnable(this), 300L);
        // Assumes it was registered on gridAnimations; removing it there makes the callback
        // one-shot.
        mainActivity.gridAnimations.removeOnLayoutChangeListener(this);
    }
}
