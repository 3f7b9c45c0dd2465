package com.telrano.bean;

/**
 * The money figures of a user: wallet balance, available and total credit, amount used and the
 * overdue count.
 */
public class UserAccount {
    private Double walletAmount;
    private Double availableAmount;
    private Double creditAmount;
    private Double totalAmount;
    private Integer totalOverdue;

    public Double getWalletAmount() {
        return walletAmount;
    }

    public Double getAvailableAmount() {
        return availableAmount;
    }

    public Double getCreditAmount() {
        return creditAmount;
    }

    public Double getTotalAmount() {
        return totalAmount;
    }

    public Integer getTotalOverdue() {
        return totalOverdue;
    }
}
