package com.belroto.braingames.orion.dog;

/**
 * Passes the height difference heightA - heightB to hideBanner.
 */
class LayoutDelayRunnable implements Runnable {

    final LayoutChangeListener c;

    LayoutDelayRunnable(LayoutChangeListener c) {
        this.c = c;
    }

    @Override
    public void run() {
        c.mainActivity.hideBanner(c.heightA - c.heightB);
    }
}
