/*
 * Offers two ways to verify student status. The online check runs httpUtils.examPhone with the
 * user's phone number on a background thread and posts the string result to mHandler on the main
 * thread. mHandler opens XueXinRegTActivity when the result is "t" and XueXinCheckTActivity
 * otherwise. The manual check opens NativeCheckTActivity at once when an "address" preference is
 * stored; otherwise it asks permission and starts a one-shot Baidu location request. mListener
 * saves latitude, longitude and address to the default shared preferences and opens
 * NativeCheckTActivity if no instance of it exists. isRun gates the background check and is
 * cleared after a result and in onStop; the location client is stopped in onStop and onDestroy.
 */
package com.telrano.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RelativeLayout;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.telrano.R;
import com.telrano.app.AppManager;
import com.telrano.app.BaseTActivity;
import com.telrano.util.HttpUtils;
import com.telrano.util.LogUtil;
import com.telrano.util.StringUtil;

public class StudentTActivity extends BaseTActivity {
    /**
     * Static handle to the running screen, assigned in onCreate; this class never resets it.
     */
    public  static StudentTActivity instance = null;


    private RelativeLayout   xuexin_check, rengong_check;

    /**
     * Created in onCreate, set to null by stopListener once a started client is stopped, and
     * recreated on demand by startLocationWork.
     */
    private LocationClient   mLocationClient;
    /**
     * Reset to null straight after start in CheckTo, so the null test there never blocks a later
     * call from starting another thread.
     */
    private Thread           mThread             = null;
    HttpUtils                httpUtils           = new HttpUtils();
    /**
     * Mode and coordinate type applied by initLocation, which is a different setup from the one
     * startLocationWork uses.
     */
    private LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Hight_Accuracy;
    private String           tempcoor            = "gcj02";
    /**
     * Must be true when the CheckTo thread begins running or no request is made; the click handler
     * sets it, and the handler and onStop clear it.
     */
    private boolean          isRun               = false;
    /* 是否进入认证 */
    View.OnClickListener     mOnClick            = new View.OnClickListener() {

                                                     @Override
                                                     public void onClick(View v) {
                                                         switch (v.getId()) {
                                                             case R.id.xuexin_check_relative:
                                                                 // Set before CheckTo so that the new thread's check
                                                                 // in run sees true.
                                                                 isRun = true;
                                                                 CheckTo();
                                                                 break;
                                                             case R.id.rengong_check:
                                                                 // A stored address lets the user go straight to
                                                                 // manual verification; without one, the dialog asks
                                                                 // before locating.
                                                                 if(!StringUtil.isEmpty(readStringPreference("address"))){
                                                                     Intent intent = new Intent(StudentTActivity.this, NativeCheckTActivity.class);
                                                                     startActivity(intent);
                                                                 }else{
                                                                     showIsNotLocationDialog();
                                                                 }

                                                             break;
                                                             case R.id.left_image_menu:
                                                                 finish();
                                                             break;
                                                         }

                                                     }
                                                 };

