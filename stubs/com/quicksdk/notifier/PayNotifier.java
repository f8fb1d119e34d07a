package com.quicksdk.notifier;

/** Stand-in for the QuickSDK channel SDK's pay callback (the SDK is not part of this project). */
public interface PayNotifier {
    void onSuccess(String msg, String msgCn, String productId);

    void onCancel(String msg);

    void onFailed(String msg, String msgCn, String productId);
}
