/*
 * A serializable location record holding coordinates, an address, a travel flag and a nested list
 * of the points passed through; only the travel flag has a setter.
 */
package framework.mobile.hybird.vo;

import java.io.Serializable;
import java.util.List;

/**
 * 位置信息：经纬度、地址；method为true时是在途动态，locInfoList为途经的点
 */
public class LocationInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private double lat;
	private double lng;
	private String recordAddres;
	private boolean method;
	private List<LocationInfo> locInfoList;

	public double getLat() {
		return lat;
	}

	public double getLng() {
		return lng;
	}

	public String getRecordAddres() {
		return recordAddres;
	}

	public boolean getMethod() {
		return method;
	}

	public void setMethod(boolean method) {
		this.method = method;
	}

	public List<LocationInfo> getLocInfoList() {
		return locInfoList;
	}

	/**
	 * 经纬度在有效范围内且不是未定位的(0,0)
	 */
	public boolean latLngVaild() {
		// For example, (30.5, 114.3) passes, (0, 0) fails as unset, and (91, 10) fails on
		// latitude.
		return Math.abs(lat) <= 90 && Math.abs(lng) <= 180 && (lat != 0 || lng != 0);
	}
}
