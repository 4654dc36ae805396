package com.huawei.openalliance.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.IntConsumer;

/**
 * Stand-in for the Huawei ad service (not its SDK): ads are made from the ad id they are asked for,
 * answers come asynchronously on the main looper, an empty ad id fails, and every outcome comes
 * from what the user does on the plain views shown here.
 */
public class StandIn {
    public static final int ERROR_EMPTY_AD_ID = 1001;

    public static void answer(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static boolean isEmpty(String adId) {
        return adId == null || adId.length() == 0;
    }

    /** Answers one ad for each id, or the error when an id is empty. */
    public static <T> void load(final String[] adIds, final Function<String, T> make,
                                final Consumer<Map<String, List<T>>> loaded, final IntConsumer failed) {
        answer(() -> {
            Map<String, List<T>> ads = new HashMap<>();
            for (String adId : adIds) {
                if (isEmpty(adId)) {
                    failed.accept(ERROR_EMPTY_AD_ID);
                    return;
                }
                ads.put(adId, Collections.singletonList(make.apply(adId)));
            }
            loaded.accept(ads);
        });
    }

    /** A plain ad: its text on a solid colour (a tap on it is a click) and a close control. */
    public static View adView(Context context, String text, int color, final Runnable onAd, String closeText, final Runnable onClose) {
        final FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(color);
        TextView content = new TextView(context);
        content.setText(text);
        content.setTextColor(Color.WHITE);
        content.setGravity(Gravity.CENTER);
        content.setOnClickListener(v -> onAd.run());
        root.addView(content, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        TextView close = new TextView(context);
        close.setText(closeText);
        close.setTextColor(Color.BLACK);
        close.setBackgroundColor(Color.WHITE);
        close.setPadding(16, 8, 16, 8);
        close.setOnClickListener(v -> {
            remove(root);
            onClose.run();
        });
        root.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        return root;
    }

    public static void remove(View view) {
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /** Writes a solid picture to the app's cache and gives its file URL, null when it can't. */
    public static String imageFile(Context context, String name, int width, int height) {
        File file = new File(context.getCacheDir(), name.replaceAll("\\W", "_") + ".png");
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF000000 | name.hashCode());
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return null;
        }
        return Uri.fromFile(file).toString();
    }
}
