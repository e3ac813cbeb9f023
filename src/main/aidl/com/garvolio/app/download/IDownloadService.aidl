package com.garvolio.app.download;

import com.garvolio.app.data.Download;

interface IDownloadService {
	void startDownload();
	List<Download> getDownloadList();
	void startTask(int position);
	void pauseTask(int position);
	void deleteTask(int position);
	void stopThread();
	void clearList();
}
