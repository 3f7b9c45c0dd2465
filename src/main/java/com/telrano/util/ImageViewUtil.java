/*
 * Computes layout parameters for images, scaling width and height proportionally so the width
 * stays between given bounds. The LinearLayout and RelativeLayout variants share identical logic.
 */
package com.telrano.util;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class ImageViewUtil {
	/**
	 * Measured in dp; getMinWithSize converts it to pixels.
	 */
	public static final int minWith = 80;

	/**
	 * Multiplies by screen density; at density 2.0 this gives 80 × 2.0 = 160 px.
	 */
	public static float getMinWithSize(Context mContext) {
		float density = mContext.getResources().getDisplayMetrics().density;
		return minWith * density;
	}
	   /**
     *  @param normWidth 标准宽度，定义一个图片的基本宽度
     *  @param normHeight 标准高度
     *  @param maxWidth  最大宽度，定义图片显示的最大宽度
     *  @param minWidth 最小宽度，定义图片显示的最小宽度
     */
    public static LinearLayout.LayoutParams getScaledSize(double normWidth, double normHeight,double maxWidth,double minWidth){
        LinearLayout.LayoutParams params; //进行图片的缩放工作
        // A zero for any key size falls back to wrap_content; a zero minWidth only disables the
        // lower bound.
        if( normWidth==0 || normHeight==0 || maxWidth==0 ){
            //如果缺少了定义的时候其中的关键参数的话，直接返回wrap_content的通用大小
            params = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT, 
            LinearLayout.LayoutParams.WRAP_CONTENT);
        }else{
            //不能太宽
            if( normWidth >maxWidth ){
                // For 400×300 with max 200, the scale is 0.5, giving 200×150.
                double scaleParam = maxWidth / normWidth;
                normWidth = normWidth * scaleParam;
                normHeight = normHeight * scaleParam;
            }
            //不能太窄
            if( minWidth != 0 ){
                // Applied after the max check, so when minWidth exceeds maxWidth the min wins;
                // 50×40 with min 100 scales by 2 to 100×80.
                if( normWidth < minWidth ){
                    double scaleParam = minWidth / normWidth;
                    normWidth = normWidth * scaleParam;
                    normHeight = normHeight * scaleParam;
                }   
            }
            // The int cast truncates, so 150.7 becomes 150.
            params = new LinearLayout.LayoutParams(
            (int)normWidth, 
            (int)normHeight);
        }
        // Margins are raw pixels, not dp.
        params.setMargins(5, 5, 5, 5);
        return params;  
    }
    
    public static RelativeLayout.LayoutParams getScaledSize2(double normWidth, double normHeight,double maxWidth,double minWidth){
    	RelativeLayout.LayoutParams params; //进行图片的缩放工作
        if( normWidth==0 || normHeight==0 || maxWidth==0 ){
            //如果缺少了定义的时候其中的关键参数的话，直接返回wrap_content的通用大小
            params = new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT);
        }else{
            //不能太宽
            if( normWidth >maxWidth ){
                double scaleParam = maxWidth / normWidth;
                normWidth = normWidth * scaleParam;
                normHeight = normHeight * scaleParam;
            }
            //不能太窄
            if( minWidth != 0 ){
                if( normWidth < minWidth ){
                    double scaleParam = minWidth / normWidth;
                    normWidth = normWidth * scaleParam;
                    normHeight = normHeight * scaleParam;
                }   
            }
            params = new RelativeLayout.LayoutParams(
            (int)normWidth, 
            (int)normHeight);
        }
        params.setMargins(5, 5, 5, 5);
        return params;  
    }
	
}
