/*
 * Only stores the Context passed to its constructor.
 */
package framework.mobile.hybird.plugin.location;

import android.content.Context;

/**
 * 定位服务，应用启动时创建，持有应用上下文
 */
public class LocationService {
	private Context context;

	public LocationService(Context context) {
		this.context = context;
	}
}
