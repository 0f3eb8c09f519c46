/*
 * Records where a touch began, and on each move compares horizontal with vertical travel to decide
 * whether the parent may still take the gesture. super always receives the event.
 */
package com.zenmeza.bwoer.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 放在列表头部的轮播ViewPager: 横向拖动时不让父控件拦截触摸
 */
public class HorizontalScrollViewPager extends ViewPager {

	private float downX, downY;

	public HorizontalScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// 横向移动大于纵向时由自己处理
			if (Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY)) {
				// Down at (100,200) and a move to (130,210) give 30 over 10, which claims the
				// gesture until up or cancel. Equal travel does not claim it.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			getParent().requestDisallowInterceptTouchEvent(false);
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
}
