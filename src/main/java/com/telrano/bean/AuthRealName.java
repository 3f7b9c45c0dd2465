package com.telrano.bean;

/**
 * Real name authentication of the user.
 */
public class AuthRealName {
}
