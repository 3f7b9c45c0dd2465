/*
 * Shows a dialog in the Dialog_Fullscreen_Grey style that lists five fixed rate strings through
 * StagingRateAdapter. Both the close icon and a tap outside the content dismiss it.
 */
package com.telrano.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.telrano.R;
import com.telrano.adapter.StagingRateAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 分期利率弹框
 */
public class StagingRateDialog extends Dialog{

	public StagingRateDialog(Context context){
		super(context, R.style.Dialog_Fullscreen_Grey);
		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_staging_rate, null);
		// Wrap-content params are applied before setContentView. The window's own look comes from
		// the dialog style.
		android.view.ViewGroup.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		view.setLayoutParams(layoutParams);
		ImageView ivClose = (ImageView) view.findViewById(R.id.iv_close);
		ivClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
		ListView lvRate = (ListView) view.findViewById(R.id.lv_rate);
		List<String> data = new ArrayList<String>();
			// Rows appear in insertion order, so changing the offered rates means editing this
			// list.
			data.add("0.60%");
			data.add("1.20%");
			data.add("2.00%");
			data.add("3.00%");
			data.add("4.20%");
		StagingRateAdapter adapter = new StagingRateAdapter(context,data);
		lvRate.setAdapter(adapter);
		setContentView(view);
		// Touching outside the content closes the dialog, in addition to the close icon.
		setCanceledOnTouchOutside(true);
	}
}
