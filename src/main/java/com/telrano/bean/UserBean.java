package com.telrano.bean;

/**
 * The logged-in user. payPwdStatus null or 0 means no pay password; authenticateStatus 2 means
 * authenticated.
 */
public class UserBean {
    private String id;
    private String name;
    private String mphone;
    private String avatar;
    private String payPwd;
    private Integer payPwdStatus;
    private Integer authenticateStatus;
    private Integer isNewPwd;
    private String recommended;
    private String recommendedRecord;
    private UserAccount userAccount;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMphone() {
        return mphone;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setAvatarBySave(String avatar) {
        this.avatar = avatar;
    }

    public String getPayPwd() {
        return payPwd;
    }

    public void setPayPwd(String payPwd) {
        this.payPwd = payPwd;
    }

    public Integer getPayPwdStatus() {
        return payPwdStatus;
    }

    public void setPayPwdStatus(Integer payPwdStatus) {
        this.payPwdStatus = payPwdStatus;
    }

    public Integer getAuthenticateStatus() {
        return authenticateStatus;
    }

    public void setAuthenticateStatus(Integer authenticateStatus) {
        this.authenticateStatus = authenticateStatus;
    }

    public Integer getIsNewPwd() {
        return isNewPwd;
    }

    public String getRecommended() {
        return recommended;
    }

    public String getRecommendedRecord() {
        return recommendedRecord;
    }

    public UserAccount getUserAccount() {
        return userAccount;
    }

    public void setAccount(UserAccount userAccount) {
        this.userAccount = userAccount;
    }
}
