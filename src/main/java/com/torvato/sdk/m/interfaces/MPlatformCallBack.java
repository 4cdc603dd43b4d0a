/*
 * Results the SDK reports to the game, as success and failure pairs for init, login, logout,
 * account switch, pay and exit; only exit's failure carries no message.
 */
package com.torvato.sdk.m.interfaces;

import android.os.Bundle;

/**
 * @Description: 游戏实现的回调，接收 SDK 的各项结果
 */
public interface MPlatformCallBack {
    void onInitSuccess();

    void onInitFail(String msg);

    void onLoginSuccess(Bundle bundle);

    void onLoginFail(String msg);

    void onLogoutSuccess();

    void onLogoutFail(String msg);

    void onSwitchAccountSuccess(Bundle bundle);

    void onSwitchAccountFail(String msg);

    void onPaySuccess(Bundle bundle);

    void onPayFail(String msg);

    void onExitGameSuccess();

    void onExitGameFail();
}
