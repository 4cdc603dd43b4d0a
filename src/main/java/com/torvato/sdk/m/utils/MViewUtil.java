/*
 * Shows the SDK's own exit confirmation dialog and reports the player's choice through a
 * ResultCallback.
 */
package com.torvato.sdk.m.utils;

import android.app.AlertDialog;
import android.content.Context;

import com.torvato.sdk.framework.interfaces.ResultCallback;

/**
 * @Description: SDK 自带的界面
 */
public class MViewUtil {

    // 退出确认框：确定回调 onSuccess，取消回调 onFail
    public static void showAndoridExit(Context context, ResultCallback callback) {
        // setCancelable(false) keeps back presses and outside touches from closing it, so the
        // dialog ends only through one of its two buttons.
        new AlertDialog.Builder(context)
                .setTitle("退出游戏")
                .setMessage("确定要退出游戏吗？")
                .setCancelable(false)
                .setPositiveButton("确定", (dialog, which) -> callback.onSuccess())
                .setNegativeButton("取消", (dialog, which) -> callback.onFail("cancel"))
                .show();
    }
}
