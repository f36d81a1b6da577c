/*
 * Runs one location report each time the service is started. When both a current location and a
 * logged-in account ID exist, it sends latitude, longitude, the account as recorder, and whether
 * the location is mocked. Otherwise it sends nothing. START_STICKY asks the system to recreate the
 * service after it is killed.
 */
package framework.mobile.hybird.service;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.os.IBinder;

import framework.mobile.base.utils.SystemUtils;
import framework.mobile.context.LocalApplication;
import framework.mobile.hybird.http.LocationHttpRunner;

/**
 * 定时定位服务：每次启动时取当前位置，登录后上报
 */
public class LocService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Location location = SystemUtils.getLocation(this);
		String accountId = LocalApplication.getAccountId();
		if (location != null && accountId != null) {
			LocationHttpRunner runner = new LocationHttpRunner();
			runner.execute(runner.new Signature()
					.addLat(String.valueOf(location.getLatitude()))
					.addLng(String.valueOf(location.getLongitude()))
					.addRecorder(accountId)
					.addMock(String.valueOf(SystemUtils.isMockLocation(this))));
		}
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
