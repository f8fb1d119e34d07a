package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the cocos2d-x engine's activity (the engine is not part of this project). It keeps
 * the running activity for getContext(); with no GL thread here, runOnGLThread posts to the main
 * looper.
 */
public class Cocos2dxActivity extends Activity {
    private static Cocos2dxActivity sContext = null;

    public static Context getContext() {
        return sContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
    }

    public void runOnGLThread(final Runnable runnable) {
        // Runs on the main thread here; the engine queues it onto the GL thread.
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
