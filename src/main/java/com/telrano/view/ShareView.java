/*
 * Popup with two share image buttons that both report to the caller's click listener. It fills the
 * screen width over a half-transparent black background. It closes when a touch is released above
 * the pop_relative panel.
 */
package com.telrano.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.telrano.R;

public class ShareView extends PopupWindow {

	private ImageView share_weixin_image;
	private ImageView share_firends_image;
	private View mMenuView;

	@SuppressLint("InflateParams")
	public ShareView(Context context, View.OnClickListener itemsOnClick) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView=inflater.inflate(R.layout.activity_t_share, null);
		
		share_weixin_image=(ImageView) mMenuView.findViewById(R.id.share_weixin_image);
		share_firends_image=(ImageView) mMenuView.findViewById(R.id.share_firends_image);

		// 设置按钮监听
		share_weixin_image.setOnClickListener(itemsOnClick);
		// One listener serves both buttons, so it must tell them apart by the clicked view.
		share_firends_image.setOnClickListener(itemsOnClick);
		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		// 设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.PopupAnimation);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0x80000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			@SuppressLint("ClickableViewAccessibility")
			public boolean onTouch(View v, MotionEvent event) {

				// The top of the panel inside the inflated root. A touch released above it, in the
				// surrounding area, dismisses the popup.
				int height = (mMenuView.findViewById(R.id.pop_relative).getTop());
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				// Every touch that reaches this listener is consumed, including touches inside the
				// panel area.
				return true;
			}
		});

	}

}
