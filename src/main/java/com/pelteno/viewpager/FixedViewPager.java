/*
 * ViewPager whose swipe paging can be switched off through setNoScroll. While it is off, the pager
 * neither intercepts nor consumes touches.
 */
package com.pelteno.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 滚动禁止
 */
public class FixedViewPager extends ViewPager {

	private boolean noScroll = false;

	public FixedViewPager(Context context) {
		super(context);
	}
	
	public FixedViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setNoScroll(boolean noScroll) {
		this.noScroll = noScroll;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Exceptions thrown by the pager's own touch handling are swallowed and the event is
		// reported as unhandled.
		if (!noScroll) {
			try {
				return super.onTouchEvent(ev);
			} catch (Exception e) {
			}
		}
		return false;
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning false here lets child views keep receiving the gesture.
		if (!noScroll) {
			try {
				return super.onInterceptTouchEvent(ev);
			} catch (Exception ex) {
			}
		}
		return false;
	}
}
