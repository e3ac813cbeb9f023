/*
 * Process-wide manager that builds every screen listed in mViewIds by reflection, adds each one to
 * the activity's content view, and switches which one is visible. init() starts an AsyncTask: the
 * background step constructs each view hidden and stores it in mViews, the progress step attaches
 * it on the UI thread, and the post step shows the first view. Switching goes through mHandler, so
 * goToView and handleMsg only post messages, and the handler hides currentView and shows the
 * target. destory() hides and pauses all views and clears the static instance.
 */
package com.garvolio.app;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Constructor;
import java.util.ArrayList;

public class ViewManager {
private ArrayList<UI> mViews;
private static ViewManager mViewManager;
private UI currentView;
private static final Object lockVM = new Object();
/**
 * Position in this array is the view id used by goToView and CHANGE_VIEW, and it is used directly
 * as an index into mViews.
 */
public static String mViewIds[] = {
	"com.garvolio.app.ui.MultiView",
	};
public interface ViewOp {
	public static int CHANGE_VIEW = 0;
	public static int REQUEST_FULLSCREEN = 1;
	public static int REQUEST_BACKGROUND = 2;
	public static int POPUP_VIEW = 3;

}

private boolean gotoIndex = false;
private final Activity mContext;



private ViewManager(Activity context) {
	mContext = context;
}

public boolean isGotoIndex() {
	return gotoIndex;
}

/**
 * After the first call the act argument is ignored; the instance keeps the activity it was created
 * with until destory() clears it.
 */
public static ViewManager instance(Activity act) {
	synchronized (lockVM) {
		if (mViewManager == null) {
			mViewManager = new ViewManager(act);
		}
	}
	return mViewManager;
}

public void init() {
	mViews = new ArrayList<UI>();
	InitTask it = new InitTask();
	it.execute();
}

private UI findFirstView() {
	return mViews.get(0);
}





// 按参数的父类类型查找构造函数（如 Activity 子类对应 Activity 参数）
private Object newInstance(String className, Object... args) throws Exception {
	Class<?> clazz = Class.forName(className);
	Class<?>[] argClasses = new Class<?>[args.length];
	for (int i = 0, j = argClasses.length; i < j; i++) {
		// Takes the superclass of each argument's class, so an activity class extending Activity
		// directly yields Activity and matches UIBase(Activity); a deeper subclass makes
		// getConstructor throw, which InitTask catches and skips.
		argClasses[i] = args[i].getClass().getSuperclass();
	}
	Constructor<?> cons = clazz.getConstructor(argClasses);
	return cons.newInstance(args);
}

public void showFirstView() {
	UI uib = findFirstView();
	uib.show();
	currentView = uib;
}

public boolean goToView(String viewClassName) {
	for (int i = 0; i < mViewIds.length; i++) {
		if (mViewIds[i].equals(viewClassName)) {
			goToView(i);
			return true;
		}
	}
	return false;
}

public void handleMsg(Message msg) {
	msg.setTarget(mHandler);
	msg.sendToTarget();
}

private void goToView(int viewId) {
	Message msg = Message.obtain(mHandler, ViewOp.CHANGE_VIEW, viewId);
	msg.sendToTarget();
}

public boolean dispatchKeyEvent(int keyCode,KeyEvent event){
	// Before showFirstView runs, currentView is null.
	return ((UIBase)currentView).handleKeyEvent(keyCode, event);
}

public void showCurrentView(){
	if(currentView!=null){
		currentView.show();
	}
}
public void destory(){
	if(mViews!=null){
		for(int i=0;i<mViews.size();i++){
			try{
			mViews.get(i).gone();
			mViews.get(i).onPause();
			}catch (Exception e) {
				e.printStackTrace();
			}	
		}
		mViews.clear();
		mViews=null;
	}
	currentView = null;
	// Clearing the static reference lets the next instance() call build a fresh manager for a new
	// activity.
	mViewManager = null;
}

Dialog cDialog;
public boolean dissMissDialog(){
	
	if(cDialog!=null){
		cDialog.setOnKeyListener(null);
		cDialog.dismiss();
		cDialog=null;
		return true;
	}
	return false;
}

/**
 * The no-argument Handler binds to the looper of the thread that constructs ViewManager, so every
 * switch runs on that thread.
 */
Handler mHandler = new Handler() {
	@Override
	public void handleMessage(Message msg) {
		Object obj = msg.obj;
		switch (msg.what) {
		case ViewOp.CHANGE_VIEW:
			currentView.gone();
			// obj carries the index that goToView(int) boxed as an Integer.
			UI uib = mViews.get((Integer) obj);
			uib.show();
			currentView = uib;
			break;
		case ViewOp.REQUEST_FULLSCREEN:
			Window win = mContext.getWindow();
			if (win != null) {
				win.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
			}
			break;
		case ViewOp.REQUEST_BACKGROUND:
			win = mContext.getWindow();
			if (win != null) {
				win.getDecorView().setBackgroundColor(Color.BLACK);
			}
			break;
		default:
			break;
		}
	};
};


private class InitTask extends AsyncTask<Object, UIBase, Integer> {
	ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
	@Override
	protected void onPreExecute() {
	}

	@Override
	protected Integer doInBackground(Object... params) {
		Log.d("Test", "here1>>>>>>>>>>>>>>>>>>>>");
		for (int i = 0; i < mViewIds.length; i++) {
			if (mViewIds[i] != null) {
				try {
					UIBase v=(UIBase)newInstance(mViewIds[i], mContext);
					v.setVisibility(View.GONE);
					mViews.add(v);
					// publishProgress hands the view to onProgressUpdate, which runs on the UI
					// thread where views are added to the window.
					publishProgress(v);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		gotoIndex = true;
		return 0;
	}

	@Override
	protected void onProgressUpdate(UIBase... values) {
		mContext.addContentView(values[0], lp);
	}

	@Override
	protected void onPostExecute(Integer result) {
		showFirstView();
	}

}
}
