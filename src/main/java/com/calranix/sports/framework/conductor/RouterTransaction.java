/*
 * A builder that pairs a controller with the handlers used when it is pushed and when it is
 * popped, plus a tag. Each setter returns the same instance so calls can be chained, and a null
 * handler means a plain view swap.
 */
package com.calranix.sports.framework.conductor;

public final class RouterTransaction {

    final Controller controller;
    ControllerChangeHandler pushHandler;
    ControllerChangeHandler popHandler;
    String tag;

    private RouterTransaction(Controller controller) {
        this.controller = controller;
    }

    public static RouterTransaction with(Controller controller) {
        return new RouterTransaction(controller);
    }

    public RouterTransaction pushChangeHandler(ControllerChangeHandler pushHandler) {
        this.pushHandler = pushHandler;
        return this;
    }

    public RouterTransaction popChangeHandler(ControllerChangeHandler popHandler) {
        this.popHandler = popHandler;
        return this;
    }

    public RouterTransaction tag(String tag) {
        this.tag = tag;
        return this;
    }
}
