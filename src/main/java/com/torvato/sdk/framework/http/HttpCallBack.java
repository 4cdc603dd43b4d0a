/*
 * Receives one request's result: the body, or a code and message.
 */
package com.torvato.sdk.framework.http;

/**
 * @Description: 网络请求结果回调
 */
public interface HttpCallBack {
    void onSuccess(String result);

    void onFail(int code, String msg);
}
