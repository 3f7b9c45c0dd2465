/*
 * Declares an empty class with no fields, methods or superclass.
 */
package com.telrano.activity;

public class MyTaskDetialTActivity {

}
