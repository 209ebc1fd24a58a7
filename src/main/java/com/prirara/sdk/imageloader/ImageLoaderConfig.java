/*
 * Collects the image loader's settings into an immutable snapshot: a Builder gathers values from
 * an application context, fills every unset dependency with a default in build, and hands itself
 * to the private constructor. The constructor copies the builder's fields, derives two stream
 * loaders around the network loader, one refusing HTTP(S) URIs and one wrapping their streams, and
 * switches logging on or off. getTargetSize later resolves decode limits against the screen.
 */
package com.prirara.sdk.imageloader;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.prirara.sdk.image.cache.disk.DiskCache;
import com.prirara.sdk.image.cache.disk.naming.FileNameGenerator;
import com.prirara.sdk.image.cache.memory.BitmapCache;
import com.prirara.sdk.image.cache.memory.wrapper.WrappedBitmapCache;
import com.prirara.sdk.image.loader.handler.ImageHandler;
import com.prirara.sdk.image.loader.request.RequestDecorator;
import com.prirara.sdk.image.loader.stream.StreamLoader;
import com.prirara.sdk.image.loader.support.ImageSize;
import com.prirara.sdk.image.loader.support.NetworkInputStream;
import com.prirara.sdk.image.loader.support.QueueType;
import com.prirara.sdk.image.util.CacheUtils;
import com.prirara.sdk.image.util.Logger;

import java.io.InputStream;
import java.util.concurrent.Executor;

public final class ImageLoaderConfig {
    
    /**
     * Taken from the builder's application context; used for display metrics and for resolving
     * drawables such as the fail image.
     */
    final Resources resources;
    final int maxWidth;
    final int maxHeight;
    final int threadPoolSize;
    final int threadPriority;
    final ImageHandler downloader;
    final Executor taskExecutor;
    final Executor networkExecutor;
    final int memoryCacheSize;
    final int diskCacheSize;
    final QueueType executorQueueType;
    final DiskCache diskCache;
    final BitmapCache bitmapCache;
    final LoadOptions defaultLoadOptions;
    final StreamLoader networkStreamLoader;
    final RequestDecorator requestDecorator;
    /**
     * True only when the caller supplied the executor, false when build created the default one.
     */
    final boolean customTaskExecutor;
    final boolean customNetworkExecutor;
    final StreamLoader blockingLoader;
    final StreamLoader wrappingLoader;
    
    private ImageLoaderConfig(Builder builder) {
        this.resources = builder.context.getResources();
        this.maxWidth = builder.maxWidth;
        this.maxHeight = builder.maxHeight;
        this.threadPoolSize = builder.threadPoolSize;
        this.threadPriority = builder.threadPriority;
        this.downloader = builder.downloader;
        this.taskExecutor = builder.taskExecutor;
        this.networkExecutor = builder.networkExecutor;
        this.memoryCacheSize = builder.memoryCacheSize;
        this.diskCacheSize = builder.diskCacheSize;
        this.executorQueueType = builder.executorQueueType;
        this.diskCache = builder.diskCache;
        this.bitmapCache = builder.bitmapCache;
        this.defaultLoadOptions = builder.defaultLoadOptions;
        this.networkStreamLoader = builder.networkStreamLoader;
        this.requestDecorator = builder.requestDecorator;
        this.customTaskExecutor = builder.customTaskExecutor;
        this.customNetworkExecutor = builder.customNetworkExecutor;
        // Both derived loaders delegate to the same network stream loader, whether it was supplied
        // or defaulted in build.
        this.blockingLoader = new BlockingStreamLoader(this.networkStreamLoader);
        this.wrappingLoader = new WrappingStreamLoader(this.networkStreamLoader);
        // Called statically on Logger rather than stored in this config.
        Logger.setEnabled(builder.loggingEnabled);
    }
    
    /**
     * Builds a config with every value defaulted from the given context.
     */
    public static ImageLoaderConfig with(Context context) {
        return new Builder(context).build();
    }
    
    // Falls back to the screen size when no positive maximum is configured.
    ImageSize getTargetSize() {
        // For a 1080x1920 screen with maxWidth 600 and maxHeight 0 the result is 600x1920;
        // negative values fall back the same way as 0.
        DisplayMetrics dm = resources.getDisplayMetrics();
        
        int width = maxWidth;
        if (0 >= width) {
            width = dm.widthPixels;
        }
        
        int height = maxHeight;
        if (0 >= height) {
            height = dm.heightPixels;
        }
        
        return new ImageSize(width, height);
    }
    
    // Wraps streams of HTTP and HTTPS URIs; other streams pass through unchanged.
    private static class WrappingStreamLoader implements StreamLoader {
        private final StreamLoader delegate;
        
        public WrappingStreamLoader(StreamLoader delegate) {
            this.delegate = delegate;
        }
        
