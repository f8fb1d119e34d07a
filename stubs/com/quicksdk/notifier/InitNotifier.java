package com.quicksdk.notifier;

/** Stand-in for the QuickSDK channel SDK's init callback (the SDK is not part of this project). */
public interface InitNotifier {
    void onSuccess();

    void onFailed(String msg, String msgCn);
}
