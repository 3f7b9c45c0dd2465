package com.telrano.model;

import com.telrano.http.FormProperty;

/**
 * Form of a pay password change. The fields are read by reflection through their FormProperty
 * names, which are the form parameter names.
 */
public class ChangePayPwdInfo {
    @FormProperty("oldPwd")
    private String oldPwd;
    @FormProperty("pwd")
    private String pwd;
    @FormProperty("userId")
    private String userId;

    public void setOldPwd(String oldPwd) {
        this.oldPwd = oldPwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
