package com.calranix.sports.framework;

import com.calranix.sports.framework.cancel.CancelHandle;

/**
 * Takes cancel handles for a scope and reports whether the scope is destroyed.
 */
public interface Registrar {

    void register(CancelHandle cancelHandle);

    boolean isDestroyed();
}
