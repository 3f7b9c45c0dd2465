package com.telrano.bean;

/**
 * A bound bank card.
 */
public class AuthCard {
    private String id;
    private String bankAccountName;
    private String bankCode;
    private String bankName;
    private String cardNum;

    public String getId() {
        return id;
    }

    public String getBankAccountName() {
        return bankAccountName;
    }

    public String getBankCode() {
        return bankCode;
    }

    public String getBankName() {
        return bankName;
    }

    public String getCardNum() {
        return cardNum;
    }
}
