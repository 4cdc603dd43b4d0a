/*
 * Hosts the game screen as one TextView that collects every SDK result as a line of text. onCreate
 * builds the SDK, registers this activity as its result callback and starts init, and a successful
 * init then starts login. Lifecycle steps, activity results and new intents are passed to the SDK
 * after the framework call. The back key goes to the SDK's exit flow instead of closing the
 * screen.
 */
package com.flamingo.h5;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.torvato.sdk.m.interfaces.MPlatformCallBack;
import com.torvato.sdk.m.platform.QuickMSDK;

/**
 * @Description: 游戏界面：启动 M SDK，初始化成功后登录，每个结果显示为文字
 */
public class MainActivity extends Activity implements MPlatformCallBack {
    /**
     * Package-private so GameTest, in the same package, can call the SDK directly through
     * activity.mSdk.
     */
    QuickMSDK mSdk;
    private TextView mResultView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mResultView = new TextView(this);
        setContentView(mResultView);
        mSdk = new QuickMSDK();
        // Set before mInit so every result reaches this activity; PlatformCore's handle* helpers
        // call the callback without a null check.
        mSdk.setPlatformCallBack(this);
        mSdk.mInit(this);
    }

    /**
     * Each result goes to the log under tag "Game" and onto a new line of the screen text, which
     * GameTest reads and counts.
     */
    private void show(String result) {
        Log.i("Game", result);
        mResultView.append(result + "\n");
    }

    @Override
    public void onInitSuccess() {
        show("onInitSuccess");
        // Login starts only after init reports success; after onInitFail nothing more is
        // requested.
        mSdk.mUserLogin(this);
    }

    @Override
    public void onInitFail(String msg) {
        show("onInitFail " + msg);
    }

    @Override
    public void onLoginSuccess(Bundle bundle) {
        show("onLoginSuccess " + bundle);
    }

    @Override
    public void onLoginFail(String msg) {
        show("onLoginFail " + msg);
    }

    @Override
    public void onLogoutSuccess() {
        show("onLogoutSuccess");
    }

    @Override
    public void onLogoutFail(String msg) {
        show("onLogoutFail " + msg);
    }

    @Override
    public void onSwitchAccountSuccess(Bundle bundle) {
        show("onSwitchAccountSuccess " + bundle);
    }

    @Override
    public void onSwitchAccountFail(String msg) {
        show("onSwitchAccountFail " + msg);
    }

    @Override
    public void onPaySuccess(Bundle bundle) {
        show("onPaySuccess " + bundle);
    }

    @Override
    public void onPayFail(String msg) {
        show("onPayFail " + msg);
    }

    @Override
    public void onExitGameSuccess() {
        show("onExitGameSuccess");
        // Only a confirmed exit closes the activity; onExitGameFail leaves it running.
        finish();
    }

    @Override
    public void onExitGameFail() {
        show("onExitGameFail");
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never closes the screen by itself; closing waits for
        // onExitGameSuccess.
        mSdk.mExitGame(this);
    }

    /**
     * Each forwarding hook calls the framework method first and then the SDK's matching m* method.
     */
    @Override
    protected void onStart() {
        super.onStart();
        mSdk.mOnStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        mSdk.mOnRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mSdk.mOnResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mSdk.mOnPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mSdk.mOnStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mSdk.mOnDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mSdk.mOnActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mSdk.mOnNewIntent(intent);
    }
}
