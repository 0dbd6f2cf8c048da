package com.jalrovex.sandeep.CMPS;

/**
 * One class's attendance for a session: the class and its total, present, absent and leave
 * counts, held as the strings the service sent.
 */
public class Attendancedetails {
    private String StudentClass, Total, Present, Absent, Leave;

    public Attendancedetails(String studentclass, String total, String present, String absent, String leave) {
        this.StudentClass = studentclass;
        this.Total = total;
        this.Present = present;
        this.Absent = absent;
        this.Leave = leave;
    }

    public String getStudentClass() {
        return StudentClass;
    }

    public String getTotal() {
        return Total;
    }

    public String getPresent() {
        return Present;
    }

    public String getAbsent() {
        return Absent;
    }

    public String getLeave() {
        return Leave;
    }
}
