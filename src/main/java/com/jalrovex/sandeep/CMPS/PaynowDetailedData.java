/*
 * Immutable pair of strings, a category and an amount paid, each set once by the constructor and
 * read back through its getter.
 */
package com.jalrovex.sandeep.CMPS;

public class PaynowDetailedData {
    private String Category;
    private String AmountPaid;

    public PaynowDetailedData(String category, String amountpaid) {
        this.Category = category;
        this.AmountPaid = amountpaid;
    }

    public String getCategory() {

        return Category;
    }

    public String getAmountPaid() {

        return AmountPaid;
    }

}
