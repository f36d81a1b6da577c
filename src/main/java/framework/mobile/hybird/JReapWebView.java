/*
 * A CordovaWebView that clears its history when the current URL equals the launch URL;
 * setLaunchUrl must be called before startOfHistory runs.
 */
package framework.mobile.hybird;

import android.content.Context;

import org.apache.cordova.CordovaWebView;

public class JReapWebView extends CordovaWebView {
	private String launchUrl;
	public JReapWebView(Context context) {
		super(context);
	}
	
	@Override
	public boolean startOfHistory() {
		String url = this.getUrl();
		if(launchUrl.equals(url)){
			clearHistory();
		}
		return super.startOfHistory();
	}

	public void setLaunchUrl(String launchUrl) {
		this.launchUrl = launchUrl;
	}

}
