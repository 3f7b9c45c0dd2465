// Stand-in for the Baidu Map SDK's ReverseGeoCodeResult (com.baidu.mapapi.search.geocode), which
// can't be had: only the parameter type of OnGetGeoCoderResultListener.onGetReverseGeoCodeResult.
package com.baidu.mapapi.search.geocode;

public class ReverseGeoCodeResult {
}
