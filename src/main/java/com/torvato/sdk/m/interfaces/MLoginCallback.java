/*
 * Outcome of a login-server check: account Bundle, failure message, or onSwitch.
 */
package com.torvato.sdk.m.interfaces;

import android.os.Bundle;

/**
 * @Description: M 服务器登录结果回调
 */
public interface MLoginCallback {
    void onSuccess(Bundle bundle);

    void onFail(String msg);

    void onSwitch();
}
