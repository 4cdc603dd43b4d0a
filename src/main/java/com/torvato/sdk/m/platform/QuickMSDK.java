/*
 * Adapts the channel SDK's Sdk, User, Payment and Platform singletons to the PlatformCore hooks.
 * Each override calls super, logs, then forwards to a detail method or to the matching Sdk
 * lifecycle call on the stored activity. mInit must run first: it stores the activity and
 * registers the notifiers that turn channel results into getPlatformCallBack() calls. A channel
 * login hands the token and uid to toMyServerLogin, which asks the game server and reports the
 * answer as a login or a switch, as isPlatformSwitch says at that moment.
 */
package com.torvato.sdk.m.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.bltjoppo.Extend;
import com.bltjoppo.Payment;
import com.bltjoppo.Platform;
import com.bltjoppo.Sdk;
import com.bltjoppo.User;
import com.bltjoppo.entity.GameRoleInfo;
import com.bltjoppo.entity.OrderInfo;
import com.bltjoppo.entity.UserInfo;
import com.bltjoppo.notifier.ExitNotifier;
import com.bltjoppo.notifier.InitNotifier;
import com.bltjoppo.notifier.LoginNotifier;
import com.bltjoppo.notifier.LogoutNotifier;
import com.bltjoppo.notifier.PayNotifier;
import com.bltjoppo.notifier.SwitchAccountNotifier;
import com.torvato.sdk.framework.http.HttpCallBack;
import com.torvato.sdk.framework.interfaces.ResultCallback;
import com.torvato.sdk.m.controller.PlatformCore;
import com.torvato.sdk.m.http.MReqPublic;
import com.torvato.sdk.m.interfaces.MLoginCallback;
import com.torvato.sdk.m.utils.MViewUtil;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * @Description : Quick-SDK
 */
public class QuickMSDK extends PlatformCore {
    private static final String PlatformName = "Quick-SDK";

    /**
     * Set only in mInit; every later call uses these fields, not the context it is given, so calls
     * made before mInit see null.
     */
    private Context mContext;
    private Activity mActivity;

    //是否是切换用户
    private boolean isPlatformSwitch = false;
    //切换用户注销--定时，执行用户登录接口
    private long switchTime = 0;

    @Override
    public void mInit(Context context) {
        super.mInit(context);
        mContext = context;
        // The cast throws ClassCastException when mInit gets a context that is not an Activity,
        // and that ends init.
        mActivity = (Activity) mContext;
        sendLog(PlatformName + "mInit");
        detailInit();
    }

    @Override
    public void mUserLogin(Context context) {
        super.mUserLogin(context);
        sendLog(PlatformName + "mUserLogin");
        // Cleared before the login starts, so the server result that comes back later is reported
        // as a plain login.
        isPlatformSwitch = false;
        detailUserLogin();
    }

    @Override
    public void mUserLogout(Context context) {
        super.mUserLogout(context);
        sendLog(PlatformName + "mUserLogout");
        detailUserLogout();
    }

    @Override
    public void mUserSwitch(Context context) {
        super.mUserSwitch(context);
        sendLog(PlatformName + "mUserSwitch");
        // Set before the switch starts, because the login result arrives later through the
        // notifiers and reads this flag to pick the switch callbacks.
        isPlatformSwitch = true;
        detailUserSwitch();
    }

    @Override
    public void mUserPay(final Context context, final HashMap<String, String> payParams) {
        super.mUserPay(context, payParams);
        sendLog(PlatformName + "mUserPay");
        // The channel pay call runs on the UI thread of mContext; payParams is final so the
        // Runnable can capture it.
        runOnUiThread(mContext, new Runnable() {
            @Override
            public void run() {
                detailUserPay(payParams);
            }
        });
    }

    @Override
    public void mExitGame(Context context) {
        super.mExitGame(context);
        sendLog(PlatformName + "mExitGame");
        detailExitGame();
    }

    @Override
    public void mRoleCreate(HashMap<String, String> roleParams) {
        super.mRoleCreate(roleParams);
        sendLog(PlatformName + "mRoleCreate");
        detailRoleCreate(roleParams);
    }

