package com.telrano.bean;

/**
 * School roll authentication of the user.
 */
public class AuthSchoolRoll {
}
