package org.cocos2dx.lib;

import android.util.Log;

/**
 * Stand-in for the cocos2d-x engine's Lua bridge (the engine's Lua VM is not part of this
 * project): it logs the Lua function id and the string Lua would be handed.
 */
public class Cocos2dxLuaJavaBridge {
    private static final String TAG = "Cocos2dxLuaJavaBridge";

    public static int callLuaFunctionWithString(int luaFunctionId, String value) {
        Log.i(TAG, "callLuaFunctionWithString(" + luaFunctionId + "): " + value);
        // Always 0; the engine's native call runs Lua.
        return 0;
    }
}
