// Stand-in for the channel SDK: only the members that are called.
package com.bltjoppo.notifier;

import com.bltjoppo.entity.UserInfo;

public interface SwitchAccountNotifier {
    void onSuccess(UserInfo userInfo);

    void onFailed(String errMsg, String s2);

    void onCancel();
}
