package com.telrano.bean;

/**
 * An instalment plan of a bill: the number of periods and the rate in percent.
 */
public class BillInstalmenetsSummary {
    private Integer number;
    private Double installmentRate;

    public Integer getNumber() {
        return number;
    }

    public Double getInstallmentRate() {
        return installmentRate;
    }
}
