/*
 * Puts an image into an ImageView: a bundled drawable or mipmap by resource id, or a picture
 * downloaded from a URL (read off the main thread, shown on it).
 */
package com.zalrivik.basics.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

public final class ImageLoader {
    private ImageLoader() {
    }

    /**
     * The resource is set on the calling thread. The context is not used, and a null view is
     * skipped.
     */
    public static void load(Context context, int resId, ImageView view) {
        if (view != null) {
            view.setImageResource(resId);
        }
    }

    /**
     * This method and the three below pass their arguments to load unchanged.
     */
    public static void loadImage(Context context, int resId, ImageView view) {
        load(context, resId, view);
    }

    public static void loadDrawable(Context context, int resId, ImageView view) {
        load(context, resId, view);
    }

    public static void loadIcon(Context context, int resId, ImageView view) {
        load(context, resId, view);
    }

    public static void setImageResource(Context context, int resId, ImageView view) {
        load(context, resId, view);
    }

    public static void loadUrl(Context context, final String url, final ImageView view) {
        // A null view, a null url or a url of only blanks returns before any thread starts; the
        // url is trimmed again before opening, so blanks around it do not break it.
        if (view == null || url == null || url.trim().isEmpty()) {
            return;
        }
        // A new thread downloads on each call, and the image is posted to a main-looper handler
        // because an ImageView may only be changed on the main thread.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try (InputStream in = new URL(url.trim()).openStream()) {
                final Bitmap bitmap = BitmapFactory.decodeStream(in);
                // decodeStream gives null when the bytes are not an image; the view then keeps
                // what it showed.
                if (bitmap != null) {
                    main.post(() -> view.setImageBitmap(bitmap));
                }
            } catch (Exception e) {
                // Any failure (bad URL, network, I/O) is logged only when logging is on, and the
                // caller is not told.
                LogUtil.log("图片加载失败：" + url + " " + e);
            }
        }).start();
    }
}
