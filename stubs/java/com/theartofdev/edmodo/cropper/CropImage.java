package com.theartofdev.edmodo.cropper;

import android.content.Intent;
import android.graphics.Bitmap;

/**
 * Stand-in for the cropper's activity helper: reads a crop activity's result, the cropped bitmap
 * under the "data" extra.
 */
public class CropImage {

    public static class ActivityResult extends CropImageView.CropResult {
        ActivityResult(Bitmap bitmap, Exception error) {
            super(bitmap, error);
        }
    }

    public static ActivityResult getActivityResult(Intent data) {
        Bitmap bitmap = data == null ? null : (Bitmap) data.getParcelableExtra("data");
        return new ActivityResult(bitmap, bitmap == null ? new IllegalStateException("No crop result") : null);
    }
}
