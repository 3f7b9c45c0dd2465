package com.telrano.bean;

/**
 * A faculty of the school schoolId.
 */
public class Faculty {
    private String id;
    private String name;
    private String schoolId;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSchoolId() {
        return schoolId;
    }
}
