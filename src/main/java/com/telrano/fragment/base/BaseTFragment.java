/*
 * Abstract base for the app's support fragments. onCreateView takes the layout from the subclass's
 * setView, and onResume and onPause report page start and end to MobclickAgent. Toasts and the
 * loading dialog go through one Handler, so callers only post messages. The Handler, the reused
 * Toast and the lazily created LoadingDlg are per-fragment state. The Handler drops toast and
 * dialog messages once getActivity() returns null. The class also offers child-fragment switching,
 * an activation prompt dialog, logging gated by a static flag, and readers and writers over the
 * activity's default SharedPreferences.
 */
package com.telrano.fragment.base;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.telrano.R;
import com.telrano.activity.TaskTActivity;
import com.telrano.bean.UserBean;
import com.telrano.ui.TelranoApp;
import com.telrano.view.LoadingDlg;
import com.telrano.view.PasswordInputView2;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;

/**
 * @ClassName: BaseTFragment
 * @Description: Fragment基类
 */
public abstract class BaseTFragment extends Fragment implements View.OnTouchListener{

	public static final int DIALOG_SHOW = 1;
	public static final int DIALOG_DISMISS = 2;
	public static final int TOAST_SHOW = 3;
	public static final int IGNORE_CUSTOMVIEW = -1;// 忽略当前CustomView状态
	public static final int HIDE_CUSTOMVIEW = 0;// 当前设置为隐藏
	public static final int SHOW_CUSTOMVIEW = 1;// 当前设置为显示
	public static final int CUSTOMVIEW_CENTER = 1;
	public static final int CUSTOMVIEW_LEFT = 2;
	public static final int CUSTOMVIEW_RIGHT = 3;

	public static final int PAGE_COUNT = 20;

	private LoadingDlg mProgressDialog;

	private Toast mToast;

	/**
	 * Written only through setHasCustomTitleView.
	 */
	private int mCustomViewState = IGNORE_CUSTOMVIEW ;
	/**
	 * Static, so toggling it turns Log and LogE on or off for every fragment at once; onDestroy
	 * logs regardless of it.
	 */
	public static boolean DEBUG = true;
	
	private int customViewGravity = CUSTOMVIEW_CENTER ;
	
	public interface onFragmentClickListener{
		public void onFragmentViewClick(View v,String tag);
	}
	
	onFragmentClickListener mClickListener ;
	
	/**
	 * The pattern always prints two decimals: 5 becomes "5.00" and 3.456 becomes "3.46".
	 */
	public DecimalFormat decimalFormat = new DecimalFormat("0.00") ;

	/**
	 * @Description: 通过FragmentClass创建一个Fragment
	 */
	public static BaseTFragment newInstance(Class<? extends BaseTFragment> class1, Bundle args) {
		BaseTFragment mFragment = null;
		// If reflection fails, mFragment stays null and setArguments throws a NullPointerException
		// that the catch swallows, so the caller gets null in both failure cases.
		try {
			mFragment = newInstance(class1);
			mFragment.setArguments(args);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return mFragment;
	}

	/**
	 * @Description: 通过FragmentClass创建一个Fragment
	 */
	public static BaseTFragment newInstance(Class<? extends BaseTFragment> class1) {
		BaseTFragment mFragment = null;
		try {
			// Needs a public no-argument constructor; otherwise the exception is printed and null
			// is returned.
			mFragment = class1.newInstance();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return mFragment;
	}

	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		initProgressDialog();
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * @Description: 初始化Fragment,返回Fragment布局
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		Log(getFragmentTag() + "onCreateView");
		// Neither container nor savedInstanceState is forwarded; setView receives only the
		// inflater.
		return setView(inflater);// 由子类去实现返回View
	}

	@Override
	public void onResume() {
		super.onResume();
		// The page name is the Class.toString form, e.g. "class com.telrano...". onPause must pass
		// the same string to end the page.
		MobclickAgent.onPageStart(getClass() + "");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass() + "");
	}

	/**
	 * @Description: Fragment视图绑定，由子类实现根据ID进行Fragment内组建的绑定
	 */
	public abstract void initView();

	/**
	 * @Description: Fragment数据初始化，子类实现初始化数据内容
	 */
	public abstract void initData();

	private void initProgressDialog() {
	}

