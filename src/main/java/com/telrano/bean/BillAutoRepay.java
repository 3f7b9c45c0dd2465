package com.telrano.bean;

/**
 * Automatic repayment setting; authCard is the card repaid from, null when none is set.
 */
public class BillAutoRepay {
    private AuthCard authCard;

    public AuthCard getAuthCard() {
        return authCard;
    }
}
