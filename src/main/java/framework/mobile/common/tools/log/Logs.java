/*
 * Sends info and error messages to the Android log under one fixed tag; errors can carry a
 * throwable.
 */
package framework.mobile.common.tools.log;

import android.util.Log;

/**
 * 日志工具，统一使用同一个TAG输出
 */
public class Logs {
	private static final String TAG = "JHybird";

	public static void i(String msg) {
		Log.i(TAG, msg);
	}

	public static void e(String msg) {
		Log.e(TAG, msg);
	}

	public static void e(String msg, Throwable tr) {
		Log.e(TAG, msg, tr);
	}
}
