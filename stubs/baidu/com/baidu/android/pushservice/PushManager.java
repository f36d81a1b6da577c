/* Stand-in for the Baidu push SDK (a push service, not served by any registry here): starting push
 * work does nothing; the push service's answers come to the app's PushMessageReceiver. */
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {
    public static void startWork(Context context, int loginType, String apiKey) {
    }
}
