/*
 * Fetches the signature configuration from the sign_conf endpoint with an empty GET and parses the
 * reply into SignConfig. The callback fires only for a parsed SignConfig whose flag equals
 * "success"; failed requests and any other reply end silently.
 */
package framework.mobile.hybird.http;

import com.loopj.android.http.RequestParams;

import framework.mobile.base.http.HttpCallBack;
import framework.mobile.base.http.HttpRunner;
import framework.mobile.base.model.IMData;
import framework.mobile.base.model.MData;
import framework.mobile.common.tools.json.JsonConvertUtils;
import framework.mobile.hybird.JHybirdApplication;
import framework.mobile.hybird.vo.SignConfig;

public class SignConfigHttpRunner {

	public static interface ICallBack {
		void onResult(SignConfig obj);
	}

	public SignConfigHttpRunner() {
	}

	public void execute(final ICallBack callBack) {

		HttpRunner run = new HttpRunner();

		String url = JHybirdApplication.BASE_PATH + "/JReapWebService/signatureRestWebService/sign_conf";
		RequestParams requestParams = new RequestParams();

		run.doGet(url, requestParams, new HttpCallBack() {
			@Override
			public IMData parse(String rawJsonData, boolean isFailure) {
				// A failed request produces an MData built with "failed" instead of a SignConfig.
				return isFailure ? new MData("failed")
						: JsonConvertUtils.readValue(rawJsonData,
								SignConfig.class);
			}

			@Override
			public void onResult(IMData result) {
				// Both the "success" flag and the SignConfig type must hold; otherwise the caller
				// never hears back.
				if("success".equals(result.getFlag())) {
					if (result instanceof SignConfig) {
						SignConfig sig = (SignConfig) result;
						callBack.onResult(sig);
					}
				}
			}
		});
	}

}
