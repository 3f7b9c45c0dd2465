/*
 * Represents one push message: recipient, title, type and detail type, status, content, send
 * count, timestamps and a read flag. It parcels these after the fields of its base list bean, and
 * it copies itself into ContentValues in two column layouts, one keyed by message_id and time, the
 * other by reward_id and create_time. buildPendingIntent attaches a parcelled copy of the message
 * to an intent that opens MainTActivity. mPendingIntent and activity are never parcelled, so
 * copies lose them, and getPendingIntent returns null until buildPendingIntent has run.
 */
package com.telrano.bean;

import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.telrano.activity.MainTActivity;

public class PushMessage extends BaseListBean implements Parcelable {

    private String recipient;
    private String title;
    private Integer type = 1;
    private Integer detailType = 0;
    private Integer status = 2;
    private String content;
    private Integer sendCount = 1;
    private String createTime;
    private String updateTime;
    //消息是否已读
    private Integer IsRead = 0;
    //以下两个字段不做持久化
    PendingIntent mPendingIntent;
    /**
     * Like mPendingIntent, this lives only on the in-memory instance and goes neither into the
     * parcel nor into ContentValues.
     */
    private Activity activity;

    public PushMessage() {

    }

    public PushMessage(Parcel in) {

        // The base class fields are read first, then type, detailType, recipient, title, status,
        // sendCount, content, updateTime, createTime and IsRead, exactly as writeToParcel writes
        // them.
        super(in);
        this.type = in.readInt();
        this.detailType = in.readInt();
        this.recipient = in.readString();
        this.title = in.readString();
        this.status = in.readInt();
        this.sendCount = in.readInt();
        this.content = in.readString();
        this.updateTime = in.readString();
        this.createTime = in.readString();
        this.IsRead = in.readInt();
    }

    public static Parcelable.Creator<PushMessage> CREATOR = new Parcelable.Creator<PushMessage>() {
        @Override
        public PushMessage[] newArray(int size) {
            return new PushMessage[size];
        }

        @Override
        public PushMessage createFromParcel(Parcel source) {
            return new PushMessage(source);
        }
    };

    public void setType(Integer value) {
        if (value != null) {
            this.type = value;
        }
    }

    public Integer getType() {
        return this.type;
    }

    public void setRecipient(String value) {
        this.recipient = value;
    }

    public String getRecipient() {
        return this.recipient;
    }

    public void setTitle(String value) {
        this.title = value;
    }

    public String getTitle() {
        return this.title;
    }

    public void setStatus(Integer value) {
        if (value != null) {
            this.status = value;
        }
    }

    public Integer getStatus() {
        return this.status;
    }

    public void setSendCount(Integer value) {
        if (value != null) {
            this.sendCount = value;
        }
    }

    public Integer getSendCount() {
        return this.sendCount;
    }

    public void setContent(String value) {
        this.content = value;
    }

    public String getContent() {
        return this.content;
    }

    public void setUpdateTime(String value) {
        this.updateTime = value;
    }

    public String getUpdateTime() {
        return this.updateTime;
    }

    public void setCreateTime(String value) {
        this.createTime = value;
    }

    public String getCreateTime() {
        return this.createTime;
    }

    public Integer getIsRead() {
        return IsRead;
    }

    /**
     * Unlike the other Integer setters, this stores null as given. writeToParcel unboxes IsRead,
     * so keep it non-null before the message is parcelled.
     */
    public void setIsRead(Integer isRead) {
        IsRead = isRead;
    }

    public Integer getDetailType() {
        return detailType;
    }

    public void setDetailType(Integer detailType) {
        if (detailType != null) {
            this.detailType = detailType;
        }
    }

    public PendingIntent getPendingIntent() {
        return mPendingIntent;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.type);
        dest.writeInt(this.detailType);
        dest.writeString(this.recipient);
        dest.writeString(this.title);
        dest.writeInt(this.status);
        dest.writeInt(this.sendCount);
        dest.writeString(this.content);
        dest.writeString(this.updateTime);
        dest.writeString(this.createTime);
        dest.writeInt(this.IsRead);
    }

    /**
     * The type column takes detailType, not type, and the read flag is stored as an integer.
     */
    public ContentValues transferToValues() {
        ContentValues param = new ContentValues();
        param.put("message_id", this.getId());
        param.put("title", this.getTitle());
        param.put("content", this.getContent());
        param.put("type", this.getDetailType());
        param.put("time", this.getCreateTime());
        param.put("isread", this.getIsRead());
        return param;
    }

    /**
     * Same values as transferToValues, but under reward_id and create_time instead of message_id
     * and time.
     */
    public ContentValues transferRewardToValues() {
        ContentValues param = new ContentValues();
        param.put("reward_id", this.getId());
        param.put("title", this.getTitle());
        param.put("content", this.getContent());
        param.put("type", this.getDetailType());
        param.put("create_time", this.getCreateTime());
        param.put("isread", this.getIsRead());
        return param;
    }

    /**
     * Parses the message id as an int and adds detailType, so id "120" with detailType 3 gives
     * 123. If the id text does not parse, the exception is caught and the result is 0. A sum past
     * Integer.MAX_VALUE wraps to a negative number.
     */
    public int getNotificationId() {
        int id = 0;
        try {
            String idText = this.getId();
            id = Integer.parseInt(idText) + this.getDetailType();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }


    /**
     * Codes 1 to 12 with labels. No lookup method is defined here, so callers compare against
     * getType themselves.
     */
    public enum PushType {
        zc(1, "注册消息"), rz(2, "认证消息"), df(3, "代付消息"), xxxf(4, "线下消费消息"), zdtz(5, "账单通知消息"), zdyq(6, "逾期消息")
        , hd(7, "活动消息"), gg(8, "广告消息"), xt(9, "系统消息"), tx(10, "提现消息"), hk(11, "还款消息"), tjr(12,"推荐人消息")
        ;

        private Integer type;
        private String des;

        PushType(Integer type, String des) {
            this.type = type;
            this.des = des;
        }

        public Integer getType() {
            return type;
        }

        public void setType(Integer type) {
            this.type = type;
        }

        public String getDes() {
            return des;
        }

        public void setDes(String des) {
            this.des = des;
        }
    }


    /**
     * 用于处理消息
     */
    public void buildPendingIntent(Context mContext) {
        Intent intent = new Intent();
        // The action and the extra key are both "new_message"; the receiving activity reads the
        // message under that key.
        intent.setAction("new_message");
        intent.setClass(mContext, MainTActivity.class);
        // Puts this Parcelable on the intent, so the receiver gets a parcelled copy without
        // mPendingIntent or activity.
        intent.putExtra("new_message", this);
        // Needed when mContext is not an activity; without a new task the start fails from such a
        // context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A data URI built from the current time makes each intent differ under
        // Intent.filterEquals. With the fixed request code 1 and FLAG_UPDATE_CURRENT, each call
        // therefore gets its own PendingIntent, instead of updating a shared one and replacing its
        // message extra.
        intent.setData(Uri.parse("custom://" + System.currentTimeMillis()));
        mPendingIntent = PendingIntent.getActivity(mContext, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }


}
