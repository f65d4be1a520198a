/*
 * Single-method callback that receives one result of type T, so it can be written as a lambda.
 */
package com.calranix.sports.support;

public interface RpcCallback<T> {
    void onRpcResult(T result);
}
