/*
 * Inflates the cover layout into itself and returns true from onTouchEvent, so it consumes every
 * touch event that reaches it.
 */
package com.garvolio.app.ui;

import android.app.Activity;
import android.view.MotionEvent;

import com.garvolio.app.UIBase;
import com.garvolio.series.album5.R;

/**
 * 封面视图
 *
 */
public class CoverView extends UIBase{	
	
	
	public CoverView(Activity context) {
		super(context);
	}



	
	@Override
	protected void setViews() {
		inflate(getActivity(), R.layout.cover_view, this);
	 				
	}

	
	@Override
		public boolean onTouchEvent(MotionEvent event) {
			return true;
		}
	

}
