/*
 * Request header with a request-type code, three timestamps, optional HTTP headers and a property
 * that identifies the service call; which fields start filled depends on the constructor used.
 */
package framework.mobile.model.esb;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;

/*
 *  request message header definition 
 * 
 * */

public class RequestMessageHeader  implements Serializable {
	
	public static final String   WS_REQ_TYPE    = "0";
	public static final String   QUENE_REQ_TYPE = "3";
	public static final String   TOP_REQ_TYPE   = "4";
	
	
	private  String       reqType;
	private  Date         reqTime;
	private  Date         accepTtime;
	private  Date         routeTime;
	private  HashMap<String,String>   httpHeads;
	private  String       property;//有此参数时，唯一标识该服务接口调用
	/**
	 * Stamps reqTime and accepTtime with the current time but leaves reqType null; routeTime,
	 * httpHeads and property also stay null until set.
	 */
	public RequestMessageHeader(){
		this.reqTime     = new Date();
		this.accepTtime  = new Date();
	}
	
	/**
	 * Sets only reqType and reqTime, so accepTtime stays null here, unlike the no-argument
	 * constructor.
	 */
	public RequestMessageHeader(String reqType){
		this.reqType     = reqType;
		this.reqTime     = new Date();
	    
 	}
	
	public Date getReqTime() {
		return reqTime;
	}
	public void setReqTime(Date reqTime) {
		this.reqTime = reqTime;
	}
	public String getReqType() {
		return reqType;
	}
	public void setReqType(String reqType) {
		this.reqType = reqType;
	}
	public Date getAccepTtime() {
		return accepTtime;
	}
	public void setAccepTtime(Date accepTtime) {
		this.accepTtime = accepTtime;
	}
	public Date getRouteTime() {
		return routeTime;
	}
	public void setRouteTime(Date routeTime) {
		this.routeTime = routeTime;
	}
	/**
	 * Returns the stored map itself, or null when none was set.
	 */
	public HashMap<String, String> getHttpHeads() {
		return httpHeads;
	}
	public void setHttpHeads(HashMap<String, String> httpHeads) {
		this.httpHeads = httpHeads;
	}

	public String getProperty() {
		return property;
	}
	public void setProperty(String property) {
		this.property = property;
	}

	
}
