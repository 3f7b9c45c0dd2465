package com.telrano.bean;

/**
 * Data of the manual student check.
 */
public class Manbean {
}
