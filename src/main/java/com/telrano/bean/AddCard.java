package com.telrano.bean;

/**
 * Result of binding a card: status 1 bound, 2 failed.
 */
public class AddCard {
    private Integer status;

    public Integer getStatus() {
        return status;
    }
}
