// Stand-in for the Baidu Location SDK (not served here, native): receives position fixes.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
