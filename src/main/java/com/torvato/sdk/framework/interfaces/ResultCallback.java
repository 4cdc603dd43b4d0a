/*
 * Yes-or-no outcome, with a reason on failure; the exit dialog uses it.
 */
package com.torvato.sdk.framework.interfaces;

/**
 * @Description: 通用结果回调
 */
public interface ResultCallback {
    void onSuccess();

    void onFail(String msg);
}
