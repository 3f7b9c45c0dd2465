/*
 * Shows a ViewPager of four pages, each inflated from the same item layout. As pages are selected,
 * the listener hides the margin_top and margin_bottom views of the selected page and shows them on
 * the pages next to it. The pager's adapter receives only the inflated views in vList. The screen
 * also registers with AppManager and inflates the main menu.
 */
package com.telrano.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.telrano.R;
import com.telrano.adapter.ViewPagerAdapter;
import com.telrano.app.AppManager;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi") 
public class TestActivity extends Activity {

	ViewPager viewpager;
	List<ImageView> mList;
	Button mbt;
	int[] imageId;
	List<View> vList;
	ViewPagerAdapter myAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test_t);
		AppManager.getInstance().addActivity(this);
		
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		// Only the length of this array matters to the pager: it sets how many pages are inflated.
		imageId = new int[]{R.drawable.ic_launcher,R.drawable.ic_launcher,R.drawable.ic_launcher,R.drawable.ic_launcher};
		
		mList = new ArrayList<ImageView>();
		
		vList = new ArrayList<View>();
		
		for(int i = 0 ; i < imageId.length ; i++){
			// Inflated with no parent and not attached; the adapter adds each view to the pager.
			View view = LayoutInflater.from(TestActivity.this.getApplicationContext()).inflate(R.layout.bill_viewpager_item_layout, null, false);
			vList.add(view);
		}
		
		for(int i = 0 ; i < imageId.length ; i++){
			ImageView imageView = new ImageView(this);
			imageView.setImageResource(imageId[i]);
			mList.add(imageView);
		}
		
		myAdapter = new ViewPagerAdapter(vList);
		viewpager.setAdapter(myAdapter);
		viewpager.setOnPageChangeListener(pagerChanger);
		viewpager.getCurrentItem();
	}
	
	ViewPager.OnPageChangeListener pagerChanger = new ViewPager.OnPageChangeListener() {
		
		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}
		
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}
		
		@Override
		public void onPageSelected(int position) {
			// Page 0 has no previous page, so only the next page's margins are shown again. This
			// needs at least two pages, or get(position + 1) would fail.
			if(position == 0){
				View view = vList.get(position);
				view.findViewById(R.id.margin_bottom).setVisibility(View.GONE);
				view.findViewById(R.id.margin_top).setVisibility(View.GONE);
				
				View viewN = vList.get(position + 1);
				viewN.findViewById(R.id.margin_bottom).setVisibility(View.VISIBLE);
				viewN.findViewById(R.id.margin_top).setVisibility(View.VISIBLE);
			}
			// A middle page shows margins on both neighbours and hides its own. With four pages,
			// selecting page 2 hides page 2's margins and shows those on pages 1 and 3.
			if(position > 0 && position < (vList.size() - 1)){
				
				View viewP = vList.get(position - 1);
				viewP.findViewById(R.id.margin_bottom).setVisibility(View.VISIBLE);
				viewP.findViewById(R.id.margin_top).setVisibility(View.VISIBLE);
				
				View view = vList.get(position);
				view.findViewById(R.id.margin_bottom).setVisibility(View.GONE);
				view.findViewById(R.id.margin_top).setVisibility(View.GONE);
				
				View viewN = vList.get(position + 1);
				viewN.findViewById(R.id.margin_bottom).setVisibility(View.VISIBLE);
				viewN.findViewById(R.id.margin_top).setVisibility(View.VISIBLE);
			}
			// The last page has no next page, so only the previous page's margins are shown again.
			if(position == (vList.size() - 1)){
				
				View viewP = vList.get(position - 1);
				viewP.findViewById(R.id.margin_bottom).setVisibility(View.VISIBLE);
				viewP.findViewById(R.id.margin_top).setVisibility(View.VISIBLE);
				
				View view = vList.get(position);
				view.findViewById(R.id.margin_bottom).setVisibility(View.GONE);
				view.findViewById(R.id.margin_top).setVisibility(View.GONE);
			}
		}
	};

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

}
