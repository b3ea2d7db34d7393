package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the image cropper's view: it shows one bitmap, loads a Uri through the
 * ContentResolver off the UI thread, rotates, and crops the shown bitmap, centred, to the set
 * aspect ratio. There is no crop frame to drag.
 */
public class CropImageView extends FrameLayout {

    public enum ScaleType { FIT_CENTER, CENTER_CROP }

    public interface OnSetImageUriCompleteListener {
        void onSetImageUriComplete(CropImageView view, Uri uri, Exception error);
    }

    public interface OnCropImageCompleteListener {
        void onCropImageComplete(CropImageView view, CropResult result);
    }

    public static class CropResult {
        private final Bitmap bitmap;
        private final Exception error;

        CropResult(Bitmap bitmap, Exception error) {
            this.bitmap = bitmap;
            this.error = error;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        public Exception getError() {
            return error;
        }
    }

    private final ImageView imageView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Bitmap bitmap;
    private int aspectRatioX = 1, aspectRatioY = 1;
    private OnSetImageUriCompleteListener uriListener;
    private OnCropImageCompleteListener cropListener;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnSetImageUriCompleteListener(OnSetImageUriCompleteListener listener) {
        uriListener = listener;
    }

    public void setOnCropImageCompleteListener(OnCropImageCompleteListener listener) {
        cropListener = listener;
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        imageView.setImageBitmap(bitmap);
    }

    public void clearImage() {
        setImageBitmap(null);
    }

    public void setScaleType(ScaleType scaleType) {
        imageView.setScaleType(ImageView.ScaleType.valueOf(scaleType.name()));
    }

    public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
        this.aspectRatioX = aspectRatioX;
        this.aspectRatioY = aspectRatioY;
    }

    public void rotateImage(int degrees) {
        if (bitmap == null) return;
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        setImageBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
    }

    public void setImageUriAsync(final Uri uri) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap loaded = null;
                Exception error = null;
                try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                    loaded = BitmapFactory.decodeStream(in);
                    if (loaded == null) error = new IOException("Cannot decode image: " + uri);
                } catch (Exception e) {
                    error = e;
                }
                final Bitmap result = loaded;
                final Exception failure = error;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (failure == null) setImageBitmap(result);
                        if (uriListener != null) uriListener.onSetImageUriComplete(CropImageView.this, uri, failure);
                    }
                });
            }
        }).start();
    }

    public void getCroppedImageAsync() {
        final Bitmap source = bitmap;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final CropResult result;
                if (source == null) {
                    result = new CropResult(null, new IllegalStateException("No image to crop"));
                } else {
                    int width = source.getWidth();
                    int height = width * aspectRatioY / aspectRatioX;
                    if (height > source.getHeight()) {
                        height = source.getHeight();
                        width = height * aspectRatioX / aspectRatioY;
                    }
                    result = new CropResult(Bitmap.createBitmap(source, (source.getWidth() - width) / 2,
                            (source.getHeight() - height) / 2, width, height), null);
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (cropListener != null) cropListener.onCropImageComplete(CropImageView.this, result);
                    }
                });
            }
        }).start();
    }
}
