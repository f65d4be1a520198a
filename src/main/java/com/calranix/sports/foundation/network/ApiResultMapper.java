/*
 * Unwraps an API envelope inside an RxJava chain. A status other than 200 becomes an RpcException
 * carrying the whole response; otherwise the data field is passed on.
 */
package com.calranix.sports.foundation.network;

import com.calranix.sports.foundation.network.exceptions.RpcException;

import io.reactivex.functions.Function;

/**
 * 接口结果封装
 */

public class ApiResultMapper<T> implements Function<ApiResponse<T>, T> {

    @Override
    public T apply(ApiResponse<T> response) throws Exception {
        return extractData(response);
    }

    /**
     * @param response 接口返回数据
     * @return 数据
     */
    public T extractData(ApiResponse<T> response) throws Exception {
        // 状态码不为 200 请求失败
        if (response.status != 200) {
            throw new RpcException(response);
        }

        // A missing data field yields a plain Object instead of null, which RxJava 2 rejects from
        // a mapper.
        if (response.data == null) {
            return (T) new Object();
        }

        return response.data;
    }
}
