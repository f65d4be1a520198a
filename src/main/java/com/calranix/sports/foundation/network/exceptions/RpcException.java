/*
 * Exception that carries either an ApiResponse, whose message and status it reports, or a wrapped
 * cause, in which case the superclass message is used.
 */
package com.calranix.sports.foundation.network.exceptions;

import com.calranix.sports.foundation.network.ApiResponse;

public class RpcException extends Exception {

    private ApiResponse mResponse;

    public RpcException(ApiResponse response) {
        mResponse = response;
    }

    public RpcException(Throwable e) {
        super(e);
    }

    @Override
    public String getMessage() {
        return mResponse != null ? mResponse.message : super.getMessage();
    }

    public int getCode() {
        // -1 stands for an exception with no response attached.
        return mResponse != null ? mResponse.status : -1;
    }
}
