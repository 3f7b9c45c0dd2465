package com.telrano.util;

/**
 * Resident ID helpers. The screens only hold a field of this type; the checks they run are in
 * IDCard.
 */
public class IdcardUtils {
}
