/*
 * Base full-screen layer for switchable screens: it fills its parent, builds its child views
 * lazily on first show, and hides itself with a half-second fade-out. gone() raises animationGone
 * before the fade starts so onAnimationEnd knows to set GONE, while show() clears the flag and
 * makes the view visible at once. onPause passes down to each direct child that is itself a
 * UIBase.
 */
package com.garvolio.app;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.garvolio.core.tool.Log;

public abstract class UIBase extends FrameLayout implements UI,
		Animation.AnimationListener {

	/**
	 * Only this constructor stores the activity and runs onInit; the two inflation constructors
	 * below skip both, leaving context null and the layout params unset.
	 */
	public UIBase(Activity context) {
		super(context);
		this.context=context;
		onInit();
	}

	boolean animationGone = false;
	protected UIBase parent;
	protected boolean initedViews = false;
	private String TAG="UIBase";

	public UIBase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public UIBase(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	protected void onInit() {
		ViewGroup.LayoutParams lp = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		setLayoutParams(lp);

	}

	/**
	 * Subclasses build their child views here; show() calls it once, on the first show, and then
	 * sets initedViews.
	 */
	protected abstract void setViews();

	protected void onShowAnimation() {
		Animation animation = new AlphaAnimation(0, 1);
		animation.setDuration(500);
		animation.setAnimationListener(this);
		startAnimation(animation);

	}

	protected void onGoneAnimation() {
		Animation animation = new AlphaAnimation(1, 0);
		animation.setDuration(500);
		animation.setAnimationListener(this);
		startAnimation(animation);
	}
	private Activity context;
	/**
	 * Casts getContext() instead of reading the context field, so it also works for instances made
	 * through the inflation constructors, as long as their context is an Activity.
	 */
	protected Activity getActivity(){
		return (Activity)getContext();
	}
	@Override
	public void gone() {
		animationGone = true;
		onGoneAnimation();
	}

	@Override
	public void show() {
		animationGone = false;
		if (!initedViews) {
			setViews();
			initedViews = true;
		}
		setVisibility(VISIBLE);
		Log.d("DomiStart", "2----"+System.currentTimeMillis());
	}

	public void showChild(Class<?> clz) {
	}

	public void showChild(Class<?> clz, Message msg) {
	}

	@Override
	public void reLoadData(Message message) {//默认只唤醒，不刷新数据
		setVisibility(VISIBLE);
	}

	public void setParent(UIBase parent) {
		this.parent = parent;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// A fade-in started by onShowAnimation ends with animationGone false, so the view stays
		// visible.
		if (animationGone) {
			setVisibility(GONE);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	public void onResume() {
	}

	public void onPause() {
		int count=getChildCount();
		for(int i=0;i<count;i++){
			View vi=getChildAt(i);
			if(vi instanceof UIBase){
				// Each child is paused inside its own try, so one failing child does not stop the
				// rest.
				try{
				((UIBase)vi).onPause();
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Returns false, meaning the key is not consumed, unless a subclass overrides it.
	 */
	public boolean handleKeyEvent(int keyCode, KeyEvent event){
		return false;
	}
}
