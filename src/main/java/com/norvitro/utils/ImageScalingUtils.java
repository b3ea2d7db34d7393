package com.norvitro.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ImageScalingUtils {

    /**
     * The drawable decoded and scaled to exactly width by height; null when it cannot be
     * decoded.
     */
    public static Bitmap createScaledBitmap(Context context, int drawableId, int width, int height) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), drawableId);
        if (bitmap == null) return null;
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
