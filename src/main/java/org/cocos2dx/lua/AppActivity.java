/*
 * Runs the engine's activity and passes its life to the SDKManager singleton. In onCreate, the
 * engine's own setup runs first, and only then are the activity and saved state given to
 * SDKManager.init. After that, every lifecycle callback, activity result, permission result and
 * state save goes to SDKManager only after the superclass has handled it.
 */
package org.cocos2dx.lua;

import android.content.Intent;
import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxMediaRecordHelper;

/**
 * 游戏主界面
 * The game's activity: hands itself to SDKManager, builds the recording helper and forwards its
 * lifecycle to SDKManager.
 */
public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must follow super.onCreate; SDKManagerTest checks that
        // Cocos2dxActivity.getContext() and SDKManager's activity are this same object.
        SDKManager.getInstance().init(this, savedInstanceState);
        // The new instance is not stored; the recording tests build this activity before calling
        // the helper's static methods.
        new Cocos2dxMediaRecordHelper();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each forward runs after the superclass callback, so SDKManager always sees the engine's
        // step already done.
        SDKManager.getInstance().onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SDKManager.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        SDKManager.getInstance().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SDKManager.getInstance().onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SDKManager.getInstance().onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SDKManager.getInstance().onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SDKManager.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of activities started on SDKManager's behalf come back here and are passed on
        // unchanged, request code included.
        SDKManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        SDKManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        SDKManager.getInstance().onSaveInstanceState(outState);
    }
}
