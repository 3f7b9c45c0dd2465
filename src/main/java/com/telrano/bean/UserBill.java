package com.telrano.bean;

/**
 * A monthly bill, or one order of a bill in the order list. status: 0 not repaid, 1 repaid (for
 * an order: 1 done, 2 failed). isInstalments is INSTALLMENT once the bill is split into periods.
 */
public class UserBill {
    // A primitive, so comparing it with the Integer isInstalments compares values.
    public static final int INSTALLMENT = 1;

    private String id;
    private String billCode;
    private String orderCode;
    private Integer billNumber;
    private Integer billTimePeriod;
    private Integer isInstalments;
    private Integer status;
    private Integer consumeCn;
    private Double amount;
    private Double consumeAmount;
    private Double withdrawAmount;
    private Double installmentInterest;
    private Double overdueAmount;
    private String billDate;
    private String startTime;
    private String repaymentDate;
    private String createTime;
    private AuthCard authCard;

    public String getId() {
        return id;
    }

    public String getBillCode() {
        return billCode;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public Integer getBillNumber() {
        return billNumber;
    }

    public Integer getBillTimePeriod() {
        return billTimePeriod;
    }

    public Integer getIsInstalments() {
        return isInstalments;
    }

    public Integer getStatus() {
        return status;
    }

    public Integer getConsumeCn() {
        return consumeCn;
    }

    public Double getAmount() {
        return amount;
    }

    public Double getConsumeAmount() {
        return consumeAmount;
    }

    public Double getWithdrawAmount() {
        return withdrawAmount;
    }

    public Double getInstallmentInterest() {
        return installmentInterest;
    }

    public Double getOverdueAmount() {
        return overdueAmount;
    }

    public String getBillDate() {
        return billDate;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getRepaymentDate() {
        return repaymentDate;
    }

    public String getCreateTime() {
        return createTime;
    }

    public AuthCard getAuthCard() {
        return authCard;
    }

    public enum BillStatus {
        YHK(1, "已还款");

        private Integer type;
        private String des;

        BillStatus(Integer type, String des) {
            this.type = type;
            this.des = des;
        }

        public Integer getType() {
            return type;
        }

        /**
         * The description of a status code; a null or unknown code gives "".
         */
        public static String getBillStatus(Integer type) {
            for (BillStatus status : values()) {
                if (status.type.equals(type)) {
                    return status.des;
                }
            }
            return "";
        }
    }
}
