/*
 * Extends the parent bean with a check number and a share flag. In the parcel, these two come
 * after everything the parent writes. The Parcel constructor lets super(in) consume the parent's
 * fields first and then reads checkNo and isShare, in the same order as writeToParcel.
 */
package com.telrano.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PinPinCompletedSer extends PinPinActivitySer {
    private String checkNo;
    //是否可分享
    private Integer isShare=0;

    public PinPinCompletedSer(){}
    public PinPinCompletedSer(Parcel in){
        // The parent must read its part of the stream before checkNo and isShare can be read from
        // the right position.
        super(in);
        this.checkNo=in.readString();
        this.isShare=in.readInt();
    }

    public String getCheckNo() {
        return checkNo;
    }

    public void setCheckNo(String checkNo) {
        this.checkNo = checkNo;
    }

    public Integer getIsShare() {
        return isShare;
    }

    /**
     * Null is ignored so isShare keeps its default 0, which writeToParcel unboxes with writeInt.
     */
    public void setIsShare(Integer isShare) {
        if(isShare!=null){
            this.isShare = isShare;
        }
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the parent's fields first, then these two; the order must stay the same as the
        // reads in the Parcel constructor.
        super.writeToParcel(dest, flags);
        dest.writeString(this.checkNo);
        dest.writeInt(this.isShare);
    }
    /**
     * This creator builds this subclass, so the two extra fields are read back. A copy rebuilt by
     * the parent's logic alone would stop before them.
     */
    public static Parcelable.Creator<PinPinCompletedSer> CREATOR=new Parcelable.Creator<PinPinCompletedSer>() {
        @Override
        public PinPinCompletedSer[] newArray(int size) {
            return new PinPinCompletedSer[size];
        }

        @Override
        public PinPinCompletedSer createFromParcel(Parcel source) {
            return new PinPinCompletedSer(source);
        }
    };
}
