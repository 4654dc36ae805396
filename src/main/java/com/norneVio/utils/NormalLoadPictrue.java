/*
 * Fetches a picture on a new background thread and delivers the result on the main thread through
 * PicLoadListener, with exactly one of onLoaded or onFail per call.
 */
package com.norneVio.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.libVigame.VigameLog;

import java.io.InputStream;
import java.net.URL;

/**
 * Fetches a picture (file: or http: URL) off the main thread and answers on the main thread.
 */
public class NormalLoadPictrue {
    private static final String TAG = "NormalLoadPictrue";

    public interface PicLoadListener {
        void onLoaded(Bitmap bm);

        void onFail();
    }

    public void getPicture(final String url, final PicLoadListener listener) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                // Any URL scheme that java.net.URL can open works; a failure to open or read is
                // logged and ends in onFail.
                try (InputStream in = new URL(url).openStream()) {
                    // decodeStream returns null for data it cannot decode, which also leads to
                    // onFail.
                    bitmap = BitmapFactory.decodeStream(in);
                } catch (Exception e) {
                    VigameLog.e(TAG, "getPicture failed: " + url + " " + e);
                }
                final Bitmap bm = bitmap;
                // Posting to the main looper lets the listener touch views; under Robolectric it
                // runs only when the test idles the looper.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bm != null) {
                            listener.onLoaded(bm);
                        } else {
                            listener.onFail();
                        }
                    }
                });
            }
        }).start();
    }
}
