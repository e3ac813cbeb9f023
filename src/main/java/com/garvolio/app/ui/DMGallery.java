/*
 * A DMScrollView page container whose item clicks do nothing. Its scroll-ignore check is handed to
 * the current page: the child at the current index decides, through IForceToMotion, whether it
 * keeps the touch.
 */
package com.garvolio.app.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.garvolio.core.tool.Log;
import com.garvolio.core.view.DMScrollView;
import com.garvolio.core.view.IForceToMotion;

public class DMGallery extends DMScrollView {
	private static final String TAG = "DMGallery";

	public DMGallery(Context context) {
		super(context);
	}

	public DMGallery(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.galleryStyle);
	}

	public DMGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onItemClick(View view, int position) {
	}
	
	@Override
	protected boolean isIngoreScroll(MotionEvent event) {
		// Stays false unless the current child implements IForceToMotion, so plain pages never
		// block scrolling.
		boolean ret = false;
		int currentViewId = getCurrentView();
		Log.d(TAG,"isIngoreScroll():currentViewId:" + currentViewId + " currentCount:" + getChildCount());
		// getCurrentView() is used as a child index here, which relies on pages having been added
		// in screen order.
		View v = getChildAt(currentViewId);
		if(v instanceof IForceToMotion){
			Log.d(TAG,"isIngoreScroll()1:currentViewId:");
			ret = ((IForceToMotion)v).beForceToMotion(event);
		}
		Log.d(TAG,"is Igore>>"+ret);
		return ret;
	}
}
