/*
 * Stores each input field's history in SharedPreferences as one comma-joined string keyed by the
 * view id. saveRecord prepends new text, so the newest entry comes first. initAutoTextView loads
 * up to 20 entries into an autocomplete dropdown.
 */
package com.telrano.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import java.util.Arrays;
import java.util.List;

public class TextRecorder {
	public static final String SPF_FILED="TextRecorder";
	
	public static void initAutoTextView(Context mContext, AutoCompleteTextView mCompleteTextView) {
		if (mContext == null || mCompleteTextView == null) {
			return;
		}
		SharedPreferences sp = mContext.getSharedPreferences(SPF_FILED,
				Context.MODE_PRIVATE);
		// Keyed by view id, so two fields that share an id share one history.
		String record = sp.getString(String.valueOf(mCompleteTextView.getId()),
				null);

		if (record != null) {
			// String.split drops the trailing empty piece, so "b,a," gives ["b", "a"].
			String[] recordArray = record.split(",");
			String[] targetArray = null;
			// Entries are stored newest first, so keeping the first 20 keeps the 20 most recent.
			if (recordArray.length > 20) { // 最多显示20条记录
				List<String> list = Arrays.asList(recordArray);
				List<String> sublist = list.subList(0, 20);
				targetArray = new String[20];
				targetArray = sublist.toArray(targetArray);
			} else {
				targetArray = recordArray;
			}

			ArrayAdapter<String> mAdapter = new ArrayAdapter<String>(mContext,
					android.R.layout.simple_dropdown_item_1line, targetArray);

			mCompleteTextView.setAdapter(mAdapter);
			// With more than four entries the dropdown height is fixed at 200 dp.
			if (targetArray.length > 4) {
				mCompleteTextView.setDropDownHeight(DisplayUtil.dip2px(
						mContext, 200));
			}
			// Together with the focus listener, suggestions appear after one typed character and
			// as soon as the field gains focus.
			mCompleteTextView.setThreshold(1); // 输入一个字符就开始出现提示
			 mCompleteTextView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (hasFocus) {
						((AutoCompleteTextView)v).showDropDown();
					}
				}
			});
		}
	

	}

	public static void saveRecord(Context mContext, AutoCompleteTextView mCompleteTextView) {
		if (mContext == null || mCompleteTextView == null) {
			return;
		}
		String text = mCompleteTextView.getText().toString().trim();
		if (!StringUtil.isEmpty(text)) {
			SharedPreferences sp = mContext.getSharedPreferences(SPF_FILED,
					Context.MODE_PRIVATE);
			String record = sp.getString(String.valueOf(mCompleteTextView.getId()),
					null);
			if (record == null) { // 之前没有存储
				StringBuffer sb = new StringBuffer();
				sb.insert(0, text + ",");
				sp.edit().putString(String.valueOf(mCompleteTextView.getId()),
						sb.toString()).commit();
			} else { // 之前存储过，则要进行判断，有就不保存，没有则保存
				// contains is a substring test, so text found inside an earlier entry, such as 13
				// when 138 is stored, is not saved.
				if (!record.contains(text)) {
					StringBuffer sb = new StringBuffer(record);
					sb.insert(0, text + ",");
					sp.edit().putString(
							String.valueOf(mCompleteTextView.getId()),
							sb.toString()).commit();
				}
			}
		}	
	}

}