        @Override
        public InputStream getStream(String uri, Object originStream) {
            // The delegate opens the stream before the scheme is checked, so every URI is loaded
            // and only the returned object differs.
            InputStream inputStream = delegate.getStream(uri, originStream);
            
            switch (StreamLoader.Scheme.fromUri(uri)) {
                case HTTP:
                case HTTPS: {
                    return new NetworkInputStream(inputStream);
                }
                
                default: {
                    return inputStream;
                }
                
            }
            
        }
    }
    
    
    // Refuses HTTP and HTTPS URIs; other URIs are loaded by the delegate.
    private static class BlockingStreamLoader implements StreamLoader {
        private final StreamLoader delegate;
        
        public BlockingStreamLoader(StreamLoader delegate) {
            this.delegate = delegate;
        }
        
        @Override
        public InputStream getStream(String uri, Object originStream) {
            // The scheme is checked before the delegate runs, so an HTTP or HTTPS URI never
            // reaches the network loader and fails with an IllegalStateException that has no
            // message.
            switch (StreamLoader.Scheme.fromUri(uri)) {
                case HTTP:
                case HTTPS: {
                    throw new IllegalStateException();
                }
                
                default : {
                    return delegate.getStream(uri, originStream);
                }
            }
        }
    }
    
    public static class Builder {
        /**
         * Executors use FIFO order unless another queue type is set.
         */
        public static final QueueType defaultQueueType = QueueType.FIFO;
        private Context context;
        
        /**
         * A value of 0 or less means getTargetSize uses the screen dimension instead.
         */
        private int maxWidth = 0;
        private int maxHeight = 0;
        private int threadPoolSize = 0;
        private int threadPriority = 0;
        private ImageHandler downloader = null;
        private Executor taskExecutor = null;
        private Executor networkExecutor = null;
        private boolean customTaskExecutor = false;
        private boolean customNetworkExecutor = false;
        /**
         * These two sizes are passed, together with executorQueueType, to both default executors.
         */
        private int memoryCacheSize = 3;
        private int diskCacheSize = 3;
        /**
         * When true, whichever bitmap cache ends up in use, default or supplied, is wrapped with a
         * key comparator.
         */
        private boolean wrapBitmapCache = false;
        private QueueType executorQueueType = defaultQueueType;
        /**
         * bitmapCacheSize, diskCacheLimit and diskCacheCount are used only when the matching cache
         * is created by default; a supplied cache ignores them.
         */
        private int bitmapCacheSize = 0;
        private long diskCacheLimit = 0L;
        private int diskCacheCount = 0;
        private BitmapCache bitmapCache = null;
        private DiskCache diskCache = null;
        private FileNameGenerator fileNameGenerator = null;
        private StreamLoader networkStreamLoader = null;
        private LoadOptions defaultLoadOptions = null;
        private RequestDecorator requestDecorator;
        /**
         * Also passed to the default request decorator, not only to Logger.
         */
        private boolean loggingEnabled = true;
        
        
        public Builder(Context context) {
            // Only the application context is kept, so neither the builder nor the built config
            // holds the caller's possibly shorter-lived context.
            this.context = context.getApplicationContext();
        }
        
        
        // Creates defaults for everything that was not set explicitly.
        private void prepareDefaults() {
            // Executors are handled first: a missing one is created from the shared sizes and
            // queue type, and a present one is marked as custom.
            if (null == this.taskExecutor) {
                this.taskExecutor = Defaults.createExecutor(this.memoryCacheSize, this.diskCacheSize, this.executorQueueType);
            } else {
                this.customTaskExecutor = true;
            }
            
            if (null == this.networkExecutor) {
                this.networkExecutor = Defaults.createExecutor(this.memoryCacheSize, this.diskCacheSize, this.executorQueueType);
            } else {
                this.customNetworkExecutor = true;
            }
            
            // The file name generator is defaulted only when the disk cache itself is defaulted,
            // since a supplied cache does not use it here.
            if (null == this.diskCache) {
                if (null == this.fileNameGenerator) {
                    this.fileNameGenerator = Defaults.createFileNameGenerator();
                }
                
                this.diskCache = Defaults.createDiskCache(this.context, this.fileNameGenerator, this.diskCacheLimit, this.diskCacheCount);
            }
            
            if (null == this.bitmapCache) {
                this.bitmapCache = Defaults.createBitmapCache(this.context, this.bitmapCacheSize);
            }
            
            // Runs after the default bitmap cache is created, so the wrapper never receives null.
            if (this.wrapBitmapCache) {
                this.bitmapCache = new WrappedBitmapCache(this.bitmapCache, CacheUtils.createKeyComparator());
            }
            
            if (null == this.networkStreamLoader) {
                this.networkStreamLoader = Defaults.createStreamLoader(this.context);
            }
            
            if (null == this.requestDecorator) {
                this.requestDecorator = Defaults.createRequestDecorator(this.loggingEnabled);
            }
            
            if (null == this.defaultLoadOptions) {
                this.defaultLoadOptions = LoadOptions.createDefault();
            }
        }
        
        
        /**
         * prepareDefaults writes back into the builder, so a second build reuses the first build's
         * default executors and caches and then marks both executors as custom.
         */
        public ImageLoaderConfig build() {
            prepareDefaults();
            return new ImageLoaderConfig(this);
        }
        
    }
    
    
}
