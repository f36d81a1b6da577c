/*
 * Handles a "downloadFile" call from the web layer by reading a URL and an options object, filling
 * in defaults for file name, folder and overwrite flag, then passing them to downloadUrl.
 * downloadUrl shows a horizontal progress dialog that cannot be cancelled and starts a background
 * thread. That thread fetches the file through DownLoadManager, waits three seconds and opens the
 * system package installer on the result. Errors on the thread close the dialog and are reported
 * through the callback's error, while JSON errors in execute are only logged and make execute
 * return false.
 */
package framework.mobile.hybird.plugin;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import framework.mobile.hybird.util.DownLoadManager;

import java.io.File;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下载插件
 * 
 * <li>新启动一个线程来下载</li>
 * <li>下载完成后安装apk</li>
 * 
 */
public class DownloadPlugin extends CordovaPlugin {
    private static final String DOWNLOAD_PLUGIN = "DownloadPlugin";


    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) {
        boolean result = false;
        // Any other action name leaves result false, so Cordova treats the action as unknown.
        if (action.equals("downloadFile")) {
            try {
                String fileUrl = args.getString(0);
                // getJSONObject(1) throws JSONException when the second argument is missing or is
                // not an object; the catch below then leaves result false.
                JSONObject properties = args.getJSONObject(1);
                // 文件名称
                String fileName;
                if (properties.has("fileName")) {
                    fileName = properties.getString("fileName");
                }
                else { // 如果不存在，则从远程路径获取
                    // The default name is the text after the last slash, so "a/b/x.apk" gives
                    // "x.apk". A URL with no slash makes lastIndexOf return -1, so the whole URL
                    // becomes the name.
                    fileName =
                            fileUrl.substring(fileUrl.lastIndexOf("/") + 1);
                }

                // 文件夹路径
                String dirName;
                if (properties.has("dirName")) {
                    dirName = properties.getString("dirName");
                }
                else {// 如果不存在，则取外部存放区域
                    dirName =
                            Environment.getExternalStorageDirectory().getPath() + "/download";
                }

                // 是否覆盖
                Boolean overwrite = false;
                if (properties.has("overwrite")) {
                    overwrite = properties.getBoolean("overwrite");
                }

                // 下载url
                result =
                        downloadUrl(fileUrl, dirName, fileName, overwrite, callbackContext);
            } catch (JSONException e) {
                Log.e(DOWNLOAD_PLUGIN, e.getMessage(), e);
            } catch (InterruptedException e) {
                Log.e(DOWNLOAD_PLUGIN, e.getMessage(), e);
            }
        }

        return result;
    }

    /**
     * 开始执行下载动作
     * 
     * @param fileUrl
     * @param overwrite
     * @param callbackContext
     * @throws JSONException
     * @throws InterruptedException
     */
    private boolean downloadUrl(final String fileUrl, final String dirName,
            final String fileName, final Boolean overwrite,
            CallbackContext callbackContext) throws InterruptedException,
            JSONException {
        // The application context, not the activity, is later used to start the installer, which
        // is why installApk sets FLAG_ACTIVITY_NEW_TASK.
        Context context = this.cordova.getActivity().getApplicationContext();
        final ProgressDialog pd; // 进度条对话框
        pd = new ProgressDialog(this.cordova.getActivity());
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setMessage("\u6b63\u5728\u4e0b\u8f7d\u66f4\u65b0");
        pd.show();
        // With cancel disabled, the back key cannot close the dialog while the thread is still
        // using it.
        pd.setCancelable(false);

        new Thread() {
            public void run() {
                try {
                    // This runs off the UI thread, so the blocking fetch does not freeze the
                    // WebView; the dialog is passed along with the URL.
                    File file = DownLoadManager.getFileFromServer(fileUrl, pd);
                    // Fixed three-second pause between the finished fetch and the install request.
                    sleep(3000);
                    installApk(context, file);
                    // The dialog is closed only after the installer intent has been started.
                    pd.dismiss(); // 结束掉进度条对话框
                } catch (Exception e) {
                    Log.e(DOWNLOAD_PLUGIN, e.getMessage(), e);
                    pd.dismiss();
                    callbackContext.error(e.getMessage());
                }
            }
        }.start();
        // Returns true as soon as the thread starts, before the download ends; the callback only
        // ever receives an error, never a success.
        return true;
    }

    protected void installApk(final Context context, final File file) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Uri.fromFile gives a file URI, and the MIME type marks the file as an APK so the
        // installer activity picks it up.
        intent.setDataAndType(Uri.fromFile(file),
                "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

}
