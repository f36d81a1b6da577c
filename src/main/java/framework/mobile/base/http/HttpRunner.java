/*
 * Sends asynchronous GET and POST requests through one shared AsyncHttpClient and passes every
 * response to the caller's HttpCallBack. The handler asks the callback to parse the raw body on
 * success and on failure, then gives the parsed IMData back to the same callback's onResult. On
 * failure, a body that was never parsed is parsed here with isFailure set. The thrown error is
 * then attached to the result.
 */
package framework.mobile.base.http;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import framework.mobile.base.model.IMData;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

/**
 * 异步HTTP请求，返回内容交给回调解析；失败时解析结果带上异常
 */
public class HttpRunner {

	private AsyncHttpClient client = new AsyncHttpClient();

	public void doGet(String url, RequestParams params, HttpCallBack callBack) {
		client.get(url, params, new ResponseHandler(callBack));
	}

	public void doPost(Context context, String url, HttpEntity entity, HttpCallBack callBack) {
		client.post(context, url, entity, null, new ResponseHandler(callBack));
	}

	private static class ResponseHandler extends BaseJsonHttpResponseHandler<IMData> {
		private final HttpCallBack callBack;

		ResponseHandler(HttpCallBack callBack) {
			this.callBack = callBack;
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, IMData response) {
			callBack.onResult(response);
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, IMData errorResponse) {
			// 没有返回内容时（如连接失败）不会解析，这里补上
			IMData result = errorResponse == null ? callBack.parse(rawJsonData, true) : errorResponse;
			// The callback's parse may return null; onResult then receives null and no exception
			// is attached.
			if (result != null) {
				result.setException(throwable);
			}
			callBack.onResult(result);
		}

		@Override
		protected IMData parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
			return callBack.parse(rawJsonData, isFailure);
		}
	}
}
