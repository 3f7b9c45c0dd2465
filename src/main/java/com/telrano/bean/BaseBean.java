package com.telrano.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Superclass of the plain beans. It has no fields of its own, so it reads and writes nothing;
 * subclasses still call super(in) and super.writeToParcel first.
 */
public class BaseBean implements Parcelable {

    public BaseBean() {
    }

    public BaseBean(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
