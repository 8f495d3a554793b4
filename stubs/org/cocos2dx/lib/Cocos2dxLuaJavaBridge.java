// Stand-in for the Cocos2d-x engine's bridge to Lua. There is no Lua here:
// each call logs what the Lua side gets (tag "Cocos2dxLuaJavaBridge").
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {

	private static final String TAG = "Cocos2dxLuaJavaBridge";

	public static int callLuaFunctionWithString(int luaFunctionId, String value) {
		Log.i(TAG, "call " + luaFunctionId + " " + value);
		return 0;
	}

	public static int releaseLuaFunction(int luaFunctionId) {
		// Only logs; the engine releases that Lua function.
		Log.i(TAG, "release " + luaFunctionId);
		return 0;
	}
}
