/*
 * Creates a PageHost by attaching a Conductor to an activity's container with saved state, or by
 * wrapping an existing Conductor; both paths return a PageInstrumentImpl.
 */
package com.calranix.sports.framework;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.calranix.sports.framework.conductor.Conductor;
import com.calranix.sports.framework.conductor.ConductorFactory;
import com.calranix.sports.framework.internal.page.PageInstrumentImpl;

public final class PageHostFactory {

    public static PageHost create(FragmentActivity activity, ViewGroup container, Bundle state) {
        return wrap(ConductorFactory.attach(activity, container, state));
    }

    public static PageHost wrap(Conductor conductor) {
        return new PageInstrumentImpl(conductor);
    }
}
