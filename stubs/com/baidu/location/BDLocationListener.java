// Stand-in for the Baidu Location SDK's BDLocationListener (com.baidu.location), which can't be had:
// what a LocationClient hands each fix to.
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
