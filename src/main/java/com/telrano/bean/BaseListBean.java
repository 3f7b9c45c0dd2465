package com.telrano.bean;

import android.os.Parcel;

/**
 * Superclass of list items that carry a server id. The id is the first value in the parcel.
 */
public class BaseListBean {

    private String id;

    public BaseListBean() {
    }

    public BaseListBean(Parcel in) {
        this.id = in.readString();
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
