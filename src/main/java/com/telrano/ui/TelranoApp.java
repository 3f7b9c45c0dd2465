/*
 * Keeps process-wide state in a singleton assigned at the start of onCreate. That state covers the
 * current user and its auth records, login and pay-password flags, location, config, server time
 * and the Baidu LocationClient shared with TelranoService. The app registers itself as the sole
 * push event handler. onBind sends a device registration carrying the push identifiers. onMessage
 * keeps only messages addressed to the current user: text messages become notifications and
 * database rows, and rewards are fetched by id. Every server reply returns through callBack, whose
 * userContext request code picks the branch: mark push as bound, store a message or reward, or
 * replace the user and broadcast refresh_account.
 */
package com.telrano.ui;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Parcelable;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import cn.fraudmetrix.android.FMAgent;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.telrano.R;
import com.telrano.bean.Activity;
import com.telrano.bean.AuthCard;
import com.telrano.bean.AuthRealName;
import com.telrano.bean.AuthSchoolRoll;
import com.telrano.bean.PinPinActivitySer;
import com.telrano.bean.PinPinConfig;
import com.telrano.bean.PushMessage;
import com.telrano.bean.RewardBean;
import com.telrano.bean.UserBean;
import com.telrano.db.DatabaseHelper;
import com.telrano.db.DatabaseInitialize;
import com.telrano.engine.HttpDataEngine;
import com.telrano.engine.HttpTransactionCode;
import com.telrano.engine.ReBindCallBack;
import com.telrano.manager.PrefManager;
import com.telrano.manager.PushDataManager;
import com.telrano.protocol.PtlConstDef;
import com.telrano.service.MessageReceiver;
import com.telrano.util.BroadCastUtil;
import com.telrano.util.JsonHandler;
import com.telrano.util.LogUtil;
import com.telrano.util.PersistentCookieStore;
import com.telrano.util.PushUtil;
import com.telrano.util.StringUtil;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Telrano 应用级别的操作，以及全局变量的数据请求处理
 */
public class TelranoApp extends Application implements MessageReceiver.EventHandler{
	
	public static final String TAG = TelranoApp.class.getSimpleName();
	
	/**
	 * Returns null until onCreate has run, so callers during early startup get nothing back.
	 */
	public static TelranoApp getInstance() {
		return application;
	}

	public static TelranoApp application = null;

	/**
	 * Only Log() checks this flag. L() logs every message whatever its value.
	 */
	public static boolean DEBUG = false;
	public static int			mNotifyId		= 0;

	private DatabaseHelper databaseHelper;
	public static Map<String, Long> map;
	private PinPinConfig mCurrentConfig;
	
	private String errorMsg;
	private String longitude;
	private String latitude;
	NotificationManager notificationManager;
	
	private List<PinPinActivitySer> pinActivitySers;
	private List<String> pinpin_bg;
	/**
	 * Can be null, but getUserBean never hands out null.
	 */
	public UserBean userBean = null;
	private AuthCard authCard = null;
	private AuthRealName authRealName = null;
	private AuthSchoolRoll authSchoolRoll = null;
	private boolean mLoginTag = false;
	private boolean mPayPwdTag = false;
	private long SystemTime = 0;
	
	
	/**
	 * Created as the last step of onCreate. addLocationListener and removeLocationListener do
	 * nothing while it is null.
	 */
	public LocationClient mLocationClient ;
	MyLocationListener mMyLocationListener ;
	public Vibrator mVibrator;

