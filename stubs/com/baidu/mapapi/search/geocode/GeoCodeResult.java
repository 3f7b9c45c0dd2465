// Stand-in for the Baidu Map SDK's GeoCodeResult (com.baidu.mapapi.search.geocode), which can't be
// had: only the parameter type of OnGetGeoCoderResultListener.onGetGeoCodeResult.
package com.baidu.mapapi.search.geocode;

public class GeoCodeResult {
}
