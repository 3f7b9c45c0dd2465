/*
 * Plain holder for a payment application: user id, account, channel type, amount, status, and
 * create and update dates. There are no defaults and no null checks, so every field stays null
 * until it is set, and any getter may return null.
 */
package com.telrano.bean;

import java.math.BigDecimal;
import java.util.Date;

public class PaymentApply extends BaseBean {
    private Long userId;
    private String account;
    private Integer channelType;
    /**
     * BigDecimal keeps the amount exact in decimal, unlike a double, so compare amounts with
     * compareTo rather than equals when the scale may differ.
     */
    private BigDecimal amount;
    /**
     * Raw status and channel codes with no mapping in this class; callers interpret the numbers.
     */
    private Integer status;
    private Date createTime;
    private Date updateTime;

    public void setUserId(Long value) {
        this.userId = value;
    }

    public Long getUserId() {
        return this.userId;
    }

    public void setAccount(String value) {
        this.account = value;
    }

    public String getAccount() {
        return this.account;
    }

    public void setChannelType(Integer value) {
        this.channelType = value;
    }

    public Integer getChannelType() {
        return this.channelType;
    }

    public void setAmount(BigDecimal value) {
        this.amount = value;
    }

    public BigDecimal getAmount() {
        return this.amount;
    }

    public void setStatus(Integer value) {
        this.status = value;
    }

    public Integer getStatus() {
        return this.status;
    }

    public void setCreateTime(Date value) {
        this.createTime = value;
    }

    public Date getCreateTime() {
        return this.createTime;
    }

    public void setUpdateTime(Date value) {
        this.updateTime = value;
    }

    public Date getUpdateTime() {
        return this.updateTime;
    }

}
