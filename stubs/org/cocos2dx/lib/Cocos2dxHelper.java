package org.cocos2dx.lib;

import android.util.Log;

/**
 * Stand-in for the cocos2d-x engine's helper (the engine is not part of this project): it logs
 * that the engine was asked to restart the game.
 */
public class Cocos2dxHelper {
    private static final String TAG = "Cocos2dxHelper";

    public static void callRestartGame() {
        Log.i(TAG, "callRestartGame: the engine is asked to restart the game");
    }
}
