/*
 * Downloads an image on a new background thread, then posts the decoded bitmap back through the
 * view, because the view may only be touched on its UI thread.
 */
package com.renreto.yuuskandroid.helpers;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

public class ImageDownloadHelper {

    public static void downloadImage(final ImageView view, final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new URL(url).openStream()) {
                    // decodeStream returns null for data it cannot decode, and setting a null
                    // bitmap clears the view's image.
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            view.setImageBitmap(bitmap);
                        }
                    });
                } catch (Exception e) {
                }
            }
        }).start();
    }
}
