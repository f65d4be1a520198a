package com.calranix.sports.framework.base;

/**
 * The same handle, under the name the repositories use.
 */
public interface CancelHandle extends com.calranix.sports.framework.cancel.CancelHandle {
}
