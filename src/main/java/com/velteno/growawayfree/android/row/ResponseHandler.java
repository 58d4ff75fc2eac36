/*
 * Routes billing answers to a single static observer. Each public method reads the observer under
 * the class lock, then, if one is set, hands a Runnable to the observer's post, so the callback
 * runs on that observer's handler thread.
 */
package com.velteno.growawayfree.android.row;

/**
 * Passes BillingService's answers to the registered observer, on the observer's handler. With no
 * observer registered an answer is dropped.
 */
public class ResponseHandler {
	private static PurchaseObserver sPurchaseObserver;

	/** A null observer clears the registration. */
	public static synchronized void register(PurchaseObserver observer) {
		sPurchaseObserver = observer;
	}

	public static synchronized void unregister(PurchaseObserver observer) {
		// Compares identity, so an old observer that unregisters late cannot clear a newer one
		// registered after it.
		if (sPurchaseObserver == observer) {
			sPurchaseObserver = null;
		}
	}

	private static synchronized PurchaseObserver observer() {
		return sPurchaseObserver;
	}

	public static void checkBillingSupportedResponse(final boolean supported) {
		// Read once into a final local, so the posted Runnable calls that same observer even if
		// register or unregister runs before it executes.
		final PurchaseObserver o = observer();
		if (o != null) {
			o.post(new Runnable() {
				public void run() {
					o.onBillingSupported(supported);
				}
			});
		}
	}

	/** A purchase of one item. */
	public static void purchaseResponse(final Consts.PurchaseState purchaseState, final String productId,
			final long purchaseTime, final String developerPayload) {
		final PurchaseObserver o = observer();
		if (o != null) {
			o.post(new Runnable() {
				public void run() {
					// The quantity passed on is always 1.
					o.onPurchaseStateChange(purchaseState, productId, 1, purchaseTime, developerPayload);
				}
			});
		}
	}

	public static void responseCodeReceived(final BillingService.RequestPurchase request,
			final Consts.ResponseCode responseCode) {
		final PurchaseObserver o = observer();
		if (o != null) {
			o.post(new Runnable() {
				public void run() {
					o.onRequestPurchaseResponse(request, responseCode);
				}
			});
		}
	}

	public static void responseCodeReceived(final BillingService.RestoreTransactions request,
			final Consts.ResponseCode responseCode) {
		final PurchaseObserver o = observer();
		if (o != null) {
			o.post(new Runnable() {
				public void run() {
					o.onRestoreTransactionsResponse(request, responseCode);
				}
			});
		}
	}
}
