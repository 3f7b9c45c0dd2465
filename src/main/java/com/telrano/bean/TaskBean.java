package com.telrano.bean;

import java.math.BigDecimal;

/**
 * An authentication task. taskStatus: -1 not available, 0 available, 1 done, 2 failed, 3 in
 * review. taskType: 0 student status, 1 bank card, 2 contact.
 */
public class TaskBean {
    private Long id;
    private String authFailMsg;
    private String memo;
    private short taskStatus;
    private short taskType;
    private BigDecimal taskMoney;

    public Long getId() {
        return id;
    }

    public String getAuthFailMsg() {
        return authFailMsg;
    }

    public String getMemo() {
        return memo;
    }

    public short getTaskStatus() {
        return taskStatus;
    }

    public short getTaskType() {
        return taskType;
    }

    public BigDecimal getTaskMoney() {
        return taskMoney;
    }
}
