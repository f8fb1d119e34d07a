package com.quicksdk.notifier;

/** Stand-in for the QuickSDK channel SDK's logout callback (the SDK is not part of this project). */
public interface LogoutNotifier {
    void onSuccess();

    void onFailed(String msg, String msgCn);
}
