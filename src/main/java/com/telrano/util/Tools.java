/*
 * Reports whether external storage is mounted with read and write access.
 */
package com.telrano.util;

import android.os.Environment;

public class Tools {
	/**
	 * 判断SD卡是否已挂载
	 */
	public static boolean hasSdcard() {
		String status = Environment.getExternalStorageState();
		if (status.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}
}
