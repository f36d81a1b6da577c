/*
 * Serializable request envelope of a header and a body, with static wrappers that build both parts
 * at once and a toString that renders the whole object as JSON through JsonConvertUtils.
 */
package framework.mobile.model.esb;

import framework.mobile.common.tools.json.JsonConvertUtils;

import java.io.Serializable;
import java.util.Map;

public class RequestMessage implements Serializable{
	
	private static final long serialVersionUID = 4812441449305880482L;
	
	private RequestMessageHeader header;
	private RequestMessageBody body;
	
		
	public RequestMessageHeader getHeader() {
		return header;
	}
	public void setHeader(RequestMessageHeader header) {
		this.header = header;
	}
	public RequestMessageBody getBody() {
		return body;
	}
	public void setBody(RequestMessageBody body) {
		this.body = body;
	}
	
	//wrapper  request message
	public static RequestMessage requestMsgWrapper(String accessToken,String appId){
		RequestMessage request = new RequestMessage();
	    request.setBody(new RequestMessageBody(accessToken,appId));
	    request.setHeader(new RequestMessageHeader());
		return request;
	}
	
	//wrapper  request message
		public static RequestMessage requestMsgWrapper(String accessToken,String appId, String serviceId, Map<String,Object> serviceParam){
			RequestMessage request = new RequestMessage();
		    request.setBody(new RequestMessageBody(accessToken,appId,serviceId,serviceParam));
		    request.setHeader(new RequestMessageHeader());
		    request.getHeader().setProperty(serviceId);
			return request;
		}
	

	public  void encrypt(){
		  
	  }
	public  void decrypt(){
		  
	  }
	@Override
	public String toString() {
		return JsonConvertUtils.writeValueAsString(this);
	}
}
