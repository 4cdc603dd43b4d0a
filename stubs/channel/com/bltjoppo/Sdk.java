// Stand-in for the channel SDK: only the members that are called.
package com.bltjoppo;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

public class Sdk {
    static final String TAG = "bltjoppo";
    private static final Sdk INSTANCE = new Sdk();

    public static Sdk getInstance() { return INSTANCE; }

    /** Succeeds when both app id and app secret are given. */
    public void init(Activity activity, String appId, String appSecret) {
        Log.d(TAG, "init appId=" + appId);
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appSecret)) {
            Platform.getInstance().getInitNotifier().onFailed("init failed: no app id or app secret", "");
        } else {
            Platform.getInstance().getInitNotifier().onSuccess();
        }
    }

    /** Where the channel shows its own exit dialog, it is taken as confirmed and the result passed on. */
    public void exit(Activity activity) {
        Log.d(TAG, "exit");
        if (Platform.getInstance().isShowExitDialog()) {
            Platform.getInstance().getExitNotifier().onSuccess();
        }
    }

    public void onCreate(Activity activity) { Log.d(TAG, "onCreate"); }
    public void onRestart(Activity activity) { Log.d(TAG, "onRestart"); }
    public void onStart(Activity activity) { Log.d(TAG, "onStart"); }
    public void onResume(Activity activity) { Log.d(TAG, "onResume"); }
    public void onPause(Activity activity) { Log.d(TAG, "onPause"); }
    public void onStop(Activity activity) { Log.d(TAG, "onStop"); }
    public void onDestroy(Activity activity) { Log.d(TAG, "onDestroy"); }
    public void onNewIntent(Intent intent) { Log.d(TAG, "onNewIntent " + intent); }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }
}
