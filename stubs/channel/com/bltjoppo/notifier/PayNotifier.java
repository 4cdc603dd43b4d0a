// Stand-in for the channel SDK: only the members that are called.
package com.bltjoppo.notifier;

public interface PayNotifier {
    void onSuccess(String s, String s1, String s2);

    void onFailed(String s, String errMsg, String s2);

    void onCancel(String s);
}