    @Override
    public void mRoleEnterGame(HashMap<String, String> roleParams) {
        super.mRoleEnterGame(roleParams);
        sendLog(PlatformName + "mRoleEnterGame");
        detailRoleEnterGame(roleParams);
    }

    @Override
    public void mRoleUpgrade(HashMap<String, String> roleParams) {
        super.mRoleUpgrade(roleParams);
        sendLog(PlatformName + "mRoleUpgrade");
        detailRoleUpgrade(roleParams);
    }

    @Override
    public void mRoleUpdate(HashMap<String, String> roleParams) {
        super.mRoleUpdate(roleParams);
        sendLog(PlatformName + "mRoleUpdate");
        detailRoleUpdate(roleParams);
    }

    @Override
    public void mOnRestart() {
        super.mOnRestart();
        sendLog(PlatformName + "mOnRestart");
        // This and the other lifecycle forwards pass the activity stored at init, not whichever
        // activity is current.
        Sdk.getInstance().onRestart(mActivity);
    }

    @Override
    public void mOnStart() {
        super.mOnStart();
        sendLog(PlatformName + "mOnStart");
        Sdk.getInstance().onStart(mActivity);
    }

    @Override
    public void mOnResume() {
        super.mOnResume();
        sendLog(PlatformName + "mOnResume");
        Sdk.getInstance().onResume(mActivity);
    }

    @Override
    public void mOnPause() {
        super.mOnPause();
        sendLog(PlatformName + "mOnPause");
        Sdk.getInstance().onPause(mActivity);
    }

    @Override
    public void mOnStop() {
        super.mOnStop();
        sendLog(PlatformName + "mOnStop");
        Sdk.getInstance().onStop(mActivity);
    }

    @Override
    public void mOnDestroy() {
        super.mOnDestroy();
        sendLog(PlatformName + "mOnDestroy");
        Sdk.getInstance().onDestroy(mActivity);
    }

    @Override
    public void mOnActivityResult(int requestCode, int resultCode, Intent data) {
        super.mOnActivityResult(requestCode, resultCode, data);
        sendLog(PlatformName + "mOnActivityResult");
        Sdk.getInstance().onActivityResult(mActivity, requestCode, resultCode, data);
    }

    @Override
    public void mOnNewIntent(Intent intent) {
        super.mOnNewIntent(intent);
        sendLog(PlatformName + "mOnNewIntent");
        Sdk.getInstance().onNewIntent(intent);
    }

    @Override
    public void mOnConfigurationChanged(Configuration configuration) {
        super.mOnConfigurationChanged(configuration);
        // Configuration changes are only logged; nothing reaches the channel SDK.
        sendLog(PlatformName + "mOnConfigurationChanged");
    }

    private void detailInit() {
        //初始化
        Sdk.getInstance().onCreate(mActivity);
        // Notifiers are registered before init, so the init result can reach the InitNotifier and
        // from there onInitSuccess or onInitFail.
        initNotifier();

        String appId = getPlatformConfig().getmAppId();
        // The channel's app secret is read from the config's app key; only the AppId is logged.
        String appSecret = getPlatformConfig().getmAppKey();
        sendLog("初始化参数:AppId=" + appId);
        Sdk.getInstance().init(mActivity, appId, appSecret);
    }

    //登录
    private void detailUserLogin() {
        User.getInstance().login(mActivity);
    }

    //注销
    private void detailUserLogout() {
        User.getInstance().logout(mActivity);
    }

    //切换用户
    private void detailUserSwitch() {
        // When logged in, the switch is a logout followed by a login: switchTime is stamped so the
        // logout notifier logs in again instead of reporting a logout; with no login there is
        // nothing to log out, so it logs in at once.
        if (User.getInstance().isLogin(mActivity)) {
            switchTime = System.currentTimeMillis();
            User.getInstance().logout(mActivity);
        }else {
            User.getInstance().login(mActivity);
        }
    }