	public void setProgressDialogCancelable(boolean isCancleable) {
		if (mProgressDialog != null)
			mProgressDialog.setCancelable(isCancleable);
		else {
			initProgressDialog();
			mProgressDialog.setCancelable(isCancleable);
		}
	}

	/**
	 * @功能描述:Fragment的核心布局，由子类实现
	 */
	public abstract View setView(LayoutInflater mInflater);

	/*	
	* @功能描述:Fragment自定义View的图标位置*/
	public void setCustomViewGravity(int customViewGravity) {
		this.customViewGravity = customViewGravity;
	}

	/*	
	* @功能描述:显示Toast   Handler进行异步处理*/
	public void showToast(String message) {
		// Posting rather than building the Toast here lets this run from any thread; the message
		// is handled on the Handler's looper.
		Message msg = new Message();
		msg.what = TOAST_SHOW;
		msg.obj = message;
		handler.sendMessage(msg);
	}

	public void showToast(int stringID) {
		// Resolving the string needs an attached activity, so a detached fragment drops the
		// request here rather than in the Handler.
		if(getActivity()!=null){
			Message msg = new Message();
			msg.what = TOAST_SHOW;
			msg.obj = getActivity().getString(stringID);
			handler.sendMessage(msg);
		}
	
	}

	public void showDialog() {
		// Repeated calls do not stack dialogs: the handler reuses the existing one and shows it
		// only when hidden.
		handler.sendEmptyMessage(DIALOG_SHOW);
	}

	/**
	 * @Description: 对话框操作Handler
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == DIALOG_SHOW&& getActivity() != null) {
				try {
					// The first show creates the dialog through LoadingDlg.show; later shows reuse
					// that instance.
					if(mProgressDialog == null){
						mProgressDialog = LoadingDlg.show(getActivity());
					}else{
						if(!mProgressDialog.isShowing()){
							mProgressDialog.show();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (msg.what == DIALOG_DISMISS && getActivity() != null) {
				if (mProgressDialog != null && mProgressDialog.isShowing())
					try {
						mProgressDialog.dismiss();
					} catch (Exception e) {
						e.printStackTrace();
					}
			} else if (msg.what == TOAST_SHOW) {
				String message = (String) msg.obj;
				if(getActivity()!=null){
					Log.d("showToast", "fragment:"+getFragmentTag());
					Log.d("showToast", "message:"+msg);
					Log.d("showToast", "context:"+getActivity().toString());
					// One Toast per fragment: a new message while one is visible replaces its text
					// instead of queuing a second toast.
					if (mToast == null) {
						mToast = Toast.makeText(getActivity(), message,
								Toast.LENGTH_LONG);
						mToast.setText(message);
					} else {
						mToast.setText(message);
					}
					mToast.show();
				}
				
			}
		}
	};

	public void dismissDialog() {
		// Uses the same queue as DIALOG_SHOW, so a show followed by a dismiss is processed in that
		// order.
		handler.sendEmptyMessage(DIALOG_DISMISS);
	}

	TelranoApp app;

	public TelranoApp getApp() {
		if (app == null) {
			app = TelranoApp.getInstance();
		}
		return app;
	}

	public UserBean getAppUser() {
		// Never returns null: with no stored user it returns a fresh empty UserBean, and changes
		// to that object are not kept by the app.
		return getApp().getUserBean() == null ? new UserBean() : getApp()
				.getUserBean();
	}

	/*	
	* @功能描述:设置自定义标题view状态，supports:show(),hide()*/
	public void setHasCustomTitleView(int CustomViewState){
		mCustomViewState = CustomViewState;
	}

	/**
	 * Fragment切换方法
	 * 
	 * @param layoutId
	 * @param mFragment
	 * @param addToBack
	 */
	public void switchChildFragment(int layoutId, BaseTFragment mFragment,
			boolean addToBack) {
		this.switchChildFragment(layoutId, mFragment, addToBack, null);
	}

	public void switchChildFragment(int layoutId, BaseTFragment mFragment,
			boolean addToBack, String tag) {
		// replace removes whatever child fragment sits in layoutId before adding mFragment; the
		// tag may be null.
		FragmentTransaction mTransaction = getChildFragmentManager()
				.beginTransaction().replace(layoutId, mFragment, tag);
		if (addToBack)
			mTransaction.addToBackStack(null);
		// Allowing state loss avoids the IllegalStateException after onSaveInstanceState, but this
		// switch may then be lost when state is restored.
		mTransaction.commitAllowingStateLoss();
	}

