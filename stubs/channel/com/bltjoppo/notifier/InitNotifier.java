// Stand-in for the channel SDK: only the members that are called.
package com.bltjoppo.notifier;

public interface InitNotifier {
    void onSuccess();

    void onFailed(String errMsg, String s2);
}
