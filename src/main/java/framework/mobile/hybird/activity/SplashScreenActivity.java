/*
 * Shows the splash layout, asks the server for the newest version, then either offers an update or
 * routes the user onward. If the server version string differs from the installed versionName, a
 * dialog offers to download the APK; accepting downloads it on a worker thread and hands it to the
 * package installer, while cancelling or a failed download falls back to the normal route. The
 * normal route, loginHandle, waits 1500 ms and then opens MainActivity when the application
 * already holds account info. Otherwise it auto-logs in with locally stored credentials through
 * LoginHttpRunner, or opens LoginActivity.
 */
package framework.mobile.hybird.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import framework.mobile.base.http.HttpCallBack;
import framework.mobile.base.http.HttpRunner;
import framework.mobile.base.model.IMData;
import framework.mobile.base.model.MData;
import framework.mobile.common.tools.json.JsonConvertUtils;
import framework.mobile.hybird.JHybirdApplication;
import framework.mobile.hybird.http.LoginHttpRunner;
import framework.mobile.hybird.util.AlertDialog;
import framework.mobile.hybird.util.DownLoadManager;
import framework.mobile.hybird.vo.VersionInfoVO;
import framework.mobile.model.system.IAccount;

import java.io.File;

public class SplashScreenActivity extends Activity {

