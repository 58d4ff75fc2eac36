package com.velteno.growawayfree.android.row;

import android.app.Activity;
import android.os.Handler;

/**
 * Receives the billing answers; ResponseHandler delivers each one on the thread of the handler
 * given here.
 */
public abstract class PurchaseObserver {
	private final Handler mHandler;

	public PurchaseObserver(Activity activity, Handler handler) {
		// The activity is not kept; only the handler is used.
		mHandler = handler;
	}

	public abstract void onBillingSupported(boolean supported);

	public abstract void onPurchaseStateChange(Consts.PurchaseState purchaseState, String itemId,
			int quantity, long purchaseTime, String developerPayload);

	public abstract void onRequestPurchaseResponse(BillingService.RequestPurchase request,
			Consts.ResponseCode responseCode);

	public abstract void onRestoreTransactionsResponse(BillingService.RestoreTransactions request,
			Consts.ResponseCode responseCode);

	/** Runs an answer on the handler's thread. */
	void post(Runnable answer) {
		// Returns at once. The answer runs later on the handler's Looper, not inside the caller.
		mHandler.post(answer);
	}
}
