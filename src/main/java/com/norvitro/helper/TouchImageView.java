package com.norvitro.helper;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * The pager's image: fitted to the view, zoomed by pinching and dragged while zoomed. A tap
 * still reaches the click listener.
 */
public class TouchImageView extends ImageView {

    private static final float MAX_ZOOM = 4f;

    private final ScaleGestureDetector scaleDetector;
    private final Matrix zoomMatrix = new Matrix();
    private final int touchSlop;
    private float zoom = 1f;
    private float lastX, lastY, downX, downY;
    private boolean moved;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    /**
     * Zooms about a point, between the fitted size and MAX_ZOOM times it; at the fitted size
     * the image is centred again.
     */
    private void zoomBy(float factor, float focusX, float focusY) {
        if (zoom == 1f) zoomMatrix.set(getImageMatrix());
        float newZoom = Math.max(1f, Math.min(MAX_ZOOM, zoom * factor));
        if (newZoom == 1f) {
            zoom = 1f;
            setScaleType(ScaleType.FIT_CENTER);
            return;
        }
        zoomMatrix.postScale(newZoom / zoom, newZoom / zoom, focusX, focusY);
        zoom = newZoom;
        setScaleType(ScaleType.MATRIX);
        moveBy(0, 0);
    }

    private boolean isZoomed() {
        return zoom > 1f;
    }

    /**
     * Whether the zoomed image can still move that way: a negative direction asks for the part
     * hidden at the left, a positive one for the part hidden at the right.
     */
    public boolean canScrollHorizontallyFroyo(int direction) {
        RectF bounds = imageBounds();
        if (!isZoomed() || bounds == null) return false;
        return direction < 0 ? bounds.left < -1 : bounds.right > getWidth() + 1;
    }

    private RectF imageBounds() {
        if (getDrawable() == null) return null;
        RectF bounds = new RectF(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight());
        getImageMatrix().mapRect(bounds);
        return bounds;
    }

    /** Drags the zoomed image, keeping its edges from coming inside the view. */
    private void moveBy(float dx, float dy) {
        zoomMatrix.postTranslate(dx, dy);
        setImageMatrix(zoomMatrix);
        RectF bounds = imageBounds();
        if (bounds == null) return;
        zoomMatrix.postTranslate(limit(bounds.left, bounds.right, getWidth()), limit(bounds.top, bounds.bottom, getHeight()));
        setImageMatrix(zoomMatrix);
    }

    private static float limit(float start, float end, int size) {
        if (end - start <= size) return (size - (end - start)) / 2 - start;
        if (start > 0) return -start;
        if (end < size) return size - end;
        return 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getX() - downX) > touchSlop || Math.abs(event.getY() - downY) > touchSlop)
                    moved = true;
                if (isZoomed() && !scaleDetector.isInProgress() && event.getPointerCount() == 1)
                    moveBy(event.getX() - lastX, event.getY() - lastY);
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                moved = true;
                break;
            case MotionEvent.ACTION_UP:
                if (!moved) performClick();
                break;
        }
        return true;
    }
}
