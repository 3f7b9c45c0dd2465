/*
 * Collects two photos for identity checks, one of an ID card and one of the user holding it, then
 * passes their saved paths on to AddCardFTActivity. Each photo area opens SelectPicPopupWindow,
 * whose take-photo button starts the camera with request code 18 for the ID card or 19 for the
 * hand-held shot, writing to a file whose path is kept in image_path. onActivityResult decodes
 * that file, and MyTask1 re-saves it off the main thread before storing the result in the matching
 * path field and preview. The paths and caller name go through instance state so they outlive
 * recreation of the activity while the camera is open.
 */
package com.telrano.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrano.R;
import com.telrano.app.AppManager;
import com.telrano.app.BaseTActivity;
import com.telrano.util.Constants;
import com.telrano.util.FileUtil;
import com.telrano.util.LogUtil;
import com.telrano.util.PictureUtil;
import com.telrano.util.StringUtil;
import com.telrano.view.SelectPicPopupWindow;

import java.io.File;

/**
 * 认证
 */
public class UploadCardTActivity extends BaseTActivity {

	/**
	 * Points to the most recently created instance; set in onCreate.
	 */
	public static UploadCardTActivity instance = null;
	private Context mContext;
	//手持，身份证布局
	private FrameLayout add_id_card_layout,add_hand_id_card_layout;
	//手持，身份证说明
	private ImageView hand_image,id_card_image;
	//tip
	private ImageView hand_image_mark;
	private TextView show_one,show_two;
    //手持、身份证图片
	private ImageView hand_id_card_image;
	//选择图片弹框
	private SelectPicPopupWindow menuWindow;
	/* 拍照路径 */
	private String IMAGE_NAME = "";
	/**
	 * Path the camera was last told to write to; set by saveBaseFile and read in onActivityResult.
	 */
	private String image_path = "";
	private String image_path_id_card = "";
	private String image_path_hand_id_card = "";
	/**
	 * Base code of the pending photo: 8 for the ID card, 9 for the hand-held photo; ten is added
	 * when the camera is launched.
	 */
	private int recode;
	
	/* 当前activity名称 */
	private String activity_name="";
	
