/*
 * Declares one no-argument callback for implementers to provide.
 */
package com.telrano.inter;

public interface ICallBack {
	//设置HeaderImageView的切换
    public void setImageViewChangeListener();
}
