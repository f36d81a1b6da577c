/*
 * Reads and writes string settings in the application's private preferences file. Each call
 * fetches that file again through the application instance. Writes use commit, which stores the
 * value synchronously before it returns.
 */
package framework.mobile.context;

import android.content.SharedPreferences;

/**
 * 应用配置项的读写，存放在"JHybirdApplication"配置中
 */
public class SharedPreferenceDefine {

	private static SharedPreferences getPreferences() {
		return LocalApplication.getInstance().getSharedPreferences("JHybirdApplication", 0);
	}

	public static String getStringValue(String key, String defValue) {
		return getPreferences().getString(key, defValue);
	}

	public static void setStringValue(String key, String value) {
		getPreferences().edit().putString(key, value).commit();
	}
}
