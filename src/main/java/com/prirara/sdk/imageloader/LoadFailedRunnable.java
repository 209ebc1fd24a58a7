package com.prirara.sdk.imageloader;

import com.prirara.sdk.image.loader.support.LoadFailure;

/**
 * Each run wraps the failure type and cause in a new LoadFailure.
 */
class LoadFailedRunnable implements Runnable {
    final ImageLoaderRequest imageLoader;
    final LoadFailure.Type result;
    final Throwable throwable;
    
    LoadFailedRunnable(ImageLoaderRequest imageLoader, LoadFailure.Type result, Throwable throwable) {
        this.imageLoader = imageLoader;
        this.result = result;
        this.throwable = throwable;
    }
    
    @Override
    public void run() {
        // The fail image is set before the listener runs, so the listener already sees it in the
        // view.
        if (imageLoader.options.shouldShowImageOnFail()) {
            imageLoader.target.setImageDrawable(this.imageLoader.options.getImageOnFail(this.imageLoader.config.resources));
        }
    
        imageLoader.loadingListener.onLoadingFailed(this.imageLoader.uri, this.imageLoader.target.getView(),
                new LoadFailure(this.result, this.throwable));
    }
}