    //支付
    private void detailUserPay(HashMap<String, String> payParams) {
        try {
            // Holds channel order data as a JSON string; count, goodsId and extrasParams are read
            // from it further down.
            String order_cch_data = payParams.get("order_cch_data");
            // Missing or empty channel data fails the pay at once.
            if (order_cch_data == null || "".equals(order_cch_data)) {
                getPlatformCallBack().onPayFail("支付失败,渠道订单数据为空");
                return;
            }
            // Malformed JSON or money throws, and the catch below reports a pay failure.
            JSONObject jsonObject = new JSONObject(order_cch_data);

            // Role fields come from payParams; VIP level and party name are always empty and the
            // balance is always "0" here, unlike the role reports.
            GameRoleInfo gameRoleInfo = new GameRoleInfo();
            // 区服 ID（静态）
            gameRoleInfo.setServerID(payParams.get("server_id"));
            // 区服名称 （静态）
            gameRoleInfo.setServerName(payParams.get("server_name"));
            // 游戏角色名称 （静态）
            gameRoleInfo.setGameRoleName(payParams.get("role_name"));
            // 游戏角色 ID（动态）
            gameRoleInfo.setGameRoleID(payParams.get("role_id"));
            // 角色等级（动态）
            gameRoleInfo.setGameUserLevel(payParams.get("role_level"));
            //true VIP 等级
            gameRoleInfo.setVipLevel("");
            //Y 角色当前的游戏货币数量(虚拟币)
            gameRoleInfo.setGameBalance("0");
            //N 工会/帮派 名称（静态）
            gameRoleInfo.setPartyName("");

            OrderInfo orderInfo = new OrderInfo();
            // Y 游戏服务器订单号
            orderInfo.setCpOrderID(payParams.get("order_no_m"));
            // Y 商品名称
            orderInfo.setGoodsName(payParams.get("order_name"));
            // N 该订单的总额
            orderInfo.setAmount(Double.parseDouble(payParams.get("money")));
            // Y 商品数量，发起支付时的商品数量默认为1 (1,10,100)
            orderInfo.setCount(jsonObject.optInt("count", 1));
            //Y 游戏商品id
            orderInfo.setGoodsID(jsonObject.optString("goodsId", "1"));
            //Y 扩展参数，游戏可以传入需要的参数值，在订单支付成功后会回传给游戏服务器
            orderInfo.setExtrasParams(jsonObject.optString("extrasParams", ""));
            // The pay result is not returned here; it arrives through the PayNotifier set in
            // initNotifier.
            Payment.getInstance().pay(mActivity, orderInfo, gameRoleInfo);
        } catch (Exception e) {
            e.printStackTrace();
            getPlatformCallBack().onPayFail("支付失败," + e.getMessage());
        }
    }

    //退出游戏
    private void detailExitGame() {
        // When the channel shows its own exit dialog, exit is called directly and the outcome
        // comes from the ExitNotifier; otherwise our own dialog runs first.
        if (Platform.getInstance().isShowExitDialog()) {
            Sdk.getInstance().exit(mActivity);
        } else {
            //使用自带的退出确认框
            MViewUtil.showAndoridExit(mContext, new ResultCallback() {
                @Override
                public void onSuccess() {
                    // Success is reported before the channel exit is called, so the game hears it
                    // even if exit ends the process.
                    getPlatformCallBack().onExitGameSuccess();
                    Sdk.getInstance().exit(mActivity);
                }

                @Override
                public void onFail(String msg) {
                    getPlatformCallBack().onExitGameFail();
                }
            });
        }
    }

    //创建角色上报
    private void detailRoleCreate(HashMap<String, String> roleParams) {
        // The type string is turned into a role state in SdkSubmitExtendData; only these four
        // strings are matched there.
        SdkSubmitExtendData(roleParams, "CREATE");
    }

    //进入游戏
    private void detailRoleEnterGame(HashMap<String, String> roleParams) {
        SdkSubmitExtendData(roleParams, "ENTERGAME");
    }

    //角色升级
    private void detailRoleUpgrade(HashMap<String, String> roleParams) {
        SdkSubmitExtendData(roleParams, "UPGRADE");
    }

    //其他上报
    private void detailRoleUpdate(HashMap<String, String> roleParams) {
        SdkSubmitExtendData(roleParams, "UPDATE");
    }

