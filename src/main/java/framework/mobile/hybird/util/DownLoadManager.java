/*
 * Downloads a URL synchronously into the root of external storage and names the file after the
 * text that follows the last slash; for example, a path ending in /files/v2.apk gives v2.apk. The
 * progress dialog's maximum is the reported content length, which is -1 when the server sends
 * none. Progress is the running total of bytes written, in chunks of up to 1024.
 */
package framework.mobile.hybird.util;

import android.app.ProgressDialog;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载文件到外部存储，文件名取地址的最后一段，并更新进度条
 */
public class DownLoadManager {

	public static File getFileFromServer(String url, ProgressDialog pd) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(5000);
		pd.setMax(conn.getContentLength());
		File file = new File(Environment.getExternalStorageDirectory(), url.substring(url.lastIndexOf("/") + 1));
		try (InputStream is = conn.getInputStream(); FileOutputStream fos = new FileOutputStream(file)) {
			byte[] buffer = new byte[1024];
			int len;
			int total = 0;
			while ((len = is.read(buffer)) != -1) {
				fos.write(buffer, 0, len);
				total += len;
				pd.setProgress(total);
			}
		}
		return file;
	}
}
