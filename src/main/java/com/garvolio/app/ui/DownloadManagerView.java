/*
 * Shows the download task list that DownloadUtil.sService reports and keeps it current by polling.
 * setViews inflates the list, registers a receiver for "start" and "stop" broadcasts, and posts
 * the first REFRESH to a main-looper handler. refreshList then fetches the list, updates the
 * adapter and posts itself again one second later. The receiver restarts or halts that loop, and
 * gone stops it. Row clicks pause or start a task, and the row's cancel icon deletes it. Each
 * service call is given the row position as the task index.
 */
package com.garvolio.app.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garvolio.app.UIBase;
import com.garvolio.app.data.AlbumDB;
import com.garvolio.app.data.Download;
import com.garvolio.core.tool.DMUtil;
import com.garvolio.core.tool.DownloadUtil;
import com.garvolio.core.tool.Log;
import com.garvolio.series.album5.R;

import java.util.ArrayList;

public class DownloadManagerView extends UIBase {

	private final String TAG = "DownloadManagerView";

	/**
	 * Cleared to false every time setViews runs.
	 */
	public static boolean isDownloaded = false;
	
	private Activity mContext;

	/**
	 * Created in setViews and bound to the main looper, so refreshList and adapter changes always
	 * run on the UI thread.
	 */
	private RefreshHandler mHandler;

	private final static int REFRESH = 1;

	private final static int STOPREFRESH = 2;

	/**
	 * Title
	 */
	private String mTitleString;

	/**
	 * 下载任务的列表
	 */
	private ArrayList<Download> mDownloadList;

	private ListView mListView;

	private MyAdapter mAdapter;

	private AlbumDB albumDB;

	private int mTaskNum = 0;
	
	/**
	 * Tracks whether mStateReceiver is registered. Registration and unregistration are then never
	 * repeated, since unregistering a receiver that is not registered throws
	 * IllegalArgumentException.
	 */
	private boolean isRegState = false;

	public DownloadManagerView(Activity context) {
		super(context);
		mContext = context;

	}

	@Override
	public void setViews() {
		inflate(getActivity(), R.layout.downloadmanager, this);
		mListView = (ListView) findViewById(R.id.downloadmanager_list);
		mTitleString = getContext().getString(R.string.downloadmanager_title);
		mListView.setOnItemClickListener(mListListener);
		
		// Guarded so a second setViews call does not register the same receiver twice.
		if(!isRegState){
			IntentFilter f = new IntentFilter();
			f.addAction("start");
			f.addAction("stop");
			getActivity().registerReceiver(mStateReceiver, new IntentFilter(f));
			isRegState = true;
		}

		isDownloaded = false;

		albumDB = new AlbumDB(mContext);

		// The first REFRESH starts the polling loop that refreshList keeps alive.
		mHandler = new RefreshHandler(getActivity().getMainLooper());
		mHandler.sendEmptyMessage(REFRESH);
	}

	@Override
	public void show() {
		super.show();
	}

