/*
 * Logs in by sending login_name and password as GET parameters to login_info and parsing the reply
 * into AccountInfo. When the reply is an AccountInfo with a non-null id, it records the login in
 * the application. It also saves a local Account holding the entered name, password and the server
 * id. The caller's callback is then invoked with whatever result arrived.
 */
package framework.mobile.hybird.http;

import com.loopj.android.http.RequestParams;

import framework.mobile.base.http.HttpCallBack;
import framework.mobile.base.http.HttpRunner;
import framework.mobile.base.model.IMData;
import framework.mobile.base.model.MData;
import framework.mobile.common.tools.json.JsonConvertUtils;
import framework.mobile.hybird.JHybirdApplication;
import framework.mobile.model.system.Account;
import framework.mobile.model.system.AccountInfo;
import framework.mobile.model.system.IAccount;

public class LoginHttpRunner {

	public static interface ICallBack {
		void onResult(IMData obj);
	}

	public LoginHttpRunner() {

	}

	public void execute(final String loginName, final String password,
                        final ICallBack callBack) {

		HttpRunner run = new HttpRunner();

		String url = JHybirdApplication.BASE_PATH + "/JReapWebService/mobileRestWebService/login_info";
		RequestParams requestParams = new RequestParams();
		requestParams.add("login_name", loginName);
		requestParams.add("password", password);
		run.doGet(url, requestParams, new HttpCallBack() {
			@Override
			public IMData parse(String rawJsonData, boolean isFailure) {
				// A failed request yields an MData built with "failed" instead of an AccountInfo,
				// so onResult skips the storing step.
				return isFailure ? new MData("failed")
						: JsonConvertUtils.readValue(rawJsonData,
								AccountInfo.class);
			}

			@Override
			public void onResult(IMData result) {
				if (result instanceof AccountInfo) {
					AccountInfo account = (AccountInfo) result;
					
					// An AccountInfo without an id is treated as an unsuccessful login and stores
					// nothing.
					if (account != null && account.getId()!= null) {
						JHybirdApplication.getInstance().createLoginInfo(
								account);
						// The saved credentials come from this call's arguments, not from the
						// server, and are paired with the server-assigned id.
						IAccount accountInfo = new Account();
						accountInfo.setLoginName(loginName);
						accountInfo.setPassword(password);
						accountInfo.setId(account.getId());

						JHybirdApplication.getInstance()
								.createLocalLoginInfo(accountInfo);
					}

				}
				// The callback runs for every result, including failures, so callers must check
				// the flag or type themselves.
				callBack.onResult(result);
			}
		});
	}

}
