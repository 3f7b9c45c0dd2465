/*
 * Shows six pages in a horizontal pager, each labelled with its index. On every page change, the
 * selected page's top and bottom margin views are hidden and those of its direct neighbours are
 * shown. The pager keeps three pages on each side alive and adds a 20-pixel gap between pages.
 */
package com.telrano.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.telrano.R;
import com.telrano.adapter.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi") 
public class BillTActivity extends Activity{
	public ViewPager bill_viewpager;
	private ExpandableListView mExpandableListView;
	ViewPagerAdapter mPagerAdapter;
	List<View> vList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_t_bill);
		 bill_viewpager = (ViewPager) findViewById(R.id.bill_viewpager);
		 vList=new ArrayList<View>();
		 // Each page shows its index in `bill_money_text`, so the pages read "0" to "5".
		 for(int i=0;i<6;i++){
			 View v = LayoutInflater.from(getApplicationContext()).inflate(
						R.layout.bill_viewpager_item_layout, null, false);
			TextView tv = (TextView)v.findViewById(R.id.bill_money_text);
			tv .setText(""+i);
			vList.add(v);
		 }
		 mPagerAdapter=new ViewPagerAdapter(vList);
		 bill_viewpager.setAdapter(mPagerAdapter);
		 bill_viewpager.setOnPageChangeListener(onChange);
		 // With limit 3, up to seven of the six pages stay attached, so every page view the
		 // listener edits stays alive.
		 bill_viewpager.setOffscreenPageLimit(3);
		 bill_viewpager.setCurrentItem(0);
		 bill_viewpager.setPageMargin(20);
	}
	/**
	 * Touches only the selected page and its neighbours. For example, selecting 3 shows margins on
	 * pages 2 and 4 and hides them on 3; selecting 5, the last, shows them on 4 and hides them on
	 * 5.
	 */
	ViewPager.OnPageChangeListener onChange=new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			// Reads index 1 here, so the list needs at least two pages.
			if(position==0){
				View view = vList.get(position);
				view.findViewById(R.id.margin_bottom).setVisibility(View.GONE);
				view.findViewById(R.id.margin_top).setVisibility(View.GONE);
				
				View viewN = vList.get(position+1);
				viewN.findViewById(R.id.margin_bottom).setVisibility(View.VISIBLE);
				viewN.findViewById(R.id.margin_top).setVisibility(View.VISIBLE);
			}
			// Covers the middle pages, which have a neighbour on both sides.
			if(position>0&& position<(vList.size()-1)){
				View viewP = vList.get(position-1);
				viewP.findViewById(R.id.margin_bottom).setVisibility(View.VISIBLE);
				viewP.findViewById(R.id.margin_top).setVisibility(View.VISIBLE);
				
				View view = vList.get(position);
				view.findViewById(R.id.margin_bottom).setVisibility(View.GONE);
				view.findViewById(R.id.margin_top).setVisibility(View.GONE);
				
				View viewN = vList.get(position+1);
				viewN.findViewById(R.id.margin_bottom).setVisibility(View.VISIBLE);
				viewN.findViewById(R.id.margin_top).setVisibility(View.VISIBLE);
				
			}
			if(position == (vList.size()-1)){
				View viewP = vList.get(position-1);
				viewP.findViewById(R.id.margin_bottom).setVisibility(View.VISIBLE);
				viewP.findViewById(R.id.margin_top).setVisibility(View.VISIBLE);
				
				View view = vList.get(position);
				view.findViewById(R.id.margin_bottom).setVisibility(View.GONE);
				view.findViewById(R.id.margin_top).setVisibility(View.GONE);
			}
		}
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {}
		@Override
		public void onPageScrollStateChanged(int arg0) {}
	};
}
