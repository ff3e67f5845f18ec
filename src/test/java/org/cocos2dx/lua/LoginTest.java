/*
 * Login tests. Each test sets a Lua callback id and drives a QQ or WeChat login, a wake-up or a
 * reconnect through YsdkActivity's static entry points. It then checks the Lua bridge log, the
 * toasts and getPlatformString. A successful login gives Lua "openId>o<accessToken"; a failure
 * reaches only the user, and an empty record reaches no one.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.tencent.ysdk.framework.common.ePlatform;

import org.cocos2dx.lua.ysdk.YsdkActivity;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

public class LoginTest extends AppActivityTestBase {

    @Test
    public void qqLoginGivesLuaOpenidAndTokenThenReleasesTheCallback() {
        YsdkActivity.setYSDKLoginCallback(5);
        loginQQ("qqOpen", "qqToken");
        // Callback 5 gets the account string and is then released.
        assertEquals(Arrays.asList("callLuaFunctionWithString 5 qqOpen>o<qqToken", "releaseLuaFunction 5"), lua());
        assertEquals("QQ", YsdkActivity.getPlatformString());
    }

    @Test
    public void qqLoginWithoutQqOnlyToasts() {
        YsdkActivity.toLoginQQ();
        assertEquals("要先安装QQ才能使用哦~", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void wxLoginGivesLuaTheWeChatAccessToken() {
        YsdkActivity.setYSDKLoginCallback(6);
        install(WECHAT);
        YsdkActivity.toLoginWX();
        answerLogin(WECHAT, account("wxOpen", "wxToken"), Activity.RESULT_OK);
        assertEquals("callLuaFunctionWithString 6 wxOpen>o<wxToken", lua().get(0));
        assertEquals("WX", YsdkActivity.getPlatformString());
    }

    @Test
    public void cancelledLoginTellsTheUserAndNotLua() {
        YsdkActivity.setYSDKLoginCallback(8);
        install(QQ);
        YsdkActivity.toLoginQQ();
        // A cancel comes back with no account intent at all.
        answerLogin(QQ, null, Activity.RESULT_CANCELED);
        assertEquals("登录失败，请重新登录~", ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.emptyList(), lua());
        assertEquals("None", YsdkActivity.getPlatformString());
    }

    @Test
    public void autoLoginSendsTheStoredAccountOnlyWhenThereIsOne() {
        loginQQ("qqOpen", "qqToken");
        // Clears the first login's Lua calls, so lua() shows only what toLoginAuto sends.
        ShadowLog.reset();
        YsdkActivity.setYSDKLoginCallback(9);
        // The account comes from the record the QQ login stored, not from a new login.
        YsdkActivity.toLoginAuto();
        assertEquals("callLuaFunctionWithString 9 qqOpen>o<qqToken", lua().get(0));

        YsdkActivity.toLoginOut();
        assertEquals("None", YsdkActivity.getPlatformString());
        ShadowLog.reset();
        YsdkActivity.setYSDKLoginCallback(10);
        // After toLoginOut there is no record, so callback 10 is never called.
        YsdkActivity.toLoginAuto();
        assertEquals(Collections.emptyList(), lua());
    }

    @Test
    public void reconnectLogsInAgainFromTheRecord() {
        loginQQ("qqOpen", "qqToken");
        ShadowLog.reset();
        YsdkActivity.setYSDKLoginCallback(11);
        YsdkActivity.reconnect();
        // reconnect's Lua call arrives only after the main looper runs.
        idle();
        assertEquals("callLuaFunctionWithString 11 qqOpen>o<qqToken", lua().get(0));
    }

    private AlertDialog wakeUpWithAnotherAccount() {
        loginQQ("local", "localToken");
        ShadowLog.reset();
        // While "local" is logged in, a new launch intent carries another QQ account, and the
        // activity answers with the different-account dialog.
        controller.newIntent(account("launched", "launchedToken").putExtra("platform", ePlatform.QQ.val()));
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("异账号提示", shadowOf(dialog).getTitle().toString());
        return dialog;
    }

    @Test
    public void launchedAccountButtonSwitchesToIt() {
        AlertDialog dialog = wakeUpWithAnotherAccount();
        YsdkActivity.setYSDKLoginCallback(12);
        // The neutral button logs in the launched account, whose token then reaches Lua, and the
        // game keeps running.
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle();
        assertEquals("callLuaFunctionWithString 12 launched>o<launchedToken", lua().get(0));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void localAccountButtonEndsTheActivityWhenTheLocalAccountIsGone() {
        AlertDialog dialog = wakeUpWithAnotherAccount();
        YsdkActivity.toLoginOut();
        // The positive button keeps the local account; because that account is logged out, the
        // activity finishes and no platform remains.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
        assertEquals("None", YsdkActivity.getPlatformString());
    }
}
