/*
 * Response header with a protocol code, accept and finish timestamps and a property string.
 */
package framework.mobile.model.esb;

import java.io.Serializable;
import java.util.Date;

public class ResponseMessageHeader implements Serializable {
	
	public static final String  WS_RESTFUL_GET_REQ_TYPE  = "0";
	public static final String  WS_RESTFUL_POST_REQ_TYPE = "1";
	public static final String  WS_SOAP_REQ_TYPE = "2";
	
	
	/**
	 * Holds one of the three type codes defined above.
	 */
	private  String        protocol;
	private  Date          accepTtime;
	private  Date          finishTime;
	private  String        property;
	
	
	/**
	 * Sets both timestamps to the current time and defaults the protocol to the RESTful GET code
	 * "0".
	 */
	public ResponseMessageHeader(){
		this.accepTtime  = new Date();
		this.finishTime  = new Date();
		this.protocol    = WS_RESTFUL_GET_REQ_TYPE;
	}
	/**
	 * Sets only the protocol, leaving both timestamps and property null.
	 */
	public ResponseMessageHeader(String protocol){
		this.protocol     = protocol;
	    
	}
	
	public Date getAccepTtime() {
		return accepTtime;
	}
	public void setAccepTtime(Date accepTtime) {
		this.accepTtime = accepTtime;
	}
	public Date getFinishTime() {
		return finishTime;
	}
	public void setFinishTime(Date finishTime) {
		this.finishTime = finishTime;
	}
	
	public String getProtocol() {
		return protocol;
	}
	public void setProtocol(String protocol) {
		this.protocol = protocol;
	}
	public String getProperty() {
		return property;
	}
	public void setProperty(String property) {
		this.property = property;
	}

}
