/*
 * Holds credit totals: total credit, available credit, total amount and an overdue count. Every
 * field is boxed, has no default and stays null until set, so callers must check for null before
 * unboxing or doing arithmetic.
 */
package com.telrano.bean;

public class QueryTotal extends BaseBean {
    private Double totalCredit;
    private Double availCredit;
    private Double totalAmount;
    /**
     * A count, held as Integer rather than Double like the money fields above.
     */
    private Integer totalOverdue;


    public Double getTotalCredit() {
        return totalCredit;
    }

    public void setTotalCredit(Double totalCredit) {
        this.totalCredit = totalCredit;
    }

    public Double getAvailCredit() {
        return availCredit;
    }

    public void setAvailCredit(Double availCredit) {
        this.availCredit = availCredit;
    }

    public Double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(Double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public Integer getTotalOverdue() {
        return totalOverdue;
    }

    public void setTotalOverdue(Integer totalOverdue) {
        this.totalOverdue = totalOverdue;
    }
}
