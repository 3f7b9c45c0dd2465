package com.telrano.bean;

/**
 * The classmate given as contact in the contact authentication.
 */
public class AuthClassmate {
    private String linkName;
    private String linkPhone;

    public String getLinkName() {
        return linkName;
    }

    public String getLinkPhone() {
        return linkPhone;
    }
}
