package com.velteno.growawayfree.android.row;

/**
 * Billing states and answers passed from BillingService to the purchase observer.
 */
public class Consts {
	/**
	 * Adding or reordering values shifts the ordinal() of later ones.
	 */
	public enum PurchaseState {
		PURCHASED, CANCELED, REFUNDED
	}

	public enum ResponseCode {
		RESULT_OK, RESULT_USER_CANCELED, RESULT_ERROR
	}
}
