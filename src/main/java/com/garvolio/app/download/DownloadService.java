/*
 * A background service keeps a list of download tasks loaded from AlbumDB and fetches them over
 * the network into a temporary file, which is renamed when the download finishes. Client binder
 * calls become messages for AsynHandler, which runs on the private Worker looper thread. mHandler
 * shares that looper and receives the finish, timeout, eject and no-space messages. Task states
 * live in mDlist and are saved through update. mThreadState lets only one DownloadThread be
 * started until a finish, timeout or stop resets it, after which downloadManager picks the next
 * waiting task.
 */
package com.garvolio.app.download;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.widget.Toast;

import com.garvolio.app.data.AlbumDB;
import com.garvolio.app.data.Download;
import com.garvolio.core.network.Networker;
import com.garvolio.core.tool.DMUtil;
import com.garvolio.core.tool.Log;
import com.garvolio.core.tool.Preferences;
import com.garvolio.core.tool.ThreeTuple;
import com.garvolio.series.album5.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 同一时间只能下载一首歌。其它的在等待
 */
@SuppressWarnings("deprecation")
public class DownloadService extends Service{
	private static final String TAG = "DownloadService";
	public static final String ACTION_DOWNLOADED="action_downloaded";
	public static final String ACTION_START="start";
	public static final String ACTION_STOP="stop";
	public static final String CMDNAME="cmdname";
	public static final int CMDADD = 1;
	public static final int CMDDELETE = 2;
	public static final int CMDCHANAGE = 3;
	/**
	 * Message codes for AsynHandler; each binder method posts one of them to downWorkHandler
	 * instead of doing the work on the binder thread.
	 */
	public static final int ASYN_STARTDOWNLOAD=1;
	public static final int ASYN_DELETETASK=2;
	public static final int ASYN_STARTTASK=3;
	public static final int ASYN_PAUSETASK=4;
	public static final int ASYN_CLEARLIST=5;
	public static final int ASYN_STOPTHREAD=6;
	/**
	 * Field initializers run in textual order, so this looper thread is already running when
	 * mHandler, declared further down, asks for its looper.
	 */
	private Worker downWork=new Worker("MusicServie Song Work");
	private AsynHandler downWorkHandler;
	/**
	 * Codes for mHandler, sent by DownloadThread, by the eject receiver and by the no-space path.
	 */
	public static final int DOWNLOADING = 1;
	public static final int DOWNLOADED = 2;
	public static final int CONNECTING = 3; // 连接中
	public static final int TIMEOUT = 4;
	public static final int SDCARDRJECT=5;
	public static final int REFRESH=6;
	public static final int NOSPACETIP=7;

	/**
	 * Values for DownloadThread.flag: the read loop keeps going only while the flag is FLAG_START,
	 * and isEqual matches only a started thread.
	 */
	public static final int FLAG_START = 1;
	public static final int FLAG_STOP = 2;

	private AlbumDB albumDB;
	/**
	 * Positions passed by clients and held by DownloadThread are indexes into this list, so
	 * removing a row shifts every later index.
	 */
	private ArrayList<Download> mDlist;
	/**
	 * Running-download count checked against Download.DOWNTHREADMAX; the code resets it to 0
	 * rather than decrementing it.
	 */
	private int mDownloadingCount = 0;
	private DownloadThread mDownloadThread;
	/**
	 * 0 means no DownloadThread is started; startDownloadFile sets it to 1.
	 */
	private int mThreadState = 0;

	private IntentFilter mFilter;
	private BroadcastReceiver mUnmountReceiver = null;
	
	private String uid = "";
	
