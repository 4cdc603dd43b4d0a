/*
 * Base of the M SDK. mInit reads app settings from an assets properties file into a static
 * PlatformConfig, and MReqPublic takes the login server address from it, so mInit must run before
 * any request. The m* hooks do nothing in this class. mLoginSuccess turns the login server's JSON
 * reply into a Bundle for an MLoginCallback. The handle* methods pass a login or switch outcome to
 * the MPlatformCallBack, which must be set first.
 */
package com.torvato.sdk.m.controller;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.torvato.sdk.framework.http.HttpCallBack;
import com.torvato.sdk.m.http.MReqPublic;
import com.torvato.sdk.m.interfaces.MLoginCallback;
import com.torvato.sdk.m.interfaces.MPlatformCallBack;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;

/**
 * @Description: M SDK 的基类，渠道适配类继承它并覆盖各 m* 方法
 */
public class PlatformCore {
    private static final String TAG = "MSDK";
    // 应用设置（assets）
    private static final String CONFIG_FILE = "m_config.properties";

    /**
     * Static and shared with MReqPublic; null until the first mInit, and each mInit replaces it
     * with a fresh copy read from the file.
     */
    private static PlatformConfig sPlatformConfig;

    private Context mContext;
    private MPlatformCallBack mPlatformCallBack;

    public void mInit(Context context) {
        mContext = context;
        sPlatformConfig = new PlatformConfig();
        // try-with-resources closes the stream; if the file can't be read, only a log line is
        // written and the config stays empty, so each getter returns null.
        try (InputStream in = context.getAssets().open(CONFIG_FILE)) {
            // Read through a UTF-8 reader because Properties.load on a raw stream decodes
            // ISO-8859-1, which would garble non-ASCII values.
            sPlatformConfig.load(new InputStreamReader(in, "UTF-8"));
        } catch (IOException e) {
            sendLog("读取配置失败:" + e.getMessage());
        }
    }

    // 渠道适配类覆盖的钩子
    public void mUserLogin(Context context) { }
    public void mUserLogout(Context context) { }
    public void mUserSwitch(Context context) { }
    public void mUserPay(Context context, HashMap<String, String> payParams) { }
    public void mExitGame(Context context) { }
    public void mRoleCreate(HashMap<String, String> roleParams) { }
    public void mRoleEnterGame(HashMap<String, String> roleParams) { }
    public void mRoleUpgrade(HashMap<String, String> roleParams) { }
    public void mRoleUpdate(HashMap<String, String> roleParams) { }
    public void mOnRestart() { }
    public void mOnStart() { }
    public void mOnResume() { }
    public void mOnPause() { }
    public void mOnStop() { }
    public void mOnDestroy() { }
    public void mOnActivityResult(int requestCode, int resultCode, Intent data) { }
    public void mOnNewIntent(Intent intent) { }
    public void mOnConfigurationChanged(Configuration configuration) { }

    public void sendLog(String msg) {
        Log.d(TAG, msg);
    }

    /**
     * Always posts, even from the main thread, so the runnable runs after the current main-thread
     * work rather than inline.
     */
    public void runOnUiThread(Context context, Runnable runnable) {
        new Handler(context.getMainLooper()).post(runnable);
    }

    public static PlatformConfig getPlatformConfig() {
        return sPlatformConfig;
    }

    public MPlatformCallBack getPlatformCallBack() {
        return mPlatformCallBack;
    }

    public void setPlatformCallBack(MPlatformCallBack platformCallBack) {
        mPlatformCallBack = platformCallBack;
    }

    /**
     * Every value becomes a JSON string, e.g. money 6.5 gives {"money":"6.5"}; key order follows
     * HashMap iteration and is not fixed.
     */
    public String mapToJson(HashMap<String, String> params) {
        return new JSONObject(params).toString();
    }

    // 渠道登录成功，通知后台
    public void postEventPlatformLoginSuccess() {
        // Needs mContext from mInit; no loading dialog is shown, and either outcome is only
        // logged, so the game never hears of it.
        MReqPublic.post(mContext, "/event", "{\"event\":\"platform_login_success\"}", new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                sendLog("事件上报成功:" + result);
            }

            @Override
            public void onFail(int code, String msg) {
                sendLog("事件上报失败:" + msg);
            }
        }, false);
    }

    // 解析登录服务器的返回：code 为 0 时 data 中的账号转为 Bundle，否则返回 msg
    public void mLoginSuccess(String result, MLoginCallback callback) {
        // Each path makes exactly one callback call. A reply {"code":0,"data":{"uid":"u1"}} gives
        // a Bundle with uid=u1. A missing code counts as -1 and fails with msg, or with the
        // default text when msg is absent. A missing data object raises JSONException and fails
        // with the parse-error text.
        Bundle bundle = new Bundle();
        try {
            JSONObject json = new JSONObject(result);
            if (json.optInt("code", -1) != 0) {
                callback.onFail(json.optString("msg", "登录失败"));
                return;
            }
            JSONObject data = json.getJSONObject("data");
            for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
                String key = keys.next();
                bundle.putString(key, data.getString(key));
            }
        } catch (JSONException e) {
            callback.onFail("登录失败,返回数据解析错误");
            return;
        }
        callback.onSuccess(bundle);
    }

    /**
     * isSwitch picks the account-switch callback over the login one, so the same result handling
     * serves both.
     */
    public void handleLoginAndSwitchCallbackBundle(boolean isSwitch, Bundle bundle) {
        if (isSwitch) {
            mPlatformCallBack.onSwitchAccountSuccess(bundle);
        } else {
            mPlatformCallBack.onLoginSuccess(bundle);
        }
    }

    public void handleLoginAndSwitchCallbackFail(boolean isSwitch, String msg) {
        if (isSwitch) {
            mPlatformCallBack.onSwitchAccountFail(msg);
        } else {
            mPlatformCallBack.onLoginFail(msg);
        }
    }

    public void handleLoginAndSwitchCallbackCancel(boolean isSwitch) {
        handleLoginAndSwitchCallbackFail(isSwitch, isSwitch ? "switch_cancel" : "login_cancel");
    }

    // 应用设置：app_id、app_key 与登录服务器地址 login_server
    public static class PlatformConfig extends Properties {
        /**
         * Each getter returns null when its key is absent from the file.
         */
        public String getmAppId() { return getProperty("app_id"); }

        public String getmAppKey() { return getProperty("app_key"); }

        public String getmLoginServer() { return getProperty("login_server"); }
    }
}
