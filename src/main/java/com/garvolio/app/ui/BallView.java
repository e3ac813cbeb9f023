/*
 * Draws a thumb bitmap whose x position is animated by a Scroller. setScrollPosition starts a 300
 * ms horizontal scroll and kicks off a handler loop. Each loop tick calls refresh, and onDraw
 * reads the scroller's current x.
 */
package com.garvolio.app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Scroller;

import com.garvolio.series.album5.R;

public class BallView extends View {

	public static final String TAG="BallView";
	private Scroller mScroller;
	private Bitmap ball;
	public BallView(Context context ,AttributeSet attrs) {
		super(context,attrs);
		ball=BitmapFactory.decodeResource(context.getResources(), R.drawable.thumb);
		mScroller=new Scroller(context);
	}
	public BallView(Context context) {
		super(context);
		ball=BitmapFactory.decodeResource(context.getResources(), R.drawable.thumb);
		mScroller=new Scroller(context);
	}
	@Override
	protected void onDraw(Canvas canvas) {
		Log.d(TAG, "current x>>>>>>>>>>>"+mScroller.getCurrX());
		canvas.drawBitmap(ball, mScroller.getCurrX(), 0, null);
	}
	
	public void setScrollPosition(int startX,int startY,int x,int y) {
		Log.d(TAG, "scrollx"+this.getScrollX()+">>startx"+startX+">>x"+x);
		mScroller.startScroll(startX, startY, x-startX, 0, 300);
		mHandler.sendEmptyMessage(0);
	}
	public Handler mHandler =new Handler() {
		@Override
		public void handleMessage(Message msg) {
			refresh();
		}
	};
	public void refresh(){
		// Each tick advances the scroller; while the scroll is still running, it redraws and
		// schedules the next tick 10 ms later, so the loop ends when the scroll does.
		if (mScroller.computeScrollOffset()) {
			invalidate();
			mHandler.sendEmptyMessageDelayed(0, 10);
		}
	}
	
	
}
