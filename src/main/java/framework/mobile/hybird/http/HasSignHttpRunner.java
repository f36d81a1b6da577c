/*
 * Asks the sign_check endpoint about signatures for the current account between two dates and
 * hands the raw response text to the caller's callback. The request is a UTF-8 form POST carrying
 * account_id, start_time and end_time. When the application has no account id, nothing is sent and
 * the callback never runs.
 */
package framework.mobile.hybird.http;

import android.util.Log;

import framework.mobile.base.http.HttpCallBack;
import framework.mobile.base.http.HttpRunner;
import framework.mobile.base.model.IMData;
import framework.mobile.base.model.MData;
import framework.mobile.common.tools.ext.DateUtil;
import framework.mobile.hybird.JHybirdApplication;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

public class HasSignHttpRunner {

	public static interface ICallBack {
		void onResult(String obj);
	}

	private static final String UTF_8 = "UTF-8";

	public HasSignHttpRunner() {
	}

	public void execute(Date start, Date end, final ICallBack callBack){
		try {
			// With a null account id the method returns silently without calling the callback.
			String account = JHybirdApplication.getAccountId();
			if(account!=null){
				HttpRunner httpRunner = new HttpRunner();
				List<BasicNameValuePair> nameValuelist = new ArrayList<BasicNameValuePair>();
				nameValuelist.add(new BasicNameValuePair("account_id",account));
				// Both dates are formatted by DateUtil.formatDate; the server receives them as
				// form strings.
				nameValuelist.add(new BasicNameValuePair("start_time", DateUtil.formatDate(start)));
				nameValuelist.add(new BasicNameValuePair("end_time", DateUtil.formatDate(end)));
				String url = JHybirdApplication.BASE_PATH + "/JReapWebService/signatureRestWebService/sign_check";
				// Building the form entity with an explicit charset can throw
				// UnsupportedEncodingException, which is caught and printed below.
				UrlEncodedFormEntity entity = new UrlEncodedFormEntity(nameValuelist, UTF_8);
				entity.setContentEncoding(UTF_8);
				entity.setContentType("application/x-www-form-urlencoded;charset=utf-8");
				Log.i("http req", "do request " + " post ");
				httpRunner.doPost(null,url, entity, new HttpCallBack() {
					@Override
					public IMData parse(String rawJsonData, boolean isFailure) {
						Log.i("http req", "do parse " + rawJsonData);
						IMData mdate = new MData("failed");
						try {
							// Only a successful response stores the raw body as the result; a
							// failure keeps the MData built with "failed".
							if (!isFailure) {
								mdate=	new MData();
								mdate.setResult(rawJsonData);
							}
						} catch (Exception e) {
						}
						return mdate;
					}

					@Override
					public void onResult(IMData result) {
						// The callback gets the body as a string only when a non-null result value
						// is present, so it is not guaranteed to be called.
						if (result != null && result.getResult() != null) {
							callBack.onResult(result.getResult().toString());
						}
					}
				});
			}

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

	}


}
