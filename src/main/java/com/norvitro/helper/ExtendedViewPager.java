/*
 * A ViewPager that asks a TouchImageView child whether it can still scroll horizontally, passing
 * the negated dx, before the pager takes the drag; other views use the default check.
 */
package com.norvitro.helper;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class ExtendedViewPager extends ViewPager {

	public ExtendedViewPager(Context context) {
		super(context);	
	}
	
	public ExtendedViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);	
	}

	@Override
	protected boolean canScroll(View view, boolean checkV, int dx, int x, int y) {

		if (view instanceof TouchImageView) {
			return ((TouchImageView) view).canScrollHorizontallyFroyo(-dx);
		} else {
			return super.canScroll(view, checkV, dx, x, y);
		}
	}

}
