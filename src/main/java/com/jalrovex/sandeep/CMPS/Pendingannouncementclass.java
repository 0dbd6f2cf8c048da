/*
 * Holds one announcement row as six strings that the constructor sets once and the getters return
 * unchanged. PendingAnnouncement stores an announcement's date and text in the Homework-named
 * fields, and it passes the same Attachment value as both the attached file and the file name.
 */
package com.jalrovex.sandeep.CMPS;

public class Pendingannouncementclass {
    private String HomeworkDate, HomeworkDescription, AttachedFile,heading,fileName,id;

    /**
     * Argument order matters: heading comes fourth and filename fifth, so a call site that swaps
     * them still compiles.
     */
    public Pendingannouncementclass(String homeworkDate,String homeworkDescription,String attachedFile,String heading,String filename,String id) {
        this.HomeworkDate = homeworkDate;
        this.HomeworkDescription = homeworkDescription;
        this.AttachedFile = attachedFile;
        this.heading=heading;
        this.fileName=filename;
        this.id=id;
    }

    public String getHomeworkDate() {
        return HomeworkDate;
    }

    public String getHomeworkDescription() {
        return HomeworkDescription;
    }
    public String getAttachedFile() {
        return AttachedFile;
    }
    public String getHeading() {
        return heading;
    }
    public String getfilename() {
        return fileName;
    }
    public String getid() {
        return id;
    }

}
