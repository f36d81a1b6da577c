/* Stand-in for the Baidu push SDK (a push service, not served by any registry here): the receiver
 * whose callbacks the push service calls; this stand-in calls none of them by itself. */
package com.baidu.android.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }

    /** The push service bound this device: errorCode 0 on success, with its channel id. */
    public abstract void onBind(Context context, int errorCode, String channelId);

    /** The person clicked a notice. */
    public abstract void onNotificationClicked(Context context, String title, String description, String customContent);
}