	@Override
	public void onCreate() {
		super.onCreate();
		Log.d(TAG,"download service is onCreate");
		// Every binder call is posted to this handler, so task changes run one after another on
		// the worker thread, never on binder threads. mHandler runs on the same thread.
		downWorkHandler=new AsynHandler(downWork.getLooper());
		// The default download folder is made up front, with %s replaced by the app name.
		bIfExistDMMusicFolder(Preferences.defaultDownloadPath.replaceAll("%s", getResources().getString(R.string.app_name)));
		registerExternalStorageListener();
		albumDB = new AlbumDB(this);
		// Tasks come back with the states they had in the database.
		mDlist = albumDB.query();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		Log.d(TAG,"download service is onstart");
	};

	@Override
	public void onDestroy() {
		Log.d(TAG,"download service is ondestory");
		// Quitting the looper drops queued binder and progress messages; stopThread below then
		// runs on this thread and marks every stored task as paused.
		downWork.quit();
		if (mUnmountReceiver != null) {
			unregisterReceiver(mUnmountReceiver);
			mUnmountReceiver = null;
		}
		stopThread(true);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	/**
	 * The broadcast carries no extras, so receivers must fetch the list again to see what changed.
	 */
	public void notifyChange(String action){
		Intent it=new Intent(action);
		sendBroadcast(it);
	}
	
	/**
	 * Registers the eject receiver once; an eject posts SDCARDRJECT so the running download is
	 * stopped on the worker thread.
	 */
	public void registerExternalStorageListener() {
		if (mUnmountReceiver == null) {
			mUnmountReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					String action = intent.getAction();
					if (action.equals(Intent.ACTION_MEDIA_EJECT)) {
						mHandler.sendEmptyMessage(SDCARDRJECT);
					}else if (action.equals(Intent.ACTION_MEDIA_MOUNTED)) {
						// 挂载时不做处理
					}
				}
			};
			IntentFilter iFilter = new IntentFilter();
			iFilter.addAction(Intent.ACTION_MEDIA_EJECT);
			iFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
			// Media mount and eject intents carry file URIs, so without the file scheme the filter
			// would match neither.
			iFilter.addDataScheme("file");
			registerReceiver(mUnmountReceiver, iFilter);
		}
	}
	
	/***
	 * 在没有正在下载的任务时，由上至下找到第一条等待中(状态3)的任务，
	 * 将其置为下载中(状态1)并开始下载
	 */
	private void downloadManager() {
		// get the available task
		for (int i = 0; i < mDlist.size()&& mDownloadingCount < Download.DOWNTHREADMAX; i++) {
			// The loop test rereads mDownloadingCount after each start, so once it reaches
			// Download.DOWNTHREADMAX the remaining waiting tasks stay waiting; a started task
			// resumes from its stored downloaded size.
			int state = mDlist.get(i).getState();
			if (state == Download.DOWNLOAD_WAITING) {
				mDlist.get(i).setState(Download.DOWNLOADING);
				// start to download
				startDownloadFile(i,mDlist.get(i).getSizeDownloaded());
			}
		}
	}

	/***
	 * 1.在同一时刻只能有一个线程进行下载 2.开启线程，开启后修改这个正在下载个数
	 */
	private void startDownloadFile(int position,int size) {
		try {
			// The count rises before the check; the thread itself is created only while
			// mThreadState is 0.
			mDownloadingCount++;
			// new DownloadThread
			for (int i = 0; i < Download.DOWNTHREADMAX; i++) {
				if(mThreadState==0){
					mThreadState++;
					mDownloadThread = new DownloadThread(mDlist.get(position)
							.getDownloadUrl(), position, size,FLAG_START);
					// The handler must be set before start, because download() sends CONNECTING at
					// once.
					mDownloadThread.setHandler(mHandler);
					mDownloadThread.start();
					notifyChange(ACTION_START);
					return;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs one task: it connects, appends bytes to the task's .tmp file, retries on failure and
	 * reports the outcome to mHandler with its position.
	 */
	public class DownloadThread extends Thread {
		private String url;
		private int position;
		/**
		 * Byte offset to resume from; retries move it to the size already written.
		 */
		int downloadsize;
		int totalSize;
		/**
		 * Bytes read since the last speed tick; the speed thread resets it each second.
		 */
		int blockSize = 0;
		private boolean speedControl = true;
		private long lastTime = 0;
		private long currentTime = 0;
		private float durTime = 0;
		int flag;
		/**
		 * One counter shared by conectNet and the read-loop retries, so both draw on the same
		 * MAXRECONNECT budget.
		 */
		private int reconnect = 0;
		private static final int MAXRECONNECT = 5;
		Download dtmp;
		private Handler handler;
		private Thread thread;
		private File myTempFile;
		public DownloadThread(String url, int position, int size,int flag) {
			this.url = url;
			this.position = position;
			this.downloadsize=size;
			this.flag=flag;
		}
		public void run() {
			// The task is looked up by position when the thread starts, not when it is built.
			dtmp = mDlist.get(position);
			if (dtmp != null) {
				totalSize = dtmp.getSizeTotal();
				download();
			}
		}

		InputStream is = null;
		FileOutputStream fos = null;
		boolean isAppend = false;

		private void download() {
			// Info reads "downloaded/total" plus the connecting text until the first speed tick
			// replaces it.
			StringBuffer sb=new StringBuffer().append(DMUtil.formatSize(dtmp.getSizeDownloaded())).append("/")
					.append(DMUtil.formatSize(dtmp.getSizeTotal())).append("  ").append(getString(R.string.download_connecting));
			dtmp.setInfo(sb.toString());
			handler.sendEmptyMessage(CONNECTING);
			try {
				String dPath = dtmp.getPath();
				File file = new File(dPath);
				if (!file.exists()) {
					if (file.mkdirs()) {
						Log.d(TAG,"dir create success");
					}
				}
				
				StringBuffer name=new StringBuffer();
				name.append(dtmp.getName()).append("_").append(dtmp.getSingerName()).append(".tmp");
				myTempFile = new File(dPath,name.toString());
				
				// 建立输入流
				ThreeTuple<InputStream,Boolean,Integer> result =conectNet(url,downloadsize,myTempFile,totalSize);
				if(result!=null){
					is=result.first;
					isAppend=result.second;
					if(totalSize<=0){
						totalSize=result.third;
						dtmp.setSizeTotal(totalSize);
					}
				}
				if (is == null) {
					throw new IOException("stream is null");
				}
				if (!myTempFile.exists()) {
					if (myTempFile.createNewFile()) {
						Log.d(TAG, "file create success");
					}
				}
				// With append set, resumed bytes go after what the temp file already holds instead
				// of overwriting it.
				fos = new FileOutputStream(myTempFile, isAppend);
			}catch (IOException e1) {
				// One more try at the stream; fos can still be null here, in which case the read
				// loop throws on its first pass and goes to the retry path.
				if (is == null) {
					ThreeTuple<InputStream,Boolean,Integer> result=conectNet(url,downloadsize,myTempFile,totalSize);
					if (result != null) {
						is=result.first;
					}
				}
			}
			// 每秒刷新一次下载速度
			thread = new Thread() {
				public void run() {
					lastTime = new Date().getTime();
					while (speedControl) {
						currentTime = new Date().getTime();
						durTime = currentTime - lastTime;
						lastTime = currentTime;
						// durTime is in milliseconds; the 0.1 floor keeps two ticks in the same
						// millisecond from dividing by zero.
						if (durTime < 0.1) {
							durTime = 0.1f;
						}
						float speed = 0;
						if (blockSize > 0) {
							// Bytes per millisecond roughly equal KB per second: 51200 bytes over
							// 1000 ms gives 51.2 before getFloat2, shown as "51.2K/S".
							speed = DMUtil.getFloat2(blockSize/durTime);
						}
						StringBuffer sb=new StringBuffer().append(DMUtil.formatSize(mDlist.get(position)
								.getSizeDownloaded())).append("/").append(DMUtil.formatSize(mDlist.get(position).getSizeTotal()))
								.append("     "+speed+"K/S");
						mDlist.get(position).setInfo(sb.toString());
						blockSize = 0;
						handler.sendEmptyMessage(DOWNLOADING);
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
				
			};
			thread.start();

			// 把数据存入文件
			try {
				byte[] buf = new byte[1024];
				do {
					try {
						// A missing stream or file is treated like a read failure, so it takes the
						// retry path below.
						if (is == null || fos == null) {
							throw new IOException("stream is null");
						}
						// 读入流
						int numread = is.read(buf);
						if (numread <= 0) {
							// End of stream before the downloaded size equals the total counts as
							// a failure, so the download reconnects from the current offset.
							if (dtmp.getSizeDownloaded() != dtmp.getSizeTotal()) {
								throw new IOException();
							}
							// The speed thread is stopped and given a short wait before the file
							// is renamed.
							speedControl = false;
							if (thread.isAlive()) {
								try {
									Thread.sleep(100);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								thread=null;
							}
							// The finished file is named path/name_singer plus the type suffix; the
							// temp file it comes from is name_singer.tmp, as in deleteTask and
							// clearList.
							String path=dtmp.getPath()+"/"+dtmp.getName()+"_"+dtmp.getSingerName()+dtmp.getType();
							
							// The rename result is only logged; DOWNLOADED is sent either way.
							if (myTempFile.renameTo(new File(path))) {
								Log.d(TAG,"file rename success");
							}
							
							Message message = new Message();
							message.what = DOWNLOADED;
							Bundle bundle=new Bundle();
							// The position lets mHandler mark the right row as finished.
							bundle.putInt("position", position);
							message.setData(bundle);
							handler.sendMessage(message);
							break;
						}
						fos.write(buf, 0, numread);
						blockSize += numread;
						dtmp.setSizeDownloaded(dtmp.getSizeDownloaded()+ numread);
						if (totalSize > 0) {
							// Percent follows each write, e.g. 3,000,000 of 4,000,000 bytes gives
							// 75.
							int per = (int) (dtmp.getSizeDownloaded() * 100.0f / totalSize);
							dtmp.setPercent(per);
						}
					} catch (IOException e1) {
						//SD卡空间不足时处理
						if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
								&&e1.getMessage()!=null&&e1.getMessage().indexOf("No space left on device")!=-1){
							// Every task is paused in memory and in the database, and pauseTask is
							// called directly on this download thread rather than through a
							// handler.
							int len=mDlist.size();
							for(int i=0;i<len;i++){
								mDlist.get(i).setState(Download.DOWNLOAD_PAUSE);
								albumDB.updatePauseAll();
							}
							pauseTask(position);
							mHandler.sendEmptyMessage(NOSPACETIP);
							break;
						}
						// A retry drops the failed stream and reconnects from the bytes already
						// written, because downloadsize is reset to the current downloaded size.
						// After MAXRECONNECT tries the task ends with TIMEOUT.
						if (reconnect++ < MAXRECONNECT) {
							downloadsize = dtmp.getSizeDownloaded();
							if (is != null) {
								try {
									is.close();
								} catch (IOException e) {
									e.printStackTrace();
								}
								is = null;
							}
							if (is == null) {
								ThreeTuple<InputStream,Boolean,Integer> result=conectNet(url,downloadsize,myTempFile,totalSize);
								if(result!=null){
									is=result.first;
									isAppend=result.second;
									if(totalSize<=0){
										totalSize=result.third;
										dtmp.setSizeTotal(totalSize);
									}
								}
							}
							if (is != null) {
								// Continue jumps to the loop test, which ends the loop once
								// reconnect passes MAXRECONNECT or the flag is no longer
								// FLAG_START.
								continue;
							}
						}
						Message message = new Message();
						message.what = TIMEOUT;
						// The thread goes in obj so mHandler can ignore a TIMEOUT from a thread it
						// has already stopped.
						message.obj = this;
						Bundle bundle = new Bundle();
						bundle.putInt("position", position);
						message.setData(bundle);
						handler.sendMessage(message);
						Log.d(TAG, "DownloadingThreadException");
						break;
					}
				} while (flag == FLAG_START && reconnect <= MAXRECONNECT);
			} finally {
				// On any exit the speed thread is stopped and both streams are closed.
				speedControl = false;
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (fos != null) {
					try {
						fos.flush();
						fos.close();
						fos = null;
					} catch (IOException e) {
						e.printStackTrace();
					} finally {
						if (fos != null) {
							try {
								fos.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
				}
			}
		}
		
		/*
		 * 连接网络
		 */
		private ThreeTuple<InputStream, Boolean, Integer> conectNet(String url,long sizeDownload,File file,long totalSize) {
			// The offset sent to Networker is the downloadsize field.
			ThreeTuple<InputStream, Boolean, Integer> result =null;
			// Connection attempts after the first wait one second each. The loop ends when the
			// connection reports a positive total size, or after MAXRECONNECT retries.
			while (reconnect <= MAXRECONNECT) {
				try {
					if (reconnect > 0) {
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					result=Networker.getDownloadUrlConnection(url, DownloadService.this,downloadsize,file,totalSize);
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					Log.d(TAG, "exception in conectNet >>" + e.toString());
					e.printStackTrace();
				}
				// A result without a positive total counts as a failure and is retried; when
				// retries run out, the last result, possibly null, is returned.
				if(result!=null&&result.third>0){
					break;
				}
				reconnect++;
			}
			return result;
		}

		public int getFlag() {
			return flag;
		}

		public void setFlag(int flag) {
			this.flag = flag;
		}

		public void setPosition(int position){
			this.position=position;
		}
		
		public int getPosition(){
			return this.position;
		}
		
		public boolean isEqual(String tmpurl) {
			// URLs are compared after trimming, and a stopped thread never matches, so
			// stopCurrentThread skips it.
			if (flag == FLAG_START) {
				return tmpurl.trim().equals(url.trim());
			}
			return false;
		}

		public void setHandler(Handler handler) {
			this.handler = handler;
		}
	}

	// 刷新数据, on the worker thread, so a finished download and a binder call never change the
	// list at the same time.
	private Handler mHandler = new Handler(downWork.getLooper()) {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWNLOADED:
				// Both gates are reset before downloadManager runs, otherwise it could not start
				// the next task.
				mDownloadingCount = 0;
				int pos=msg.getData().getInt("position");
				mThreadState=0;
				update(pos, Download.DOWNLOADED);
				// start download the next task
				downloadManager();
				// The toast shows the download folder, with %s replaced by the app name and the
				// result put in place of %t.
				Toast.makeText(DownloadService.this,getResources().getString(R.string.download_end).replaceAll("%t", Preferences.defaultDownloadPath.replaceAll("%s", getResources().getString(R.string.app_name))),Toast.LENGTH_SHORT).show();
				break;
			case TIMEOUT:
				// The running thread gave up: its task is marked wrong and the next waiting task
				// starts. A late TIMEOUT from a thread that was already stopped changes nothing.
				if (msg.obj == mDownloadThread) {
					mDownloadingCount = 0;
					mThreadState = 0;
					update(msg.getData().getInt("position"), Download.DOWNLOAD_WRONG);
					downloadManager();
				}
				break;
			case SDCARDRJECT:
				// An eject stops the running thread and marks every stored task as paused.
				stopThread(true);
				break;
			case REFRESH:
				// Replaces the list object with a fresh database read.
				mDlist=albumDB.query();
				break;
			case NOSPACETIP:
				Toast.makeText(DownloadService.this, R.string.app_nospace_tip, Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
			// Every code, handled or not, is passed to the base handler after the switch.
			super.handleMessage(msg);
		}
	};
	/**
	 * 创建文件夹
	 * @param strFolder 目录路径
	 */
	private boolean bIfExistDMMusicFolder(String strFolder){
		// Returns true when the folder already exists or mkdirs succeeds.
		boolean bReturn=false;
		File f=new File(strFolder);
		if(!f.exists()){
			if(f.mkdirs()){
				bReturn=true;
			}else{
				bReturn=false;
			}
		}else{
			bReturn=true;
		}
		return bReturn;
	}

	private boolean isInvalid(int position){
		// Guards every position coming from a client, e.g. one sent before a delete shortened the
		// list.
		if(mDlist==null||position<0||mDlist.size()<=position||mDlist.get(position)==null){
			return true;
		}
		return false;
	}
	
	private void startTask(int position) {
		if(isInvalid(position)){
			return;
		}
		switch (mDlist.get(position).getState()) {
		// Paused and wrong tasks are queued as waiting. A waiting task goes back to paused, so
		// calling start on a waiting task toggles it off.
		case Download.DOWNLOAD_PAUSE:
		case Download.DOWNLOAD_WRONG:
			//modify list
			mDlist.get(position).setState(Download.DOWNLOAD_WAITING);
			// downloadManager only runs when there is room below DOWNTHREADMAX.
			if (mDownloadingCount < Download.DOWNTHREADMAX) {
				downloadManager();
			}
			break;
		case Download.DOWNLOAD_WAITING:
			mDlist.get(position).setState(Download.DOWNLOAD_PAUSE);
			notifyChange(ACTION_START);
			break;
		default:
			break;
		}
	}

	private void pauseTask(int position) {
		if(isInvalid(position)){
			return;
		}
		//modify list
		mDlist.get(position).setState(Download.DOWNLOAD_PAUSE);
		// The thread is stopped only if it runs this row's URL; then the next waiting task may
		// start, e.g. pausing a running row 0 with a waiting row 1 starts row 1.
		stopCurrentThread(position);
		notifyChange(ACTION_START);
		if (mDownloadingCount < Download.DOWNTHREADMAX) {
			downloadManager();
		}
	}

	/** 删除指定下载 */
	private void deleteTask(int position) {
		if(isInvalid(position)){
			return;
		}
		// A running task is stopped before its row is removed, and the next waiting task is
		// started.
		if (mDlist.get(position).getState() == Download.DOWNLOADING) {
			stopCurrentThread(position);
			albumDB.delete(mDlist.get(position).getSongID());
			mDlist.remove(position);
			downloadManager();
		} else {
			StringBuffer sb=new StringBuffer();
			// The temp name is name_singer.tmp, the name the download thread writes.
			sb.append(mDlist.get(position).getName()).append("_").append(mDlist.get(position).getSingerName()).append(".tmp");
			File tempFile=new File(mDlist.get(position).getPath(),sb.toString());
			if(tempFile.exists()){
				if(tempFile.delete()){
					Log.d(TAG,"file delete success");
				}else{
					Log.d(TAG,"file delete fail");
				}
			}
			// When a row before the running one goes, the thread's position moves down with it;
			// e.g. a thread at 3 becomes 2 after row 1 is deleted, so its messages still point at
			// its own row.
			if(mDownloadingCount>0&&mDownloadThread!=null&&position<mDownloadThread.getPosition()){
				mDownloadThread.setPosition(mDownloadThread.getPosition()-1);
			}
			albumDB.delete(mDlist.get(position).getSongID());
			mDlist.remove(position);
		}
	}

	/**
	 * Unlike the other binder calls this one is not posted to the worker thread; it hands back the
	 * live list.
	 */
	private List<Download> getDownloadList() {
		if (mDlist != null) {
			Log.d(TAG, "mdlist size>>" + mDlist.size());
		} else {
			Log.d(TAG, "mdlist is null");
		}
		return mDlist;
	}

	/**
	 * With quit true, every stored task is also written as paused; only the stopped row changes in
	 * memory.
	 */
	private void stopThread(boolean quit) {
		if (mDownloadingCount > 0) {
			if (mDownloadThread != null) {
				stopCurrentThread(mDownloadThread.getPosition());
			}
		}
		if(quit){
			albumDB.updatePauseAll();
		}
	}

	private void clearList() {
		// No database pause is written here, because every row is deleted below.
		stopThread(false);
		int len=mDlist.size();
		for(int i=0;i<len;i++){
			try {
				StringBuffer sb=new StringBuffer();
				sb.append(mDlist.get(i).getName()).append("_"). append(mDlist.get(i).getSingerName()).append(".tmp");
				File tempFile=new File(mDlist.get(i).getPath()+"/"+sb.toString()); 
				if(tempFile.exists()){
					if(tempFile.delete()){
						Log.d(TAG, "file delete success");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		mDlist.clear();
		mDownloadingCount = 0;
		albumDB.deleteAll();
	}

	private void startDownload() {
		Log.d(TAG, "startdownload");
		// When a download is running, the current list is kept so the thread's position stays
		// valid, and only rows with a new URL and song ID pair are added; otherwise the list is
		// replaced.
		ArrayList<Download> tmpList = albumDB.query();
		Log.d(TAG, "tmplist size is>>" + tmpList.size());
		// reload record
		if (mDownloadingCount > 0) {
			boolean flag=false;
			if (tmpList != null) {
				for (int i = 0; i < tmpList.size(); i++) {
					flag = false;
					for (int j = 0; j < mDlist.size(); j++) {
						if (tmpList.get(i).getDownloadUrl().equals(mDlist.get(j).getDownloadUrl())&& tmpList.get(i).getSongID().equals(mDlist.get(j).getSongID())) {
							flag = true;
							break;
						}
					}
					if (!flag) {
						Log.d(TAG, "tmplist size is>>" + i);
						mDlist.add(tmpList.get(i));
					}
				}
			}
		} else {
			mDlist = tmpList;
		}
		if (mDlist != null && mDlist.size() > 0) {
			Log.d(TAG,"mDlist is not null"+mDlist.size());
			// Starts the first waiting task in the merged or reloaded list.
			downloadManager();
		}
	}

	@SuppressWarnings("deprecation")
	private void stopCurrentThread(int position) {
		// The count is cleared only when the running thread is the one stopped, so downloadManager
		// may start another task afterwards.
		for (int i = 0; i < Download.DOWNTHREADMAX; i++) {
			if (mDownloadThread != null) {
				if (mDownloadThread.isEqual(mDlist.get(position).getDownloadUrl())) {
					mDownloadingCount = 0;
					mDlist.get(position).setState(Download.DOWNLOAD_PAUSE);
					// Stops the speed thread; its loop ends on its next check.
					mDownloadThread.speedControl = false;
					if (mDownloadThread.thread != null && mDownloadThread.thread.isAlive()) {
						mDownloadThread.thread=null;
						try {
							Thread.sleep(100);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					// The read loop sees FLAG_STOP after its current read; the 100 ms sleep that
					// follows is a wait, not a join.
					mDownloadThread.setFlag(FLAG_STOP);
					if (mDownloadThread.isAlive()) {
						try {
							Thread.sleep(100);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					// Dropping the reference makes a late TIMEOUT from this thread fail the
					// msg.obj check in mHandler.
					mDownloadThread=null;
					mThreadState=0;
					update(position, Download.DOWNLOAD_PAUSE);
					break;
				}
			}
		}
	}

	/**
	 * Recomputes percent from the stored sizes and saves the row, e.g. 1,500 of 6,000 bytes gives
	 * 25; a total of 0 gives 0.
	 */
	private void update(int position, int state) {
		Download downloadtmp = mDlist.get(position);
		int size = downloadtmp.getSizeDownloaded();
		int totalSize = downloadtmp.getSizeTotal();
		int percent = 0;
		if (totalSize != 0) {
			percent = (int) ((float) size / totalSize * 100);
		}
		downloadtmp.setPercent(percent);
		downloadtmp.setState(state);
		albumDB.updateData(downloadtmp);
	}

	/**
	 * Starts a max-priority thread with its own Looper; the constructor blocks until that looper
	 * exists, so getLooper never returns null after construction.
	 */
	private static class Worker implements Runnable {
		private final Object mLock = new Object();
		private Looper mLooper;
		Worker(String name) {
			Thread t = new Thread(null, this, name);
			t.setPriority(Thread.MAX_PRIORITY);
			t.start();
			synchronized (mLock) {
				// The loop covers spurious wakeups; interrupts are swallowed so the wait goes on.
				while (mLooper == null) {
					try {						
						mLock.wait();
					} catch (InterruptedException ex) {
					}
				}
			}
		}

		public Looper getLooper() {
			return mLooper;
		}

		public void run() {
			synchronized (mLock) {
				Looper.prepare();
				mLooper = Looper.myLooper();
				mLock.notifyAll();
			}
			Looper.loop();
		}

		public void quit() {
			mLooper.quit();
		}
	}
	
	/**
	 * Runs the queued binder requests one by one on the Worker thread; the position travels as a
	 * boxed Integer in obj.
	 */
	public class AsynHandler extends Handler {  
		  
        public AsynHandler(Looper looper) {  
            super(looper);  
        }

		@Override  
        public void handleMessage(Message msg) {  
        	switch (msg.what) {
				case ASYN_STARTDOWNLOAD:
					startDownload();
					break;
				case ASYN_DELETETASK:
					int position=(Integer)msg.obj;
					deleteTask(position);
					break;
				case ASYN_STARTTASK:
					position=(Integer) msg.obj;
					startTask(position);
					break;
				case ASYN_PAUSETASK:
					position=(Integer) msg.obj;
					pauseTask(position);
					break;
				case ASYN_CLEARLIST:
					clearList();
					break;
				case ASYN_STOPTHREAD:
					stopThread(true);
					break;
				default:
					break;
				}
        }
	}  
	
	/**
	 * Each method here except getDownloadList only posts a message and returns without waiting for
	 * the work.
	 */
	private IDownloadService.Stub mBinder = new IDownloadService.Stub() {
		@Override
		public void deleteTask(int position) throws RemoteException {
			Message msg=new Message();
        	msg.what=ASYN_DELETETASK;
        	msg.obj=position;
        	downWorkHandler.sendMessage(msg);
		}

		@Override
		public List<Download> getDownloadList() throws RemoteException {
			return DownloadService.this.getDownloadList();
		}

		@Override
		public void pauseTask(int position) throws RemoteException {
			Message msg=new Message();
        	msg.what=ASYN_PAUSETASK;
        	msg.obj=position;
        	// Removing a pending pause first means only the latest position is paused if requests
        	// pile up.
        	downWorkHandler.removeMessages(ASYN_PAUSETASK);
        	downWorkHandler.sendMessage(msg);
		}

		@Override
		public void startTask(int position) throws RemoteException {
			Message msg=new Message();
        	msg.what=ASYN_STARTTASK;
        	msg.obj=position;
        	downWorkHandler.sendMessage(msg);
		}

		@Override
		public void stopThread() throws RemoteException {
			// Repeated stop, start and clear requests collapse into one; deletes and starts are
			// not collapsed, so each queued position runs in order.
			downWorkHandler.removeMessages(ASYN_STOPTHREAD);
			downWorkHandler.sendEmptyMessage(ASYN_STOPTHREAD);
		}

		@Override
		public void startDownload() throws RemoteException {
			downWorkHandler.removeMessages(ASYN_STARTDOWNLOAD);
			downWorkHandler.sendEmptyMessage(ASYN_STARTDOWNLOAD);
		}
		@Override
		public void clearList() throws RemoteException {
			downWorkHandler.removeMessages(ASYN_CLEARLIST);
			downWorkHandler.sendEmptyMessage(ASYN_CLEARLIST);
		}
	};
}
