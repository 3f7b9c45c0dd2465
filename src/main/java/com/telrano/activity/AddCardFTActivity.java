/*
 * Collects a bank card number for the signed-in user and, after a six-digit pay password is
 * entered, submits the card with up to two identity photos to the server. initView and initData
 * read intent extras and wire the click listener. The bind button checks the inputs. It then
 * either opens the password dialog or sends the user to set a pay password first. The password
 * dialog calls SaveAddCard, which starts uploadThread to compress the images, post the form and
 * act on the JSON resultCode.
 */
package com.telrano.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrano.R;
import com.telrano.app.AppManager;
import com.telrano.app.BaseTActivity;
import com.telrano.bean.AuthCard;
import com.telrano.bean.CardBin;
import com.telrano.protocol.PtlConstDef;
import com.telrano.util.BitmapUtil;
import com.telrano.util.LogUtil;
import com.telrano.util.PictureUtil;
import com.telrano.util.StringUtil;
import com.telrano.util.fileupload.FileUpload;
import com.telrano.util.fileupload.FormFile;
import com.telrano.view.PasswordInputView2;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加银行卡
 */

public class AddCardFTActivity extends BaseTActivity {
	public TextView name_text_bind;
	public TextView name_text_user_bind;
	private EditText put_edit_bind;
	private TextView put_edit_user_bind;
	private LinearLayout add_card_layout;
	private TextView warn_text_view;
	private TextView bind_card_btn;
	/**
	 * Shared between showSubmitDialog, which creates it, and SaveAddCard, which dismisses it
	 * before the progress dialog appears.
	 */
	private Dialog dialog;
	private int resultCode = 1;
	/**
	 * Filled from the same "activity" extra as activity_name; this one is read in initView, the
	 * other in initData.
	 */
	private String activityName = "";
	private boolean isHavPwd = true;
	private static final String ADD_CARD = "添加银行卡";
	private static final String CARD_NUMBER = "银行卡号";
	private static final String CARD_USER = "持卡人";
	AuthCard mBean;
	CardBin cardBin;
	private String activity_name = "";
	/**
	 * Both image paths default to an empty string, so SaveAddCard leaves them out when initData
	 * finds no extras.
	 */
	private String image_path_hand_id_card = "";
	private String image_path_id_card = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_t_addcard);

		AppManager.getInstance().addActivity(this);
		// initView must run first, because initData attaches the listener to bind_card_btn, which
		// only initView looks up.
		initView();
		initData();
	}

	@Override
	public void initView() {
		name_text_bind = (TextView) findViewById(R.id.name_text_bind);
		name_text_user_bind = (TextView) findViewById(R.id.name_text_user_bind);
		put_edit_bind = (EditText) findViewById(R.id.put_edit_bind);
		put_edit_user_bind = (TextView) findViewById(R.id.put_edit_user_bind);
		add_card_layout = (LinearLayout) findViewById(R.id.add_card_layout);
		warn_text_view = (TextView) findViewById(R.id.warn_text_view);
		bind_card_btn = (TextView) findViewById(R.id.bind_card_btn);
		initHeadView(ADD_CARD);
		setLinearPadding(add_card_layout);

		name_text_bind.setText(CARD_NUMBER);
		name_text_user_bind.setText(CARD_USER);
		// Gives both labels the same width so the two input rows line up.
		name_text_bind.setEms(5);
		name_text_user_bind.setEms(5);
		put_edit_bind.setHint("请输入银行卡号");

		initHeadView(ADD_CARD);
		left_image_menu.setOnClickListener(mOnClick);

		Intent intent = getIntent();
		if (intent.getExtras() != null) {
			activityName = intent.getStringExtra("activity");
		}
		// The holder name is filled from the stored user rather than typed, so the name check in
		// the click handler only fails when that stored name is empty.
		put_edit_user_bind.setText(getApp().getUserBean().getName());

	}

	@Override
	public void initData() {
		if (getIntent().getExtras() != null) {
			activity_name = getIntent().getStringExtra("activity");
			image_path_id_card = getIntent().getStringExtra("image_path_id_card");
			image_path_hand_id_card = getIntent().getStringExtra("image_path_hand_id_card");
		}
		if (readIntPreference("cardStatus") == 0) {
		}

		bind_card_btn.setOnClickListener(mOnClick);
	}

	/**
	 * One listener serves both the header back icon and the bind button, dispatching on the view
	 * id.
	 */
	View.OnClickListener mOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.left_image_menu:
					onBack();
					finish();
					break;

				case R.id.bind_card_btn:
					if (StringUtil.isEmpty(put_edit_bind.getText().toString())) {
						showToast("请输入银行卡号");
					} else if (StringUtil.isEmpty(put_edit_user_bind.getText().toString())) {
						showToast("请输入姓名");
					} else if (getAppUser().getPayPwdStatus() != null && getAppUser().getPayPwdStatus() != 0) {
						showSubmitDialog();
					} else {
						// No pay password set yet: go set one first
						Intent intent = new Intent();
						intent.setClass(AddCardFTActivity.this, ChangePayPwdTActivity.class);
						startActivity(intent);
					}
					break;
				default:
					break;

			}
		}
	};

	/**
	 * Builds the request from the user id, the entered pay password and the typed card number.
	 * Each image list holds at most one path.
	 */
	private void SaveAddCard(String payPwd) {
		if (dialog != null) {
			dialog.dismiss();
		}

		showDialog();

		Map<String, String> params = new HashMap<String, String>();
		LogUtil.v("userId", getApp().getUserId_2() + "");
		params.put("userId", getApp().getUserId_2());
		params.put("payPwd", payPwd);
		params.put("cardNum", put_edit_bind.getText().toString());

		List<String> paths = new ArrayList<>();
		List<String> paths2 = new ArrayList<>();
		if (!StringUtil.isEmpty(image_path_id_card)) {
			paths.add(image_path_id_card);
		}
		if (!StringUtil.isEmpty(image_path_hand_id_card)) {
			paths2.add(image_path_hand_id_card);
		}

		// The upload runs on a separate thread because it decodes files and waits on the network.
		new uploadThread(PtlConstDef.getSavePay(), params, paths, paths2).start();

	}

	public void showSubmitDialog() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.dialog_t_paypwd, null);
		dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		// The custom layout is set after show(), because AlertDialog installs its own content when
		// first shown and would replace a view set earlier.
		dialog.getWindow().setContentView(view);
		ImageView ivClose = (ImageView) view.findViewById(R.id.iv_close);
		final PasswordInputView2 dialog_password_text = (PasswordInputView2) view
				.findViewById(R.id.dialog_password_text);
		dialog.getWindow().clearFlags(131080);
		dialog.getWindow().setSoftInputMode(4);

		ivClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
		dialog_password_text.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Submit once the full 6-digit pay password is entered
				if (dialog_password_text.getText().length() == 6) {
					final String payPwd = dialog_password_text.getText().toString();
					SaveAddCard(payPwd);
				}

			}
		});
	}

	/**
	 * 提交银行卡信息处理
	 */
	private class uploadThread extends Thread {
		String url;
		FormFile[] files;
		FormFile[] files2;
		Map<String, String> params;
		List<String> paths;
		private List<String> paths2;
		/**
		 * Set true when PictureUtil supplies the bitmap, which is then not recycled. The first
		 * image block reads it while it is still false, so a non-null first bitmap is always
		 * recycled.
		 */
		boolean isFromLruCache = false;

		public uploadThread(String url, Map<String, String> params,
				List<String> paths, List<String> paths2) {
			this.url = url;
			this.params = params;
			this.paths = paths;
			this.paths2 = paths2;
			// files holds the single idPic part. files2 gets one slot per personPic path, and a
			// slot stays null when its path is empty, missing or cannot be decoded.
			files = new FormFile[1];
			files2 = new FormFile[paths2.size()];
		}

		@Override
		public void run() {
			if (paths != null) {
				try {
					// Any exception while building the idPic part is caught here, so the upload
					// still proceeds with files[0] left unset.
					File f1 = new File(paths.get(0));
					Bitmap bitmap = PictureUtil.getBitmap(paths.get(0));
					LogUtil.v("TAS", paths.get(0));
					InputStream is = BitmapUtil.compressTo(bitmap);
					FormFile formFile = new FormFile(is, f1.getName(), "idPic",
							"application/octet-stream");
					files[0] = formFile;
					if (!isFromLruCache && bitmap != null && !bitmap.isRecycled()) {
						bitmap.recycle();
					}
					if (is != null) {
						is.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					for (int i = 0; i < paths2.size(); i++) {
						String path = paths2.get(i);
						LogUtil.v("TAG", paths2.size() + "");
						if (!StringUtil.isEmpty(path)) {
							File f = new File(path);
							if (f.exists()) {
								// When PictureUtil returns null, the file is decoded directly from
								// its stream as a fallback.
								Bitmap bitmap = PictureUtil.getBitmap(path);
								if (bitmap == null) {
									FileInputStream fis = new FileInputStream(f);
									bitmap = BitmapFactory.decodeStream(fis);
									isFromLruCache = false;
								} else {
									isFromLruCache = true;
								}
								if (bitmap != null) {
									InputStream is = BitmapUtil.compressTo(bitmap);
									FormFile formFile = new FormFile(is,
											f.getName(), "personPic",
											"application/octet-stream");
									files2[i] = formFile;
									if (!isFromLruCache && bitmap != null
											&& !bitmap.isRecycled()) {
										bitmap.recycle();
									}
									if (is != null) {
										is.close();
									}
								}
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (params != null && files != null) {
					String result = FileUpload.Instance().post(url, params, files2,
							files, "idPic", "personPic");
					// The progress dialog is closed as soon as the post returns, whatever the
					// outcome.
					dismissDialog();
					if (result == null) {
						showToast("保存失败，请稍后重试");
					} else {
						try {
							JSONObject json = new JSONObject(result);
							LogUtil.d("提交银行卡", "结果:" + json);

							// getString throws if resultCode is absent; the catch below then shows
							// the same failure toast as a null response.
							String resulCode = json.getString("resultCode");
							String content = json.optString("content");
							if (resulCode.equals("1")) {
								dismissDialog();
								LogUtil.v("auth", content);
								Intent intent = new Intent();
								intent.setClass(AddCardFTActivity.this, CheckTActivity.class);
								startActivity(intent);
								// On success, the card-upload screen is finished through its
								// static instance as well as this one, so going back from
								// CheckTActivity skips both.
								UploadCardTActivity.instance.finish();
								AddCardFTActivity.this.finish();
							} else {
								dismissDialog();
								// Any resultCode other than "1" shows the server's resultMsg,
								// which must be present or the JSONException path runs instead.
								String resultMsg = json.getString("resultMsg");
								showToast(resultMsg);
							}
						} catch (JSONException e) {
							dismissDialog();
							e.printStackTrace();
							showToast("保存失败，请稍后重试");

						}
					}
				}
				super.run();
			}
		}
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// For keyCode 4 the activity finishes, but the event is still passed to the superclass
		// afterwards.
		if (keyCode == 4) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
