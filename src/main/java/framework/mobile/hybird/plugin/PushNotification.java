/*
 * Bridges push notices from native code to JavaScript. initialize registers a broadcast receiver
 * for ACTION_NOTICE_TOJS on the application object, and onDestroy unregisters it. JavaScript calls
 * "register", which stores its callback and answers NO_RESULT with keep-callback set, so the
 * callback stays open. Each matching broadcast turns its serialized map extra into a JSONObject
 * and sends it as an OK result to the stored callback, again keeping the callback open. A single
 * registration can therefore receive many notices.
 */
package framework.mobile.hybird.plugin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import framework.mobile.hybird.JHybirdApplication;
import framework.mobile.hybird.activity.MainActivity;
import framework.mobile.hybird.util.HybirdConstant;

import java.util.HashMap;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName:PushNotification
 * @Description:推送插件,用于接受推送
 */
public class PushNotification extends CordovaPlugin {
    private static final String ACTION_REGISTER = "register";
    @SuppressWarnings("unused")
    private static final String ACTION_RECEIVER = "receiverMsg";
    private CallbackContext pushCallbackContext = null;
    /**
     * The receiver is created once per plugin instance, and this same object must be passed to
     * unregisterReceiver in onDestroy.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The intent filter already limits delivery to this action; the check guards the cast
            // of the extra below.
            if (intent.getAction().equals(HybirdConstant.ACTION_NOTICE_TOJS)) {
                @SuppressWarnings("unchecked")
                HashMap<String, Object> map =
                        (HashMap<String, Object>) intent
                                .getSerializableExtra(HybirdConstant.EXTRAS_NOTICE_JSON_MAP);
                notificationClicked(new JSONObject(map));
            }

        }
    };

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
        System.out.println("PushNotification initialize");
        // The receiver is registered on the application object rather than the activity, and
        // onDestroy removes it from the same object.
        JHybirdApplication.getInstance().registerReceiver(receiver,
                new IntentFilter(HybirdConstant.ACTION_NOTICE_TOJS));
    }

    @Override
    public void onDestroy() {
        JHybirdApplication.getInstance().unregisterReceiver(receiver);
    }

    /**
     * @Title: execute
     * @Description: 插件执行方法
     * @param actionName
     * @param args
     * @param callbackContext
     * @return
     * @throws JSONException
     */
    @Override
    public boolean execute(String actionName, JSONArray args,
            CallbackContext callbackContext) throws JSONException {
        boolean actionValid = false;
        // Every call, whatever its action name, replaces the stored callback with the new one, so
        // notices go only to the latest caller.
        if (pushCallbackContext != null) {
            pushCallbackContext = null;
        }
        pushCallbackContext = callbackContext;
        if (ACTION_REGISTER.equals(actionName)) {
            registerJsReceiver(callbackContext);
            actionValid = true;
        }
        // Unknown actions return false, which Cordova reports as an invalid action.
        return actionValid;
    }

    /**
     * Reads the notice map held by MainActivity, only when the Cordova interface is that activity,
     * and sends it once as an OK result. A null map sends nothing, and the method always returns
     * true.
     */
    @Deprecated
    private boolean receiverMsg(CallbackContext pCallbackContext) {
        if (this.cordova instanceof MainActivity) {
            MainActivity main = (MainActivity) this.cordova;
            HashMap<String, Object> map = main.getNoticeJsonMap();
            if (map != null) {
                JSONObject jsonObj = new JSONObject(map);
                PluginResult result =
                        new PluginResult(PluginResult.Status.OK, jsonObj);
                pCallbackContext.sendPluginResult(result);
            }
        }
        return true;

    }

    /**
     * @Title: registerJsReceiver
     * @Description: 注册js回调函数
     * @param pCallbackContext
     * @return
     */
    protected boolean registerJsReceiver(CallbackContext pCallbackContext) {
        pushCallbackContext = pCallbackContext;
        PluginResult pluginResult =
                new PluginResult(PluginResult.Status.NO_RESULT);
        // NO_RESULT sends nothing to JavaScript now, while keep-callback makes Cordova hold the
        // callback open for later results.
        pluginResult.setKeepCallback(true);
        pCallbackContext.sendPluginResult(pluginResult);
        return true;
    }

    /**
     * @Title: notificationClicked
     * @Description: 处理消息
     * @param noticeJsonMap
     */
    protected void notificationClicked(JSONObject noticeJsonMap) {
        // Notices that arrive before any execute call are dropped, because no callback is stored
        // yet.
        if (pushCallbackContext != null) {
            PluginResult result =
                    new PluginResult(PluginResult.Status.OK, noticeJsonMap);
            // Keeps the callback open so that the next notice can be delivered through it as well.
            result.setKeepCallback(true);
            pushCallbackContext.sendPluginResult(result);
        }
    }
}
