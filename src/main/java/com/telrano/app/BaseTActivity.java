/*
 * Abstract base activity that screens extend for shared setup and helpers. On creation it hides
 * the title bar, registers itself with the AppManager singleton and caches the input method
 * service; on resume and pause it reports page start and end to MobclickAgent. Toasts and the
 * loading dialog are requested by posting messages to mHandler, so the UI work runs on the thread
 * that built the activity. Fragments given to addFragment go into the container id from
 * setFragmentContent, which must be set first, and are remembered so that showFragment can show
 * one and hide the rest.
 */
package com.telrano.app;

import android.app.Instrumentation;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telrano.R;
import com.telrano.bean.UserBean;
import com.telrano.ui.TelranoApp;
import com.telrano.util.DensityUtils;
import com.telrano.util.LogUtil;
import com.telrano.util.StringUtil;
import com.telrano.view.LoadingDlg;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.ArrayList;

public abstract class BaseTActivity extends FragmentActivity {
    
    /**
     * show the loading dialog
     */
    public static final int DIALOG_SHOW = 1;
    
    /**
     * hide the loading dialog
     */
    public static final int DIALOG_DISMISS = 2;
    
    /**
     * show the toast
     */
    public static final int TOAST_SHOW = 3;
    
    public static final int PAGE_COUNT = 20;
    public static final String BASIC_HEAD = "http";
    public static final int BASE_RATING = 20;
    public static final int BASE_DISTANCE = 10000;
    protected RelativeLayout left_image_menu;
    protected TextView middle_title_text;
    private ProgressDialog mProgressDialog;
    private Toast mToast;
    InputMethodManager im;
    ImageView left_image;
    boolean mTouchTag;
    private int content_Id;
    private LoadingDlg loadingDlg;
    /**
     * Formats amounts with exactly two decimals, so 3.5 becomes "3.50" and 2 becomes "2.00".
     */
    protected DecimalFormat money_format = new DecimalFormat("0.00");
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this runs before
        // super.onCreate and before a subclass calls setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        AppManager.getInstance().addActivity(this);
        initProgressDialog();
        // Cached for hideSoftKeyBoard and showSoftKeyBoard, which therefore work only after
        // onCreate has run.
        im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }
    
    
    protected void onResume() {
		super.onResume();
		// The local class name serves as the page name; onPause ends the same page name, so each
		// resume is paired with a pause.
		MobclickAgent.onPageStart(getLocalClassName());
        MobclickAgent.onResume(this);
	}
    
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getLocalClassName());
        MobclickAgent.onPause(this);
	}

    private void initProgressDialog() {
    }
    
    
    
    
    public abstract void initData();
    public abstract void initView();
    
    
    /**
     * simulate a back key press
     */
    public void onBack() {
        // Instrumentation.sendKeyDownUpSync may not be called on the main thread, so a new thread
        // sends a back key down and up; any exception is only logged.
        new Thread() {
            public void run() {
                try {
                    Instrumentation inst = new Instrumentation();
                    inst.sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);
                } catch (Exception e) {
                    LogUtil.e("Exception when onBack", e.toString());
                }
            }
        }.start();
    }
    
    /**
     * set if the progress dialog should be cancelable
     * @param isCancleable
     */
    public void setProgressDialogCancelable(final boolean isCancleable) {
        if(mProgressDialog != null)
            mProgressDialog.setCancelable(isCancleable);
        else {
            initProgressDialog();
            mProgressDialog.setCancelable(isCancleable);
        }
    }
    
    
    private TelranoApp app;
    /**
     * Fetched lazily from TelranoApp.getInstance() on first use and reused after that.
     */
    public TelranoApp getApp() {
		if(app == null){
			app = TelranoApp.getInstance();
		}
		return app;
	}
    
    public UserBean getAppUser(){
    	// Never returns null: when the app holds no user, a fresh empty UserBean is returned.
    	return getApp().getUserBean() == null ? new UserBean() : getApp().getUserBean();
    }
    
    /**
     * Must be called after setContentView with a layout that has both ids; otherwise findViewById
     * returns null and setText throws.
     */
    public void initHeadView(String string) {
		left_image_menu = (RelativeLayout) findViewById(R.id.left_image_menu);
		middle_title_text = (TextView) findViewById(R.id.middle_title_text);
		middle_title_text.setText(string);
	}
    
    /**
     * @param view
     */
    public void setLinearPadding(View view,float left,float top,float right,float bottom){
    	// Each value goes through DensityUtils.px2dip and is then truncated to an int for
    	// setPadding.
    	left = DensityUtils.px2dip(this, left);
    	top = DensityUtils.px2dip(this, top);
    	right = DensityUtils.px2dip(this, right);
    	bottom = DensityUtils.px2dip(this, bottom);
    	view.setPadding((int)left, (int)top, (int)right, (int)bottom);
    }
    
    public void setLinearPadding(View view){
    	// Uses 50 on the left and right and 0 on the top and bottom before conversion.
    	setLinearPadding(view, 50, 0, 50, 0);
    }
    public void initHyEditRelativity() {
		
	}
    /**
     * set the container id for the added fragments
     */
    public final void setFragmentContent(int id){
    	// Stays 0 until set, and addFragment adds every fragment to whatever id is stored here at
    	// the time of the call.
    	content_Id = id;
    }
    public int getFragmentContent(){
    	return content_Id;
    }
    public final void showToast(String msg){
    	Message message = new Message();
    	message.what = TOAST_SHOW;
    	message.obj = msg;
    	mHandler.sendMessage(message);
    }
    public final void showToast(int resId){
    	Message message = new Message();
    	message.what = TOAST_SHOW;
    	// The string resource is resolved on the caller's thread; only the resulting text goes
    	// through the handler.
    	message.obj = getString(resId);
    	mHandler.sendMessage(message);
    }
    public final void showDialog(){
    	mHandler.sendEmptyMessage(DIALOG_SHOW);
    }
    
    public final void dismissDialog(){
    	mHandler.sendEmptyMessage(DIALOG_DISMISS);
    }
    public final void setDialogCancleable(boolean flag){
    	mProgressDialog.setCancelable(flag);
    }
    
    /**
     * Handles the three message kinds from showToast, showDialog and dismissDialog on the
     * handler's thread.
     */
    public Handler mHandler = new Handler() {
    	public void handleMessage(Message msg) {
    		if(msg.what == DIALOG_SHOW){
    			try{
        			// The LoadingDlg is created on the first show and reused for later shows.
        			if(loadingDlg == null){
        				loadingDlg = LoadingDlg.show(BaseTActivity.this);
        			}else{
        				loadingDlg.show();
        			}
    			}catch (Exception e) {
					e.printStackTrace();
				}
    		}else if(msg.what == DIALOG_DISMISS){
    			try{
    				// If dismiss arrives before any show, loadingDlg is null and the exception is
    				// caught and printed.
    				loadingDlg.dismiss();
    				LogUtil.e("dismiss", "dismiss");
    			}catch (Exception e) {
					e.printStackTrace();
				}
    		}else if(msg.what == TOAST_SHOW){
    			String str = (String) msg.obj;
    			// A single Toast is reused, so new text replaces the one on screen instead of
    			// queuing behind it.
    			if(mToast == null){
    				mToast = Toast.makeText(BaseTActivity.this, str, Toast.LENGTH_LONG);
    				mToast.setText(str);
    			}else{
    				mToast.setText(str);
    			}
    			mToast.show();
    		}
    	};
    };
    
    public void postViewEnableRunnable(final View v) {
		// Disables the view for 1000 ms to absorb repeated taps; the posted runnable enables it
		// again.
		v.setEnabled(false);
		v.postDelayed(new Runnable() {
			@Override
			public void run() {
				v.setEnabled(true);
			}
		}, 1000);
	}
    /**
     * hide softkeyboard
     */
    public boolean hideSoftKeyBoard(){
    	View focus = getCurrentFocus();
    	// When nothing has focus, the decor view's window token is used instead; the method
    	// returns true whatever the result.
    	im.hideSoftInputFromWindow((focus != null ? focus : getWindow().getDecorView()).getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    	LogInfo("hideSoftKeyBoard");
    	return true;
    }
    
    /**
     * add fragment
     */
    ArrayList<Fragment> mAddFragments;
    /**
     * Adds all fragments in one transaction, showing only the one at showPosition; a showPosition
     * outside the array leaves them all hidden. A null array adds nothing, and repeated calls keep
     * appending to mAddFragments.
     */
    public void addFragment(int showPosition,Fragment... f){
    	if(mAddFragments == null){
    		mAddFragments = new ArrayList<Fragment>();
    	}
		if (f != null) { 
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction(); 
			for(int i=0; i<f.length; i++){ 
				Fragment mFragment = f[i]; 
				ft.add(content_Id,mFragment);
				if(i==showPosition) 
					ft.show(mFragment);
				else
					ft.hide(mFragment);
				mAddFragments.add(mFragment); 
			}
			// Allows the commit after the activity's state has been saved, at the cost of this
			// change being lost if the state is restored.
			ft.commitAllowingStateLoss(); 
		} 
    }
    /**
     * show fragment
     * @param mTargetFragment
     */
    public void showFragment(Fragment mTargetFragment){
    	// Does nothing if addFragment was never called; fragments are matched with equals, so a
    	// target that is not in the list leaves every fragment hidden.
    	if(mAddFragments!= null){
    		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
    		for(int i=0; i<mAddFragments.size(); i++){ 
    			Fragment mFragment = mAddFragments.get(i); 
    			if(mFragment.equals(mTargetFragment)){
    				ft.show(mFragment);
    			}else{
    				ft.hide(mFragment);
    			}
    		}
    		ft.commitAllowingStateLoss();
    	}
    }
    /**
     *  show
     * @param position
     */
    public void showFragment(int position){
    	// Indexes fragments in the order they were added: after addFragment(0, a, b),
    	// showFragment(1) shows b. It throws if addFragment was never called or the index is out
    	// of range.
    	Fragment mFragment = mAddFragments.get(position);
    	showFragment(mFragment);
    }
    /**
     * show softkeyboard
     */
    public boolean showSoftKeyBoard(View view){
    	LogInfo("showSoftKeyBoard");
    	return im.showSoftInput(view, InputMethodManager.HIDE_NOT_ALWAYS);
    }
    /**
     * log
     * @param message
     */
    public void LogInfo(String message) {
        // Logging happens only when TelranoApp.DEBUG is set.
        if (TelranoApp.DEBUG)
            Log.d(getClass().getSimpleName(), message);
    }
    @Override
    public void startActivity(Intent intent) {
    	super.startActivity(intent);
    }
    /**
     * set the image resource of the view
     * @param resIntDrawable
     * @param textView
     */
    public void setImageView(int resIntDrawable, ImageView textView) {
    	textView.setImageResource(resIntDrawable);
	}
    /**
     * @param event
     * @param v
     * @return
     */
    public boolean isShouldHideInputSoft(MotionEvent event,View v){ 
    	// Returns true only for an EditText when the touch lies strictly outside its bounds in the
    	// window. For example, with the field at (100, 200) and a size of 300 by 80, a touch at x
    	// = 250, y = 240 is inside and gives false, while x = 400 counts as outside and gives
    	// true.
    	if (v != null && (v instanceof EditText)) { 
    		int[] leftTop = {0, 0}; 
    		v.getLocationInWindow(leftTop); 
    		int left = leftTop[0], top = leftTop[1], bottom = top 
    		+ v.getHeight(), right = left + v.getWidth(); 
    		if (event.getX() > left && event.getX() < right 
    		&& event.getY() > top && event.getY() < bottom) { 
    			return false; 
    		} else { 
    			return true; 
    		} 
    	} 
    	return false; 
    }
    /**
     * @param view
     *
     */
    public void SetVisibility(View view,boolean visibility){
    	// GONE rather than INVISIBLE, so a hidden view also gives up its layout space.
    	if(visibility)
    		view.setVisibility(View.VISIBLE);
    	else
    		view.setVisibility(View.GONE);
    }
    /**
     * @param view
     * @param editText
     */
    public void setEditChangeListener(final ImageView view,final EditText editText){
    	editText.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable arg0) {
				
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
				
			}

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				// Shows the icon while the field holds any text and hides it when the field is
				// empty; INVISIBLE keeps its space so the layout does not shift.
				if(arg0.length()!=0)
					setImageVisiable(view, View.VISIBLE);
				else
					setImageVisiable(view, View.INVISIBLE);
			}
		});
    	editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// On gaining focus, the icon follows whether the field is empty; on losing focus,
				// it is always hidden.
				if(hasFocus){
					if(StringUtil.isEmpty(editText.getText().toString()))
						view.setVisibility(View.INVISIBLE);
					else
						view.setVisibility(View.VISIBLE);
				}else
					view.setVisibility(View.INVISIBLE);
			}
		});
    }
    /**
     * set the visibility of the view
     *
     */
    public void setImageVisiable(final View view,final int visable){
    	view.setVisibility(visable);
    }
    
    protected void onDestroy() {
    	super.onDestroy();
    }
    /**
     * @param key
     * @return
     */
    public String readStringPreference(String key){
    	SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        // Returns "" when the key is missing from the default preferences.
        return settings.getString(key, "");
    }
    /**
     * @param key
     * @return
     */
    public int readIntPreference(String key){
    	SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        // Returns -1 when the key is missing, so a stored -1 looks the same as an absent key.
        return settings.getInt(key, -1);
    }
    /**
     * @param key
     * @param value
     */
    public void writeStringPreference(String key,String value){
    	SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
    	SharedPreferences.Editor ed = sharedPreferences.edit();
    	ed.putString(key, value);
    	// commit writes synchronously, so the value is on disk before the method returns.
    	ed.commit();
    }
    /**
     * @param key
     * @param value
     */
    public void writeIntPreference(String key,int value){
    	SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
    	SharedPreferences.Editor ed = sharedPreferences.edit();
    	ed.putInt(key, value);
    	ed.commit();
    }
    /**
     * @param key
     */
    public void deletePreference(String key){
    	SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
    	SharedPreferences.Editor ed = sharedPreferences.edit();
    	ed.remove(key);
    	// Removing a missing key leaves the preferences unchanged.
    	ed.commit();
    }
}
