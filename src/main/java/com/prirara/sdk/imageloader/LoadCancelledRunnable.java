/*
 * Delivers a cancelled-load notification, with the request's URI and target view, to its loading
 * listener when run.
 */
package com.prirara.sdk.imageloader;

class LoadCancelledRunnable implements Runnable {
    final ImageLoaderRequest request;
    
    LoadCancelledRunnable(ImageLoaderRequest request) {
        this.request = request;
    }
    
    @Override
    public void run() {
        request.loadingListener.onLoadingCancelled(request.uri, request.target.getView());
    }
}
