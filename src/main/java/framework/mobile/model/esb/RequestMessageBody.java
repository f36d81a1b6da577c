/*
 * A serializable request body holding an access token and an app ID. The four-argument constructor
 * also names a service and its parameter map.
 */
package framework.mobile.model.esb;

import java.io.Serializable;
import java.util.Map;

/*
 *  request message body definition
 *
 * */

public class RequestMessageBody implements Serializable {

	private static final long serialVersionUID = 1L;

	private  String               accessToken;
	private  String               appId;
	private  String               serviceId;
	private  Map<String,Object>   serviceParam;

	/**
	 * Leaves serviceId and serviceParam null; as the tests show, the JSON body then carries only
	 * accessToken and appId.
	 */
	public RequestMessageBody(String accessToken, String appId){
		this.accessToken = accessToken;
		this.appId       = appId;
	}

	public RequestMessageBody(String accessToken, String appId, String serviceId, Map<String,Object> serviceParam){
		this(accessToken, appId);
		this.serviceId    = serviceId;
		this.serviceParam = serviceParam;
	}
}
