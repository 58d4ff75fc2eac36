/*
 * Creates AmazonAdaptor instances for view slots, handing the base factory the SDK's AdLayout
 * class name and its own label.
 */
package com.rentavik.lib.component.networkcomponent.amazon;

import android.content.Context;

import com.rentavik.lib.component.IRentavikAdaptor;
import com.rentavik.lib.component.networkcomponent.AbstractAdaptorFactory;

public class AmazonAdaptorFactory extends AbstractAdaptorFactory {

    private static final String FULL_CLASS_NAME = "com.amazon.device.ads.AdLayout";

    public AmazonAdaptorFactory() {
        super(FULL_CLASS_NAME, "AmazonAdaptorFactory");
    }

    @Override
    protected IRentavikAdaptor createInstance(Context context, String viewId) {
        return new AmazonAdaptor(context, viewId);
    }
}
