// Stand-in for CheckVersionLib v2 (not served here): told when the user leaves a forced update.
package com.allenliu.versionchecklib.v2.callback;

public interface ForceUpdateListener {
    void onShouldForceUpdate();
}
