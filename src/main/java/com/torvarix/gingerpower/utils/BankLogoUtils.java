/*
 * Declares a utility class with no fields or methods.
 */
package com.torvarix.gingerpower.utils;

public class BankLogoUtils {
}
