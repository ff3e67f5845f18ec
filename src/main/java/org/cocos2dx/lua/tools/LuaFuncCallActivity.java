/*
 * An activity that adds nothing to Android's Activity.
 */
package org.cocos2dx.lua.tools;

import android.app.Activity;

public class LuaFuncCallActivity extends Activity {
}
