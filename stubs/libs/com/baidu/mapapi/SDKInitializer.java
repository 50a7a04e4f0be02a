// Stand-in for the Baidu Map SDK (not served here, native): there is no native engine or key check to set up.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    public static void initialize(Context context) {
    }
}
