package com.telrano.bean;

/**
 * Current pinpin configuration.
 */
public class PinPinConfig {
}
