/*
 * Fetches the sign configuration through SignConfigHttpRunner callbacks and stores each result
 * with JHybirdApplication.setSignConfigList. invokeSign then also starts the timer service, while
 * refreshSignConfig only updates the stored data.
 */
package framework.mobile.hybird;

import framework.mobile.hybird.http.SignConfigHttpRunner;
import framework.mobile.hybird.util.ServiceUtil;
import framework.mobile.hybird.vo.SignConfig;

public class ServiceInvoke {
	public static void invokeSign() {
		new SignConfigHttpRunner().execute(new SignConfigHttpRunner.ICallBack() {

			@Override
			public void onResult(SignConfig data) {				
				JHybirdApplication.setSignConfigList(data);
				
				ServiceUtil.invokeTimerService(JHybirdApplication
						.getInstance());

			}

		});
	}
	public static void refreshSignConfig() {
		new SignConfigHttpRunner().execute(new SignConfigHttpRunner.ICallBack() {

			@Override
			public void onResult(SignConfig data) {				
				JHybirdApplication.setSignConfigList(data);
			}

		});
	}

}
