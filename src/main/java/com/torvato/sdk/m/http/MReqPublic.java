/*
 * Sends JSON POSTs to the login server named in PlatformCore's config; mLogin is post with the
 * path "/login". post shows an optional progress dialog and runs the connection on a new thread.
 * It then posts the outcome to the context's main looper, where the dialog is dismissed and either
 * onSuccess or onFail runs once.
 */
package com.torvato.sdk.m.http;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;

import com.torvato.sdk.framework.http.HttpCallBack;
import com.torvato.sdk.m.controller.PlatformCore;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/**
 * @Description: M 服务器接口：请求在子线程执行，结果回到主线程
 */
public class MReqPublic {

    public static void mLogin(Context context, String customParams, HttpCallBack callBack, boolean isShowLoading) {
        post(context, "/login", customParams, callBack, isShowLoading);
    }

    // POST json 到登录服务器；HTTP 错误或网络错误回调 onFail(code, msg)
    public static void post(Context context, String path, String json, HttpCallBack callBack, boolean isShowLoading) {
        String url = PlatformCore.getPlatformConfig().getmLoginServer() + path;
        // The dialog is created on the calling thread, so with isShowLoading true the caller must
        // be on the main thread.
        ProgressDialog loading = isShowLoading ? ProgressDialog.show(context, null, "请稍候...") : null;
        Handler mainHandler = new Handler(context.getMainLooper());
        new Thread(() -> {
            // Stays -1 when the request fails before any status is read, so onFail then receives
            // -1.
            int code = -1;
            String body = null;
            String error;
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                // At most 5 s to connect and 10 s per read before an IOException ends the request.
                conn.setConnectTimeout(5000);
                conn.setReadTimeout(10000);
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(json.getBytes("UTF-8"));
                }
                code = conn.getResponseCode();
                error = "网络请求失败: HTTP " + code;
                // Only status 200 yields a body; any other status, even another 2xx, leaves body
                // null and ends in onFail with the "HTTP <code>" message.
                if (code == HttpURLConnection.HTTP_OK) {
                    try (Scanner in = new Scanner(conn.getInputStream(), "UTF-8")) {
                        // The \A delimiter makes the whole stream one token; an empty body gives
                        // "" rather than null and still counts as success.
                        body = in.useDelimiter("\\A").hasNext() ? in.next() : "";
                    }
                }
                conn.disconnect();
            } catch (IOException e) {
                error = "网络请求失败: " + e.getMessage();
            }
            // Copied into locals assigned once because the lambda can capture only effectively
            // final variables, and code, body and error are reassigned above.
            int resultCode = code;
            String result = body;
            String msg = error;
            mainHandler.post(() -> {
                if (loading != null) {
                    loading.dismiss();
                }
                // Success means a non-null body, that is, a 200 response read in full.
                if (result != null) {
                    callBack.onSuccess(result);
                } else {
                    callBack.onFail(resultCode, msg);
                }
            });
        }).start();
    }
}
