/*
 * Callbacks for an image's check button turning on or off, with a folder string.
 */
package com.telrano.util.photoutil;

import android.widget.CompoundButton;

public interface OnImgCheckedChangerListener {
    public  void onImageChecked(CompoundButton buttonView,String folder);
    public void onImageUnChecked(CompoundButton buttonView,String folder);
}
