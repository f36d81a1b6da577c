/*
 * Reads device details through Android system services and Java's network interface list: the
 * first non-loopback local IP, the Wi-Fi MAC, whether mock locations are allowed, and a last known
 * location. All methods are static and keep no state, so every call queries the system afresh.
 */
package framework.mobile.base.utils;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * 系统信息工具
 * 1、获取MAC地址
 * 2、模拟位置检查
 * 3、获取位置信息
 *
 */
public class SystemUtils
{
	public static final String KEY_DEVICETYPE = "3";
	/** wifi服务 */
	public static final String KEY_WIFI = Context.WIFI_SERVICE;
	/** 定位服务 */
	public static final String KEY_LOCATION = Context.LOCATION_SERVICE;

	/**
	 * 获得本地局域网的ip地址
	 * 
	 * @return
	 */
	public static String getLocalIpAddress()
	{
		// A SocketException while listing interfaces is printed, and the method falls through to
		// return null.
		try
		{
			// 获得所有本地ip地址
			for (Enumeration<NetworkInterface> netEnumer = NetworkInterface.getNetworkInterfaces(); netEnumer.hasMoreElements();)
			{
				NetworkInterface netItf = netEnumer.nextElement();
				for (Enumeration<InetAddress> addrEnumer = netItf.getInetAddresses(); addrEnumer.hasMoreElements();)
				{
					InetAddress inetAddress = addrEnumer.nextElement();
					if (!inetAddress.isLoopbackAddress())
					{
						return inetAddress.getHostAddress();
					}
				}
			}
		}
		catch (SocketException ex)
		{
			ex.printStackTrace();
		}
		return null;
	}


	/**
	 * 获取wifi的MAC地址
	 * @param context 上下文对象
	 * @return String WiFi MAC地址
	 */
	public static String getMacAddress(Context context)
	{
		WifiManager wifi = (WifiManager) context.getSystemService(KEY_WIFI);
		WifiInfo info = wifi.getConnectionInfo();
		return info.getMacAddress();
	}

	/**
	 * 检查模拟位置是否启用
	 * @param context 上下文对象
	 * @return true 已启用（上下文为空时也返回true） false 未启用
	 */
	public static boolean isMockLocation(Context context)
	{
		// Starts as true so that a null context counts as mock location enabled.
		boolean flag = true;
		if (context != null)
		{
			// A missing setting reads as 0, meaning off; any non-zero value counts as enabled.
			int res = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION, 0);
			flag = (res != 0);
		}
		return flag;
	}

	/**
	 * 获取经纬度
	 * @param context 上下文对象
	 * @return Location 经纬度和高度
	 */
	public static Location getLocation(Context context)
	{
		LocationManager lm = (LocationManager) context.getSystemService(KEY_LOCATION);

		Criteria criteria = new Criteria();
		// An empty Criteria with enabledOnly false lets the manager pick from all providers,
		// disabled ones included.
		String locationProvider = lm.getBestProvider(criteria, false);

		Location location = locationProvider == null ? null : lm.getLastKnownLocation(locationProvider);

		try
		{
			// A GPS fix, or failing that a network fix, replaces the best-provider result;
			// exceptions here are swallowed, keeping that result.
			Location fix = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (fix == null)
			{
				fix = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			}
			if (fix != null)
			{
				location = fix;
			}
		}
		catch (Exception e)
		{
		}
		return location;
	}

}
