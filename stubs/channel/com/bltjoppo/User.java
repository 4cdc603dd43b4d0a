// Stand-in for the channel SDK: only the members that are called.
package com.bltjoppo;

import android.app.Activity;
import android.util.Log;

import com.bltjoppo.entity.GameRoleInfo;
import com.bltjoppo.entity.UserInfo;

import java.util.UUID;

/** Signs in one guest account: a uid made once, a fresh token at each login. */
public class User {
    private static final User INSTANCE = new User();
    private final String guestUid = "guest" + UUID.randomUUID().toString().substring(0, 8);
    private boolean loggedIn;
    private GameRoleInfo gameRoleInfo;
    private boolean createRole;

    public static User getInstance() { return INSTANCE; }

    public void login(Activity activity) {
        loggedIn = true;
        Log.d(Sdk.TAG, "login " + guestUid);
        Platform.getInstance().getLoginNotifier().onSuccess(new UserInfo(guestUid, UUID.randomUUID().toString()));
    }

    public void logout(Activity activity) {
        if (loggedIn) {
            loggedIn = false;
            Log.d(Sdk.TAG, "logout " + guestUid);
            Platform.getInstance().getLogoutNotifier().onSuccess();
        } else {
            Platform.getInstance().getLogoutNotifier().onFailed("logout failed: nobody is logged in", "");
        }
    }

    public boolean isLogin(Activity activity) { return loggedIn; }
    public String getGuestUid() { return guestUid; }

    public void setGameRoleInfo(Activity activity, GameRoleInfo role, boolean create) {
        gameRoleInfo = role;
        createRole = create;
        Log.d(Sdk.TAG, "setGameRoleInfo " + role.getGameRoleID() + " create=" + create);
    }

    public GameRoleInfo getGameRoleInfo() { return gameRoleInfo; }
    public boolean isCreateRole() { return createRole; }
}
