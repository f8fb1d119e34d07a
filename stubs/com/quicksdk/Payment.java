package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

/**
 * Stand-in for the QuickSDK channel SDK's billing (billing is not rebuilt): it logs the order and
 * the role, and always answers unpaid through the pay notifier's onFailed.
 */
public class Payment {
    private static final String TAG = "QuickSDK-standin";
    private static final Payment INSTANCE = new Payment();

    public static Payment getInstance() {
        return INSTANCE;
    }

    public void pay(Activity activity, OrderInfo orderInfo, GameRoleInfo roleInfo) {
        Log.i(TAG, "pay order: " + orderInfo + "; role: " + roleInfo);
        if (QuickSDK.getInstance().getPayNotifier() != null) {
            QuickSDK.getInstance().getPayNotifier().onFailed("unpaid", "no billing in the stand-in",
                    orderInfo.getGoodsID());
        }
    }
}
