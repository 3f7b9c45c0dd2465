/*
 * Wraps the inflated fragment_goods_type layout, with an image, a corner image and a text, in a
 * centered LinearLayout and restyles it for selected and unselected states. initView looks up the
 * three child views and sets type to CUSTOM_TYPE, so the ACTIVITY_TYPE default survives only in
 * the count constructor. setType changes the style that setSelected applies next.
 * setCheckIndicator and notifyIndicatorSetChanger track mCurrentIndex and toggle the enabled state
 * of this layout's direct children by index.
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

/**
 * 商品类型 View
 */
public class FragmentGoodsTypeView extends LinearLayout {

    /**
     * Style selectors for setSelected: CUSTOM_TYPE uses main_gary text and custom corner images,
     * while ACTIVITY_TYPE uses white text and activity corner images.
     */
    public static final int ACTIVITY_TYPE = 0;
    public static final int CUSTOM_TYPE = 1;

    private int type = ACTIVITY_TYPE;
    /**
     * 商品布局xml的View
     */
    protected View mView;
    /**
     * 当前被选中的View的索引，默认为第1页,即 第1项
     */
    protected int mCurrentIndex = 0;
    /**
     * Indicator布局点击改变监听器
     */
    protected onIndicatorChangeListener mIndicatorChangeListener;
    private ImageView fragment_img_goods;
    private ImageView corner_goods;
    private TextView tv_debris_fragment;

    public FragmentGoodsTypeView(Context context) {
        super(context);
        initView();
    }

    /**
     * Skips initView, so mView and the three child views stay null; the setters and setSelected
     * cannot be used on an instance built this way.
     */
    public FragmentGoodsTypeView(Context context, int count) {
        super(context);
    }

    public FragmentGoodsTypeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FragmentGoodsTypeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        // Inflated without a parent, so the layout's root params are ignored and addView below
        // gives it this LinearLayout's defaults.
        mView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_goods_type, null);
        type = CUSTOM_TYPE;
        initViewData();
        // -1 is MATCH_PARENT for both width and height.
        this.setLayoutParams(new LayoutParams(-1, -1));
        this.setGravity(Gravity.CENTER);
        addView(mView);
    }

    private void initViewData() {
        fragment_img_goods = (ImageView) mView.findViewById(R.id.fragment_img_goods);
        corner_goods = (ImageView) mView.findViewById(R.id.corner_goods);
        tv_debris_fragment = (TextView) mView.findViewById(R.id.tv_debris_fragment);
    }

    /**
     * 获取图片资源
     *
     * @return
     */
    public ImageView getImageGoods() {
        return fragment_img_goods;
    }

    /**
     * Set as the background rather than the image source, so it stretches to the 20dp or 30dp size
     * that setSelected applies.
     */
    public void setImgView(int resId) {
        fragment_img_goods.setBackgroundResource(resId);
    }

    public void setTextView(String paramString) {
        tv_debris_fragment.setText(paramString);
    }

    public void setTextView(int resId) {
        tv_debris_fragment.setText(resId);
    }

    public void setCornerColor(int resId) {
        corner_goods.setImageResource(resId);
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void setSelected(boolean selected) {
        // The image's params are cast to RelativeLayout.LayoutParams, so its parent in
        // fragment_goods_type must be a RelativeLayout. Selected enlarges the image to 30dp square
        // and unselected shrinks it to 20dp. Text color depends only on type, the corner image on
        // type and state. The view's own selected flag is left unchanged.
        RelativeLayout.LayoutParams params;
        if (selected) {
            if (fragment_img_goods.getParent() != null) {

            }
            params = (RelativeLayout.LayoutParams) fragment_img_goods.getLayoutParams();
            params.width = DisplayUtil.dip2px(getContext(), 30);
            params.height = DisplayUtil.dip2px(getContext(), 30);
            fragment_img_goods.setLayoutParams(params);
            if (type == CUSTOM_TYPE) {
                corner_goods.setImageResource(R.drawable.custom_pinpin_corner_selected);
                tv_debris_fragment.setTextColor(getResources().getColor(R.color.main_gary));
            } else {
                corner_goods.setImageResource(R.drawable.activity_pinpin_corner_selected);
                tv_debris_fragment.setTextColor(getResources().getColor(R.color.white));
            }
        } else {
            if (fragment_img_goods.getParent() != null) {

            }
            params = (RelativeLayout.LayoutParams) fragment_img_goods.getLayoutParams();
            params.width = DisplayUtil.dip2px(getContext(), 20);
            params.height = DisplayUtil.dip2px(getContext(), 20);
            fragment_img_goods.setLayoutParams(params);
            if (type == CUSTOM_TYPE) {
                corner_goods.setImageResource(R.drawable.custom_pinpin_corner_unselected);
                tv_debris_fragment.setTextColor(getResources().getColor(R.color.main_gary));
            } else {
                corner_goods.setImageResource(R.drawable.activity_pinpin_corner_unselected);
                tv_debris_fragment.setTextColor(getResources().getColor(R.color.white));
            }
        }
    }

    /**
     * 设置Indicator布局点击改变监听器
     *
     * @param mListener
     */
    public void setOnIndicatorChangeListener(onIndicatorChangeListener mListener) {
        this.mIndicatorChangeListener = mListener;
    }

    /**
     * 设置当前索引
     *
     * @param mIndex
     */
    public void setCheckIndicator(int mIndex) {
        // Disables the child at the old index and enables the one at the new index; the same index
        // does nothing. An index with no child is skipped.
        if (mCurrentIndex != mIndex) {
            // Example: with only mView added as child 0, moving from index 0 to 1 disables mView,
            // then finds no child 1 to enable.
            if (getChildAt(mCurrentIndex) != null) {
                getChildAt(mCurrentIndex).setEnabled(false);
            }
            mCurrentIndex = mIndex;
            notifyIndicatorSetChanger();
        }
    }

    /**
     * 通知布局发生改变
     */
    public void notifyIndicatorSetChanger() {
        // Enables the child at mCurrentIndex if one exists. setCheckIndicator calls it after the
        // index moves, and it can be called alone to re-enable the current child.
        if (getChildAt(mCurrentIndex) != null) {
            getChildAt(mCurrentIndex).setEnabled(true);
        }
    }

    /**
     * 获取当前选中的索引
     *
     * @return
     */
    public int getCheckIndicator() {
        return mCurrentIndex;
    }

    public interface onIndicatorChangeListener {
        public void onIndicatorChange(int mIndex);
    }
}
