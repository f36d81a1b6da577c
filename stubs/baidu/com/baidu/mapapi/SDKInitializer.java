/* Stand-in for the Baidu map SDK (not served by any registry here): its initialisation does nothing. */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    public static void initialize(Context context) {
    }
}
