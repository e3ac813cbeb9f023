/*
 * Extends ListView so a mostly horizontal drag is recognised while taps and vertical scrolls keep
 * working. Every touch passes through dispatchTouchEvent, which feeds a GestureDetector that flags
 * horizontal scrolls. mGestureFlag carries that state across events until the finger lifts.
 */
package com.garvolio.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ListView;

import com.garvolio.core.tool.Log;

/**
 * 在listView中要支持listView的左右手势的辨认，
 * 但是手势判断并不能获取到ACTION_UP，使手势判断之前的点击判断全部失效；
 * 此类对此进行修改，以达到在listView上可以继续隐藏手势的判断
 * override dispatchTouchEvent方法修正上述问题
 */
public class DMListView extends ListView {
	private boolean mGestureFlag = false;// 纪录是否左右手势
	private GestureDetector mGestureDetector;// 手势辨认监听器

	public DMListView(Context context) {
		super(context);
		mGestureDetector = new GestureDetector(context,
				new ScrollGestureListener());
	}

	public DMListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mGestureDetector = new GestureDetector(context,
				new ScrollGestureListener());
	}

	public DMListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mGestureDetector = new GestureDetector(context,
				new ScrollGestureListener());
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		Log.d("dMlistview", "type>>" + ev.getAction() + ">>" + ev.getX());
		if (mGestureFlag == true && ev.getAction() == MotionEvent.ACTION_UP) {
			mGestureFlag = false;
			return false;
		} else if (mGestureDetector.onTouchEvent(ev)) {// GestureDetector对View的事件的处理程序。
			ev.setLocation(ev.getX(), ev.getY() + this.getHeight());
			mGestureFlag = true;
			super.dispatchTouchEvent(ev);
			return false;
		} else if (!mGestureFlag) {
			return super.dispatchTouchEvent(ev);
		}
		// While the flag is set, later events are dropped until ACTION_UP clears it.
		return false;

	}

	// 手势监听器
	class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			// Example: distanceX -12 and distanceY 3 give 12 > 3, so this returns true and counts
			// as horizontal.
			if (Math.abs(distanceX) > Math.abs(distanceY) && distanceX != 0)
				return true;
			return false;
		}
	}

}
