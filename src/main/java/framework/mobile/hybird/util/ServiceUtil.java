/*
 * Schedules LocService to be started repeatedly through AlarmManager, and starts it at once if it
 * is not already running. The alarm uses elapsed real time with wakeup; it first fires one
 * ELAPSED_TIME after the call and then every ELAPSED_TIME. Request code 0 with FLAG_UPDATE_CURRENT
 * gives the same PendingIntent on every call, so a repeated call replaces the alarm instead of
 * adding another. The running check compares the class names of up to RETRIVE_SERVICE_COUNT
 * running services with LOC_SERVICE.
 */
package framework.mobile.hybird.util;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import framework.mobile.hybird.service.LocService;

/**
 * 定时服务工具
 */
public class ServiceUtil {

	/**
	 * 每ELAPSED_TIME启动一次定位服务，服务未运行时立即启动
	 */
	public static void invokeTimerService(Context context) {
		Intent intent = new Intent(context, LocService.class);
		intent.setAction(HybirdConstant.LOC_SERVICE_ACTION);
		PendingIntent pending = PendingIntent.getService(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarm.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
				SystemClock.elapsedRealtime() + HybirdConstant.ELAPSED_TIME,
				HybirdConstant.ELAPSED_TIME, pending);
		if (!isServiceRunning(context)) {
			context.startService(intent);
		}
	}

	private static boolean isServiceRunning(Context context) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(HybirdConstant.RETRIVE_SERVICE_COUNT)) {
			if (HybirdConstant.LOC_SERVICE.equals(info.service.getClassName())) {
				return true;
			}
		}
		return false;
	}
}
