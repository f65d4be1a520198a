/*
 * An RxJava error consumer that wraps any throwable that is not already an RpcException, publishes
 * it to the ErrorRepo from RepoProvider, and then passes it to onError.
 */
package com.calranix.sports.api;

import com.calranix.sports.foundation.network.exceptions.RpcException;
import com.calranix.sports.repos.ErrorRepo;
import com.calranix.sports.repos.RepoProvider;

import io.reactivex.functions.Consumer;

public class ErrorHandler implements Consumer<Throwable> {

    @Override
    public void accept(Throwable throwable) {
        ErrorRepo errorRepo = RepoProvider.getRepo(ErrorRepo.class);
        RpcException e;
        if (throwable instanceof RpcException) {
            e = (RpcException) throwable;
        } else {
            e = new RpcException(throwable);
        }

        errorRepo.publishError(e);
        onError(e);
    }

    /**
     * A no-op hook that runs after publishing, so an override adds handling without skipping the
     * shared error stream.
     */
    protected void onError(RpcException e) {
    }
}
