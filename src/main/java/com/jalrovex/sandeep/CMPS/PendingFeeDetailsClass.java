/*
 * Holds one pending-fee row as five strings, serial number, student name, class, admission number
 * and amount pending, passed to the constructor in that order. Nothing changes them after
 * construction, and each getter returns its value as stored.
 */
package com.jalrovex.sandeep.CMPS;

public class PendingFeeDetailsClass {
    private String SerialNo, StudentName, StudentClass,AdmissionNo, AmountPending;

    public PendingFeeDetailsClass(String serialno, String studentname,String sclass, String admissionno,String amountpending) {
        this.SerialNo = serialno;
        this.AdmissionNo = admissionno;
        this.StudentName = studentname;
        this.StudentClass = sclass;
        this.AmountPending = amountpending;
    }

    public String getSerialNo() {
        return SerialNo;
    }
    public String getAdmissionNo() {
        return AdmissionNo;
    }
    public String getStudentName() {
        return StudentName;
    }

    public String getStudentClass() {
        return StudentClass;
    }

    public String getAmountPending() {
        return AmountPending;
    }


}
