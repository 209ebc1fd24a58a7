/*
 * Reports a finished load to the request's completion listener, passing the URI, the target view
 * and the width and height captured at construction.
 */
package com.prirara.sdk.imageloader;

class LoadCompletedRunnable implements Runnable {
    final ImageLoaderRequest request;
    final int width;
    final int height;
    
    LoadCompletedRunnable(ImageLoaderRequest request, int width, int height) {
        this.request = request;
        this.width = width;
        this.height = height;
    }
    
    @Override
    public void run() {
        request.completionListener.onLoadCompleted(request.uri, request.target.getView(), this.width, this.height);
    }
}
