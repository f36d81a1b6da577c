/*
 * Answers a "ControlLocation" call by asking SystemUtils.isMockLocation about the current activity
 * and sending the answer to JavaScript as the string "true" or "false".
 */
package framework.mobile.hybird.plugin.location;

import android.util.Log;

import framework.mobile.base.utils.SystemUtils;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * 
 * @ClassName:ControlShowLocation
 * @Description:判断虚拟定位
 */
public class ControlShowLocation extends CordovaPlugin {
	
	private static final String CONTROLLOCATION = "ControlLocation";
    CallbackContext callbackContext;
    
	/**
     * @Title: execute
     * @Description: 插件执行方法
     * @param actionName
     * @param paramJSONArray
     * @param callbackContext
     * @return 是否为虚拟定位
     * @throws JSONException
     */
    @Override
    public boolean execute(String actionName, JSONArray paramJSONArray,
            CallbackContext callbackContext) throws JSONException {
        boolean isValidate = false;

        this.callbackContext = callbackContext;
        Log.i("actionName", actionName);
        if (CONTROLLOCATION.equals(actionName)) {
            isValidate = SystemUtils.isMockLocation(cordova.getActivity());
            // Concatenating with "" turns the boolean into "true" or "false" for the JavaScript
            // side.
            callbackContext.success(isValidate + "");
        }
        
        // The same flag is returned, so a check that finds no mock location returns false to
        // Cordova even after success has been sent; other action names send nothing and also
        // return false.
        return isValidate;
    }
}
