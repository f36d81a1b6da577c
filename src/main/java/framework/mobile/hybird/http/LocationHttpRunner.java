/*
 * Posts a sign-in record to the sign_in endpoint as a UTF-8 form. The caller builds the record
 * with the chained Signature builder and passes it to execute. The response is ignored: parse
 * returns null and onResult does nothing. Because Signature is an inner, non-static class, it must
 * be created through a runner instance, as in runner.new Signature().addLat(...).
 */
package framework.mobile.hybird.http;

import framework.mobile.base.http.HttpCallBack;
import framework.mobile.base.http.HttpRunner;
import framework.mobile.base.model.IMData;
import framework.mobile.common.tools.log.Logs;
import framework.mobile.hybird.JHybirdApplication;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

public class LocationHttpRunner {

	/**
	 * The URL is built once, when the class initialises, from JHybirdApplication.BASE_PATH.
	 */
	private static String url = JHybirdApplication.BASE_PATH + "/JReapWebService/signatureRestWebService/sign_in";
	private static final String UTF_8 = "UTF-8";
	
	/**
	 * Each runner owns its own HttpRunner instance.
	 */
	HttpRunner httpRunner = new HttpRunner();
	
	public void execute(final Signature sig){
		// A null signature is only logged, and no request is made.
		if(sig == null){
			Logs.e("获取不到参数Signature ");
		}else{
			UrlEncodedFormEntity entity;
			try {
				entity = new UrlEncodedFormEntity(sig.getNameValuelist(),UTF_8);
				entity.setContentEncoding(UTF_8);
				entity.setContentType("application/x-www-form-urlencoded;charset=utf-8");
				httpRunner.doPost(null,url, entity, new HttpCallBack() {
					@Override
					public IMData parse(String rawJsonData, boolean isFailure) {
						// Returning null discards the server reply; no result reaches the caller.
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
	}

	public class Signature{
		
		/**
		 * Each add call appends a pair in call order, so calling the same adder twice sends that
		 * field twice.
		 */
		private List<BasicNameValuePair> nameValuelist = new ArrayList<BasicNameValuePair>();
		
		public Signature addLat(String lat) {
			nameValuelist.add(new BasicNameValuePair("lat", lat));
			return this;
		}
		
		public Signature addLng(String lng) {
			nameValuelist.add(new BasicNameValuePair("lng", lng));
			return this;
		}

		public Signature addRecordAddres(String recordAddres) {
			nameValuelist.add(new BasicNameValuePair("record_addres", recordAddres));
			return this;
		}
		
		public Signature addRecordMemo(String recordMemo) {
			nameValuelist.add(new BasicNameValuePair("record_memo", recordMemo));
			return this;
		}
		
		public Signature addRecorder(String recorder) {
			nameValuelist.add(new BasicNameValuePair("recorder", recorder));
			return this;
		}
		
		public Signature addMock(String mock) {
			nameValuelist.add(new BasicNameValuePair("mock", mock));
			return this;
		}

		/**
		 * Returns the live list, so later adds still change what a pending execute encodes.
		 */
		public List<BasicNameValuePair> getNameValuelist() {
			return nameValuelist;
		}
		
	}

}
