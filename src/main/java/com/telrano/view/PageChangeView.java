/*
 * Builds a horizontal row of tappable text tabs from a title array and tracks which tab is
 * selected. The caller sets the tab count with setCount, then passes titles to SetTitles, which
 * rebuilds the row only when the number of titles matches that count. Each tab is a TextView
 * placed in an inner container and followed by a divider. A tap stores the tapped index, notifies
 * the listener, then restyles every tab so that only the selected one uses the selected background
 * and text color. The host context must be an Activity, because the display is read through its
 * window manager.
 */
package com.telrano.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrano.R;
import com.telrano.util.DisplayUtil;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class PageChangeView extends LinearLayout {
	
	/**
	 * Optional; when it is null, a tap still restyles the tabs.
	 */
	private onTabChangerListener tabChangerListener;

	LinearLayout tabContainer;
	
	Display display;

	/**
	 * 标签序号与标签控件的对应表
	 */
	Map<Integer,TextView> map;

	/**
	 * 当前选中的
	 */
	private int currentSelectedTab=0;

	/**
	 * 标签个数
	 */
	private int count;
	

	/**
	 * 字体颜色
	 */
	private int textColor= R.color.main_gary;
	
	/**
	 * 选中后字体颜色
	 */
	private int SelectedtextColor= R.color.white;
	
	/**
	 * 控件背景
	 */
	private Drawable Other_Background;
	
	/**
	 * Each position (first, last, middle) has its own unselected and selected drawable, so the end
	 * tabs can look different from the middle ones.
	 */
	private Drawable First_Background;
	
	private Drawable Last_Background;
	
	private Drawable First_SelectedBackground;
	
	private Drawable Last_SelectedBackground;
	
	private Drawable Other_SelectedBackground;
	
	
	/**
	 * 控件内字体间隔距离
	 */
	private int PADDING_TOP_BOTOOM=10;
	
	/**
	 * 控件内字体间隔距离
	 */
	private int PADDING_LEFT_RIGHT=20;
	/**
	 * 标签字体大小
	 */
	private int textSize = 12;
	
	/**
	 * Fixed tab width in dp. It is used only when every tab, plus a 28-pixel allowance, fits
	 * across the display.
	 */
	private int BASE_WIDTH=110;

	public interface onTabChangerListener{
		void onTabChange(int position);
	}


	public PageChangeView(Context context) {
		super(context);
		init();
	}

	public PageChangeView(Context context,AttributeSet attr) {
		super(context,attr);
		init();
	}

	public PageChangeView(Context context,AttributeSet attr,int style) {
		super(context, attr, style);
		init();
	}

	/**
	 * Loads the six background drawables and adds the centered inner container that holds the tabs
	 * and dividers. It also caches the default display, which add uses for its width check.
	 */
	private void init() {
		
		Other_Background=getResources().getDrawable(R.drawable.shape_tab_other);
		First_Background=getResources().getDrawable(R.drawable.shape_tab_first);
		Last_Background=getResources().getDrawable(R.drawable.shape_tab_last);
		First_SelectedBackground=getResources().getDrawable(R.drawable.shape_tab_first_seleced);
		Last_SelectedBackground=getResources().getDrawable(R.drawable.shape_tab_last_seleced);
		Other_SelectedBackground=getResources().getDrawable(R.drawable.shape_tab_other_seleced);
		
		tabContainer = new LinearLayout(getContext());
		LayoutParams param=new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		param.gravity=Gravity.CENTER_HORIZONTAL;
		tabContainer.setLayoutParams(param);
		this.addView(tabContainer);
		// Insertion order keeps iteration in tab order, left to right.
		map=new LinkedHashMap<Integer, TextView>();
		// Casts the context to Activity, so any other kind of context throws ClassCastException
		// here.
		display=((Activity)getContext()).getWindowManager().getDefaultDisplay();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	/**
	 * 设置对应等分数
	 */
	public void SetTitles(String [] datas){
		addTab(datas);
	}

	public void setTabChangerListener(onTabChangerListener tabChangerListener) {
		this.tabChangerListener=tabChangerListener;
	}

	/**
	 * 添加标签
	 */
	private void addTab(String [] tabs){
		// Requires an earlier setCount with more than one tab. A null array, or a length that
		// differs from count, leaves the existing tabs untouched.
		if (count>1 && null!=tabs && tabs.length==count) {
			// Clearing both the views and the map before re-adding keeps indices and views in step
			// when titles are set again.
			tabContainer.removeAllViews();
			map.clear();
			for (int i = 0; i < tabs.length; i++) {
				add(i,tabs);
			}
		}
	}
	
	private void add(final int i,final String [] tabs) {
		final TextView textView= new TextView(getContext());
		LayoutParams params;
		// Example: if dip2px turns 110dp into 330 px and count is 3, the threshold is 330*3+28 =
		// 1018 px. A 1080-pixel-wide display gets fixed-width tabs, while a 720-pixel one gets
		// weighted tabs that split the width.
		if (display.getWidth()>DisplayUtil.dip2px(getContext(), BASE_WIDTH)*count+28) {
			 params=new LayoutParams(DisplayUtil.dip2px(getContext(), BASE_WIDTH),
				DisplayUtil.dip2px(getContext(), 46f));
		}else{
			params=new LayoutParams(LayoutParams.MATCH_PARENT,
					DisplayUtil.dip2px(getContext(), 46f));
			// The same params object is also given to the container, which makes it fill its
			// parent's width so the weighted tabs have room to share.
			tabContainer.setLayoutParams(params);
			params.weight=1; 
		}
		params.gravity = Gravity.CENTER;
		textView.setLayoutParams(params);
		textView.setText(tabs[i]);
		textView.setGravity(Gravity.CENTER);
		
		DisplayMetrics dm = new DisplayMetrics();
		((Activity)getContext()).getWindowManager().getDefaultDisplay().getMetrics(dm);
		textView.setTextColor(getResources().getColor(textColor));
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		// Tab 0 starts selected, matching the initial value of currentSelectedTab. Only the last
		// index gets the last-tab background.
		if (i==0){
			textView.setBackgroundDrawable(First_SelectedBackground);
			textView.setTextColor(getResources().getColor(SelectedtextColor));
		}else if (i==count-1) {
			textView.setBackgroundDrawable(Last_Background);
		}else{
			textView.setBackgroundDrawable(Other_Background);
		}
		textView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The index is stored before notifying, so both the listener and OnClickChange see
				// the new selection.
				currentSelectedTab=i;
				if (tabChangerListener!=null) tabChangerListener.onTabChange(i);
				OnClickChange(v);
			}
		});
		map.put(i, textView);

		tabContainer.addView(textView);
		// A divider follows every tab, including the last one.
		tabContainer.addView(getDividerView());
	}
	
	/**
	 * 获取分割线View
	 */
	public View getDividerView() {
		View view = new View(getContext());
		// Two pixels wide and as tall as the row.
		android.widget.LinearLayout.LayoutParams lp=new android.widget.LinearLayout.LayoutParams(2, LayoutParams.MATCH_PARENT);
		view.setLayoutParams(lp);
		view.setBackgroundColor(Color.parseColor("#50ffffff"));
		return view;
	}
	
	/**
	 * 点击后切换颜色和背景
	 */
	private void OnClickChange(View v) {
		// First resets each tab to its position's unselected background and normal color. It then
		// re-applies the selected styling to the tab whose key equals currentSelectedTab.
		Iterator<Map.Entry<Integer,TextView>> it=map.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<Integer,TextView> entry=it.next();
			TextView tv=entry.getValue();
			Integer key=entry.getKey();
			if (key==0){
				tv.setBackgroundDrawable(First_Background);
			}else if (key==count-1) {
				tv.setBackgroundDrawable(Last_Background);
			}else{
				tv.setBackgroundDrawable(Other_Background);
			}
			tv.setTextColor(getResources().getColor(textColor));
			if(currentSelectedTab==entry.getKey()){
				tv.setTextColor(getResources().getColor(SelectedtextColor));
				tv.setSelected(true);
				// Index 0 gets the first-selected shape, the last index gets the last-selected
				// shape, and any middle index gets the other-selected shape.
				if (currentSelectedTab==0){
					tv.setBackgroundDrawable(First_SelectedBackground);
				}else if (key==count-1) {
					tv.setBackgroundDrawable(Last_SelectedBackground);
				}else{
					tv.setBackgroundDrawable(Other_SelectedBackground);
				}
			}
		}
	}
	public int getTextSize() {
		return textSize;
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}
	
	public int getPADDING_TOP_BOTOOM() {
		return PADDING_TOP_BOTOOM;
	}

	public void setPADDING_TOP_BOTOOM(int pADDING_TOP_BOTOOM) {
		PADDING_TOP_BOTOOM = pADDING_TOP_BOTOOM;
	}

	public int getPADDING_LEFT_RIGHT() {
		return PADDING_LEFT_RIGHT;
	}

	public void setPADDING_LEFT_RIGHT(int pADDING_LEFT_RIGHT) {
		PADDING_LEFT_RIGHT = pADDING_LEFT_RIGHT;
	}

	public int getCount() {
		return count;
	}

	/**
	 * Must be set before SetTitles. It also decides which index counts as last and sets the width
	 * threshold used in add.
	 */
	public void setCount(int count) {
		this.count = count;
	}

}
