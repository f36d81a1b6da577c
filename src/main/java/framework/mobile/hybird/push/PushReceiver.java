/*
 * Handles two push-service events. A bind with error code 0 reports the account ID, device UUID,
 * the getIMSI value, the new channel ID and the device type through PushChannelHttpRunner; any
 * other code sends nothing. A tapped notification puts its title, description and custom content
 * into one map. It opens MainActivity with that map as an extra, then broadcasts the same map
 * under the notice-to-JS action.
 */
package framework.mobile.hybird.push;

import android.content.Context;
import android.content.Intent;

import com.baidu.android.pushservice.PushMessageReceiver;

import framework.mobile.base.utils.SystemUtils;
import framework.mobile.context.LocalApplication;
import framework.mobile.hybird.activity.MainActivity;
import framework.mobile.hybird.http.PushChannelHttpRunner;
import framework.mobile.hybird.util.HybirdConstant;

import java.util.HashMap;

/**
 * 推送消息接收：绑定成功后把设备和通道上报服务器；点击通知时打开主界面并通知js
 */
public class PushReceiver extends PushMessageReceiver {

	@Override
	public void onBind(Context context, int errorCode, String channelId) {
		if (errorCode == 0) {
			new PushChannelHttpRunner().execute(new PushChannelHttpRunner.MobileDevice()
					.addAccount(LocalApplication.getAccountId())
					.addDeviceId(LocalApplication.getDeviceUUID())
					.addIMei(LocalApplication.getIMSI())
					.addChannelId(channelId)
					.addDeviceType(SystemUtils.KEY_DEVICETYPE));
		}
	}

	@Override
	public void onNotificationClicked(Context context, String title, String description, String customContent) {
		HashMap<String, Object> noticeJsonMap = new HashMap<String, Object>();
		noticeJsonMap.put("title", title);
		noticeJsonMap.put("description", description);
		noticeJsonMap.put(HybirdConstant.EXTRAS_NOTICE_CUSTOM_JSON, customContent);

		Intent main = new Intent(context, MainActivity.class);
		// A receiver's Context is not an Activity, so starting an activity from it requires
		// NEW_TASK.
		main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		main.putExtra(HybirdConstant.EXTRAS_NOTICE_JSON_MAP, noticeJsonMap);
		context.startActivity(main);

		Intent tojs = new Intent(HybirdConstant.ACTION_NOTICE_TOJS);
		tojs.putExtra(HybirdConstant.EXTRAS_NOTICE_JSON_MAP, noticeJsonMap);
		context.sendBroadcast(tojs);
	}
}
