/*
 * Contract for switchable screens: show, hide, reload from a Message, resume and pause.
 */
package com.garvolio.app;

import android.os.Message;

/*
 * 用户界面接口
 */

public interface UI {
	void show();
	void gone();
	
	void reLoadData(Message message);//重新加载数据，唤醒时重新取一次数据，刷新（如有需要）
	
	void onResume();
	void onPause();	
}
