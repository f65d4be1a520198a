/*
 * The four ways a controller takes part in a change; isEnter tells which side it is on.
 */
package com.calranix.sports.framework.conductor;

public enum ControllerChangeType {
    PUSH_ENTER(true), PUSH_EXIT(false), POP_ENTER(true), POP_EXIT(false);

    public final boolean isEnter;

    ControllerChangeType(boolean isEnter) {
        this.isEnter = isEnter;
    }
}
