/*
 * Pairs a response code with its message text. toString returns only the text, so string
 * concatenation shows the message without the code.
 */
package framework.mobile.model.esb;

import java.io.Serializable;

/*
 *  response code and its message text
 *
 * */

public class Message implements Serializable {

	private static final long serialVersionUID = 1L;

	private  String   respCode;
	private  String   respMsg;

	public Message(String respCode, String respMsg){
		this.respCode = respCode;
		this.respMsg  = respMsg;
	}

	public String getRespCode() {
		return respCode;
	}

	@Override
	public String toString() {
		return respMsg;
	}
}
