package com.garvolio.core.view;

import android.view.MotionEvent;

/**
 * This interface is used to specify a View, in which the inner onTouchEvent must be
 * invoked indeed even if it's parent has done something to it.  
 * 
 */
public interface IForceToMotion {
	/**
	 * Returns true when the view needs its own onTouchEvent called for this event.
	 */
	boolean beForceToMotion(MotionEvent ev);
}
