package com.calranix.sports.foundation.network.exceptions;

import com.calranix.sports.foundation.network.ApiResponse;

/**
 * Wraps either a server response, which supplies the message and status code, or an underlying
 * throwable.
 */
public class RpcException extends Exception {

    private ApiResponse mRpcResult;

    public RpcException(ApiResponse rpcResult) {
        mRpcResult = rpcResult;
    }

    public RpcException(Throwable e) {
        super(e);
    }

    @Override
    public String getMessage() {
        return mRpcResult != null ? mRpcResult.message : super.getMessage();
    }

    /**
     * Returns -1 when built from a throwable rather than a response.
     */
    public int getCode() {
        return mRpcResult != null ? mRpcResult.status : -1;
    }
}