    /** 百度定位 */
    BDLocationListener       mListener           = new BDLocationListener() {

                                                     @Override
                                                     public void onReceiveLocation(BDLocation location) {
                                                         // A null fix is not handled at all; only a fix that
                                                         // has a radius counts as success.
                                                         if (location != null) {
                                                             if (location.hasRadius()) {
                                                                 dismissDialog();
                                                                 LatLng point = new LatLng(location.getLatitude(),
                                                                         location.getLongitude());
                                                                 LogUtil.v("address_student", location.getAddrStr());
                                                                 if (location.getLocType() == BDLocation.TypeGpsLocation) {
                                                                     LogUtil.v("GPS", location.getAddrStr());
                                                                 } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
                                                                     LogUtil.v("NET", "" + location.getAddrStr());
                                                                 }
                                                                 // Values are stored as strings through
                                                                 // concatenation, so latitude 31.2 becomes "31.2" and
                                                                 // a null address string becomes "null".
                                                                 SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                                                                 // Each value is written with its own editor and a
                                                                 // synchronous commit.
                                                                 preferences.edit().putString("latitude", "" + location.getLatitude()).commit();
                                                                 preferences.edit().putString("longitude", "" + location.getLongitude()).commit();
                                                                 preferences.edit().putString("address", "" + location.getAddrStr()).commit();
                                                                 // Checks NativeCheckTActivity's static instance so
                                                                 // that a repeated location callback does not open a
                                                                 // second copy of that screen.
                                                                 if(NativeCheckTActivity.instance == null){
                                                                     Intent intent = new Intent(StudentTActivity.this, NativeCheckTActivity.class);
                                                                     startActivity(intent);
                                                                 }
                                                             } else {
                                                                 // A fix without a radius is treated as a failure;
                                                                 // the user must tap again to request a new location.
                                                                 dismissDialog();
                                                                 showToast("定位失败,请重新请求定位");
                                                             }
                                                         }
                                                     }
                                                 };

    /* 处理学信网检测结果 */
    Handler                  mHandler            = new Handler() {

                                                     public void handleMessage(android.os.Message msg) {
                                                         // what 1 is the only message CheckTo sends; it
                                                         // carries the examPhone result string in obj.
                                                         if (msg.what == 1) {
                                                             dismissDialog();
                                                             // Clearing the flag here means the next tap must set
                                                             // it again before a new check will run.
                                                             isRun = false;
                                                             String is = (String)msg.obj;
                                                             Intent intent = new Intent();
                                                             // Only the exact string "t" leads to registration;
                                                             // any other result opens the check screen.
                                                             if (is.equals("t")) {
                                                                 intent.setClass(StudentTActivity.this,
                                                                         XueXinRegTActivity.class);
                                                                 startActivity(intent);
                                                             } else {
                                                                 intent.setClass(StudentTActivity.this,
                                                                         XueXinCheckTActivity.class);
                                                                 startActivity(intent);
                                                             }

                                                         }
                                                         super.handleMessage(msg);
                                                     }

                                                 };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_t_check_student);
        AppManager.getInstance().addActivity(this);
        instance = this;
        mLocationClient = new LocationClient(getApplicationContext());
        initView();
        initData();

    }

    @Override
    public void initView() {
        xuexin_check = (RelativeLayout)findViewById(R.id.xuexin_check_relative);
        rengong_check = (RelativeLayout)findViewById(R.id.rengong_check);
        initHeadView("学籍认证");
        left_image_menu.setOnClickListener(mOnClick);
    }

    @Override
    public void initData() {
        xuexin_check.setOnClickListener(mOnClick);
        rengong_check.setOnClickListener(mOnClick);
    }

    @Override
    protected void onDestroy() {
        stopListener();
        super.onDestroy();
    }
    public void showIsNotLocationDialog() {
        new AlertDialog.Builder(this)
                .setMessage("悦途需要获取您的位置信息")
                .setNegativeButton(
                        "否",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                .setPositiveButton(
                        "允许",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // The dialog opened here is dismissed by mListener once a fix
                                // arrives.
                                showDialog();
                                requestLocation();
                            }
                        }).create().show();
    }

    /**
     * 开始定位
     */
    public void requestLocation() {
        startLocationWork();
    }


    public void stopListener() {
        // Only a started client is stopped and dropped. A client that was created but never
        // started stays in place for reuse.
        if (mLocationClient != null) {
            if (mLocationClient.isStarted()) {
                mLocationClient.stop();
                mLocationClient = null;
            }
        }

    }

    public void startLocationWork() { // 开始定位
        // Needed because stopListener sets the field to null, for example after onStop, so a later
        // request on return must build a new client.
        if (mLocationClient == null) {
            mLocationClient = new LocationClient(getApplicationContext());
        }
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true); // 打开GPS
        // Uses bd09ll coordinates in battery-saving mode; scan span 0 makes it a single request,
        // so the listener is expected to fire once per start.
        option.setCoorType("bd09ll");
        option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);// 设置省电模式
        option.setScanSpan(0); // 设置定位单次请求
        option.setIsNeedAddress(true);
        mLocationClient.setLocOption(option);
        mLocationClient.registerLocationListener(mListener); // 注册监听函数
        mLocationClient.start(); // 开始定位
    }

    // 设置相关参数
    private void initLocation() {
        // Uses the field settings (high accuracy and gcj02) plus location notify and
        // ignore-kill-process; unlike startLocationWork, it registers no listener.
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(tempMode);
        option.setCoorType(tempcoor);
        option.setScanSpan(0);
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        option.setLocationNotify(true);
        option.setIgnoreKillProcess(true);
        mLocationClient.setLocOption(option);
        mLocationClient.start();
    }

    /* 先检测学信网,在判断是是重新认证还是认证 */
    public void CheckTo() {
        // Shown before the thread starts; mHandler dismisses it when the result arrives.
        showDialog();
        if (mThread == null) {
            mThread = new Thread() {

                @Override
                public void run() {
                    String isCheck;
                    // isRun is read once, when the thread starts. If onStop has already cleared
                    // it, nothing is sent and the handler never runs.
                    if (isRun) {
                        // The network call runs on this worker thread; only the message hands the
                        // result back to the main thread.
                        isCheck = httpUtils.examPhone(getApp().getUserBean().getMphone());
                        LogUtil.v("isCheck", isCheck);
                        Message msg = new Message();
                        msg.obj = isCheck;
                        msg.what = 1;
                        // mHandler was built during activity construction on the main thread, so
                        // handleMessage runs there and can start activities.
                        mHandler.sendMessage(msg);
                    }

                    super.run();
                }

            };

            mThread.start();
            mThread = null;

        }
    }

    @Override
    protected void onStop() {
        // Clearing the flag stops a thread that has not yet reached its check from sending a
        // request after the screen is hidden.
        isRun = false;
        stopListener();
        super.onStop();
    }
}
