package com.pribevan.wygj.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swiping can be switched off; the pages then change only through setCurrentItem.
 */
public class HomeViewPager extends ViewPager {

	private boolean notTouchScoll = false;

	public HomeViewPager(Context context) {
		super(context);
	}

	public HomeViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @param notTouchScoll true 禁止手势滑动切换，false 允许
	 */
	public void setNotTouchScoll(boolean notTouchScoll) {
		this.notTouchScoll = notTouchScoll;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Returning false refuses the gesture, so no drag or fling starts.
		if (notTouchScoll) {
			return false;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Not intercepting leaves touches to the page's own children while swiping between pages
		// is off.
		if (notTouchScoll) {
			return false;
		}
		return super.onInterceptTouchEvent(ev);
	}
}
