// Stand-in for the Baidu Map SDK's GeoCoder (com.baidu.mapapi.search.geocode), which can't be had:
// the app only declares a field of this type.
package com.baidu.mapapi.search.geocode;

public class GeoCoder {
}
