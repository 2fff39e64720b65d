/*
 * Declares OrderConfirmBean as an empty class with no fields or methods.
 */
package com.torvarix.gingerpower.model;

public class OrderConfirmBean {
}
