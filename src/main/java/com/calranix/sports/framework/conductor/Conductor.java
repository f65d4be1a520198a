package com.calranix.sports.framework.conductor;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

/**
 * The router of an activity; activity events reach it through its LifecycleHandler fragment.
 */
public class Conductor extends Router {

    private final ConductorFactory.LifecycleHandler handler;

    Conductor(ConductorFactory.LifecycleHandler handler, Activity activity, ViewGroup container) {
        super(activity, container);
        this.handler = handler;
    }

    @Override
    void startActivityForResult(Intent intent, int requestCode) {
        handler.startActivityForResult(intent, requestCode);
    }
}
