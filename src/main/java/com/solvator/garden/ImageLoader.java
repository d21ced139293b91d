/*
 * Puts images on ImageViews by URL, decoding them on a small thread pool and caching the bitmaps
 * in memory by URL. DisplayImage records which URL each view last asked for. A finished load is
 * posted to the main thread and set only if the view still wants that URL, so a recycled list row
 * does not show an older image. Each image is decoded twice: first for its size only, then with a
 * power-of-two sample size that keeps its longest side at or below MAX_SIDE.
 */
package com.solvator.garden;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images by URL (file:, content:, android.resource:, http:) off the main thread, keeps them
 * in a memory cache and shows each on the view that still asks for that URL.
 */
public class ImageLoader {

    private static final int MAX_SIDE = 1024;

    private final Context context;
    private final LruCache<String, Bitmap> memoryCache;
    /**
     * Weak keys let a view that is no longer referenced elsewhere be collected together with its
     * entry.
     */
    private final Map<ImageView, String> requests = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
    /**
     * Static, so every loader instance shares the same two worker threads.
     */
    private static final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final Handler handler = new Handler(Looper.getMainLooper());

    public ImageLoader(Context context) {
        this.context = context.getApplicationContext();
        // The budget is one eighth of the heap limit in bytes, matched by sizeOf returning each
        // bitmap's byte count; a 64 MB limit, for example, gives an 8 MB cache.
        memoryCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
    }

    public void DisplayImage(final String url, final ImageView imageView) {
        // Recorded first, so a later call for the same view overrides this request even while this
        // one is still loading.
        requests.put(imageView, url);
        Bitmap cached = memoryCache.get(url);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        // Cleared so that a reused view shows nothing while loading, rather than its previous
        // image.
        imageView.setImageDrawable(null);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = load(url);
                // A failed load leaves the view blank and caches nothing, so the next request for
                // this URL tries again.
                if (bitmap == null) {
                    return;
                }
                memoryCache.put(url, bitmap);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked against the view's latest request. If the view was rebound to
                        // another URL in the meantime, this bitmap is cached but not shown.
                        if (url.equals(requests.get(imageView))) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    private Bitmap load(String url) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            decode(url, options);
            options.inJustDecodeBounds = false;
            options.inSampleSize = 1;
            // Doubles the sample size until the scaled longest side fits. For a 4000×3000 image,
            // 4000/1 and 4000/2 are too large and 4000/4 = 1000 fits, so inSampleSize ends at 4
            // and the bitmap is about 1000×750.
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
                options.inSampleSize *= 2;
            }
            return decode(url, options);
        } catch (IOException e) {
            Log.e("image-loader", "can't load " + url + ": " + e);
            return null;
        }
    }

    private Bitmap decode(String url, BitmapFactory.Options options) throws IOException {
        Uri uri = Uri.parse(url);
        // http and https URLs are opened as network streams; every other scheme goes through the
        // content resolver.
        InputStream in = "http".equals(uri.getScheme()) || "https".equals(uri.getScheme())
                ? new URL(url).openStream() : context.getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            // Closed in finally, so the stream is released whether decoding returns or throws.
            in.close();
        }
    }
}