    /**
     * 渠道特殊需要-->角色扩展
     *
     * @param roleParams
     * @param type
     */
    private void SdkSubmitExtendData(HashMap<String, String> roleParams, String type) {
        try {
            // Any exception, including a null roleParams, is caught below and only logged, so a
            // failed report never reaches the caller.
            sendLog(PlatformName + " 提交角色：" + roleParams.toString());
            String roleId = roleParams.get("role_id");
            String roleLevel = roleParams.get("role_level");
            String roleName = roleParams.get("role_name");
            String serverId = roleParams.get("server_id");
            String serverName = roleParams.get("server_name");
            String role_createtime = roleParams.get("role_createtime");
            String role_vip = roleParams.get("role_vip");
            String role_balance = roleParams.get("role_balance");
            String role_partyname = roleParams.get("role_partyname");

            // Empty or missing create time becomes "-1" and balance "0"; all other fields go
            // through unchanged, null included.
            role_createtime = TextUtils.isEmpty(role_createtime) ? "-1" : role_createtime;
            role_balance = TextUtils.isEmpty(role_balance) ? "0" : role_balance;

            GameRoleInfo gameRoleInfo = new GameRoleInfo();
            gameRoleInfo.setServerID(serverId);
            gameRoleInfo.setServerName(serverName);
            gameRoleInfo.setGameRoleName(roleName);
            gameRoleInfo.setGameRoleID(roleId);
            gameRoleInfo.setGameBalance(role_balance);
            gameRoleInfo.setVipLevel(role_vip);
            gameRoleInfo.setGameUserLevel(roleLevel);
            gameRoleInfo.setPartyName(role_partyname);
            gameRoleInfo.setRoleCreateTime(role_createtime);

            // Unknown types keep -1 and match no case below, so nothing is sent.
            int roleState = -1;
            switch (type) {
                case "CREATE":
                    roleState = 0;
                    break;
                case "ENTERGAME":
                    roleState = 1;
                    break;
                case "UPGRADE":
                    roleState = 2;
                    break;
                case "UPDATE":
                    roleState = 3;
                    break;
            }

            // Only creation passes true to setGameRoleInfo; enter and upgrade pass false, and
            // UPDATE (state 3) builds the role info but sends nothing.
            switch (roleState) {
                case 0:
                    //true创建
                    User.getInstance().setGameRoleInfo(mActivity, gameRoleInfo, true);
                    break;
                case 1:
                    //false进入
                    User.getInstance().setGameRoleInfo(mActivity, gameRoleInfo, false);
                    break;
                case 2:
                    //false升级
                    User.getInstance().setGameRoleInfo(mActivity, gameRoleInfo, false);
                    break;
                case 3:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            sendLog(PlatformName + "提交角色失败");

        }
    }

    /**
     * 请求自身的服务器登录，返回最终数据
     *
     * @param accessToken
     * @param userID
     */
    public void toMyServerLogin(String accessToken, String userID) {
        // An empty or null token fails at once, as a switch or login by the current flag, with no
        // server call.
        if (TextUtils.isEmpty(accessToken)) {
            handleLoginAndSwitchCallbackFail(isPlatformSwitch, "登录失败,渠道token为空");
            return;
        }
        //渠道登录成功 通知后台
        postEventPlatformLoginSuccess();

        HashMap<String, String> params = new HashMap<>();
        //用来验证渠道登录是否成功
        params.put("token", accessToken);
        params.put("uid", userID);
        // The channel type number is sent as its decimal string.
        params.put("channel_code", String.valueOf(Extend.getInstance().getChannelType()));

        // isPlatformSwitch is read when each callback runs, not when the request is sent, so a
        // login or switch started meanwhile changes which callback fires.
        MReqPublic.mLogin(mContext, mapToJson(params), new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                // mLoginSuccess parses the server reply and answers through this callback with a
                // bundle or a failure message.
                mLoginSuccess(result, new MLoginCallback() {
                    @Override
                    public void onSuccess(Bundle bundle) {
                        sendLog("登录返回数据" + bundle.toString());
                        handleLoginAndSwitchCallbackBundle(isPlatformSwitch, bundle);
                    }

                    @Override
                    public void onFail(String msg) {
                        handleLoginAndSwitchCallbackFail(isPlatformSwitch, msg);
                    }

                    @Override
                    public void onSwitch() {

                    }
                });
            }

            @Override
            public void onFail(int code, String msg) {
                handleLoginAndSwitchCallbackFail(isPlatformSwitch, msg);
            }
        }, false);
    }

    private void initNotifier() {
        // Each notifier maps one channel outcome to the matching getPlatformCallBack() method; the
        // second string of onFailed is ignored everywhere.
        Platform.getInstance().setInitNotifier(new InitNotifier() {
            @Override
            public void onSuccess() {
                getPlatformCallBack().onInitSuccess();
            }

            @Override
            public void onFailed(String errMsg, String s2) {
                getPlatformCallBack().onInitFail(errMsg);
            }
        });
        //登录回调
        Platform.getInstance().setLoginNotifier(new LoginNotifier() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                sendLog(PlatformName + "登录成功" + userInfo.getToken());
                // The channel token and uid go to the server check; the flag set by the last
                // mUserLogin or switch decides how the result is reported.
                toMyServerLogin(userInfo.getToken(), userInfo.getUID());
            }

            @Override
            public void onFailed(String errMsg, String s2) {
                handleLoginAndSwitchCallbackFail(isPlatformSwitch, errMsg);
            }

            @Override
            public void onCancel() {
                // Cancel is always reported as a login failure with "login_cancel", even during a
                // switch.
                getPlatformCallBack().onLoginFail("login_cancel");
            }
        });
        //注销回调
        Platform.getInstance().setLogoutNotifier(new LogoutNotifier() {
            @Override
            public void onSuccess() {
                // Example: switchTime 1000 and logout success at 1300 gives 300 < 500, so login
                // starts again; at 1600 the gap is 600 and a normal logout is reported. With
                // switchTime still 0 the gap is huge, so plain logouts report normally.
                if (System.currentTimeMillis() - switchTime < 500) {
                    //切换用户
                    User.getInstance().login(mActivity);
                } else {
                    getPlatformCallBack().onLogoutSuccess();
                }
            }

            @Override
            public void onFailed(String errMsg, String s2) {
                getPlatformCallBack().onLogoutFail(errMsg);
            }
        });
        //切换账号
        Platform.getInstance().setSwitchAccountNotifier(new SwitchAccountNotifier() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                sendLog(PlatformName + "mUserSwitch");
                // A switch started from the channel's own UI sets the flag here, so the server
                // result is reported through the switch callbacks.
                isPlatformSwitch = true;
                toMyServerLogin(userInfo.getToken(), userInfo.getUID());
            }

            @Override
            public void onFailed(String errMsg, String s2) {
                // Switch failures and cancels are always reported as switch outcomes, whatever
                // isPlatformSwitch holds.
                handleLoginAndSwitchCallbackFail(true, errMsg);
            }

            @Override
            public void onCancel() {
                handleLoginAndSwitchCallbackCancel(true);
            }
        });
        //支付
        Platform.getInstance().setPayNotifier(new PayNotifier() {
            @Override
            public void onSuccess(String s, String s1, String s2) {
                sendLog(PlatformName + "渠道支付成功");
                // The three strings from the channel are dropped; the game gets an empty Bundle.
                getPlatformCallBack().onPaySuccess(new Bundle());
            }

            @Override
            public void onFailed(String s, String errMsg, String s2) {
                sendLog(PlatformName + "渠道支付失败：" + errMsg);
                getPlatformCallBack().onPayFail("渠道支付失败：" + errMsg);
            }

            @Override
            public void onCancel(String s) {
                sendLog(PlatformName + "渠道支付失败：cancel");
                // A cancelled pay is reported through onPayFail, not as a separate cancel.
                getPlatformCallBack().onPayFail("渠道支付失败：cancel");
            }
        });
        //退出回调
        Platform.getInstance().setExitNotifier(new ExitNotifier() {
            @Override
            public void onSuccess() {
                getPlatformCallBack().onExitGameSuccess();
            }

            @Override
            public void onFailed(String errMsg, String s2) {
                getPlatformCallBack().onExitGameFail();
            }
        });
    }

}
