package com.telrano.bean;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.telrano.activity.PrizeDetialTActivity;

/**
 * A reward message as shown in its notification and stored in REWARDMESSAGE. mPendingIntent is
 * only built for the notification.
 */
public class RewardBean extends BaseListBean {

    private String title;
    private String content;
    private Integer type;
    private String createTime;
    private String endTime;
    private String pictureUrl;
    private String serialNo;
    // A new reward is unread.
    private Integer isRead = 0;
    private PendingIntent mPendingIntent;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public Integer getIsRead() {
        return isRead;
    }

    public PendingIntent getmPendingIntent() {
        return mPendingIntent;
    }

    /**
     * The id string plus type, as in PushMessage. A non-numeric or null id, or a null type, gives
     * 0.
     */
    public int getNotificationId() {
        int id = 0;
        try {
            id = Integer.parseInt(this.getId()) + this.getType();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    /**
     * Tapping the notification opens the reward detail screen with the reward as "data", as the
     * rewards list hands it on.
     */
    public void buildRewardPendingIntent(Context mContext) {
        PushMessage reward = new PushMessage();
        reward.setId(getId());
        reward.setTitle(title);
        reward.setContent(content);
        reward.setCreateTime(createTime);
        Intent intent = new Intent();
        intent.setClass(mContext, PrizeDetialTActivity.class);
        intent.putExtra("data", reward);
        // NEW_TASK lets the activity start from the application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A distinct data URI keeps each reward's pending intent from replacing an earlier one.
        intent.setData(Uri.parse("custom://" + System.currentTimeMillis()));
        mPendingIntent = PendingIntent.getActivity(mContext, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
