/*
 * Runs the account-info screen: it shows the user's avatar, routes to the login-password,
 * pay-password and logout flows, and replaces the avatar. Tapping the avatar opens a
 * SelectPicPopupWindow. A camera or gallery result passes through onActivityResult to the system
 * crop activity, and the cropped bitmap is saved to a file, shown, and uploaded on an
 * uploadThread. A successful upload updates the app's UserBean, and the handler then saves the
 * avatar and sends a "change_photo" broadcast on the main thread. Which pay-password rows are
 * visible follows the user's payPwdStatus, and userId and payPwd survive recreation through the
 * saved instance state.
 */
package com.telrano.activity;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrano.R;
import com.telrano.app.AppManager;
import com.telrano.app.BaseTActivity;
import com.telrano.bean.UserBean;
import com.telrano.bitmapLoader.AsyncImageBufferLoader;
import com.telrano.bitmapLoader.ImageCallback;
import com.telrano.engine.BasePtlCallBack;
import com.telrano.engine.HttpDataEngine;
import com.telrano.engine.HttpTransactionCode;
import com.telrano.protocol.PtlConstDef;
import com.telrano.util.BitmapUtil;
import com.telrano.util.BroadCastUtil;
import com.telrano.util.FileUtil;
import com.telrano.util.JsonHandler;
import com.telrano.util.LogUtil;
import com.telrano.util.PictureUtil;
import com.telrano.util.StringUtil;
import com.telrano.util.fileupload.FileUpload;
import com.telrano.util.fileupload.FormFile;
import com.telrano.util.photoutil.NativeImageLoader;
import com.telrano.view.CircleImageView;
import com.telrano.view.SelectPicPopupWindow;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoTActivity extends BaseTActivity {
	private RelativeLayout my_photo;// 点击头像弹出框
	private CircleImageView user_photo_image;
	private RelativeLayout change_login_pwd;// 修改登录密码
	private RelativeLayout change_money_pwd;// 修改交易密码
	private RelativeLayout forget_money_pwd;// 忘记密码
	private RelativeLayout set_money_pwd;// 设置密码
	private TextView quit_account_info;
	private SelectPicPopupWindow menuWindow; //自定义图片选择弹出框

	/**
	 * Request codes that onActivityResult switches on; both the pick and the take results lead
	 * into a crop request.
	 */
	private static final int REQUESTCODE_PICK = 0;// 相册选图标记
	private static final int REQUESTCODE_TAKE = 1;// 相机拍照标记
	private static final int REQUESTCODE_CUTTING = 2;// 图片裁切标记
	private Context mContext;
	public static final int UPDATE_AVATAR = 1;
	private Point mPoint = new Point(0, 0);
	private String resultStr = "";
	/**
	 * The camera is told to write to this name in the external storage root, and the
	 * REQUESTCODE_TAKE branch rebuilds the same path, so the two must stay identical.
	 */
	private static final String IMAGE_FILE_NAME = "native_Image";// 头像文件名称
	public static final String EXTRA_NATIVE = "native_image";
	private String userId = "";
	/**
	 * A value of 0 means no pay password is set: only the "set" row is shown. It stays 0 when the
	 * user's status is null.
	 */
	private Integer payPwd = 0;
	private String urlpath;
	private View view;

	@Override
	public void initView() {
		my_photo = (RelativeLayout) findViewById(R.id.my_photo);
		change_login_pwd = (RelativeLayout) findViewById(R.id.change_login_pwd);
		change_money_pwd = (RelativeLayout) findViewById(R.id.change_money_pwd);
		forget_money_pwd = (RelativeLayout) findViewById(R.id.forget_money_pwd);
		user_photo_image = (CircleImageView) findViewById(R.id.user_photo_image);
		quit_account_info = (TextView) findViewById(R.id.quit_account_info);
		set_money_pwd = (RelativeLayout) findViewById(R.id.set_money_pwd);

		// 初始化自定义标题
		initHeadView("账号信息");

		// The null check avoids unboxing a null Integer and keeps the previous payPwd value
		// instead.
		if (getApp().getUserBean().getPayPwdStatus() != null) {
			payPwd = getApp().getUserBean().getPayPwdStatus();
		}

		// With status 0, the change row is GONE but the forget row is INVISIBLE, so the forget row
		// still keeps its layout space.
		if (payPwd == 0) {
			set_money_pwd.setVisibility(View.VISIBLE);
			change_money_pwd.setVisibility(View.GONE);
			forget_money_pwd.setVisibility(View.INVISIBLE);
		} else {
			set_money_pwd.setVisibility(View.GONE);
			change_money_pwd.setVisibility(View.VISIBLE);
			forget_money_pwd.setVisibility(View.VISIBLE);
		}
		// Only the set row is wired here; the other rows get the shared listener in initData.
		set_money_pwd.setOnClickListener(mOnClickListener);
		
		// The header's left button just finishes this screen.
		left_image_menu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		
		// Re-reads the status on every resume, so a status changed by another screen while this
		// one was paused updates the visible rows.
		if (getApp().getUserBean().getPayPwdStatus() != null) {
			payPwd = getApp().getUserBean().getPayPwdStatus();
		}
		if (payPwd == 0) {
			set_money_pwd.setVisibility(View.VISIBLE);
			change_money_pwd.setVisibility(View.GONE);
			forget_money_pwd.setVisibility(View.INVISIBLE);
		} else {
			set_money_pwd.setVisibility(View.GONE);
			change_money_pwd.setVisibility(View.VISIBLE);
			forget_money_pwd.setVisibility(View.VISIBLE);
		}
		set_money_pwd.setOnClickListener(mOnClickListener);
		super.onResume();
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Reads back what onSaveInstanceState wrote. onResume runs after this and replaces payPwd
		// whenever the user bean's status is non-null.
		userId = savedInstanceState.getString("userId");
		payPwd = savedInstanceState.getInt("payPwd");
		super.onRestoreInstanceState(savedInstanceState);
	}



	/**
	 * One listener serves the account rows, the popup's buttons (the popup is built with this
	 * listener) and the picDialog buttons, and it dispatches on the view id.
	 */
	View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.my_photo:
				// Each avatar tap builds a new popup and stores it in menuWindow, which the
				// takePhoto, pickPhoto and cancel cases later dismiss.
				menuWindow = new SelectPicPopupWindow(mContext, mOnClickListener,true);
				menuWindow.showAtLocation(findViewById(R.id.mainLayout),
						Gravity.BOTTOM | Gravity.CENTER, 0, 0);
				
				break;
			case R.id.change_login_pwd:
				Intent intent = new Intent();
				intent.setClass(UserInfoTActivity.this,
						ChangeLoginPwdTActivity.class);
				startActivity(intent);
				break;
			case R.id.set_money_pwd:
				Intent intent1 = new Intent(UserInfoTActivity.this,
						ChangePayPwdTActivity.class);
				intent1.putExtra("activity", "userInfo");
				startActivity(intent1);
				break;
			case R.id.change_money_pwd:
				// When the stored "isNewPwd" preference is 0, the user is asked to set the
				// password again through ForgetFirstPwdTActivity with isOld=true; otherwise
				// ChangePassPwdFirstTActivity opens with activity="userInfo".
				if (readIntPreference("isNewPwd") == 0) {
					new AlertDialog.Builder(UserInfoTActivity.this)
							.setMessage("为了方便使用，系统交易密码升级，请重新设置，给您带来不便敬请谅解")
							.setNegativeButton("取消",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									})
							.setPositiveButton("去设置",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
											Intent intent = new Intent();

											intent.putExtra("activity", "main");
											intent.putExtra("isOld", true);
											intent.setClass(
													UserInfoTActivity.this,
													ForgetFirstPwdTActivity.class);
											startActivity(intent);

										}
									}).create().show();
				} else {
					Intent intent2 = new Intent();
					intent2.putExtra("activity", "userInfo");
					intent2.setClass(UserInfoTActivity.this,
							ChangePassPwdFirstTActivity.class);
					startActivity(intent2);
				}
				break;
			case R.id.forget_money_pwd:
				Intent intent3 = new Intent();
				intent3.setClass(UserInfoTActivity.this,
						ForgetFirstPwdTActivity.class);
				startActivity(intent3);
				break;
			case R.id.quit_account_info:
				MainTActivity.quit(UserInfoTActivity.this);
				break;
			// This id belongs to the full-screen dialog built by picDialog, not to the popup
			// window.
			case R.id.image_selector_cancal_button:
				dialog.dismiss();
				break;
			case R.id.takePhotoBtn:
				menuWindow.dismiss();
				menuWindow.dismiss();
				// Because EXTRA_OUTPUT is given, the camera writes the full photo to that file,
				// and onActivityResult reads the file back rather than the returned intent.
				Intent takePhotoIntent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				// 指定拍照后照片的储存路径
				takePhotoIntent.putExtra(
						MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(new File(Environment
								.getExternalStorageDirectory(),
								IMAGE_FILE_NAME)));
				startActivityForResult(takePhotoIntent, REQUESTCODE_TAKE);
				break;
			case R.id.pickPhotoBtn:
				menuWindow.dismiss();
				 // 从相册中选取图片
				 Intent pickPhotoIntent = new Intent(Intent.ACTION_PICK,null);  
				 pickPhotoIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*");  
				 startActivityForResult(pickPhotoIntent,REQUESTCODE_PICK);  
				break;
			case R.id.cancelBtn:
				menuWindow.dismiss();
				break;
			default:
				break;
			}
		}
	};
	private TextView image_selector_from_capture;
	private TextView image_selector_from_sd;
	private TextView image_selector_cancal_button;
	Dialog dialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_info);
		AppManager.getInstance().addActivity(this);
		mContext = this;
		initView();
		initData();
	}

	@Override
	public void initData() {
		// Adds SAVE_PAY_PWD3 to the callback's request codes; onSuccess compares that same code
		// with userContext.
		callBack.addRequestCode(HttpTransactionCode.SAVE_PAY_PWD3);
		// The network avatar is requested only when the stored avatar string is non-empty;
		// otherwise the layout's default image stays.
		if (!StringUtil.isEmpty(getAppUser().getAvatar())) {
			getNetImageView(getAppUser().getAvatar());
		}
		// userId is captured here and sent as the "userId" form field of every avatar upload.
		userId = getApp().getUserBean().getId();
		// 点击响应
		my_photo.setOnClickListener(mOnClickListener);
		change_login_pwd.setOnClickListener(mOnClickListener);
		change_money_pwd.setOnClickListener(mOnClickListener);
		forget_money_pwd.setOnClickListener(mOnClickListener);
		quit_account_info.setOnClickListener(mOnClickListener);
	}

	/**
	 * Handles only SAVE_PAY_PWD3 in onSuccess: it replaces the app's UserBean with the parsed
	 * "content" when that is non-empty, and JSON errors are only logged. Every error path closes
	 * the progress dialog, and onDestroy unregisters this callback.
	 */
	BasePtlCallBack callBack = new BasePtlCallBack(this) {

		@Override
		public void onSuccess(int transID, Object message, Object userContext,
				Object item) {

			if (HttpTransactionCode.SAVE_PAY_PWD3.equals(userContext)) {
				dismissDialog();
				dialog.dismiss();
				JSONObject json;
				try {
					json = new JSONObject(message.toString());
					String content = json.optString("content");
					if (!StringUtil.isEmpty(content)) {
						UserBean bean = JsonHandler.ObjectExecutor(content,
								UserBean.class);
						getApp().setUserBean(bean);
						showToast("设置成功");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}

		@Override
		public void error(Object userContext) {
			dismissDialog();

		}

		@Override
		public void onNetError(Object usercontext, String errorMessage) {
			dismissDialog();
			showToast(errorMessage);
		}

		@Override
		public void onLoginError(Object userContext) {
			dismissDialog();
			showToast(R.string.login_error);
		}

		@Override
		public void onHttpRequstError(Object userContext, String errorMessage) {
			dismissDialog();
			showToast(errorMessage);
		}

	};

	/**
	 * Launches the camera without EXTRA_OUTPUT, so the result comes back in the intent under the
	 * caller-chosen request code.
	 */
	public void getImage(int recode) {
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		startActivityForResult(intent, recode);
	}

	/**
	 * Builds a full-screen dialog and assigns it to the dialog field, which the cancel case and
	 * onSuccess dismiss. Its three options all report to mOnClickListener.
	 */
	public void picDialog() {
		View view = LayoutInflater.from(UserInfoTActivity.this).inflate(
				R.layout.activity_t_changephoto, null);

		dialog = new Dialog(UserInfoTActivity.this, R.style.Dialog_Fullscreen);
		dialog.show();

		Window window = dialog.getWindow();
		window.setContentView(view);
		WindowManager.LayoutParams lp = window.getAttributes();
		// Setting alpha on the window attributes makes the whole dialog window 60% opaque.
		lp.alpha = 0.6f;
		window.setAttributes(lp);
		TextView captureView = (TextView) view
				.findViewById(R.id.image_selector_from_capture);
		TextView sdView = (TextView) view
				.findViewById(R.id.image_selector_from_sd);
		TextView cancelView = (TextView) view
				.findViewById(R.id.image_selector_cancal_button);
		captureView.setOnClickListener(mOnClickListener);
		sdView.setOnClickListener(mOnClickListener);
		cancelView.setOnClickListener(mOnClickListener);
	}

	/**
	 * Requests a square 1:1 crop scaled to 300x300. With return-data true, the cropped bitmap
	 * comes back in the result's "data" extra, which setPicToView reads under REQUESTCODE_CUTTING.
	 */
	public void startPhotoZoom(Uri uri) {

		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, REQUESTCODE_CUTTING);
	}

	/**
	 * native_path holds the saved crop file and is also printed by getNativeImageView's log;
	 * image_path is written by MyTask1.
	 */
	String native_path, image_path;

	// 保存裁剪之后的图片数据
	private void setPicToView(Intent picdata) {
		// Saves the cropped bitmap as temphead.jpg through FileUtil, then displays and uploads
		// that same path. An empty saved path skips both.
		Bundle extras = picdata.getExtras();
		if (extras != null) {
			Bitmap photo = extras.getParcelable("data");
			new BitmapDrawable(null, photo);
			native_path = FileUtil.saveFile(mContext, "temphead.jpg", photo);

			if (!StringUtil.isEmpty(native_path)) {

				getNativeImageView(native_path);

				uploadAvatar(native_path);
			}

		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// resultCode is checked only for the camera. A null data from the picker is absorbed by the
		// NullPointerException catch.
		switch (requestCode) {
		case REQUESTCODE_PICK:// 直接从相册获取
			try {

				startPhotoZoom(data.getData());

			} catch (NullPointerException e) {
				e.printStackTrace();
			}
			break;

		case REQUESTCODE_TAKE:// 调用相机拍照
			// Rebuilds the EXTRA_OUTPUT file path, e.g. the external storage root plus
			// "/native_Image", and crops it only when the camera reported RESULT_OK.
			File temp = new File(Environment.getExternalStorageDirectory()
					+ "/" + IMAGE_FILE_NAME);
			if (resultCode == RESULT_OK) {
				startPhotoZoom(Uri.fromFile(temp));
			}
			break;

		case REQUESTCODE_CUTTING:// 取得裁剪后的图片
			// A cancelled crop can return null data, which is skipped here.
			if (data != null) {
				setPicToView(data);
			}

			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void getNativeImageView(String image_path) {
		/**
		 * 加载本地图片前先清空缓存，避免bitmap重复
		 */
		NativeImageLoader.getInstance().clear();

		// Loading is asynchronous, and the avatar changes only in the callback, and only when a
		// bitmap was decoded.
		NativeImageLoader.getInstance().loadNativeImage(image_path, null,
				new NativeImageLoader.NativeImageCallBack() {
					@TargetApi(12)
					@Override
					public void onImageLoader(Bitmap bitmap, String path) {
						if (bitmap != null) {
							LogUtil.d("裁剪后图片:", "path:" + native_path + " size:" + bitmap.getByteCount());
							user_photo_image.setImageBitmap(bitmap);
						}
					}
				});
	}

	private void getNetImageView(String image_path) {
		// loadDrawable may hand back a bitmap right away and may also answer later through the
		// ImageView overload of imageLoaded; both paths set the avatar, and the tag-based overload
		// does nothing.
		Bitmap bitmap = AsyncImageBufferLoader.getInstance().loadDrawable(user_photo_image,
				image_path, new ImageCallback() {

					@Override
					public void imageLoaded(String imageTag, Bitmap bitmap,
							String imageUrl) {

					}

					@Override
					public void imageLoaded(ImageView imageView, Bitmap bitmap,
							String imageUrl) {
						if (bitmap != null) {
							user_photo_image.setImageBitmap(bitmap);
						}
					}
				});
		if (bitmap != null) {
			user_photo_image.setImageBitmap(bitmap);
		}

	}

	/**
	 * Wraps the single path in a list with the userId form field and starts a new upload thread to
	 * the avatar upload path on every call.
	 */
	private void uploadAvatar(String path) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", userId);
		LogUtil.v("path", path + "");
		List<String> ml = new ArrayList<String>();
		ml.add(path);
		new uploadThread(PtlConstDef.getUploadAvatar_path(), params, ml).start();
	}

	@Override
	protected void onDestroy() {
		// Unregisters callBack from the shared HttpDataEngine before the activity is torn down.
		HttpDataEngine.getInstance().removeCallBack(callBack);
		super.onDestroy();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putString("userId", userId);
		outState.putInt("payPwd", payPwd);
		super.onSaveInstanceState(outState);
	}

	/**
	 * Created on the main thread, so the what==2 message sent by uploadThread runs setAvatarBySave
	 * and the "change_photo" broadcast on the UI thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				UserBean bean = (UserBean) msg.obj;
				getApp().getUserBean().setAvatarBySave(bean.getAvatar());
				BroadCastUtil.sendBroadCast(UserInfoTActivity.this,
						"change_photo");
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * For each non-empty path that exists, takes the bitmap from NativeImageLoader's cache or
	 * decodes the file, compresses it with PictureUtil.comp and BitmapUtil.compressTo, and wraps
	 * the stream as a FormFile. It then posts all files together with params and parses the JSON
	 * reply.
	 */
	private class uploadThread extends Thread {
		String url;
		Map<String, String> params;
		List<String> paths;
		FormFile[] files;
		boolean isFromLruCache;

		public uploadThread(String url, Map<String, String> params,
				List<String> paths) {
			this.url = url;
			this.params = params;
			this.paths = paths;
			// The array is sized to the path list so that files[i] matches paths.get(i); a path
			// that is skipped leaves its slot null.
			files = new FormFile[paths.size()];
		}

		@Override
		public void run() {

			if (paths != null) {
				try {
					for (int i = 0; i < paths.size(); i++) {

						String path = paths.get(i);
						if (!StringUtil.isEmpty(path)) {

							File f = new File(path);
							if (f.exists()) {
								/**
								 * 先判断本地lru缓存里有没有已加载的图片
								 */
								Bitmap bitmap = NativeImageLoader.getInstance()
										.findNativeBitmap(path);
								if (bitmap == null) {
									FileInputStream fis = new FileInputStream(f);
									bitmap = BitmapFactory.decodeStream(fis);
									isFromLruCache = false;
								} else {
									isFromLruCache = true;
								}
								if (bitmap != null) {

									InputStream is = BitmapUtil
											.compressTo(PictureUtil
													.comp(bitmap));

									// Form field names are 1-based: the path at index 0 is sent as
									// "file1".
									FormFile formFile = new FormFile(is,
											f.getName(), "file" + (i + 1),
											"application/octet-stream");
									files[i] = formFile;
									// Only a bitmap this thread decoded itself is recycled; a
									// cached bitmap is left alone because the cache still holds
									// it.
									if (!isFromLruCache) {
										/*
										 * 不在缓存中的bitmap用完后回收
										 */
										if (bitmap != null
												&& !bitmap.isRecycled()) {
											bitmap.recycle();
										}

									}
									if (is != null) {
										is.close();
									}

								}
							}

						}

					}
				} catch (Exception e) {
					// Any failure while preparing files is only logged, and the post below still
					// runs with whatever slots were filled.
					e.printStackTrace();
				}
				if (params != null && files != null) {
					showDialog();
					// The post runs synchronously on this worker thread, and a null result is
					// reported as a failed update.
					String result = FileUpload.Instance().post(url, params,
							files, "file");
					dismissDialog();
					if (result == null) {
						showToast("头像更新失败");
					} else {
						try {
							JSONObject json = new JSONObject(result);
							String resulCode = json.getString("resultCode");

							// A resultCode of "1" updates the avatar in the app bean and hands the
							// bean to the handler. A code of "-100" shows nothing, and any other
							// code shows the server's resultMsg.
							if (resulCode.equals("1")) {
								showToast("头像更新成功");
								UserBean bean = JsonHandler.ObjectExecutor(
										json.optString("content"),
										UserBean.class);
								if (bean != null) {
									getApp().getUserBean().setAvatar(
											bean.getAvatar());
									Message msg = new Message();
									msg.what = 2;
									msg.obj = bean;
									handler.sendMessage(msg);
								}
							} else if (!"-100".equals(resulCode)) {

								String resultMsg = json.getString("resultMsg");
								showToast(resultMsg);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
				super.run();
			}
		}

	}

	/**
	 * AsyncTask<[doInBackground的参数类型]，[onProgressUpate的参数类型]，[doInBackground的返回值类型]>
	 */
	public class MyTask1 extends AsyncTask<String, Integer, String> {
		/**
		 * Saves a bitmap to a file in the background with FileUtil.saveBitmap, then on the main
		 * thread uploads that file and shows it as the avatar; the progress dialog spans the save.
		 */
		private Bitmap bitmap;// 要保存的图片
		private int record;
		private String imagepath;
		private String MyImagePath;
		private RelativeLayout addRelative;
		private String fileName;

		public MyTask1(Bitmap bitmap, String fileName) {
			this.bitmap = bitmap;
			this.fileName = fileName;

		}

		/**
		 * 在后台线程中保存图片
		 */
		@Override
		protected String doInBackground(String... paramVarArgs) {
			// Stores the path in the outer image_path field, which onPostExecute reads instead of
			// its result argument; both hold the same value.
			image_path = FileUtil.saveBitmap(bitmap, fileName);

			return image_path;

		}

		@Override
		protected void onPreExecute() {
			showDialog();
			super.onPreExecute();
		}

		/**
		 * 返回值为result
		 */
		@Override
		protected void onPostExecute(String result) {

			// 在主线程中执行，可以进行更新UI的操作
			LogUtil.v("pic_result", image_path + "");
			dismissDialog();
			uploadAvatar(image_path);
			user_photo_image.setImageBitmap((PictureUtil.getBitmap(image_path)));

			super.onPostExecute(result);
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}

		/**
		 * 只有当cancel方法调用的时候才会执行
		 */
		@Override
		protected void onCancelled(String result) {
			super.onCancelled(result);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

	}

}
