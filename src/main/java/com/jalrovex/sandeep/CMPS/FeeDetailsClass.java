package com.jalrovex.sandeep.CMPS;

/**
 * One class's fee collected in a date range, the amount kept as the string the service sent.
 */
public class FeeDetailsClass {
    private String FeeClass, AmountCollected;

    public FeeDetailsClass(String feeclass, String amountcollected) {
        this.FeeClass = feeclass;
        this.AmountCollected = amountcollected;
    }

    public String getFeeClass() {
        return FeeClass;
    }

    public String getAmountCollected() {
        return AmountCollected;
    }
}
