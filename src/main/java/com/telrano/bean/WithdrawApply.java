package com.telrano.bean;

/**
 * A wallet withdrawal record.
 */
public class WithdrawApply {
    private String orderCode;
    private Double amount;
    private Integer status;
    private String bankName;
    private String cardNum;
    private String createTime;

    public String getOrderCode() {
        return orderCode;
    }

    public Double getAmount() {
        return amount;
    }

    public Integer getStatus() {
        return status;
    }

    public String getBankName() {
        return bankName;
    }

    public String getCardNum() {
        return cardNum;
    }

    public String getCreateTime() {
        return createTime;
    }
}
