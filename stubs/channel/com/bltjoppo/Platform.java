// Stand-in for the channel SDK: only the members that are called.
package com.bltjoppo;

import com.bltjoppo.notifier.*;

/** Keeps the notifiers that the game sets; the other stand-in classes and tests read them. */
public class Platform {
    private static final Platform INSTANCE = new Platform();
    private InitNotifier init;
    private LoginNotifier login;
    private LogoutNotifier logout;
    private SwitchAccountNotifier switchAccount;
    private PayNotifier pay;
    private ExitNotifier exit;
    private boolean showExitDialog;

    public static Platform getInstance() { return INSTANCE; }

    public InitNotifier getInitNotifier() { return init; }
    public void setInitNotifier(InitNotifier n) { init = n; }
    public LoginNotifier getLoginNotifier() { return login; }
    public void setLoginNotifier(LoginNotifier n) { login = n; }
    public LogoutNotifier getLogoutNotifier() { return logout; }
    public void setLogoutNotifier(LogoutNotifier n) { logout = n; }
    public SwitchAccountNotifier getSwitchAccountNotifier() { return switchAccount; }
    public void setSwitchAccountNotifier(SwitchAccountNotifier n) { switchAccount = n; }
    public PayNotifier getPayNotifier() { return pay; }
    public void setPayNotifier(PayNotifier n) { pay = n; }
    public ExitNotifier getExitNotifier() { return exit; }
    public void setExitNotifier(ExitNotifier n) { exit = n; }

    /** Whether the channel shows its own exit dialog: false unless a test sets it. */
    public boolean isShowExitDialog() { return showExitDialog; }
    public void setShowExitDialog(boolean show) { showExitDialog = show; }
}
