/*
 * Wraps one periodic test name, which the constructor sets and the getter returns unchanged.
 */
package com.jalrovex.sandeep.CMPS;

public class PeriodicTestChild {
    private String Periodictestname;

    public PeriodicTestChild(String periodictestname) {
        this.Periodictestname = periodictestname;
    }

    public String getPeriodictestname() {
        return Periodictestname;
    }
}
