/* Stand-in for the store side of in-app billing (the market's billing service): billing is
 * supported, nothing is ever restored, and every purchase is cancelled (unpaid). Only a test may
 * set b_testPays, after which a purchase is answered RESULT_OK and PURCHASED, or
 * b_testUnsupported, after which the store cannot be reached. */
package com.velteno.growawayfree.android.row;

import android.content.Context;

public class BillingService {
	/** Set by tests only: purchases are paid. */
	public static boolean b_testPays = false;
	/** Set by tests only: the store cannot be reached, so billing support cannot be checked. */
	public static boolean b_testUnsupported = false;

	public static class RequestPurchase {
		public final String mProductId;

		RequestPurchase(String productId) {
			mProductId = productId;
		}
	}

	public static class RestoreTransactions {
	}

	/** No store to bind to. */
	public void setContext(Context context) {
	}

	public boolean checkBillingSupported() {
		if (b_testUnsupported) {
			return false;
		}
		ResponseHandler.checkBillingSupportedResponse(true);
		return true;
	}

	public boolean requestPurchase(String productId, String developerPayload) {
		RequestPurchase request = new RequestPurchase(productId);
		if (b_testPays) {
			ResponseHandler.responseCodeReceived(request, Consts.ResponseCode.RESULT_OK);
			ResponseHandler.purchaseResponse(Consts.PurchaseState.PURCHASED, productId,
					System.currentTimeMillis(), developerPayload);
		} else {
			ResponseHandler.responseCodeReceived(request, Consts.ResponseCode.RESULT_USER_CANCELED);
		}
		return true;
	}

	public void restoreTransactions() {
		ResponseHandler.responseCodeReceived(new RestoreTransactions(), Consts.ResponseCode.RESULT_OK);
	}

	public void unbind() {
	}
}
