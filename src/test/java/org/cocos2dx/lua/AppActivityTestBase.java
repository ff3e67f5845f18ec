/*
 * A Robolectric base for the app tests. Before each test it logs out of YSDK, launches AppActivity
 * with launchIntent() and runs the main looper; after each test it destroys the activity unless
 * the test already did. Helpers install QQ or WeChat into the shadow package manager and answer a
 * started login with an account intent. Further helpers read Lua bridge calls back from ShadowLog,
 * so tests assert on what Lua was sent.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.tencent.ysdk.api.YSDKApi;

import org.cocos2dx.lua.ysdk.YsdkActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** Starts the app as Android does, and plays the QQ and WeChat apps for it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppActivityTestBase {
    static final String QQ = "com.tencent.mobileqq";
    static final String WECHAT = "com.tencent.mm";

    ActivityController<AppActivity> controller;
    AppActivity activity;

    /** The intent the app is launched with. */
    Intent launchIntent() {
        return new Intent(Intent.ACTION_MAIN);
    }

    @Before
    public void startApp() {
        // One game process keeps the login record between launches; each test is a new process.
        YSDKApi.logout();
        // setup() drives the activity through create, start and resume, so a login carried by the
        // launch intent runs here.
        controller = Robolectric.buildActivity(AppActivity.class, launchIntent()).setup();
        activity = controller.get();
        idle();
    }

    @After
    public void stopApp() {
        // StartTest destroys the activity itself, so this check keeps teardown from destroying it
        // twice.
        if (!activity.isDestroyed()) {
            controller.destroy();
        }
    }

    void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // Robolectric's package manager lists only packages installed this way, so QQ and WeChat
        // count as absent until a test calls this.
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    static Intent account(String openId, String accessToken) {
        return new Intent().putExtra("open_id", openId).putExtra("access_token", accessToken)
                .putExtra("pay_token", "payToken").putExtra("refresh_token", "refreshToken")
                .putExtra("pf", "pf").putExtra("pf_key", "pfKey");
    }

    /** The app that the login started answers with the account. */
    void answerLogin(String app, Intent answer, int resultCode) {
        // Consumes the one activity the login started for a result; if none was started, the
        // .intent access throws.
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(app, started.getPackage());
        shadowOf(activity).receiveResult(started, resultCode, answer);
        idle();
    }

    void loginQQ(String openId, String accessToken) {
        install(QQ);
        YsdkActivity.toLoginQQ();
        answerLogin(QQ, account(openId, accessToken), Activity.RESULT_OK);
    }

    static void idle() {
        // Runs every task queued on the main looper, so posted login and share callbacks finish
        // before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static List<String> logs(String tag) {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    static List<String> lua() {
        // Lua calls appear as log lines under this tag, such as "callLuaFunctionWithString 5
        // qqOpen>o<qqToken" or "releaseLuaFunction 5".
        return logs("Cocos2dxLuaJavaBridge");
    }
}
