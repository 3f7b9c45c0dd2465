package com.telrano.bean;

/**
 * Bank card bin information.
 */
public class CardBin {
}
