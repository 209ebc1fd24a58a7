/*
 * Reports a failed load: when the request's options ask for it, the fail image, resolved with the
 * config's resources, is placed on the target first, and then the loading listener receives the
 * URI, the view and a LoadFailure built from the stored type and cause.
 */
package com.prirara.sdk.imageloader;

import com.prirara.sdk.image.loader.support.LoadFailure;

class LoadFailedRunnable implements Runnable {
    final ImageLoaderRequest request;
    final LoadFailure.Type failureType;
    final Throwable throwable;
    
    LoadFailedRunnable(ImageLoaderRequest request, LoadFailure.Type failureType, Throwable throwable) {
        this.request = request;
        this.failureType = failureType;
        this.throwable = throwable;
    }
    
    @Override
    public void run() {
        if (request.options.shouldShowImageOnFail()) {
            request.target.setImageDrawable(this.request.options.getImageOnFail(this.request.config.resources));
        }
    
        request.loadingListener.onLoadingFailed(this.request.uri, this.request.target.getView(),
                new LoadFailure(this.failureType, this.throwable));
    }
}
