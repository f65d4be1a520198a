package com.calranix.sports.foundation.network;

import com.google.gson.annotations.SerializedName;

/**
 * 接口响应结果
 */

public class ApiResponse<T> {
    // 状态码
    @SerializedName("status")
    public int status;
    // 错误信息
    @SerializedName("message")
    public String message;
    // 数据
    @SerializedName("data")
    public T data;
}
