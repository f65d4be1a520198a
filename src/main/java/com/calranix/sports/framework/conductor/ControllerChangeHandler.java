package com.calranix.sports.framework.conductor;

import android.view.View;
import android.view.ViewGroup;

/**
 * Swaps the views of a change in the container: adds to (when not yet added) and removes from.
 * A null handler on a transaction means a plain swap.
 */
public abstract class ControllerChangeHandler {

    public abstract void performChange(ViewGroup container, View from, View to, boolean isPush);
}
