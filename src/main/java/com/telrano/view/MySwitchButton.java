/*
 * Declares an empty class with no fields or methods.
 */
package com.telrano.view;

public class MySwitchButton {
}
