package com.calranix.sports.framework.conductor;

public final class RouterTransaction {

    final Controller controller;
    ControllerChangeHandler pushHandler;
    ControllerChangeHandler popHandler;
    String tag;

    private RouterTransaction(Controller controller) {
        this.controller = controller;
    }

    public static RouterTransaction a(Controller controller) {
        return new RouterTransaction(controller);
    }

    public RouterTransaction a(ControllerChangeHandler pushHandler) {
        this.pushHandler = pushHandler;
        return this;
    }

    public RouterTransaction b(ControllerChangeHandler popHandler) {
        this.popHandler = popHandler;
        return this;
    }

    public RouterTransaction a(String tag) {
        this.tag = tag;
        return this;
    }
}