	//下一步
	private TextView add_id_card_next_btn;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_t_uploadcard);
		AppManager.getInstance().addActivity(this);
		mContext = this;
		instance = this;

		initView();
		initData();
	}
	

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {

		// Restores the pending camera file and any photos already taken, so they are available
		// again when onActivityResult runs after the activity has been recreated.
		image_path_id_card = savedInstanceState.getString("image_path_id_card");
		image_path_hand_id_card = savedInstanceState.getString("image_path_hand_id_card");
		activity_name = savedInstanceState.getString("activity_name");
		image_path = savedInstanceState.getString("image_path");
		
		super.onRestoreInstanceState(savedInstanceState);
	}

	public void initView() {
		show_one = (TextView) findViewById(R.id.show_one);
		show_two = (TextView) findViewById(R.id.show_two);
		hand_image = (ImageView) findViewById(R.id.hand_image);
		id_card_image = (ImageView) findViewById(R.id.id_card_image);
		hand_image_mark= (ImageView) findViewById(R.id.hand_image_mark);
		hand_id_card_image = (ImageView) findViewById(R.id.hand_id_card_image);
		
		add_id_card_layout = (FrameLayout) findViewById(R.id.add_id_card_layout);
		add_hand_id_card_layout = (FrameLayout) findViewById(R.id.add_hand_id_card_layout);

		add_id_card_next_btn = (TextView) findViewById(R.id.add_id_card_next_btn);
		initHeadView("绑定银行卡");
		add_id_card_layout.setOnClickListener(mOnClick);
		add_hand_id_card_layout.setOnClickListener(mOnClick);
		add_id_card_next_btn.setOnClickListener(mOnClick);
		left_image_menu.setOnClickListener(mOnClick);
		show_one.setOnClickListener(mOnClick);
		show_two.setOnClickListener(mOnClick);
	}

	public void initData() {
		// Name of the calling screen, forwarded unchanged to AddCardFTActivity under "activity".
		if (getIntent().getExtras() != null)
			activity_name = getIntent().getStringExtra("activity");
	}

	// 拍照相关
	View.OnClickListener mOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			    //返回上一层
				case R.id.left_image_menu:
					finish();
					break;
				//示例
				case R.id.show_one:
					final Dialog dialog = new Dialog(UploadCardTActivity.this, R.style.exampleDialog);
					dialog.setContentView(R.layout.dialog_example3);
					dialog.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
				          dialog.dismiss();
						}
					});
					dialog.show();
					break;
				//上传身份证图片
				case R.id.add_id_card_layout:
					recode = 8;
					// mOnClick is handed to the popup, so the takePhotoBtn and cancelBtn cases
					// below handle its buttons, while recode records which photo is wanted.
					menuWindow = new SelectPicPopupWindow(mContext, mOnClick, false);
					menuWindow.showAtLocation(findViewById(R.id.up_add_card), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
					break;
				//示例
				case R.id.show_two:
					final Dialog dialog2 = new Dialog(UploadCardTActivity.this, R.style.exampleDialog);
					dialog2.setContentView(R.layout.dialog_example1);
					dialog2.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
				          dialog2.dismiss();
						}
					});
					dialog2.show();
					break;
				//上传手持身份证图片
				case R.id.add_hand_id_card_layout:
					recode = 9;
					menuWindow = new SelectPicPopupWindow(mContext, mOnClick, false);
					menuWindow.showAtLocation(findViewById(R.id.up_add_card), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
					break;
				//下一步
				case R.id.add_id_card_next_btn:
					// The hand-held photo is checked first, so when neither is uploaded only its
					// toast appears.
					if(StringUtil.isEmpty(image_path_hand_id_card)){
						showToast("请上传手持身份证照片");
						return;
					}
					if(StringUtil.isEmpty(image_path_id_card)){
						showToast("请上传身份证照片");
						return;
					}
					
					Intent intent = new Intent();
					intent.putExtra("activity", activity_name);
					
					intent.putExtra("image_path_id_card", image_path_id_card);
					intent.putExtra("image_path_hand_id_card", image_path_hand_id_card);
					intent.setClass(UploadCardTActivity.this, AddCardFTActivity.class);
					startActivity(intent);
					break;
				case R.id.takePhotoBtn:
					menuWindow.dismiss();
					// Example: after tapping the ID card area recode is 8, so the camera starts
					// with request code 18, which onActivityResult and MyTask1 map back to
					// image_path_id_card.
					getImage(recode + 10);
					break;
				case R.id.cancelBtn:
					menuWindow.dismiss();
					break;
			 default:
				 break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putString("image_path_id_card", image_path_id_card);
		outState.putString("image_path_hand_id_card", image_path_hand_id_card);
		outState.putString("activity_name", activity_name);
		outState.putString("image_path", image_path);
		super.onSaveInstanceState(outState);
	}

	/**
	 * 调用相机拍照
	 */
	public void getImage(final int recode) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The file name joins the current time in milliseconds, "temp" and the request code, such
		// as <millis>temp18.jpg; saveBaseFile also stores its full path in image_path.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(saveBaseFile(System.currentTimeMillis() + "temp" + recode + ".jpg")));
		startActivityForResult(intent, recode);
	}

	/**
	 * 
	 * 保存图片的统一方法
	 * 
	 */
	public File saveBaseFile(final String fileName) {
		// If an exception is caught before the File is built, null is returned; image_path is
		// assigned just before each File is created.
		File file = null;
		String status = Environment.getExternalStorageState();
		try {
			// Uses Constants.FILE_PATH when external storage is mounted, otherwise a /Telrano
			// directory at the filesystem root.
			if (status.equals(Environment.MEDIA_MOUNTED)) {
				File dir = new File(Constants.FILE_PATH);
				if (!dir.exists())
					dir.mkdirs();
				image_path = Constants.FILE_PATH + "/" + fileName;
				file = new File(Constants.FILE_PATH, fileName);
			} else {
				File dir = new File("/Telrano");
				if (!dir.exists())
					dir.mkdirs();
				image_path = "/Telrano/" + fileName;
				file = new File("/Telrano", fileName);
			}

		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.e("fileUtil", e.getMessage() + "");
		}
		return file;
	}

	/**
	 * 拍照返回的数据
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only codes 18 and 19 are handled, both the same way; nothing is started when image_path
		// is null or PictureUtil.getBitmap returns null. The new file name adds the time in
		// milliseconds and the request code.
		switch (requestCode) {
			case 18:
				if (image_path != null) {
					Bitmap bitmap = PictureUtil.getBitmap(image_path);
					if (bitmap != null)
						new MyTask1(bitmap, IMAGE_NAME + System.currentTimeMillis() + "" + requestCode + ".jpg", requestCode).execute("");
				}
				break;
			case 19:
				if (image_path != null) {
					Bitmap bitmap = PictureUtil.getBitmap(image_path);
					if (bitmap != null)
						new MyTask1(bitmap, IMAGE_NAME + System.currentTimeMillis() + "" + requestCode + ".jpg", requestCode).execute("");
				}
				break;
			default:
				break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	// 拍照保存图片新开线程
	public class MyTask1 extends AsyncTask<String, Integer, String> {

		private Bitmap bitmap;
		private String fileName;
		private String imagepath;
		private int record;
		private String MyImagePath;
		private RelativeLayout addRelative;

		/**
		 * record is the request code, 18 or 19, that decides which path field and preview receive
		 * the saved file.
		 */
		public MyTask1(Bitmap bitmap, String fileName, int record) {
			this.bitmap = bitmap;
			this.fileName = fileName;
			this.record = record;
		}

		@Override
		protected String doInBackground(String... paramVarArgs) {
			imagepath = FileUtil.saveBitmap(bitmap, fileName);
			return imagepath;
		}

		@Override
		protected void onPreExecute() {
			showDialog();
			super.onPreExecute();

		}

		@Override
		protected void onPostExecute(String result) {
			LogUtil.v("pic_result", image_path + "");
			dismissDialog();
			switch (record) {
				case 18:
					image_path_id_card = imagepath;
					// The preview is decoded again from the newly saved file rather than taken
					// from the bitmap passed in.
					id_card_image.setImageBitmap(PictureUtil.getBitmap(image_path_id_card));
					break;
				case 19:
					image_path_hand_id_card = imagepath;
					hand_id_card_image.setImageBitmap(PictureUtil.getBitmap(image_path_hand_id_card));
					break;
			}
			super.onPostExecute(result);
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}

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
