/*
 * Handled flag for one dispatch, set by Router and passed to interceptors and handlers.
 */
package com.calranix.sports.router;

/**
 * The result of one dispatch.
 */
public class DispatchResult {
    private boolean handled;

    public boolean isHandled() {
        return handled;
    }

    public void setHandled(boolean handled) {
        this.handled = handled;
    }
}
