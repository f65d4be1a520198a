package com.calranix.sports.framework.cancel;

/**
 * Work to cancel when the scope it was registered with is destroyed.
 */
public interface CancelHandle {

    void cancel();
}
