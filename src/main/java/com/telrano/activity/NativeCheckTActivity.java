/*
 * Collects student-status details. Name and ID number are typed in, while sex, school, faculty,
 * enrolment date and years of study are each picked in ListTActivity, opened with a type extra and
 * request codes 1 to 5. onActivityResult writes each pick back and keeps schoolId and facultyId as
 * the ids behind the shown names. The faculty picker needs schoolId, and picking a school clears
 * the faculty. The next button checks the fields in a fixed order, stops at the first gap with a
 * toast, and otherwise passes everything to NativeNextTActivity and closes this screen.
 */
package com.telrano.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrano.R;
import com.telrano.app.AppManager;
import com.telrano.app.BaseTActivity;
import com.telrano.bean.Manbean;
import com.telrano.util.IDCard;
import com.telrano.util.StringUtil;

public class NativeCheckTActivity extends BaseTActivity {
	private EditText name_edit, sfz_edit;
	private RelativeLayout sex_relative;
	private RelativeLayout school_relative;
	private RelativeLayout cap_relative;
	private RelativeLayout data_relative;
	private RelativeLayout year_relative;
	private TextView next_btn;
	private TextView sex_edit;
	private TextView school_edit;
	private TextView cap_edit;
	private TextView data_edit;
	private TextView year_edit;

