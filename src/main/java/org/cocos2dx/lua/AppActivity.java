/*
 * A game activity that takes all its behavior from YsdkActivity; startModule does nothing and
 * endModule finishes the activity.
 */
package org.cocos2dx.lua;

import org.cocos2dx.lua.ysdk.YsdkActivity;

public class AppActivity extends YsdkActivity {

    @Override
    public void startModule() {
    }

    @Override
    public void endModule() {
        finish();
    }
}
