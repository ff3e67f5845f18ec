// Stand-in for the Cocos2d-x engine's Lua bridge, which can't be had here. It stands for the Lua
// side: each call is logged (tag "Cocos2dxLuaJavaBridge") with the function id and the value.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {
    private static final String TAG = "Cocos2dxLuaJavaBridge";

    public static int callLuaFunctionWithString(int luaFunctionId, String value) {
        Log.d(TAG, "callLuaFunctionWithString " + luaFunctionId + " " + value);
        // Always 0 here; the engine returns what the Lua function gave back.
        return 0;
    }

    public static int releaseLuaFunction(int luaFunctionId) {
        Log.d(TAG, "releaseLuaFunction " + luaFunctionId);
        return 0;
    }
}
