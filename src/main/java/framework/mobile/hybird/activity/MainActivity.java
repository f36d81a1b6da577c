/*
 * Main hybrid screen: it reads notice extras from the launching intent, loads the launch URL into
 * a Cordova web view, and shows a progress dialog while each page loads. Its web view drops
 * history on reaching the launch URL. When web history is at its start, the back key moves the
 * task to the background instead of finishing it. launchUrl, appView and extras_map are inherited
 * from BaseActivity.
 */
package framework.mobile.hybird.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;

import framework.mobile.hybird.activity.base.BaseActivity;
import framework.mobile.hybird.util.HybirdConstant;

import java.util.HashMap;

import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewClient;
import org.apache.cordova.IceCreamCordovaWebViewClient;

public class MainActivity extends BaseActivity {

	/**
	 * Dialog id shared by showDialog, dismissDialog and onCreateDialog.
	 */
	private final static int PROGRESS_ID = 0x01;
	private static Boolean isExit = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		
		// Unchecked cast; it is null when the intent has no such extra, and getNoticeJsonMap then
		// returns null.
		extras_map = (HashMap) intent.getSerializableExtra(HybirdConstant.EXTRAS_NOTICE_JSON_MAP);
	
		loadUrl(launchUrl);
	}
	@Override
	protected CordovaWebView makeWebView() {
		return new CordovaWebView(this) {
			@Override
			public boolean startOfHistory() {
				String url = this.getUrl();
				// Reaching the launch page clears earlier entries, so the base check treats the
				// launch page as the first history entry.
				if(MainActivity.this.launchUrl.equals(url)){
					clearHistory();
				}
				return super.startOfHistory();
			}
		};
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		if (id == PROGRESS_ID) {
			// Created through the managed dialog API so that dismissDialog can close it by the
			// same id.
			return ProgressDialog.show(this, null,
					getString(R.string.loading));

		}
		return super.onCreateDialog(id);
	}
	
	@Override
	protected CordovaWebViewClient makeWebViewClient(CordovaWebView webView) {
		CordovaWebViewClient client;
		// Devices before Android 4.0 get the plain client and newer ones the IceCream subclass;
		// both add the same dialog handling.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			client = new CordovaWebViewClient(MainActivity.this, webView) {
				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) {
					super.onPageStarted(view, url, favicon);
					// Exceptions from showing the dialog are swallowed so that page loading goes
					// on.
					try {
						showDialog(PROGRESS_ID);
					} catch (Exception e) {

					}

				}

				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					try {
						// dismissDialog throws if the dialog was never shown with this id; that
						// exception is swallowed here.
						dismissDialog(PROGRESS_ID);
					} catch (Exception e) {
					}

				}
			};

		} else {
			client = new IceCreamCordovaWebViewClient(MainActivity.this,
					webView) {
				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) {
					super.onPageStarted(view, url, favicon);
					try {
						showDialog(PROGRESS_ID);
					} catch (Exception e) {

					}

				}

				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					try {
						dismissDialog(PROGRESS_ID);
					} catch (Exception e) {
					}

				}
			};

		}
		return client;

	}

	/**
	 * Listen for key presses.
	 * 
	 * @param keyCode
	 *            The code of the key that was pressed.
	 * @param event
	 *            The KeyEvent object.
	 * @return Whether to process the key normally.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean flag = false;
		// When the web view has a focused child, back and menu go to the web view and its result
		// is returned.
		if (appView != null && appView.getFocusedChild() != null
				&& ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_MENU))) {
			flag = appView.onKeyDown(keyCode, event);
		} else {
			// Back with no web history left sends the app to the background and returns false;
			// every other case uses the base handling.
			if (keyCode == KeyEvent.KEYCODE_BACK && !this.appView.canGoBack()) {
				exitBy2Click();
			} else {
				flag = super.onKeyDown(keyCode, event);
			}
		}
		return flag;
	}

	private void exitBy2Click() {
		// true lets the task move back even when this activity is not its root; the activity is
		// kept, not finished.
		this.moveTaskToBack(true);
	}
	public HashMap<String, Object> getNoticeJsonMap(){
		
		
		return extras_map;
		
	}
}
