package com.quicksdk.notifier;

/** Stand-in for the QuickSDK channel SDK's exit callback (the SDK is not part of this project). */
public interface ExitNotifier {
    void onSuccess();

    void onFailed(String msg, String msgCn);
}
