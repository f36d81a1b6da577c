/*
 * A serializable response body holding a result string and an optional Message. The one-argument
 * constructor leaves message null, so callers of getMessage must handle null.
 */
package framework.mobile.model.esb;

import java.io.Serializable;

/*
 *  response message body definition
 *
 * */

public class ResponseMessageBody implements Serializable {

	private static final long serialVersionUID = 1L;

	private  String    result;
	private  Message   message;

	public ResponseMessageBody(String result){
		this.result = result;
	}

	public ResponseMessageBody(String result, String respCode, String respMsg){
		this(result);
		this.message = new Message(respCode, respMsg);
	}

	public Message getMessage() {
		return message;
	}
}
