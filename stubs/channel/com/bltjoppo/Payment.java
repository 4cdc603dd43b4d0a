// Stand-in for the channel SDK: only the members that are called.
package com.bltjoppo;

import android.app.Activity;
import android.util.Log;

import com.bltjoppo.entity.GameRoleInfo;
import com.bltjoppo.entity.OrderInfo;

/** Billing stand-in: keeps the last order and always answers unpaid. */
public class Payment {
    private static final Payment INSTANCE = new Payment();
    private OrderInfo orderInfo;

    public static Payment getInstance() { return INSTANCE; }

    public void pay(Activity activity, OrderInfo order, GameRoleInfo role) {
        orderInfo = order;
        Log.d(Sdk.TAG, "pay " + order.getCpOrderID() + " " + order.getAmount() + " role " + role.getGameRoleID());
        Platform.getInstance().getPayNotifier().onFailed(order.getCpOrderID(), "unpaid (stand-in billing)", "");
    }

    public OrderInfo getOrderInfo() { return orderInfo; }
}
