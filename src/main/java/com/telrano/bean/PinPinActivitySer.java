package com.telrano.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable base of the pinpin activity records. It has no fields of its own, so it reads and
 * writes nothing; subclasses still call super(in) and super.writeToParcel first.
 */
public class PinPinActivitySer implements Parcelable {

    public PinPinActivitySer() {
    }

    public PinPinActivitySer(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
