package com.norvitro.utils;

import android.util.Pair;

/**
 * The crop view's settings.
 */
public class CropImageViewOptions {

    public boolean fixAspectRatio;

    public Pair<Integer, Integer> aspectRatio;
}
