// Stand-in for the Baidu Map SDK's MKOfflineMap (com.baidu.mapapi.map.offline), which can't be had:
// the app only declares a field of this type.
package com.baidu.mapapi.map.offline;

public class MKOfflineMap {
}
