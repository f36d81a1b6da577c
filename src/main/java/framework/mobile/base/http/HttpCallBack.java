package framework.mobile.base.http;

import framework.mobile.base.model.IMData;

/**
 * 请求回调：先解析返回内容，再在主线程处理结果
 */
public interface HttpCallBack {

	/**
	 * @param rawJsonData 返回的原始内容
	 * @param isFailure 请求是否失败
	 */
	IMData parse(String rawJsonData, boolean isFailure);

	/**
	 * Gets the parsed data; after a failure it carries the throwable, or is null.
	 */
	void onResult(IMData result);
}
