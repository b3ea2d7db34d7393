/*
 * Scrolls only horizontally, with no fling or view recycling, while the library's list can also
 * run vertically.
 */
package com.jess.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * Stand-in for the two-way list's base: a horizontal strip of square cells, as tall as the view,
 * that holds views only for the visible positions and scrolls by dragging or by
 * smoothScrollToPosition. Scroll states follow AbsListView's.
 */
public class TwoWayAbsListView extends AdapterView<ListAdapter> {

    public interface OnScrollListener {
        int SCROLL_STATE_IDLE = 0;
        int SCROLL_STATE_TOUCH_SCROLL = 1;

        void onScrollStateChanged(TwoWayAbsListView view, int scrollState);

        void onScroll(TwoWayAbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
    }

    private ListAdapter adapter;
    private OnScrollListener scrollListener;
    private int firstPosition, offset;
    private float lastX;
    private boolean dragging;
    private final int touchSlop;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            requestLayout();
        }
    };

    public TwoWayAbsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) this.adapter.unregisterDataSetObserver(observer);
        this.adapter = adapter;
        if (adapter != null) adapter.registerDataSetObserver(observer);
        offset = 0;
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
        // Only scrolls; no item becomes selected, whereas the library's list keeps a selection.
        smoothScrollToPosition(position);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        scrollListener = listener;
    }

    public void setSmoothScrollbarEnabled(boolean enabled) {
        setHorizontalScrollBarEnabled(enabled);
    }

    @Override
    public int getFirstVisiblePosition() {
        return firstPosition;
    }

    @Override
    public int getLastVisiblePosition() {
        return firstPosition + getChildCount() - 1;
    }

    /** Scrolls just far enough that the position's cell is wholly in view. */
    public void smoothScrollToPosition(int position) {
        int cell = getHeight();
        if (cell <= 0) return;
        if (position * cell < offset) scrollTo(position * cell);
        else if ((position + 1) * cell > offset + getWidth()) scrollTo((position + 1) * cell - getWidth());
    }

    private void scrollTo(int newOffset) {
        int count = adapter == null ? 0 : adapter.getCount();
        int max = Math.max(0, count * getHeight() - getWidth());
        offset = Math.max(0, Math.min(max, newOffset));
        requestLayout();
        invalidate();
    }

    private void reportState(int state) {
        if (scrollListener != null) scrollListener.onScrollStateChanged(this, state);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        removeAllViewsInLayout();
        int cell = bottom - top;
        int count = adapter == null ? 0 : adapter.getCount();
        if (cell <= 0 || count == 0) return;
        firstPosition = Math.min(offset / cell, count - 1);
        for (int position = firstPosition; position < count && position * cell - offset < right - left; position++) {
            // convertView is always null, so each layout inflates fresh views, where the library
            // reuses recycled ones.
            View child = adapter.getView(position, null, this);
            addViewInLayout(child, -1, new LayoutParams(cell, cell), true);
            child.measure(MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY));
            int x = position * cell - offset;
            child.layout(x, 0, x + cell, cell);
        }
        if (scrollListener != null) scrollListener.onScroll(this, firstPosition, getChildCount(), count);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastX = event.getX();
            dragging = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(event.getX() - lastX) > touchSlop) {
            dragging = true;
            reportState(OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                scrollTo(offset + (int) (lastX - event.getX()));
                lastX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A lifted drag goes straight to idle; the library also reports a fling state,
                // which this stub never sends.
                if (dragging) reportState(OnScrollListener.SCROLL_STATE_IDLE);
                dragging = false;
                break;
        }
        return true;
    }
}
