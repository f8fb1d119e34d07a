package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

import java.util.UUID;

/**
 * Stand-in for the QuickSDK channel SDK's sign-in (sign-in is not rebuilt): login signs in a guest
 * whose uid and token are made here, logout always succeeds, and the reported role is logged.
 */
public class User {
    private static final String TAG = "QuickSDK-standin";
    private static final User INSTANCE = new User();
    private int guests = 0;

    public static User getInstance() {
        return INSTANCE;
    }

    public void login(Activity activity) {
        UserInfo guest = new UserInfo();
        guest.setUID("guest" + (++guests));
        guest.setToken(UUID.randomUUID().toString());
        Log.i(TAG, "login " + guest.getUID());
        if (QuickSDK.getInstance().getLoginNotifier() != null) {
            QuickSDK.getInstance().getLoginNotifier().onSuccess(guest);
        }
    }

    public void logout(Activity activity) {
        Log.i(TAG, "logout");
        if (QuickSDK.getInstance().getLogoutNotifier() != null) {
            QuickSDK.getInstance().getLogoutNotifier().onSuccess();
        }
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean isCreateRole) {
        Log.i(TAG, "setGameRoleInfo create=" + isCreateRole + ": " + roleInfo);
    }
}
