/* Stand-in for the Rentavik ad mediation SDK: passes one load result (success or fail) on, and
 * nothing once cancelled. */
package com.rentavik.lib.component.networkcomponent;

public abstract class AbstractLifecycleAdaptor<T> {
	private boolean b_done;
	private boolean b_cancelled;

	/** The tag only names the adaptor in the SDK's logs. */
	protected AbstractLifecycleAdaptor(String tag) {
	}

	protected abstract void invokeSuccessImpl(T param, Object... params);

	protected abstract void invokeFailImpl(T param, Object... params);

	public void success(T param, Object... params) {
		if (deliver()) {
			invokeSuccessImpl(param, params);
		}
	}

	public void fail(T param, Object... params) {
		if (deliver()) {
			invokeFailImpl(param, params);
		}
	}

	private synchronized boolean deliver() {
		boolean first = !b_done && !b_cancelled;
		b_done = true;
		return first;
	}

	public synchronized void cancel() {
		b_cancelled = true;
	}

	public synchronized boolean isCancelled() {
		return b_cancelled;
	}
}
