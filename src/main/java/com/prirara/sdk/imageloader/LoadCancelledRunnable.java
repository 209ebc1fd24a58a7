package com.prirara.sdk.imageloader;

/**
 * A cancel only notifies the listener. Unlike a failure, it leaves the target's image untouched.
 */
class LoadCancelledRunnable implements Runnable {
    final ImageLoaderRequest imageLoader;
    
    LoadCancelledRunnable(ImageLoaderRequest imageLoader) {
        this.imageLoader = imageLoader;
    }
    
    @Override
    public void run() {
        imageLoader.loadingListener.onLoadingCancelled(imageLoader.uri, imageLoader.target.getView());
    }
}
