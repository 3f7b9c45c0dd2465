/*
 * Declares a utility class in the util package that has no members.
 */
package com.telrano.util;

public class ImageLoaderUtils {

}
