/*
 * Replaces the helper's four native callbacks with log lines under TAG. Each line has the form
 * "event index", or "update index time" for updates, and the recording tests parse these lines
 * back into events.
 */
package org.cocos2dx.lib;

import android.util.Log;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the cocos2d-x engine's native side of Cocos2dxMediaRecordHelper (the engine's
 * native library is not part of this project): it logs each recording event as native code would
 * receive it. Named in robolectric.properties, so every run has it.
 */
@Implements(Cocos2dxMediaRecordHelper.class)
public class ShadowCocos2dxMediaRecordHelper {
    /**
     * The tests filter logs by this tag, so renaming it changes what they see.
     */
    public static final String TAG = "Cocos2dxNative";

    @Implementation
    protected static void mediaRecordStart(int nativeIndex) {
        Log.i(TAG, "start " + nativeIndex);
    }

    @Implementation
    protected static void mediaRecordUpdate(int index, long time) {
        // The time follows a single space, which the test relies on when it cuts off the
        // nine-character "update 1 " prefix.
        Log.i(TAG, "update " + index + " " + time);
    }

    @Implementation
    protected static void mediaRecordStop(int nativeIndex) {
        Log.i(TAG, "stop " + nativeIndex);
    }

    @Implementation
    protected static void mediaRecordCancel(int nativeIndex) {
        Log.i(TAG, "cancel " + nativeIndex);
    }
}
