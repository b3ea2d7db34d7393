package com.jess.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for the two-way grid: one row of the strip that TwoWayAbsListView lays out.
 */
public class TwoWayGridView extends TwoWayAbsListView {

    public TwoWayGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The strip is one row of cells from the left edge, whatever the gravity. */
    public void setGravity(int gravity) {
    }
}
