/*
 * Shows a single-choice list chosen by the "type" extra and hands the picked value back to the
 * caller. Gender, enrollment-year and years-of-schooling lists come straight from string-array
 * resources through SelectorListAdaper. The school and faculty lists both come from one
 * all-schools query, answered later through callBack, which fills SchoolAdapter or, for faculties,
 * filters by the "school" extra and fills CapAdapter. A tap packs the item's name (and id where
 * there is one) into an Intent, sets result code 1 and finishes. callBack is registered for the
 * query code in initData and removed in onDestroy.
 */
package com.telrano.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.telrano.R;
import com.telrano.adapter.CapAdapter;
import com.telrano.adapter.SchoolAdapter;
import com.telrano.adapter.SelectorListAdaper;
import com.telrano.app.BaseTActivity;
import com.telrano.bean.EduZone;
import com.telrano.bean.Faculty;
import com.telrano.bean.School;
import com.telrano.engine.BasePtlCallBack;
import com.telrano.engine.HttpDataEngine;
import com.telrano.engine.HttpTransactionCode;
import com.telrano.util.JsonHandler;
import com.telrano.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListTActivity extends BaseTActivity {

	private ListView selector_list;

	public static final String SEX = "sex";
	public static final String YEAR = "year";
	public static final String DATA = "data";
	public static final String SCHOOL = "school";
	public static final String CAP = "cap";
	/**
	 * Holds the "type" extra, which is compared again in the item click and in onSuccess to pick a
	 * branch; a value matching none of the five constants leaves the list without an adapter.
	 */
	private String mark;
	SelectorListAdaper sAdapter;
	CapAdapter capAdapter;
	SchoolAdapter schoolAdapter;

	List<EduZone> eduzones;
	List<EduZone> eduzones2;
	List<School> schools2;
	List<School> schools;
	List<Faculty> faculties;
	List<Faculty> current_faculty;
	List<Faculty> current_faculty2;
	List<String> totalyears;
	List<String> totalyears2;
	List<String> years;
	List<String> years2;
	List<String> sex;
	List<String> mList;

	View.OnClickListener mOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.left_image_menu:
				finish();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		// Detaches callBack from the shared engine instance when the screen is destroyed.
		HttpDataEngine.getInstance().removeCallBack(callBack);
		super.onDestroy();
	}

	/* 返回键监听,按返回键关闭页面 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen, and the event still goes on to super, which handles back as
		// well.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_t_selector);
		initView();
		initData();
	}

	@Override
	public void initView() {
		selector_list = (ListView) findViewById(R.id.selector_list);
		RelativeLayout left_image_menu = (RelativeLayout) findViewById(R.id.left_image_menu);
		left_image_menu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	@Override
	public void initData() {
		// Precondition: the "type" extra must be present, since the equals calls below are made on
		// it directly.
		mark = getIntent().getStringExtra("type");
		// Registered for every type, even the three local-resource lists that never send this
		// request.
		callBack.addRequestCode(HttpTransactionCode.QUERY_ALL_SCHOOL);
		if (mark.equals(SEX)) {
			initHeadView("选择性别");
			getSex();
		} else if (mark.equals(DATA)) {
			initHeadView("选择入学年份");
			getData();
		} else if (mark.equals(SCHOOL)) {
			initHeadView("选择学校");
			Query_AllSchool();
		} else if (mark.equals(CAP)) {
			initHeadView("选择学院");
			// Faculties use the same all-schools request as schools; onSuccess splits the one
			// response by mark.
			Query_AllSchool();
		} else if (mark.equals(YEAR)) {
			initHeadView("选择年制");
			getTotalYear();
		}

		selector_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				if (mark.equals(SCHOOL)) {
					School s = (School) parent.getAdapter().getItem(position);
					intent.putExtra("value", s.getName());
					intent.putExtra("schoolId", s.getId());
				} else if (mark.equals(CAP)) {
					Faculty f = (Faculty) parent.getAdapter().getItem(position);
					intent.putExtra("facultyId", f.getId());
					intent.putExtra("value", f.getName());
				} else if (mark.equals(YEAR)) {
					// Only the first character of the chosen entry is returned, not the whole
					// text.
					intent.putExtra("value", ((String) parent.getAdapter()
							.getItem(position)).substring(0, 1));
				} else {
					String str = (String) parent.getAdapter().getItem(position);
					intent.putExtra("value", str);
				}

				// Precondition: the "activity" extra must be present. The class set here only
				// labels the result Intent, because it goes to setResult and not startActivity.
				if (getIntent().getStringExtra("activity").equals("native")) {
					intent.setClass(ListTActivity.this,
							NativeCheckTActivity.class);
				} else {
					intent.setClass(ListTActivity.this,
							XueXinRegTActivity.class);
				}

				// Result code 1, not RESULT_OK, so the caller must test for 1.
				setResult(1, intent);
				finish();
			}
		});
	}

	private void setAdapter(List<String> mList) {
		sAdapter = new SelectorListAdaper(ListTActivity.this, mList);
		selector_list.setAdapter(sAdapter);
	}

	private void setCapAdapter(List<Faculty> sList) {
		capAdapter = new CapAdapter(ListTActivity.this, sList);
		selector_list.setAdapter(capAdapter);
		capAdapter.notifyDataSetChanged();
	}

	private void setSchoolAdapter(List<School> sList) {
		schoolAdapter = new SchoolAdapter(ListTActivity.this, sList);
		selector_list.setAdapter(schoolAdapter);
	}

	/**
	 * 获取全部学校及学院
	 */
	private void Query_AllSchool() {
		// The request is sent only when a user bean exists; otherwise no dialog shows and the list
		// stays empty.
		if (getApp().getUserBean() != null) {
			showDialog();
			JSONObject json = new JSONObject();
			HttpDataEngine.getInstance().Query_All_School(
					HttpTransactionCode.QUERY_ALL_SCHOOL, callBack, json);
		}
	}

	/**
	 * 获取年制
	 */
	private void getTotalYear() {
		mList = new ArrayList<String>();
		String[] data = getResources().getStringArray(R.array.totalyear);
		for (int i = 0; i < data.length; i++) {
			mList.add(data[i]);
		}
		setAdapter(mList);
	}

	/**
	 * 获取学生性别
	 */
	private void getSex() {
		mList = new ArrayList<String>();
		String[] data = getResources().getStringArray(R.array.sex);
		for (int i = 0; i < data.length; i++) {
			mList.add(data[i]);
		}
		setAdapter(mList);
	}

	/**
	 * 获取入学年份
	 */
	private void getData() {
		mList = new ArrayList<String>();
		String[] data = getResources().getStringArray(R.array.data);
		for (int i = 0; i < data.length; i++) {
			mList.add(data[i]);
		}
		setAdapter(mList);
	}

	/**
	 * Handles only the QUERY_ALL_SCHOOL reply. Every error path dismisses the loading dialog and
	 * most also toast the message.
	 */
	BasePtlCallBack callBack = new BasePtlCallBack(this) {

		@Override
		public void onSuccess(int transID, Object message, Object userContext,
				Object item) {
			dismissDialog();
			if (HttpTransactionCode.QUERY_ALL_SCHOOL.equals(userContext)) {
				dismissDialog();
				try {
					// The reply text is parsed again and its "content" object may carry "school"
					// and "faculty" arrays; optJSONArray yields null for a missing one.
					JSONObject content = new JSONObject(message.toString())
							.getJSONObject("content");
					JSONArray school = content.optJSONArray("school");
					JSONArray faculty = content.optJSONArray("faculty");
					LogUtil.d("查询学校", "school" + school);
					LogUtil.d("查询学校", "faculty" + faculty);

					// A missing array leaves the earlier list field as it was rather than clearing
					// it.
					if (school != null) {
						schools = JsonHandler.arrayExecutor(school,
								School.class);
					}
					if (faculty != null) {
						faculties = JsonHandler.arrayExecutor(faculty,
								Faculty.class);
					}

					if (mark.equals(SCHOOL)) {
						setSchoolAdapter(schools);
					} else if (mark.equals(CAP)) {
						String schoolSel = getIntent().getStringExtra("school");
						LogUtil.d("schoolId", "ss:" + schoolSel);
						List<Faculty> facultiesCommon = new ArrayList<Faculty>();
						// The null check sits in the loop condition, so absent faculties give an
						// empty list. For example, with schoolIds "A", "B", "A" and a "school"
						// extra of "A", two faculties are kept.
						for (int i = 0; faculties != null && i < faculties.size(); i++) {
							Faculty fa = faculties.get(i);
							LogUtil.d("schoolId", "all:" + fa.getSchoolId()
									+ " name:" + fa.getName());
							if (fa.getSchoolId().equals(schoolSel)) {
								facultiesCommon.add(fa);
							}
						}
						LogUtil.d("size", "s:" + facultiesCommon.size());
						setCapAdapter(facultiesCommon);
					}

				} catch (JSONException e) {
					// On malformed JSON only the stack trace is printed, and the list stays as it
					// was.
					e.printStackTrace();
				}
			}
		}

		@Override
		public void error(Object userContext) {
			dismissDialog();
		}

		@Override
		public void onHttpRequstError(Object userContext, String errorMessage) {
			dismissDialog();
			showToast(errorMessage);
		};

		@Override
		public void onLoginError(Object userContext) {
			dismissDialog();
			showToast(R.string.login_error);
		}

		@Override
		public void onNetError(Object usercontext, String errorMessage) {
			dismissDialog();
			showToast(errorMessage);
		}

	};

	private void Query_schoolroll() {
		// Sends the current user's id under the QUERY_AUTH_SCHOOLROLL code, guarded by the same
		// user-bean check as Query_AllSchool. A JSONException from put only prints a stack trace.
		if (getApp().getUserBean() != null) {
			showDialog();
			JSONObject json = new JSONObject();
			try {
				json.put("userId", getAppUser().getId());

				HttpDataEngine.getInstance().Query_AuthSchoolRoll(
						HttpTransactionCode.QUERY_AUTH_SCHOOLROLL, callBack,
						json);

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}
}
