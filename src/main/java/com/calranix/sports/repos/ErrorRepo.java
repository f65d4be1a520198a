/*
 * Relays RpcException values from publishError to every subscriber through a PublishProcessor that
 * onInit creates, so both methods need onInit to have run first. Subscribers get only errors
 * published after they subscribe.
 */
package com.calranix.sports.repos;

import com.calranix.sports.foundation.network.exceptions.RpcException;
import com.calranix.sports.framework.ScopeContext;
import com.calranix.sports.framework.base.BasePresenter;

import io.reactivex.functions.Consumer;
import io.reactivex.processors.PublishProcessor;

public class ErrorRepo extends BasePresenter {
    private PublishProcessor<RpcException> errorProcessor;

    @Override
    public void onInit() {
        super.onInit();
        errorProcessor = PublishProcessor.create();
    }

    public void publishError(RpcException exception) {
        errorProcessor.onNext(exception);
    }

    public void subscribeErrors(ScopeContext context, Consumer<RpcException> callback) {
        addDisposable(context, errorProcessor.subscribe(callback));
    }
}
