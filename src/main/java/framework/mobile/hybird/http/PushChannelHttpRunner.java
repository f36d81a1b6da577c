/*
 * Posts device details to the bind_channel endpoint as a UTF-8 form. The caller fills a
 * MobileDevice with account, device id, IMEI, channel id and device type through chained adders,
 * then passes it to execute. The reply is discarded: parse returns null and onResult is empty.
 * MobileDevice is a static nested class, so it can be built without a runner, for example new
 * PushChannelHttpRunner.MobileDevice().addAccount(id).
 */
package framework.mobile.hybird.http;

import framework.mobile.base.http.HttpCallBack;
import framework.mobile.base.http.HttpRunner;
import framework.mobile.base.model.IMData;
import framework.mobile.hybird.JHybirdApplication;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

/**
 *收集设备信息并推送到服务器
 */
public class PushChannelHttpRunner {

	/**
	 * The URL is fixed at class initialisation from JHybirdApplication.BASE_PATH.
	 */
	private static String url = JHybirdApplication.BASE_PATH + "/JReapWebService/mobileRestWebService/bind_channel";
	private static final String UTF_8 = "UTF-8";
	
	HttpRunner httpRunner = new HttpRunner();
	
	public void execute(final MobileDevice mobj){
		try {
			// The device must not be null, since its list is read here outside any null check.
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(mobj.getNameValuelist(), UTF_8);
			entity.setContentEncoding(UTF_8);
			entity.setContentType("application/x-www-form-urlencoded;charset=utf-8");
			// Only UnsupportedEncodingException is caught around this request.
			httpRunner.doPost(null,url, entity, new HttpCallBack() {
				@Override
				public IMData parse(String rawJsonData, boolean isFailure) {
					return null;
				}

				@Override
				public void onResult(IMData result) {
				}
			});
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
	}


	public static class MobileDevice{
		
		/**
		 * Pairs are kept in call order, and repeating an adder adds a second pair with the same
		 * name.
		 */
		private List<BasicNameValuePair> nameValuelist = new ArrayList<BasicNameValuePair>();
		
		public MobileDevice addAccount(String accountId){
			nameValuelist.add(new BasicNameValuePair("account_id", accountId));
			return this;
		}
		
		public MobileDevice addDeviceId(String deviceId){
			nameValuelist.add(new BasicNameValuePair("device_id", deviceId));
			return this;
		}
		
		public MobileDevice addIMei(String imei){
			nameValuelist.add(new BasicNameValuePair("imei", imei));
			return this;
		}
		
		public MobileDevice addChannelId(String channelId){
			nameValuelist.add(new BasicNameValuePair("channel_id", channelId));
			return this;
		}
		
		public MobileDevice addDeviceType(String deviceType){
			nameValuelist.add(new BasicNameValuePair("device_type", deviceType));
			return this;
		}

		public List<BasicNameValuePair> getNameValuelist() {
			return nameValuelist;
		}
		
	}
}