	private static final String TAG = "SplashScreenActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A 32-bit window format plus dithering reduces colour banding in the splash image.
		this.getWindow().setFormat(PixelFormat.RGBA_8888);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);
		setContentView(R.layout.activity_splash_screen);

		HttpRunner run = new HttpRunner();

		// The response body is parsed into a VersionInfoVO in parse below.
		String url = JHybirdApplication.BASE_PATH + "/JReapWebService/systemRestWebService/getNewestVersion";

		run.doGet(url, null, new HttpCallBack() {

			@Override
			public IMData parse(String rawJsonData, boolean isFailure) {
				// A failed request yields an MData built with "failed", which is not a
				// VersionInfoVO, so onResult takes its last branch and still continues to login.
				return isFailure ? new MData("failed")
						: JsonConvertUtils.readValue(rawJsonData,
								VersionInfoVO.class);
			}

			@Override
			public void onResult(IMData result) {
				// Any other result type goes straight to loginHandle, with a toast only when the
				// result carries an exception.
				if (result instanceof VersionInfoVO) {
					final VersionInfoVO vo = (VersionInfoVO) result;
					final String serverVersion = vo.getVersion();
					if (vo != null && serverVersion != null) {
						try {
							final String localVersion = getVersionName();

							// This is plain string equality, not an ordering, so any mismatch
							// prompts an update. For example, server "1.2" against local "1.3"
							// still shows the dialog.
							if (!localVersion.equals(serverVersion)) {
								// 提示用户升级
								showUpdataDialog(vo);
							} else {
								loginHandle();
							}
						} catch (Exception e) {
							// When reading the local version throws, the error is only logged and
							// neither the dialog nor loginHandle is reached from here.
							Log.e(TAG, e.getMessage(), e);
						}
					} else {
						loginHandle();
					}
				} else {
					loginHandle();
					if (result.getException() != null) {
						Toast toast = Toast.makeText(
								SplashScreenActivity.this,
								getString(R.string.net_connect_failed),
								Toast.LENGTH_LONG);
						toast.show();
					}
				}
			}
		});
	}

	/**
	 * The Handler binds to the looper of the calling thread. That is why the download failure path
	 * below calls this through runOnUiThread rather than from its worker thread.
	 */
	private void loginHandle() {
		(new Handler()).postDelayed(new Runnable() {
			@Override
			public void run() {
				// Account info already held by the application skips the network login entirely.
				if (JHybirdApplication.getInstance().getAccountInfo() != null) {
					Intent mainIntent = new Intent(SplashScreenActivity.this,
							MainActivity.class);
					startActivity(mainIntent);
					finish();
				} else {
					LoginHttpRunner loginRunner = new LoginHttpRunner();
					JHybirdApplication app = (JHybirdApplication) JHybirdApplication
							.getInstance();
					// These are stored credentials; without them the user is sent to the login
					// screen at the else branch.
					IAccount account = app.getLocalAccountAndPass();
					if (account != null) {
						loginRunner.execute(account.getLoginName(),
								account.getPassword(),
								new LoginHttpRunner.ICallBack() {
									@Override
									public void onResult(IMData data) {
										// A null login result sends the user to manual login.
										if (data == null) {
											Intent intent = new Intent(
													SplashScreenActivity.this,
													LoginActivity.class);
											// Starting an activity from the application context,
											// which is not an Activity, requires
											// FLAG_ACTIVITY_NEW_TASK.
											intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
											getApplicationContext()
													.startActivity(intent);
										} else {
											// LoginHttpRunner stores account info only when the
											// server returns an AccountInfo with an id, so both
											// checks must pass to enter the main screen.
											if ("success".equals(data.getFlag())
													&& JHybirdApplication
															.getInstance()
															.getAccountInfo() != null) {
												Intent mainIntent = new Intent(
														SplashScreenActivity.this,
														MainActivity.class);
												mainIntent
														.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
												startActivity(mainIntent);
											} else {
												Intent intent = new Intent(
														SplashScreenActivity.this,
														LoginActivity.class);
												intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
												getApplicationContext()
														.startActivity(intent);
											}
										}
										// The splash finishes after either branch so it is not
										// left on the back stack.
										finish();
									}
								});
					} else {

						Intent intent = new Intent(SplashScreenActivity.this,
								LoginActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						getApplicationContext().startActivity(intent);
						finish();
					}
				}
			}
		}, 1500);
	}

	/*
	 * 弹出对话框通知用户更新程序
	 */
	protected void showUpdataDialog(final VersionInfoVO vo) {

		// This is the project's util AlertDialog, not the Android one, so its buttons take
		// View.OnClickListener.
		final AlertDialog alertDialog = new AlertDialog(this);

		alertDialog.setTitle("版本升级");

		alertDialog.setMessage(vo.getDescription());

		alertDialog.setPositiveButton("确定", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.i(TAG, "下载apk,更新");
				alertDialog.dismiss();
				// The dialog is dismissed before the download so the progress dialog replaces it
				// on screen.
				downLoadApk(vo);
			}
		});

		alertDialog.setNegativeButton("取消", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
				// Declining the update continues with the normal login route.
				loginHandle();
			}
		});
	}

	/*
	 * 从服务器中下载APK
	 */
	protected void downLoadApk(final VersionInfoVO vo) {
		final ProgressDialog pd; // 进度条对话框
		pd = new ProgressDialog(this);
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pd.setMessage("正在下载更新");
		pd.show();
		// Because the dialog is not cancelable, back cannot dismiss it while the download runs.
		pd.setCancelable(false);

		// The download blocks, so it runs off the UI thread.
		new Thread() {
			@Override
			public void run() {
				try {
					// The progress dialog is handed to DownLoadManager together with the download
					// URL from the version info.
					File file = DownLoadManager.getFileFromServer(vo.getUrl(),
							pd);
					// The worker waits 3000 ms after the download returns before launching the
					// installer.
					sleep(3000);
					installApk(file);
					pd.dismiss(); // 结束掉进度条对话框
				} catch (Exception e) {
					Log.e(TAG, e.getMessage(), e);
					pd.dismiss();
					// Posting to the UI thread makes loginHandle create its Handler on the main
					// looper.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							loginHandle();
						}
					});
				}
			}
		}.start();
	}

	// 安装apk
	protected void installApk(File file) {
		Intent intent = new Intent();
		// 执行动作
		intent.setAction(Intent.ACTION_VIEW);
		// NEW_TASK lets the installer start as its own task; installApk is called from the
		// download thread.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// 执行的数据类型
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		startActivity(intent);
		// The app's own process ends right after the installer is started.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/**
	 * Returns the installed versionName; this is the value compared to the server version string.
	 */
	private String getVersionName() throws Exception {
		// 获取packagemanager的实例
		PackageManager packageManager = getPackageManager();
		// getPackageName()是当前应用的包名
		PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(),
				0);
		return packInfo.versionName;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.splash_screen, menu);
		// Returning true shows the inflated splash_screen menu.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();

		// noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			// The settings item is consumed without any action.
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
}
