package com.prirara.sdk.imageloader;

/**
 * Delivers a finished load to the completion listener with the loaded width and height. The
 * target's view is read when this runs, not when it is queued.
 */
class LoadCompletedRunnable implements Runnable {
    final ImageLoaderRequest imageLoader;
    final int width;
    final int height;
    
    LoadCompletedRunnable(ImageLoaderRequest imageLoader, int width, int height) {
        this.imageLoader = imageLoader;
        this.width = width;
        this.height = height;
    }
    
    @Override
    public void run() {
        imageLoader.completionListener.onLoadCompleted(imageLoader.uri, imageLoader.target.getView(), this.width, this.height);
    }
}
