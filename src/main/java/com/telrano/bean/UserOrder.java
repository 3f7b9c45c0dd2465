package com.telrano.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A transaction record. status: 0 in review, 1 succeeded, 2 failed. type: 3 credit withdrawal,
 * 4 full repayment, 5 instalment repayment, 6 wallet withdrawal, 8 referral reward. In a
 * transaction detail the invited classmate is read into name and mphone. Boxed values are
 * parcelled with writeValue, so nulls survive.
 */
public class UserOrder implements Parcelable {
    private String id;
    private String orderCode;
    private Integer status;
    private Integer type;
    private Double amount;
    private String createTime;
    private String name;
    private String mphone;

    public UserOrder() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    public UserOrder(Parcel in) {
        this.id = in.readString();
        this.orderCode = in.readString();
        this.status = (Integer) in.readValue(Integer.class.getClassLoader());
        this.type = (Integer) in.readValue(Integer.class.getClassLoader());
        this.amount = (Double) in.readValue(Double.class.getClassLoader());
        this.createTime = in.readString();
        this.name = in.readString();
        this.mphone = in.readString();
    }

    public String getId() {
        return id;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public Integer getStatus() {
        return status;
    }

    public Integer getType() {
        return type;
    }

    public Double getAmount() {
        return amount;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getName() {
        return name;
    }

    public String getMphone() {
        return mphone;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.orderCode);
        dest.writeValue(this.status);
        dest.writeValue(this.type);
        dest.writeValue(this.amount);
        dest.writeString(this.createTime);
        dest.writeString(this.name);
        dest.writeString(this.mphone);
    }

    public static Parcelable.Creator<UserOrder> CREATOR = new Parcelable.Creator<UserOrder>() {
        @Override
        public UserOrder[] newArray(int size) {
            return new UserOrder[size];
        }

        @Override
        public UserOrder createFromParcel(Parcel source) {
            return new UserOrder(source);
        }
    };

    public enum OrderStatus {
        shz(0, "正在审核中"), cg(1, "交易成功"), sb(2, "交易失败");

        private int type;
        private String des;

        OrderStatus(int type, String des) {
            this.type = type;
            this.des = des;
        }

        /**
         * The description of a status code; a null or unknown code gives "".
         */
        public static String getOrderStatus(Integer type) {
            if (type != null) {
                for (OrderStatus status : values()) {
                    if (status.type == type) {
                        return status.des;
                    }
                }
            }
            return "";
        }
    }
}
