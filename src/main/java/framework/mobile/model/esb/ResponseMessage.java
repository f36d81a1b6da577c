/*
 * Serializable response envelope of a header and a body, built by static wrappers that attach a
 * fresh default header to a body made from a result, with an optional code and message.
 */
package framework.mobile.model.esb;

import framework.mobile.common.tools.json.JsonConvertUtils;

import java.io.Serializable;

public class ResponseMessage  implements Serializable {
	  /**
	   * Codes compared against the body message's respCode; only ERROR makes toGetErrorMessage
	   * return text.
	   */
	  public static final String SUCCESS="0";
	  public static final String ERROR="101";
	  
	  private  ResponseMessageHeader   header;
	  private  ResponseMessageBody     body;
	public ResponseMessageHeader getHeader() {
		return header;
	}
	public void setHeader(ResponseMessageHeader header) {
		this.header = header;
	}
	public ResponseMessageBody getBody() {
		return body;
	}
	public void setBody(ResponseMessageBody body) {
		this.body = body;
	}
	
	public static  ResponseMessage responseMsgWrapper(String result){
		ResponseMessage responseMessage = new ResponseMessage();
		responseMessage.setHeader(new ResponseMessageHeader());
		responseMessage.setBody(new ResponseMessageBody(result));
	    return responseMessage;
	}
	
	public static  ResponseMessage responseMsgWrapper(String result,String respCode , String respMsg){
		ResponseMessage responseMessage = new ResponseMessage();
		responseMessage.setHeader(new ResponseMessageHeader());
		responseMessage.setBody(new ResponseMessageBody(result,respCode,respMsg));
	    return responseMessage;
	}
	
	/**
	 * Reads the body's message, so the body must be set, which both wrappers ensure; it returns
	 * the message text only when respCode equals "101", so a code of "0" or a missing message
	 * gives null.
	 */
	public String toGetErrorMessage(){
		String errorText = null;
		Message message = this.getBody().getMessage();
		if(message != null && ResponseMessage.ERROR.equals(message.getRespCode())){
			errorText = message.toString();
		}
		
		return errorText;
	}
	
	/**
	 *convert response message object to json string 
	 * 
	 **/
	
	@Override
	public String toString(){
	   return JsonConvertUtils.writeValueAsString(this);
	} 
	
}