	/*	
	* @功能描述:额度尚未激活时的提示对话框*/
	public Dialog mDialog;

	public void showNotAuthCard() {

		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.dialog_t_not_bindcard, null);

		mDialog = new AlertDialog.Builder(getActivity()).create();
		// show() must come first because AlertDialog installs its own content on show, which would
		// replace a view set earlier.
		mDialog.show();

		mDialog.getWindow().setContentView(view);

		TextView text = (TextView) view.findViewById(R.id.dialog_text);
		TextView cancal_btn = (TextView) view.findViewById(R.id.cancal_not_button);
		TextView check_btn = (TextView) view.findViewById(R.id.ok_button);
		
		text.setText("您的额度尚未激活，请先去激活");
		check_btn.setText("去激活");
		
		PasswordInputView2 view1 = (PasswordInputView2) view
				.findViewById(R.id.dialog_password_text);
		// Clearing these flags lets views in the custom layout take focus and the soft keyboard,
		// which SOFT_INPUT_STATE_VISIBLE then requests.
		mDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		mDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		
		cancal_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});

		check_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				
				intent.setClass(getActivity(), TaskTActivity.class);
				
				startActivity(intent);
				mDialog.dismiss();
				
			}
		});

	}

	@Override
	public void onHiddenChanged(boolean arg0) {

		Log("onHiddenChanged:" + arg0);
		super.onHiddenChanged(arg0);
	}

	public abstract String getFragmentTag();

	@Override
	public void onDestroy() {
		Log.d(getFragmentTag(), "onDestroy");
		super.onDestroy();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false leaves touch events unconsumed, so the touched view keeps its normal
		// handling.
		return false;
	}

	/**
	 * @Description: DEBUG状态时打印Log日志
	 */
	public void Log(String content) {
		if (DEBUG)
			Log.d(getFragmentTag(), content);
	}

	public void LogE(String content) {
		if (DEBUG)
			Log.e(getFragmentTag(), content);
	}
	
	public void postViewEnableRunnable(final View v){
		// Disables the view for 1000 ms to absorb repeated taps; re-enabling runs on the view's
		// own message queue.
		v.setEnabled(false);
		v.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				v.setEnabled(true);
			}
		}, 1000);
	}

	/**
	 * 读取SharedPrefrences字符串
	 * */
	public String readStringPreference(String k) {
		SharedPreferences mPrefrences = PreferenceManager
				.getDefaultSharedPreferences(getActivity());
		// A missing key yields an empty string; the fragment must be attached to supply the
		// context.
		return mPrefrences.getString(k, "");
	}
	
	/**
	 * 读取SharedPrefrences整数
	 * */
	public int readIntPreference(String k) {
		SharedPreferences mPrefrences = PreferenceManager
				.getDefaultSharedPreferences(getActivity());
		// Returns -1 for an absent key, so a stored -1 cannot be told apart from no value.
		return mPrefrences.getInt(k, -1);
	}

	/**
	 * 写入SharedPrefrences字符串
	 * */
	public void writeStringPreference(String k, String v) {
		SharedPreferences mPrefrences = PreferenceManager
				.getDefaultSharedPreferences(getActivity());
		SharedPreferences.Editor mEditor = mPrefrences.edit();
		mEditor.putString(k, v);
		// commit writes synchronously, and its success flag is discarded.
		mEditor.commit();
	}
	
	/**
	 * 写入SharedPrefrences整数
	 * */
	public void writeIntPreference(String k, int v) {
		SharedPreferences mPrefrences = PreferenceManager
				.getDefaultSharedPreferences(getActivity());
		SharedPreferences.Editor mEditor = mPrefrences.edit();
		mEditor.putInt(k, v);
		mEditor.commit();
	}
	
	/**
	 * 删除指定的配置项
	 * */
	public void deletePreference(String k) {
		SharedPreferences mPrefrences = PreferenceManager
				.getDefaultSharedPreferences(getActivity());
		SharedPreferences.Editor mEditor = mPrefrences.edit();
		mEditor.remove(k);
		mEditor.commit();
	}
}
