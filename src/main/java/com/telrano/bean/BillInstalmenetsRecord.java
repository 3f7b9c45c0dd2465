package com.telrano.bean;

/**
 * One period of a bill paid in instalments.
 */
public class BillInstalmenetsRecord {
    private String id;
    private Integer number;
    private Double amount;
    private Double overdueAmount;
    private String endDate;
    private Integer status;
    private BillInstalmenetsSummary billInstalmenetsSummary;

    public String getId() {
        return id;
    }

    public Integer getNumber() {
        return number;
    }

    public Double getAmount() {
        return amount;
    }

    public Double getOverdueAmount() {
        return overdueAmount;
    }

    public String getEndDate() {
        return endDate;
    }

    public Integer getStatus() {
        return status;
    }

    public BillInstalmenetsSummary getBillInstalmenetsSummary() {
        return billInstalmenetsSummary;
    }

    /**
     * Status of a period: YHK repaid, CLZ being processed. getType is a primitive int, so comparing
     * it with the Integer status compares values.
     */
    public enum BillInstallmentReCordStatus {
        YHK(1), CLZ(2);

        private int type;

        BillInstallmentReCordStatus(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }
}
