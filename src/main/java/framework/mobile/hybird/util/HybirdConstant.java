/*
 * Shared keys and timing values for hybrid notices, location data and the location service; the
 * service action name is built by appending a suffix to the service class name, so renaming one
 * changes the other.
 */
package framework.mobile.hybird.util;

public class HybirdConstant {
	


	public static final String ACTION_NOTICE_TOJS = "notice_tojs"; 
	public static final String EXTRAS_NOTICE_JSON_MAP = "noticeJsonMap";
	public static final String EXTRAS_NOTICE_CUSTOM_JSON = "customJson";
	public static final String L_LAT = "lat";                   ////定位信息关键词 纬度
	public static final String L_LNG = "lng";                   ////定位信息关键词 经度
	public static final String L_ADDRESS = "address";           ////定位信息关键词  详细地址 
	public static final String L_LOCATION_CENTER = "location_center";   ////定位信息关键位置
	
    
	public static final int RETRIVE_SERVICE_COUNT = 50;
	public static final String LOC_SERVICE = "framework.mobile.hybird.service.LocService";
    public static final String  LOC_SERVICE_ACTION = LOC_SERVICE+".locAction";
    //启动服务 ，，每  ELAPSED_TIME延迟开启获取定位时间。 单位毫秒
    public static final int ELAPSED_TIME = 2*60*1000;
    public static final int BROADCAST_ELAPSED_TIME_DELAY = 2*60*1000;
    
     
    
    
    
    

}
