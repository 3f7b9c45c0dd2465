/*
 * Shows one goods category as an inflated icon, corner badge and label, and enlarges the icon and
 * label when the view is marked selected. Every constructor funnels into initView, which inflates
 * the goods_type layout, finds the three child views and adds the layout as this LinearLayout's
 * child. A separate index-based indicator enables the child at mCurrentIndex and disables the one
 * enabled before it.
 */
package com.telrano.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrano.R;
import com.telrano.util.DisplayUtil;

public class GoodsTypeView extends LinearLayout
{

	private TextView tv_goods;

	private ImageView img_goods, corner_goods;

	/**
	 * Root of the inflated goods_type layout and the first child added to this view, so child
	 * index 0 refers to it.
	 */
	protected View mView;

	/**
	 * Index of the child the indicator methods enable; it starts at 0 and only setCheckIndicator
	 * changes it.
	 */
	protected int mCurrentIndex = 0;

	protected onIndicatorChangeListener mIndicatorChangeListener;

	public GoodsTypeView(Context context)
	{
		super(context);
		initView();
	}

	public GoodsTypeView(Context context, int mGoodsType)
	{
		super(context);
		initView();
	}

	public GoodsTypeView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initView();

	}

	public GoodsTypeView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initView();
	}

	private void initView()
	{
		// Inflating with a null parent drops the root's XML layout attributes, so addView gives it
		// this LinearLayout's default params instead.
		mView = LayoutInflater.from(getContext()).inflate(R.layout.goods_type,
				null);
		// This must run after inflation, since it looks the children up inside mView.
		initViewData();
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		this.setLayoutParams(params);
		this.setGravity(Gravity.CENTER);
		this.addView(mView);
	}

	private void initViewData()
	{
		img_goods = (ImageView) mView.findViewById(R.id.img_goods);
		corner_goods = (ImageView) mView.findViewById(R.id.corner_goods);
		tv_goods = (TextView) mView.findViewById(R.id.tv_goods);
	}

	public void setImgView(int resIcon)
	{
		img_goods.setBackgroundResource(resIcon);
	}

	public void setTextView(String ss)
	{
		tv_goods.setText(ss);
	}

	public void setTextView(int sid)
	{
		tv_goods.setText(sid);
	}

	/**
	 * Takes a color value such as 0xFF000000, not a color resource id, as
	 * TextView.setTextColor(int) expects.
	 */
	public void setTextColor(int id)
	{
		tv_goods.setTextColor(id);
	}

	public void setCornerColor(int resIcon)
	{
		corner_goods.setImageResource(resIcon);
	}

	public interface onIndicatorChangeListener
	{
		public void onIndicatorChange(int position);
	}

	@Override
	public void setSelected(boolean selected)
	{
		if (selected)
		{
			// The cast requires img_goods to sit directly inside a RelativeLayout in the
			// goods_type layout, otherwise it throws ClassCastException.
			RelativeLayout.LayoutParams mLayoutParams = (RelativeLayout.LayoutParams) img_goods
					.getLayoutParams();
			// When selected, the icon becomes 30dp square and the label 16sp; the else branch
			// restores 20dp and 14sp, since setTextSize(float) works in sp units.
			mLayoutParams.width = DisplayUtil.dip2px(getContext(), 30);
			mLayoutParams.height = DisplayUtil.dip2px(getContext(), 30);
			img_goods.setLayoutParams(mLayoutParams);
			tv_goods.setTextSize(16);
		} else
		{
			RelativeLayout.LayoutParams mLayoutParams = (RelativeLayout.LayoutParams) img_goods
					.getLayoutParams();
			mLayoutParams.width = DisplayUtil.dip2px(getContext(), 20);
			mLayoutParams.height = DisplayUtil.dip2px(getContext(), 20);
			img_goods.setLayoutParams(mLayoutParams);
			tv_goods.setTextSize(14);
		}
	}

	/**
	 * 接口用于指示器位置改变
	 * 
	 * @param mlistener
	 */
	public void setOnIndicatorChangeListener(onIndicatorChangeListener mlistener)
	{
		this.mIndicatorChangeListener = mlistener;
	}

	/**
	 * @param index
	 *            设定选中标志
	 */
	public void setCheckIndicator(int index)
	{
		// Passing the current index does nothing. Otherwise the old child is disabled before the
		// new index is stored and enabled. An index with no child is skipped.
		if (mCurrentIndex != index)
		{

			View mImageView = this.getChildAt(mCurrentIndex);
			if (mImageView != null)
			{
				mImageView.setEnabled(false);
			}
			mCurrentIndex = index;
			// Example: going from 0 to 2 disables child 0, stores 2, then enables child 2 only if
			// such a child exists.
			notifyIndicatorSetChanger();
		}

	}

	/**
	 * 指示点改变
	 */
	public void notifyIndicatorSetChanger()
	{
		View mImageView = this.getChildAt(mCurrentIndex);
		if (mImageView != null)
		{
			mImageView.setEnabled(true);
		}
	}

	/**
	 * @return 当前index
	 */
	public int getCheckIndicator()
	{
		return mCurrentIndex;
	}
}
