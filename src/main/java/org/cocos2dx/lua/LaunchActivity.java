/*
 * Shows a start screen and, one second after enterGame runs, opens AppActivity and closes itself.
 * onCreate adds the audio-recording permission and the permission dialog texts before handing over
 * to the base class's onCreate. The delayed launch goes through one Handler, so onStop can cancel
 * it before it fires.
 */
package org.cocos2dx.lua;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.jjhwd.qg.R;

import org.cocos2dx.lib.RequestPermissionActivity;

/**
 * 启动界面
 */

public class LaunchActivity extends RequestPermissionActivity {
    /**
     * Kept as a field so onStop can remove the pending launch; it posts to the looper of the
     * thread that builds the activity.
     */
    private final Handler mHandler = new Handler();

    @Override
    public void enterGame() {
        Runnable mLaunchTask = new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(LaunchActivity.this, AppActivity.class);
                LaunchActivity.this.startActivity(intent);
                LaunchActivity.this.finish();
            }
        };
        // The task starts AppActivity and then finishes this activity, so going back does not
        // return to the start screen.
        mHandler.postDelayed(mLaunchTask, 1000);
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        // The gate's permissions and dialog texts are read by super.onCreate and the dialog.
        if (!permiss.contains(Manifest.permission.RECORD_AUDIO)) {
            permiss.add(Manifest.permission.RECORD_AUDIO);
        }
        title = getString(R.string.permission_title);
        tips = getString(R.string.permission_tips);
        setting = getString(R.string.permission_setting);
        exitString = getString(R.string.permission_exit);
        super.onCreate(savedInstanceState);
        // The start layout is set only after the base class has done its own setup.
        setContentView(R.layout.start);
    }

    @Override protected void onStop() {
        super.onStop();
        // A launch still waiting is dropped; onRestart checks again and posts it anew.
        mHandler.removeCallbacksAndMessages(null);
    }
}
