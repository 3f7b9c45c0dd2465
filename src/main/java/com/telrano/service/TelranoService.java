/*
 * Each start command may begin Baidu push work, and then asks for a location fix through the
 * LocationClient owned by TelranoApp. Push work starts only when stored credentials are present
 * and no bind has been recorded yet. In onCreate the service registers its own listener on that
 * shared client. Whenever a fix carries a radius, the listener writes latitude, longitude and
 * address strings into the default SharedPreferences. onDestroy stops the shared client, and
 * binding returns a MainBinder that hands same-process callers this service instance.
 */
package com.telrano.service;

import android.app.Service;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;

import com.baidu.android.pushservice.PushManager;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.telrano.bean.UserBean;
import com.telrano.manager.PrefManager;
import com.telrano.protocol.PtlConstDef;
import com.telrano.ui.TelranoApp;
import com.telrano.util.PushUtil;
import com.telrano.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Started by TelranoApp as the app starts: it binds push and drives location through the
 * LocationClient shared on TelranoApp; clients reach it through MainBinder.getService().
 */
public class TelranoService extends Service implements OnGetGeoCoderResultListener {

	private boolean isProgressing = false;
	private int seconds;
	private String errorMsg;
	private onTimerChangeListener timerChangeListener;
	MainBinder binder;
	GeoCoder mGeoSearcher;
	MKOfflineMap mOffline;
	/**
	 * Milliseconds in one minute: 60 * 1000 = 60000.
	 */
	public static final int MINUTE = 60 * 1000;
	private TelranoApp app;
	
	/**
	 * Fixes without a radius are dropped. Each value is stored through string concatenation, so a
	 * null address is saved as the text "null".
	 */
	BDLocationListener mListener = new BDLocationListener() {

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location != null && location.hasRadius()){
				LatLng ptCenter = new LatLng(location.getLatitude(), location.getLongitude());
				SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
				// Each key gets its own editor and a synchronous commit, written one after
				// another.
				sharedPreferences.edit().putString("latitude", location.getLatitude()+"").commit();
			    sharedPreferences.edit().putString("longitude", location.getLongitude()+"").commit();
			    sharedPreferences.edit().putString("address", location.getAddrStr()+"").commit();
			} 
		}
	};
	
	public interface onTimerChangeListener {
		public void onTimerChange(String time);
		public void onActivityEnd();
		public void onTimerRemain(String time);
		public void UnableClick();
	}	
	
	@Override
	public IBinder onBind(Intent intent) {
		// Android runs onCreate before any onBind, so binder is already set when this returns.
		return binder;
	}
	
	@Override
	public void onCreate() {
		binder = new MainBinder();
		// The registration is a no-op if TelranoApp has not yet created mLocationClient, which
		// happens at the end of its onCreate.
		getApp().addLocationListener(mListener);
		super.onCreate();
	}
	
	/**
	 * Caches the application singleton on first use; it is null only if asked for before
	 * TelranoApp.onCreate has run.
	 */
	public TelranoApp getApp() {
		if (app == null)
			app = TelranoApp.getInstance();
		return app;
	}
	
	public UserBean getAppUser(){
		// The result is never null: with no stored user, TelranoApp hands back a fresh empty
		// UserBean, and changes to it are not kept.
		return getApp().getUserBean();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Both steps run again on every startService call. The push step skips itself once
		// PushUtil reports a bind.
		bindPushService();
		requestLocation();
		return super.onStartCommand(intent, flags, startId);
	}
	
	/**
	 * If the client is already running, this sends a single request. Otherwise the options are
	 * applied and the client is started first.
	 */
	public void requestLocation(){
		if(getApp().mLocationClient.isStarted()){
			getApp().mLocationClient.requestLocation() ;
		}else{
			startLocationWork();
		}
	}
	
	/**
	 * The options are set before start() so the first run already uses them. The second isStarted
	 * check sends the immediate request only if the client now reports running.
	 */
	public void startLocationWork() {
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
		// 3 * 60 * 1000 = 180000 ms, so the client reports a periodic fix every three minutes.
		option.setScanSpan(3*60*1000);
		option.setIsNeedAddress(true) ; 
		getApp().mLocationClient.setLocOption(option);
		if(!getApp().mLocationClient.isStarted()){
			getApp().mLocationClient.start();
		}
		if(getApp().mLocationClient.isStarted()){
			getApp().mLocationClient.requestLocation();
		}
		
	}
	
	/**
	 * Gives in-process clients a direct reference to the running service through getService().
	 */
	public class MainBinder extends Binder {
        public TelranoService getService() {
        	return TelranoService.this;
        }
    }
	
	
	
	/**
	 * Push work starts only when the stored username and password are both non-empty and PushUtil
	 * has no bind recorded.
	 */
	private void bindPushService() {
		//推送通知
		JSONObject result = PrefManager.getUserAndPwd(this);
		// Only whether credentials were found is logged, never their contents.
		Log.v("TASresult", "" + (null != result));
		if(null != result){
			String username = result.optString("username");
			String pwd = result.optString("password");
			if(!StringUtil.isEmpty(username) && !StringUtil.isEmpty(pwd)){
				// TelranoApp's callback sets this flag after a successful REGIST_DEVICE response.
				// Until then, every start command calls startWork again.
				if(!PushUtil.hasBind(this)){
					PushManager.startWork(this, 0, "YOUR_BAIDU_PUSH_API_KEY");
				}
			}
		}
	}


	public void unbindService(ServiceConnection conn) {
		// finish has an empty body, so this passes straight through to the normal unbind.
		finish();
		super.unbindService(conn);
	}
	
	@Override
	public void onDestroy() {
		// This stops the client owned by TelranoApp, which halts fixes for every listener
		// registered on it, not just this service's.
		stopLocation();
		finish();
		super.onDestroy();
	}
	
	private void finish() {
	}

	private void stopLocation() {
		getApp().mLocationClient.stop() ;
	}
	
	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
	}
	
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {

	}
	
	/**
	 * Reads keys "1" to "9" in order and returns nine entries. Missing keys yield "" from
	 * optString and are kept as empty entries, while non-empty values get the avatar server
	 * prefix. For {"1":"a.png","3":"b.png"} the result is [prefix+"a.png", "", prefix+"b.png", "",
	 * "", "", "", "", ""].
	 */
	private List<String> dealPinPinList(JSONObject list) {
		List<String> pinpinList = new ArrayList<String>();
		for (int i = 1; i <= 9; i++) {
			String content = list.optString(i + "");
			if (!StringUtil.isEmpty(content)) {
				pinpinList.add(PtlConstDef.getServer_avator()+content);
			} else {
				pinpinList.add(content);
			}
		}
		return pinpinList;
	}

}
