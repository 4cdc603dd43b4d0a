/*
 * Robolectric tests that start MainActivity as the app does and check each SDK job through the
 * text left on screen and the channel's log tag. launch builds the activity and waits for its
 * first login. HTTP answers are posted to the main looper from a worker thread, so waitFor keeps
 * running that looper until the text appears. Many tests call the channel's notifiers directly to
 * inject results. Platform and User are process-wide singletons whose state carries from test to
 * test.
 */
package com.flamingo.h5;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.TextView;

import com.bltjoppo.*;
import com.bltjoppo.entity.*;
import com.torvato.sdk.m.platform.QuickMSDK;

import mserver.MLoginServer;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.net.BindException;
import java.time.Duration;
import java.util.HashMap;
import java.util.concurrent.locks.LockSupport;
import java.util.regex.Pattern;

/** Each job run from the game screen as the app starts it, with the login server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @BeforeClass
    public static void startLoginServer() throws Exception {
        try {
            MLoginServer.start(MLoginServer.PORT);
        } catch (BindException alreadyListening) {
            // a login server stand-in already listens there
        }
    }

    @After
    public void channelShowsNoExitDialog() {
        // Platform keeps this flag across tests, so it is cleared after each one;
        // channelsOwnExitDialogGoesStraightToTheChannel sets it true.
        Platform.getInstance().setShowExitDialog(false);
    }

    /** Opens the game screen: init, then a login checked by the login server. */
    private void launch(Intent intent) {
        // setup() runs create, start and resume, so init and the login request begin here.
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
        // A new activity has a new, empty text view, so one onLoginSuccess shows that this launch
        // has logged in.
        waitFor("onLoginSuccess", 1);
    }

    private String shown() {
        return ((TextView) shadowOf(activity).getContentView()).getText().toString();
    }

    private static void idle() {
        // Runs every task posted to the main looper so far, including results MReqPublic posts and
        // runOnUiThread work.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int count(String text) {
        // Limit -1 keeps trailing empty strings, so a match at the end still counts: "aXbX" split
        // on "X" gives ["a","b",""], count 2. Pattern.quote matches the text literally.
        return shown().split(Pattern.quote(text), -1).length - 1;
    }

    /** Runs the main looper until the text is shown so often; HTTP answers come from another thread. */
    private void waitFor(String text, int times) {
        // Up to 500 rounds of 10 ms, about 5 seconds; the final check needs the exact count, so
        // extra occurrences fail too, with the whole transcript as message.
        for (int i = 0; i < 500 && count(text) < times; i++) {
            idle();
            LockSupport.parkNanos(10_000_000);
        }
        assertEquals(shown(), times, count(text));
    }

    private static String channelLog() {
        // Only lines logged under the channel's tag; each item's text holds its message as
        // msg='...', which the tests match.
        return ShadowLog.getLogsForTag("bltjoppo").toString();
    }

    @Test
    public void launcherShowsWhiteSplashThenTheGameScreen() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.flamingo.h5");
        Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();
        assertEquals(Color.WHITE, ((ColorDrawable) shadowOf(splash).getContentView().getBackground()).getColor());
        // Advances the clock one second so the splash's delayed end runs and starts the next
        // activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        launch(next);
    }

    @Test
    public void initStartsTheChannelWithTheSettings() {
        launch(null);
        assertTrue(shown().startsWith("onInitSuccess\n"));
        assertTrue(channelLog().contains("msg='init appId=20001'"));
        Platform.getInstance().getInitNotifier().onFailed("refused", "");
        assertTrue(shown().contains("onInitFail refused"));
    }

    @Test
    public void lifecycleResultsAndIntentsReachTheChannel() {
        launch(null);
        controller.pause().stop().restart().start().resume();
        Intent request = new Intent(activity, MainActivity.class);
        activity.startActivityForResult(request, 7);
        // RESULT_OK is -1, hence the expected text "onActivityResult 7 -1".
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null);
        controller.newIntent(new Intent("game.open")).pause().stop().destroy();
        for (String call : new String[] {"onPause", "onStop", "onRestart", "onStart", "onResume",
                "onActivityResult 7 -1", "onNewIntent Intent { act=game.open }", "onDestroy"}) {
            assertTrue(call, channelLog().contains("msg='" + call + "'"));
        }
    }

    @Test
    public void loginGivesTheAccountTheServerMadeFromTheChannelUid() {
        launch(null);
        // 9000 is the channel number Extend.getChannelType returns, expected as prefix of the
        // channel uid.
        assertTrue(shown().contains("uid=m9000_" + User.getInstance().getGuestUid()));
    }

    @Test
    public void failedChannelLoginsAndServerErrorsGiveLoginFail() {
        launch(null);
        Platform.getInstance().getLoginNotifier().onCancel();
        assertTrue(shown().contains("onLoginFail login_cancel"));
        Platform.getInstance().getLoginNotifier().onFailed("offline", "");
        assertTrue(shown().contains("onLoginFail offline"));
        // an empty token fails at once, before any request
        Platform.getInstance().getLoginNotifier().onSuccess(new UserInfo("guest1", ""));
        assertTrue(shown().contains("onLoginFail 登录失败,渠道token为空"));
        Platform.getInstance().getLoginNotifier().onSuccess(new UserInfo("", "token1"));
        waitFor("onLoginFail 登录失败,uid或token为空", 1);
        // Port 1 on localhost refuses the connection, so onFail carries the network-error text;
        // the next launch's mInit replaces this edited config.
        QuickMSDK.getPlatformConfig().setProperty("login_server", "http://127.0.0.1:1");
        activity.mSdk.mUserLogin(activity);
        waitFor("onLoginFail 网络请求失败", 1);
    }

    @Test
    public void logoutSucceedsOnlyWhenSignedIn() {
        launch(null);
        // The first logout follows the launch login and succeeds; the second fails because nobody
        // is logged in then.
        activity.mSdk.mUserLogout(activity);
        assertTrue(shown().contains("onLogoutSuccess"));
        activity.mSdk.mUserLogout(activity);
        assertTrue(shown().contains("onLogoutFail"));
    }

    @Test
    public void switchAnswersAsASwitchWhetherSignedInOrNot() {
        launch(null);
        activity.mSdk.mUserLogout(activity);
        // Switching while logged out is expected to log in anew and still answer as a switch, so
        // the uid appears a second time.
        activity.mSdk.mUserSwitch(activity);
        waitFor("uid=m9000_" + User.getInstance().getGuestUid(), 2);
        activity.mSdk.mUserSwitch(activity);
        waitFor("onSwitchAccountSuccess", 2);
        assertTrue(User.getInstance().isLogin(activity));
        // The product is 1 only when both counts are 1: the switches gave the game no extra logout
        // or login results.
        assertEquals(1, count("onLogoutSuccess") * count("onLoginSuccess"));
        Platform.getInstance().getSwitchAccountNotifier().onSuccess(new UserInfo("switched", "token2"));
        waitFor("uid=m9000_switched,", 1);
        // Two from mUserSwitch plus one from this notifier.
        assertEquals(3, count("onSwitchAccountSuccess"));
        Platform.getInstance().getSwitchAccountNotifier().onFailed("denied", "");
        assertTrue(shown().contains("onSwitchAccountFail denied"));
    }

    private static HashMap<String, String> params(String orderCchData) {
        HashMap<String, String> params = new HashMap<>();
        params.put("role_id", "r1");
        params.put("order_no_m", "order-1");
        params.put("order_name", "60 gems");
        params.put("money", "6.5");
        params.put("order_cch_data", orderCchData);
        return params;
    }

    @Test
    public void payBuildsTheChannelOrderOnTheUiThreadAndIsUnpaid() {
        launch(null);
        activity.mSdk.mUserPay(activity, params(null));
        activity.mSdk.mUserPay(activity, params("{count:"));
        idle();
        assertNull(Payment.getInstance().getOrderInfo());
        activity.mSdk.mUserPay(activity, params("{\"count\":60,\"goodsId\":\"g60\",\"extrasParams\":\"x1\"}"));
        // The order is built in a task posted to the main thread, so nothing reaches the channel
        // before the next idle.
        assertFalse(shown().contains("unpaid"));
        idle();
        OrderInfo order = Payment.getInstance().getOrderInfo();
        // order_no_m gives the order id, order_name the goods name, money "6.5" the amount 6.5;
        // count, goodsId and extrasParams come from order_cch_data.
        assertEquals("order-1 60 gems 6.5 60 g60 x1", order.getCpOrderID() + " " + order.getGoodsName() + " "
                + order.getAmount() + " " + order.getCount() + " " + order.getGoodsID() + " " + order.getExtrasParams());
        assertTrue(shown().contains("onPayFail 渠道支付失败：unpaid"));
        Platform.getInstance().getPayNotifier().onSuccess("order-1", "", "");
        assertTrue(shown().contains("onPaySuccess"));
    }

    @Test
    public void roleReportsReachTheChannelWithTheCreateFlag() {
        launch(null);
        HashMap<String, String> role = params("");
        activity.mSdk.mRoleCreate(role);
        GameRoleInfo created = User.getInstance().getGameRoleInfo();
        assertTrue(User.getInstance().isCreateRole());
        // Fields absent from the map are expected as create time "-1" and balance "0".
        assertEquals("r1 -1 0", created.getGameRoleID() + " " + created.getRoleCreateTime() + " " + created.getGameBalance());
        activity.mSdk.mRoleEnterGame(role);
        assertFalse(User.getInstance().isCreateRole());
        activity.mSdk.mRoleCreate(role);
        activity.mSdk.mRoleUpgrade(role);
        assertFalse(User.getInstance().isCreateRole());
        GameRoleInfo upgraded = User.getInstance().getGameRoleInfo();
        activity.mSdk.mRoleUpdate(role);
        // Update reports nothing to the channel: the stored role is still the one the upgrade
        // left.
        assertSame(upgraded, User.getInstance().getGameRoleInfo());
    }

    @Test
    public void backAsksFirstThenExitsOnConfirm() {
        launch(null);
        activity.onBackPressed();
        // Cancel must give onExitGameFail without telling the channel to exit or closing the
        // activity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(shown().contains("onExitGameFail"));
        assertFalse(channelLog().contains("msg='exit'") || activity.isFinishing());
        activity.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(shown().contains("onExitGameSuccess"));
        assertTrue(channelLog().contains("msg='exit'") && activity.isFinishing());
    }

    @Test
    public void channelsOwnExitDialogGoesStraightToTheChannel() {
        Platform.getInstance().setShowExitDialog(true);
        launch(null);
        activity.onBackPressed();
        // When the channel shows its own dialog, the SDK shows none and the exit goes through at
        // once.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(shown().contains("onExitGameSuccess"));
        assertTrue(activity.isFinishing());
    }
}
