package com.telrano.bean;

/**
 * An education zone.
 */
public class EduZone {
}
