package com.telrano.bean;

/**
 * A school to choose from.
 */
public class School {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
