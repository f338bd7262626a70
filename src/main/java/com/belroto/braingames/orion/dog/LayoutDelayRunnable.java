package com.belroto.braingames.orion.dog;

/**
 * Passes the height difference bannerTop - bannerHeight to hideBanner.
 */
class LayoutDelayRunnable implements Runnable {

    final LayoutChangeListener listener;

    LayoutDelayRunnable(LayoutChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.mainActivity.hideBanner(listener.bannerTop - listener.bannerHeight);
    }
}
