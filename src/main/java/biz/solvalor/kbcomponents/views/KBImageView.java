package biz.solvalor.kbcomponents.views;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * ImageView that downloads its image from a URL in the background. Downloaded images are kept in
 * a memory cache shared by all instances, which initialize must have created. The drawable set in
 * XML is shown while an image loads, and stays when there is none.
 */
public class KBImageView extends ImageView {

    private static final String TAG = "KBImageView";

    private static LruCache<String, Bitmap> sCache;
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    private final Drawable mPlaceholder;
    /** The URL last asked for: a download that finishes for another URL is not shown. */
    private String mUrl;

    public KBImageView(Context context) {
        super(context);
        mPlaceholder = getDrawable();
    }

    public KBImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPlaceholder = getDrawable();
    }

    /**
     * Creates the image cache, sized to an eighth of the memory the app may use. Later calls keep
     * the cache.
     */
    public static void initialize(Context context) {
        if (sCache == null) {
            int memoryClass = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
            sCache = new LruCache<String, Bitmap>(memoryClass * 1024 * 1024 / 8) {
                @Override
                protected int sizeOf(String key, Bitmap bitmap) {
                    return bitmap.getByteCount();
                }
            };
        }
    }

    /**
     * Drops the cached image of the URL, so that the next load downloads it again. A null URL
     * does nothing.
     */
    public static void clearImageFromCache(String url) {
        if (url != null) {
            sCache.remove(url);
        }
    }

    /**
     * Shows the image at the URL: at once when cached, otherwise once downloaded. Until then, and
     * for a null URL or a failed download, the placeholder is shown.
     */
    public void loadImage(final String url) {
        mUrl = url;
        Bitmap cached = url != null ? sCache.get(url) : null;
        if (cached != null) {
            setImageBitmap(cached);
            return;
        }
        setImageDrawable(mPlaceholder);
        if (url == null) {
            return;
        }
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = download(url);
                if (bitmap != null) {
                    sCache.put(url, bitmap);
                    sMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (url.equals(mUrl)) {
                                setImageBitmap(bitmap);
                            }
                        }
                    });
                }
            }
        });
    }

    private static Bitmap download(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                InputStream input = connection.getInputStream();
                Bitmap bitmap = BitmapFactory.decodeStream(input);
                input.close();
                return bitmap;
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            Log.e(TAG, "Image download failed: " + url, e);
            return null;
        }
    }
}