	@Override
	public void gone() {
		
		super.gone();
		// The handler and receiver only exist after setViews has run, so nothing is cleaned up
		// when the views were never built.
		if(initedViews){
			if (mHandler != null) {
				// Removing the pending REFRESH breaks the self-rescheduling chain and stops the
				// polling.
				mHandler.removeMessages(REFRESH);
			}
			
			if(mStateReceiver != null && isRegState){
				getActivity().unregisterReceiver(mStateReceiver);
				isRegState = false;
			}
		}
		Log.d(TAG, "gone is passed");
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onPause() {
		// Only the receiver is dropped here. A REFRESH already queued still runs and keeps
		// rescheduling itself.
		if(mStateReceiver != null && isRegState){
			getActivity().unregisterReceiver(mStateReceiver);
			isRegState = false;
		}
	}

	/**
	 * Tapping a row toggles its task. A downloading task is paused, and any state other than
	 * downloaded is started. The position is sent to the service as the task index, so row order
	 * must match the service's list.
	 */
	private AdapterView.OnItemClickListener mListListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (DownloadUtil.sService != null) {

				// 已完成的任务不响应点击
				if ( mDownloadList.get(position).getState() == Download.DOWNLOADED){
					return;
				}
				
				if(mDownloadList != null && position < mDownloadList.size() && mDownloadList.get(position) != null){
					// Stays false for every state except DOWNLOADING, so paused, waiting and
					// failed tasks all go to startTask.
					boolean isDownloading = false;
					int state = mDownloadList.get(position).getState();
					if (state == Download.DOWNLOADING) {
						isDownloading = true;
						Log.d(TAG,"percent is >>"+mDownloadList.get(position).getPercent()+">>"+state);
					} else if (state != Download.DOWNLOADED) {
						isDownloading = false;
						Log.d(TAG,"percent is >>"+mDownloadList.get(position).getPercent()+">>"+state);
					}

					try {
						if (isDownloading) {
							Log.d(TAG, "prepare pause >>" + position);
							DownloadUtil.sService.pauseTask(position);
						} else {
							Log.d(TAG, "prepare start >>" + position);
							DownloadUtil.sService.startTask(position);
						}
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}
				
			}

		}
	};
	
	
	/**
	 * A "start" broadcast clears any pending refresh and triggers one at once, so only one refresh
	 * chain is ever queued. A "stop" broadcast ends the chain until the next "start" or setViews.
	 */
	private BroadcastReceiver mStateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context ctx, Intent intent) {
			String action = intent.getAction();
			if (action.equals("start")) {
				DownloadManagerView.this.mHandler.removeMessages(REFRESH);
				DownloadManagerView.this.mHandler.obtainMessage(REFRESH).sendToTarget();
			} else if (action.equals("stop")) {
				DownloadManagerView.this.mHandler.removeMessages(REFRESH);
			}
		}
	};

	/**
	 * 自动刷新界面
	 */
	private void refreshList() {
		// When the service is not bound, nothing is fetched and no new refresh is scheduled, so
		// polling stops until a later REFRESH arrives.
		if (DownloadUtil.sService != null) {
			try {
				// If this call throws, mDownloadList keeps the previous list and the rows show
				// stale data until the next tick.
				mDownloadList = (ArrayList<Download>) DownloadUtil.sService.getDownloadList();
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Both branches create the adapter once and then only notify it. An empty or null list
			// shows no rows because getCount returns 0.
			if (mDownloadList != null && mDownloadList.size() > 0) {
				if (mAdapter == null) {
					mAdapter = new MyAdapter(mContext);
					mListView.setAdapter(mAdapter);
				} else {
					mAdapter.notifyDataSetChanged();
				}
			} else {
				Log.d(TAG, "mdownloadlist sizeis null");
				if (mAdapter != null) {
					mAdapter.notifyDataSetChanged();
				} else {
					mAdapter = new MyAdapter(mContext);
					mListView.setAdapter(mAdapter);
				}
			}

			// Clearing before posting keeps a single REFRESH pending, repeated every 1000 ms.
			mHandler.removeMessages(REFRESH);
			mHandler.sendEmptyMessageDelayed(REFRESH, 1000);
		}
	}

	/**
	 * Reads mDownloadList directly on each call, so swapping the list in refreshList and then
	 * notifying is enough to update the rows. Item ids are just positions.
	 */
	class MyAdapter extends BaseAdapter {

		private LayoutInflater mInflater;

		public MyAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return mDownloadList != null ? mDownloadList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return mDownloadList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ItemStruct struct;
			// Row widgets are looked up once per inflated row and cached in the tag, so recycled
			// rows skip findViewById.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.downloadmanager_row, parent, false);
				struct = new ItemStruct();
				struct.mState = (ImageView) convertView.findViewById(R.id.downloadmanager_state);
				struct.mPercent = (TextView) convertView.findViewById(R.id.downloadmanager_percent);
				struct.mInfo = (TextView) convertView.findViewById(R.id.downloadmanager_info);
				struct.mName = (TextView) convertView.findViewById(R.id.downloadmanager_name);
				struct.mProgress = (ProgressBar) convertView.findViewById(R.id.downloadmanager_progress);
				struct.mCancel = (ImageView) convertView.findViewById(R.id.downloadmanager_cancel);
				// A maximum of 100 lets the computed percent be passed straight to setProgress.
				struct.mProgress.setMax(100);
				struct.mProgress.setBackgroundResource(R.drawable.download_progress_bg);

				convertView.setTag(struct);
			} else {
				struct = (ItemStruct) convertView.getTag();
			}
			final int pos = position;
			// The listener is set on every bind because a recycled row may now show another
			// position. pos captures the current one for deleteTask.
			struct.mCancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					/** 将这首歌曲从下载列表中删除 */
					try {

						if (DownloadUtil.sService != null) {
							DownloadUtil.sService.deleteTask(pos);
						}
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}
			});

			int percent = DMUtil.getPercent(mDownloadList.get(position).getSizeDownloaded(), mDownloadList.get(position)
					.getSizeTotal());
			// Any value above 100 is shown as 0. For example, 130 becomes "0%" and an empty bar.
			if (percent > 100){
				percent = 0;
			}
			
			// There is no default branch, so a state not listed here leaves the icon and info text
			// the recycled row last had.
			switch (mDownloadList.get(position).getState()) {
			case Download.DOWNLOADED: // 已完成
				struct.mState.setImageResource(R.drawable.download_success);
				StringBuffer info = new StringBuffer(getContext().getString(R.string.downloaded));
				struct.mInfo.setText(info);
				break;
				
			case Download.DOWNLOADING: // 下载中
				struct.mState.setImageResource(R.drawable.download_loading);
				struct.mInfo.setText(mDownloadList.get(position).getInfo());
				break;
			case Download.DOWNLOAD_PAUSE: // 暂停
				struct.mState.setImageResource(R.drawable.download_pause);

				// Builds text such as "<downloaded>/<total>  <pause tip>", with both sizes passed
				// through DMUtil.formatSize.
				info = new StringBuffer().append(
						DMUtil.formatSize(mDownloadList.get(position).getSizeDownloaded())).append("/").append(
						DMUtil.formatSize(mDownloadList.get(position).getSizeTotal())).append("  ").append(
						getContext().getString(R.string.download_pause_tip));
				struct.mInfo.setText(info.toString());
				break;
			case Download.DOWNLOAD_WAITING: // 等待
				struct.mState.setImageResource(R.drawable.download_waiting);
				info = new StringBuffer(getContext().getString(R.string.download_waiting_tip));
				struct.mInfo.setText(info);
				break;
			case Download.DOWNLOAD_WRONG: // 出错
				struct.mState.setImageResource(R.drawable.download_wrong);
				info = new StringBuffer(getContext().getString(R.string.download_wrong_tip));
				struct.mInfo.setText(info);
				break;
			}

			struct.mName.setText(DMUtil.characterDecode(mDownloadList.get(position).getName()));

			struct.mPercent.setText(new StringBuilder(String.valueOf(percent)).append("%").toString());
			struct.mProgress.setProgress(percent);
			struct.mCancel.setImageResource(R.drawable.download_delete);
			return convertView;
		}

		private class ItemStruct {
			ImageView mState;
			TextView mPercent;
			TextView mInfo;
			TextView mName;
			ProgressBar mProgress;
			ImageView mCancel;
		}
	}

	/**
	 * Acts only on REFRESH, and every other message is ignored. It runs on the looper passed in,
	 * which is the main looper in setViews.
	 */
	class RefreshHandler extends Handler {
		public RefreshHandler(Looper looper) {
			super(looper);
		}

		@Override
		/**重写消息处理 */
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH:
				refreshList();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	}

}
