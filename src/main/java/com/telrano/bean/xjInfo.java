package com.telrano.bean;

/**
 * Student status record, read either from the backup authentication (name, idCode, sex "1" for
 * male, schoolName, facultyName, year, totalYear) or from the student status site (name, cardId,
 * sex, academy, department, enterDate, time).
 */
public class xjInfo {
    private String name;
    private String idCode;
    private String cardId;
    private String sex;
    private String schoolName;
    private String facultyName;
    private String year;
    private String totalYear;
    private String academy;
    private String department;
    private String enterDate;
    private String time;

    public String getName() {
        return name;
    }

    public String getIdCode() {
        return idCode;
    }

    public String getCardId() {
        return cardId;
    }

    public String getSex() {
        return sex;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public String getFacultyName() {
        return facultyName;
    }

    public String getYear() {
        return year;
    }

    public String getTotalYear() {
        return totalYear;
    }

    public String getAcademy() {
        return academy;
    }

    public String getDepartment() {
        return department;
    }

    public String getEnterDate() {
        return enterDate;
    }

    public String getTime() {
        return time;
    }
}
