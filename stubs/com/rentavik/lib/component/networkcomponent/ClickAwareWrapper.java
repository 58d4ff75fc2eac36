/* Stand-in for the Rentavik ad mediation SDK: the frame an ad view is shown in. */
package com.rentavik.lib.component.networkcomponent;

import android.content.Context;
import android.widget.FrameLayout;

import com.rentavik.lib.component.IRentavikAdaptorListener;

public class ClickAwareWrapper extends FrameLayout {
	/** Clicks are not counted in this stand-in. */
	public ClickAwareWrapper(Context context, IRentavikAdaptorListener listener, String viewId, String network) {
		super(context);
	}
}