	@Override
	public void onCreate() {
		super.onCreate();
		// The singleton is assigned first so any getInstance call made during the rest of onCreate
		// already sees this instance.
		application = this;
		// A run or test points the app at its server with -Dtelrano.host=host:port; unset, the
		// code's own host stays.
		PtlConstDef.createHost(System.getProperty("telrano.host"));
		databaseHelper = new DatabaseHelper(this);
		FMAgent.init(TelranoApp.this, true);
		DisplayMetrics dm = new DisplayMetrics();
		((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
		// Clearing the engine callbacks and receiver handlers before adding this one leaves this
		// application as the only push event handler.
		HttpDataEngine.getInstance().removeAllCallBack();
		MessageReceiver.removeAllEventHandler();
		MessageReceiver.addEventHander(this);
		notificationManager = (NotificationManager)this.getSystemService(Context.NOTIFICATION_SERVICE);
		 //记录刷新用户状态的列表
        callBack.addRequestCode(HttpTransactionCode.REGIST_DEVICE);
        callBack.addRequestCode(HttpTransactionCode.QUERY_PUSHMESSAGE);
        callBack.addRequestCode(HttpTransactionCode.QUERY_PUSHREWARD);
        callBack.addRequestCode(HttpTransactionCode.QUERY_USER_DETAIL8);
        // These five codes are the ones that callBack's onSuccess branches on.
        callBack.addRequestCode(HttpTransactionCode.QUERY_USER_DETAIL11);
        // TelranoService, which MainTActivity starts, uses this client for its location fixes.
        mLocationClient = new LocationClient(this);
    }

	public UserBean getUserBean(){
		// With no user set, each call returns a new empty UserBean. Edits to it are lost unless
		// passed to setUserBean.
		return userBean == null ? new UserBean(): userBean;
	}
	public void setUserBean(UserBean userBean){
		this.userBean = userBean;
	}
	public boolean isLogin() {
		return  mLoginTag ;
	}
	public void setLoginTag(boolean isLogin) {
		mLoginTag = isLogin ;
	}
	
	/**
	 * Longitude comes first here, the reverse of the field order. Values are stored via
	 * String.valueOf, so 116.4 becomes "116.4". The getters return null until this is called; the
	 * location listeners write to SharedPreferences, not to these fields.
	 */
	public void setLocation(double longitude, double latitude){
		this.latitude = String.valueOf(latitude);
		this.longitude = String.valueOf(longitude);
	}
	
	public String getLongitude() {
		return longitude;
	}
	public String getLatitude() {
		return latitude;
	}

	public AuthCard getAuthCard() {
		return authCard;
	}

	public void setAuthCard(AuthCard authCard) {
		this.authCard = authCard;
	}

	public AuthRealName getAuthRealName() {
		return authRealName;
	}

	public void setAuthRealName(AuthRealName authRealName) {
		this.authRealName = authRealName;
	}

	public AuthSchoolRoll getAuthSchoolRoll() {
		return authSchoolRoll;
	}

	public void setAuthSchoolRoll(AuthSchoolRoll authSchoolRoll) {
		this.authSchoolRoll = authSchoolRoll;
	}

	public List<PinPinActivitySer> getPinActivitySers() {
		return pinActivitySers;
	}

	public void setPinActivitySers(List<PinPinActivitySer> pinActivitySers) {
		this.pinActivitySers = pinActivitySers;
	}

	/**
	 * Builds a new store on every call, backed by the application context.
	 */
	public PersistentCookieStore getPersistentCookieStore(){
		return new PersistentCookieStore(application);
	}

	public List<String> getPinpin_bg() {
		return pinpin_bg;
	}

	public void setPinpin_bg(List<String> pinpin_bg) {
		this.pinpin_bg = pinpin_bg;
	}
	
	

	public PinPinConfig getmCurrentConfig() {
		return mCurrentConfig;
	}

	public void setmCurrentConfig(PinPinConfig mCurrentConfig) {
		this.mCurrentConfig = mCurrentConfig;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}
	
	public long getSystemTime() {
		return SystemTime;
	}

	public void setSystemTime(long systemTime) {
		SystemTime = systemTime;
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		LogUtil.d(TAG, "TelranoApp.onTerminate");
	}

	/**
	 * Clears only the login flag, user and auth records. The pay-password flag, config, pin lists,
	 * location and server time are left as they are.
	 */
	public void reset() {
		mLoginTag = false;
		userBean = null;
		authCard = null;
		authRealName = null;
		authSchoolRoll = null;;
	}
	
	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	public void Log(String message) {
		if (DEBUG) {
			LogUtil.d(TAG, message);
		}
	}

	/**
	 * The empty if means this logs regardless of DEBUG.
	 */
	public void L(String message) {
		if (DEBUG) {
		}
		LogUtil.d(TAG, message);
	}
	
	public void addLocationListener(BDLocationListener mLocationListener) {
		if(mLocationClient != null){
			mLocationClient.registerLocationListener(mLocationListener) ;
		}
	}

	public void removeLocationListener(BDLocationListener mLocationListener) {
		if(mLocationClient != null){
			mLocationClient.unRegisterLocationListener(mLocationListener) ;
		}
	}
	
	/**
	 * 实现实时位置回调监听
	 */
	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location != null){
			   if (location.hasRadius()){
		          //将从地图中获得的经纬度保存到本地
		            LogUtil.v("add", "" +location.getAddrStr());
			    	SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			        sharedPreferences.edit().putString("latitude", location.getLatitude()+"").commit();
			        sharedPreferences.edit().putString("longitude", location.getLongitude()+"").commit();
			        sharedPreferences.edit().putString("address", location.getAddrStr()+"").commit();
			        LogUtil.d("定位成功", "latitude:"+location.getLatitude()+" longitude:"+location.getLongitude());
			    	
			    } else {
			    	LogUtil.v("定位失败", "app"+location.getLocType());
			    	LogUtil.d("定位失败", "");
			   }
	        }
		}
	}
	
	/**
	 * userContext is the HttpTransactionCode sent with each request and selects which branch
	 * handles the response. Codes with no branch are ignored.
	 */
	ReBindCallBack callBack = new ReBindCallBack() {

		@Override
		public void onSuccess(int transactionId, Object response,
				Object userContext, Object act) {
			if(userContext.equals(HttpTransactionCode.REGIST_DEVICE)){
				// A successful device registration is recorded as bound, so that
				// TelranoService.bindPushService skips PushManager.startWork after this.
				PushUtil.setBind(TelranoApp.this, true);
			}else if(HttpTransactionCode.QUERY_PUSHMESSAGE.equals(userContext)){
				try {
					// Push query responses are re-parsed from their string form. The user-detail
					// branches below instead cast response straight to JSONObject.
					JSONObject json = new JSONObject(response.toString());
					// The "content" field is itself a JSON string that is parsed into a
					// PushMessage. Missing or empty content stores nothing.
					String content = json.optString("content");
					if(!StringUtil.isEmpty(content)){
						PushMessage pushMessage = JsonHandler.ObjectExecutor(content, PushMessage.class);
						if(null != pushMessage){
							addMessage(pushMessage);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else if(HttpTransactionCode.QUERY_PUSHREWARD.equals(userContext)){
				try {
					JSONObject json = new JSONObject(response.toString());
					String content = json.optString("content");
					if(!StringUtil.isEmpty(content)){
						PushMessage pushMessage = JsonHandler.ObjectExecutor(content, PushMessage.class);
						if(null != pushMessage){
							// Replies to the request sent by excuteReward arrive here and go to
							// addReward.
							addReward(pushMessage);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else if(HttpTransactionCode.QUERY_USER_DETAIL8.equals(userContext)){
				LogUtil.e("getApp()", "user");
				JSONObject json = (JSONObject) response;
				try {
					// getString throws JSONException when "content" is missing. The catch then
					// leaves the current user unchanged and no refresh broadcast is sent.
					UserBean userBean = JsonHandler.ObjectExecutor(json.getString("content").toString(), UserBean.class);
					if(null != userBean){
						setUserBean(userBean);
						BroadCastUtil.sendBroadCast(TelranoApp.this, "refresh_account");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else if(HttpTransactionCode.QUERY_USER_DETAIL11.equals(userContext)){
				JSONObject json = (JSONObject) response;
				try {
					UserBean userBean = JsonHandler.ObjectExecutor(json.getString("content").toString(), UserBean.class);
					if(null != userBean){
						setUserBean(userBean);
						BroadCastUtil.sendBroadCast(TelranoApp.this, "refresh_account");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void error(Object userContext) {
			// Neither error nor onNetError takes any action. onHttpRequstError only logs, and only
			// for REGIST_DEVICE.
			if(userContext.equals(HttpTransactionCode.REGIST_DEVICE)){
			}
		}

		@Override
		public void onHttpRequstError(Object userContext, String error) {
			if(userContext.equals(HttpTransactionCode.REGIST_DEVICE)){
				L("REGIST_DEVICE ERROR");
			}
		}

		@Override
		public void onNetError(Object usercontext, String error) {
			
		}
		
	};
	/**
	 * Reset to 3 on each bind and decremented once when a registration is sent. It reads 2 after a
	 * bind with a stored login id and 3 otherwise.
	 */
	int counter = 3;

	
	/**
	 * errorCode is not checked. Without a stored login user id nothing is saved or sent, the push
	 * bind flag stays false, and TelranoService starts push work again on its next start command.
	 */
	@Override
	public void onBind(int errorCode, String appid, String userId,
			String channelId, String requestId) {
	   
		JSONObject result = new JSONObject();
		counter = 3;
		try {
			result.put("osVersion", android.os.Build.VERSION.RELEASE);
			result.put("type", "1");
			// token holds the push service's own user id. The app account id goes under "userId"
			// below.
			result.put("token", userId);
			result.put("channelId", channelId);
			result.put("appid", appid);
			String uId = PrefManager.getLofinUserId(this);
			if(!StringUtil.isEmpty(uId)){
				result.put("userId", uId);
				PushDataManager.savePushData(this, result);
				//请求注册设备
				HttpDataEngine.getInstance().registerDevice(HttpTransactionCode.REGIST_DEVICE, callBack, result);
				counter--;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * optInt yields 0 for a missing field. Nothing happens unless the current user id is non-empty
	 * and equals "recipient". Example: {"type":2,"id":"7","recipient":"u1"} with current user u1
	 * broadcasts mine_message_tip and requests reward {"id":"7"}, which callBack later passes to
	 * addReward.
	 */
	@Override
	public void onMessage(String message, String customContentString) {
		try {
			JSONObject json = new JSONObject(message);
			LogUtil.e("application", json.toString());
			int detail_type = json.optInt("detailType");
			String id = json.optString("id");
			int type = json.optInt("type");
			String recipient = json.optString("recipient");
			String userId = getUserId_2();
			if(!StringUtil.isEmpty(userId)){
				//判断是否属于此用户的消息
				if(userId.equals(recipient)){
					if(!StringUtil.isEmpty(id)){
						if(type == 1){//文本消息
							BroadCastUtil.sendBroadCast(TelranoApp.this, "mine_message_tip");
							
							//接收到消息直接进行数据框架Message信息
							PushMessage pushMessage = JsonHandler.ObjectExecutor(message, PushMessage.class);
							addMessage(pushMessage);
						}else if(type == 2){//奖励消息
							BroadCastUtil.sendBroadCast(TelranoApp.this, "mine_message_tip");
							excuteReward(id);
						}
					}
					
					// detailType is checked even when id is empty. Only rz and df trigger the
					// account and bill broadcasts, zdtz sets the bill_message setting, and the
					// other types at most log.
					if(detail_type == PushMessage.PushType.zc.getType()){//支出
					}else if(detail_type == PushMessage.PushType.rz.getType()){//入账
						BroadCastUtil.sendBroadCast(TelranoApp.this, "refresh_account");
						BroadCastUtil.sendBroadCast(TelranoApp.this, "update_bill");
						LogUtil.v("rz", "发送广播");
					}else if(detail_type == PushMessage.PushType.df.getType()){//打赏
						BroadCastUtil.sendBroadCast(TelranoApp.this, "refresh_account");
						BroadCastUtil.sendBroadCast(TelranoApp.this, "update_bill");
						LogUtil.v("df", "发送");
					}else if(detail_type == PushMessage.PushType.xxxf.getType()){//消息消费
					}else if(detail_type == PushMessage.PushType.zdtz.getType()){//账单通知
						LogUtil.v("zdtz", "发送");
						PrefManager.SaveSettingMessage(this, "bill_message", true);
					}else if(detail_type == PushMessage.PushType.zdyq.getType()){//账单逾期
					}else if(detail_type == PushMessage.PushType.hd.getType()){//活动反馈
					}else if(detail_type == PushMessage.PushType.gg.getType()){//公告信息
					}else if(detail_type == PushMessage.PushType.tx.getType()){//提醒消息
						LogUtil.v("tx", "发送");
					}else if(detail_type == PushMessage.PushType.hk.getType()){//还款提还
						LogUtil.v("hk", "发送");
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Asks the server for the reward with this id. The reply is tagged QUERY_PUSHREWARD so
	 * callBack routes it to addReward.
	 */
	private void excuteReward(String id){
		JSONObject json = new JSONObject();
		try {
			json.put("id", id);
			HttpDataEngine.getInstance().Query_PushMessage(HttpTransactionCode.QUERY_PUSHREWARD, callBack, json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Same request tagged QUERY_PUSHMESSAGE, whose reply callBack routes to addMessage.
	 */
	private void excuteMessage(String id){
		JSONObject json = new JSONObject();
		try {
			json.put("id", id);
			HttpDataEngine.getInstance().Query_PushMessage(HttpTransactionCode.QUERY_PUSHMESSAGE, callBack, json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Falls back to the stored login id when the in-memory user has none. The result can still be
	 * empty, which makes addMessage and addReward skip.
	 */
	public String getUserId_2(){
		String userId = getUserBean().getId();
		if(StringUtil.isEmpty(getUserBean().getId())){
			userId = PrefManager.getLofinUserId(this);
		}
		return userId;
	}
	
	/**
	 * The notification is shown before the duplicate check, so a repeated reward notifies again
	 * but is inserted only once per message id and user. If the content parses as an Activity, its
	 * end date and picture go into the row.
	 */
	private void addReward(PushMessage message){
		//进行插入数据库比对的用户id
		String userId = getUserId_2();
		if(!StringUtil.isEmpty(userId)){
			RewardBean rewardBean = changeMessageToReward(message);
			rewardBean.buildRewardPendingIntent(this);
			buildNotification(rewardBean);
			boolean IsRewardExistById = databaseHelper.queryRewardById(message.getId(), userId);
			if (!IsRewardExistById) {
				ContentValues contentValues = message.transferRewardToValues();
				contentValues.put("user_id", userId);
				if(!StringUtil.isEmpty(message.getContent())){
					Activity activity = JsonHandler.ObjectExecutor(message.getContent(), Activity.class);
					if(null != activity){
						contentValues.put("end_time", activity.getEndDate());
						contentValues.put("picture_url", activity.getPic());
					}
				}
				this.getContentResolver().insert(DatabaseInitialize.RewardMessage.CONTENT_URI, contentValues);
			}
		}
	}
	
	/**
	 * Copies the id, title, content, detail type and creation time. End time and picture are set
	 * only when the content parses as an Activity.
	 */
	private RewardBean changeMessageToReward(PushMessage message){
		RewardBean rewardBean = new RewardBean();
		Activity activity = null;
		if(!StringUtil.isEmpty(message.getContent())){
			activity = JsonHandler.ObjectExecutor(message.getContent(), Activity.class);
		}
		rewardBean.setId(message.getId());
		rewardBean.setTitle(message.getTitle());
		rewardBean.setContent(message.getContent());
		rewardBean.setType(message.getDetailType());
		rewardBean.setCreateTime(message.getCreateTime());
		if(null != activity){
			rewardBean.setEndTime(activity.getEndDate());
			rewardBean.setPictureUrl(activity.getPic());
		}
		return rewardBean;
	}
	
	/**
	 * With no user id, neither a notification nor a row is produced. Otherwise it notifies, then
	 * inserts only if this message id is not already stored for the user.
	 */
	private void addMessage(PushMessage message){
		//进行插入数据库比对的用户id
		String userId = getUserId_2();
		if(!StringUtil.isEmpty(userId)){
			message.buildPendingIntent(TelranoApp.this);
			buildNotification(message);
			boolean IsMessageExistById = databaseHelper.IsMessageExistById(message.getId(), userId);
			if (!IsMessageExistById) {
				ContentValues contentValues = message.transferToValues();
				contentValues.put("user_id", userId);
				this.getContentResolver().insert(DatabaseInitialize.TextMessage.CONTENT_URI, contentValues);
			}
		}
	}

	/**
	 * The notification clears itself when tapped and uses the default sound, vibration and lights.
	 * Posting under the message's notification id replaces any shown notification with the same
	 * id.
	 */
	public void buildNotification(PushMessage message){
		Notification mNotification = new Notification(R.drawable.ic_launcher, message.getTitle(),System.currentTimeMillis());
		mNotification.flags = mNotification.FLAG_AUTO_CANCEL;
		mNotification.defaults = Notification.DEFAULT_ALL;
		mNotification.setLatestEventInfo(this, getResources().getString(R.string.app_name), message.getTitle(), message.getPendingIntent());
		notificationManager.notify(message.getNotificationId(), mNotification);
	}
	
	/**
	 * Same as the PushMessage version, but uses the pending intent built by
	 * buildRewardPendingIntent.
	 */
	public void buildNotification(RewardBean message){
		Notification mNotification = new Notification(R.drawable.ic_launcher, message.getTitle(),System.currentTimeMillis());
		mNotification.flags = mNotification.FLAG_AUTO_CANCEL;
		mNotification.defaults = Notification.DEFAULT_ALL;
		mNotification.setLatestEventInfo(this, getResources().getString(R.string.app_name), message.getTitle(), message.getmPendingIntent());
		notificationManager.notify(message.getNotificationId(), mNotification);
	}
	
	/**
	 * Receivers read the payload from the "new_message" extra.
	 */
	public void sendNewMessageBroadcast(String action,Parcelable data) {
		Intent broadcast = new Intent();
		broadcast.setAction(action);
		broadcast.putExtra("new_message", data);
		sendBroadcast(broadcast);
	}
	
	/**
	 * Returns null if the package manager cannot find this package.
	 */
	public PackageInfo getVersion(){
		PackageManager packageManager =  getPackageManager();
		PackageInfo packInfo = null;
		try {
			packInfo = packageManager.getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return packInfo;
	}
	
	/**
	 * reset does not clear this flag, so it survives a call to reset.
	 */
	public boolean ismPayPwdTag() {
		return mPayPwdTag;
	}
	public void setmPayPwdTag(boolean mPayPwdTag) {
		this.mPayPwdTag = mPayPwdTag;
	}
}
