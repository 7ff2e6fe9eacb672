/*
 * Shows the placeholder at once, then downloads and decodes the image on a new background thread.
 * The bitmap is posted to the main looper because views may only be changed there. A null or empty
 * URL, data that does not decode, or any download error leaves the placeholder in place; errors
 * are logged with the URL.
 */
package app.tourist;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

public class ImageLoader {
    public static void load(final ImageView imageView, final String url, int placeholderRes) {
        imageView.setImageResource(placeholderRes);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Try-with-resources closes the connection stream whether decoding succeeds or
                // throws.
                try (InputStream in = new URL(url).openStream()) {
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    if (bitmap != null) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                imageView.setImageBitmap(bitmap);
                            }
                        });
                    }
                } catch (Exception e) {
                    Logger.log("ImageLoader", "load " + url + " failed: " + e.getMessage());
                }
            }
        }).start();
    }
}
