package com.libVigame;

import android.app.Activity;

/**
 * Stand-in for the game engine's loader: the game sets the activity that the ads are shown over.
 */
public class VigameLoader {
    public static Activity mActivity;
}
