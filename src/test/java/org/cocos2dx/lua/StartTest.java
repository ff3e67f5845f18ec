/*
 * Launch tests. AppActivity starts with a QQ account in its intent, so setup alone logs that
 * account in and informs Lua. The tests also check that the login's local broadcast is heard only
 * until the activity is destroyed, and that only one game activity lives at a time.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.tencent.ysdk.framework.common.ePlatform;

import org.cocos2dx.lua.ysdk.YsdkActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

public class StartTest extends AppActivityTestBase {

    @Override
    Intent launchIntent() {
        // QQ launches the game with its account.
        YsdkActivity.setYSDKLoginCallback(7);
        // The callback id is set first because setup logs this account in; the platform extra
        // marks the launch as coming from QQ.
        return account("launcher", "launchToken").putExtra("platform", ePlatform.QQ.val());
    }

    @Test
    public void startLogsInTheLaunchAccountAndListensUntilDestroyed() {
        assertEquals(Arrays.asList("callLuaFunctionWithString 7 launcher>o<launchToken", "releaseLuaFunction 7"), lua());
        assertEquals("QQ", YsdkActivity.getPlatformString());
        // the login's broadcast reached the receiver
        assertTrue(logs(YsdkActivity.LOG_TAG).contains("1"));

        // Destroying the activity unregisters the Login receiver, so the broadcast below logs
        // nothing.
        controller.pause().stop().destroy();
        ShadowLog.reset();
        LocalBroadcastManager.getInstance(activity.getApplicationContext()).sendBroadcast(
                new Intent(YsdkActivity.LOCAL_ACTION).putExtra("Result", 1).putExtra("Action", "Login"));
        idle();
        assertFalse(logs(YsdkActivity.LOG_TAG).contains("1"));
    }

    @Test
    public void aSecondGameActivityFinishesAtOnceWhileTheFirstLives() {
        // Built while the first activity is alive, this one finishes during setup.
        AppActivity second = Robolectric.buildActivity(AppActivity.class, launchIntent()).setup().get();
        assertTrue(second.isFinishing());
        assertFalse(activity.isFinishing());
        // a rotation destroys the first before its successor is created
        controller.recreate();
        // recreate replaces the instance, so the new one has to be fetched again.
        activity = controller.get();
        assertFalse(activity.isFinishing());
    }
}
