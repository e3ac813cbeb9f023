package com.garvolio.core.tool;

import android.os.Environment;

public class Preferences {
	/** 下载目录：外部存储下以应用名（%s）命名的文件夹 */
	public static String defaultDownloadPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/%s";
}