	/**
	 * This public static reference is set to the newest screen in onCreate and is never reset in
	 * this class.
	 */
	public static NativeCheckTActivity instance = null;
	private String schoolId;
	private String facultyId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_t_native_layout);
		AppManager.getInstance().addActivity(this);
		instance = this;
		initView();
		initData();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen, and the key is still passed on to the base handler.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();

		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void initView() {
		initHeadView("学籍认证");
		name_edit = (EditText) findViewById(R.id.name_edit_native);
		sfz_edit = (EditText) findViewById(R.id.sfz_edit_native);
		sex_relative = (RelativeLayout) findViewById(R.id.sex_relative);
		school_relative = (RelativeLayout) findViewById(R.id.school_relative);
		cap_relative = (RelativeLayout) findViewById(R.id.cap_relative);
		data_relative = (RelativeLayout) findViewById(R.id.data_relative);
		year_relative = (RelativeLayout) findViewById(R.id.year_relative);
		next_btn = (TextView) findViewById(R.id.native_next_btn);
		sex_edit = (TextView) findViewById(R.id.sex_edit_native);
		school_edit = (TextView) findViewById(R.id.school_edit_native);
		cap_edit = (TextView) findViewById(R.id.cap_edit_native);
		data_edit = (TextView) findViewById(R.id.data_edit_native);
		year_edit = (TextView) findViewById(R.id.year_edit_native);

		sex_relative.setOnClickListener(mOnClick);
		school_relative.setOnClickListener(mOnClick);
		cap_relative.setOnClickListener(mOnClick);
		data_relative.setOnClickListener(mOnClick);
		year_relative.setOnClickListener(mOnClick);
		next_btn.setOnClickListener(mOnClick);
		left_image_menu.setOnClickListener(mOnClick);
	}

	@Override
	public void initData() {

	}

	/**
	 * onActivityResult uses these request codes to tell which picker replied.
	 */
	public static final int sex_requestCode = 1;
	public static final int school_requestCode = 2;
	public static final int cap_requestCode = 3;
	public static final int data_requestCode = 4;
	public static final int year_requestCode = 5;
	public static final String image = "imagename";
	Manbean man = new Manbean();

	View.OnClickListener mOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.sex_relative:
				Intent sexIntent = new Intent();
				sexIntent.putExtra("type", "sex");
				sexIntent.setClass(NativeCheckTActivity.this,
						ListTActivity.class);
				sexIntent.putExtra("activity", "native");
				startActivityForResult(sexIntent, sex_requestCode);
				break;

			case R.id.school_relative:
				Intent schoolIntent = new Intent();
				schoolIntent.putExtra("type", "school");
				schoolIntent.putExtra("activity", "native");
				schoolIntent.setClass(NativeCheckTActivity.this,
						ListTActivity.class);
				startActivityForResult(schoolIntent, school_requestCode);
				break;

			case R.id.cap_relative:
				// 院系列表依赖所选学校的id
				if (StringUtil.isEmpty(schoolId)) {
					showToast("请先选择学校!");
				} else {
					Intent capIntent = new Intent();
					capIntent.putExtra("type", "cap");
					capIntent.putExtra("school", schoolId);
					capIntent.putExtra("activity", "native");
					capIntent.setClass(NativeCheckTActivity.this,
							ListTActivity.class);
					startActivityForResult(capIntent, cap_requestCode);
				}

				break;
			case R.id.data_relative:

				Intent dataIntent = new Intent();
				dataIntent.putExtra("type", "data");
				dataIntent.putExtra("activity", "native");
				dataIntent.setClass(NativeCheckTActivity.this,
						ListTActivity.class);
				startActivityForResult(dataIntent, data_requestCode);
				break;
			case R.id.year_relative:

				Intent yearIntent = new Intent();
				yearIntent.putExtra("type", "year");
				yearIntent.putExtra("activity", "native");
				yearIntent.setClass(NativeCheckTActivity.this,
						ListTActivity.class);
				startActivityForResult(yearIntent, year_requestCode);
				break;
			case R.id.native_next_btn:
				// The checks run in this order and only the first failure is reported, so an empty
				// name hides every later problem.
				if(StringUtil.isEmpty(name_edit.getText().toString())){
					showToast("姓名不能为空");
				} else if (StringUtil.isEmpty(school_edit.getText().toString())) {
					showToast("请选择学校");
					
				}else if (StringUtil.isEmpty(sfz_edit.getText().toString().trim().toLowerCase())) {
					showToast("请输入身份证号");
					
				}else if(StringUtil.isEmpty(data_edit.getText().toString())){
					showToast("请选择入学时间");
				}else if (StringUtil.isEmpty(facultyId)) {
					showToast("请选择所在院系");
					
				}
				//判断是否选择了性别
				else if (StringUtil.isEmpty(sex_edit)) {
					showToast("请选择性别");
					
				}
				else if (StringUtil.isEmpty(year_edit.getText().toString())) {
					showToast("请选择年制");
					
				}
				else if (!StringUtil.isEmpty(IDCard.IDCardValidate(sfz_edit.getText().toString().trim().toLowerCase()))) {
					showToast(IDCard.IDCardValidate(sfz_edit.getText().toString()));
					// 身份证号码不合法
					
					return;
				}else {
					Intent intent = new Intent();
					intent.putExtra("name", name_edit.getText().toString());
					intent.putExtra("school", schoolId);
					// The raw ID text is sent, without the trimming and lower-casing applied
					// during the checks.
					intent.putExtra("sfz", sfz_edit.getText().toString());
					intent.putExtra("data", data_edit.getText().toString());
					intent.putExtra("faculty", facultyId);
					// Only the exact value 男 maps to 1; any other value maps to 0.
					if (sex_edit.getText().toString().equals("男")) {
						intent.putExtra("sex", "1");
					}else {
						intent.putExtra("sex", "0");	
					
					}
					
					if (year_edit.getText().toString()!=null) {
						intent.putExtra("year",year_edit.getText().toString());
					}
					
					intent.putExtra("cap", cap_edit.getText().toString());
					intent.setClass(NativeCheckTActivity.this,
							NativeNextTActivity.class);
					startActivity(intent);
					// Finishing after the launch means Back from the next step does not return to
					// this form.
					finish();
				}
				break;
			case R.id.left_image_menu:
				finish();
				break;

			default:
				break;
			}
		}

	};

	public String[] str;

	// 选择列表返回结果码为1
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 1 is handled. A picker closed with Back returns RESULT_CANCELED (0), so
		// the fields stay unchanged and its data is never read.
		if (resultCode == 1) {
			switch (requestCode) {
			case sex_requestCode:
				sex_edit.setText(data.getStringExtra("value"));

				break;
			case school_requestCode:
				// 更换学校后清空已选院系
				if (resultCode == 1) {
					// schoolId is what the faculty picker and the submission use; the school text
					// is only for display.
					schoolId = data.getStringExtra("schoolId");
					school_edit.setText(data.getStringExtra("value"));
					cap_edit.setText("");
					facultyId = "";
				}
				break;
			case cap_requestCode:
				// The faculty id and its name are stored together, so the shown name and the
				// submitted id come from the same pick.
				facultyId = data.getStringExtra("facultyId");
				cap_edit.setText(data.getStringExtra("value"));
				break;
			case data_requestCode:
				data_edit.setText(data.getStringExtra("value"));
				break;
			case year_requestCode:
				year_edit.setText(data.getStringExtra("value"));
				break;
			default:
				break;
			}

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
