// Stand-in for the YSDK sign-in SDK, which can't be had here. It keeps the login record in memory
// and plays login through the QQ or WeChat app: login starts the app for a result, and the app
// answers with the account in the result's extras (open_id, access_token, pay_token for QQ or
// refresh_token for WeChat, pf, pf_key). An app that launches the game with such extras, and an
// int "platform", wakes it up with that account. The listener hears every result on the main thread.
package com.tencent.ysdk.api;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserToken;
import com.tencent.ysdk.module.user.WakeupRet;

public class YSDKApi {
    private static final int LOGIN_REQUEST = 0x5D5D;
    private static final int FLAG_NOT_LOGGED_IN = 1001;

    private static Activity activity;
    private static UserListener userListener;
    private static ePlatform loggingIn = ePlatform.None;
    private static UserLoginRet record;
    private static UserLoginRet launched;

    /**
     * Only remembers the activity here; in YSDK this call also starts the SDK up.
     */
    public static void onCreate(Activity a) {
        activity = a;
    }

    /**
     * Empty in this stub, as are onPause and onStop; YSDK does its own work in these lifecycle
     * calls.
     */
    public static void onRestart(Activity a) {
    }

    public static void onResume(Activity a) {
        activity = a;
    }

    public static void onPause(Activity a) {
    }

    public static void onStop(Activity a) {
    }

    public static void onDestroy(Activity a) {
        if (activity == a) {
            activity = null;
        }
    }

    public static void setUserListener(UserListener listener) {
        userListener = listener;
    }

    /**
     * The listener is dropped in this stub; YSDK keeps it for its crash reporting.
     */
    public static void setBuglyListener(BuglyListener listener) {
    }

    public static boolean isPlatformInstalled(ePlatform platform) {
        try {
            activity.getPackageManager().getPackageInfo(appOf(platform), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** QQ or WX: that app logs the user in; None: log in again from the record. */
    public static void login(ePlatform platform) {
        if (platform == ePlatform.None) {
            notifyLogin(record != null ? record : notLoggedIn());
            return;
        }
        loggingIn = platform;
        activity.startActivityForResult(new Intent("com.tencent.ysdk.LOGIN").setPackage(appOf(platform)), LOGIN_REQUEST);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != LOGIN_REQUEST) {
            return;
        }
        if (resultCode == Activity.RESULT_OK && data != null && data.getStringExtra("open_id") != null) {
            record = account(data.getExtras(), loggingIn);
            notifyLogin(record);
        } else {
            notifyLogin(notLoggedIn());
        }
    }

    public static void handleIntent(Intent intent) {
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras == null || extras.getString("open_id") == null) {
            return;
        }
        UserLoginRet account = account(extras, ePlatform.getEnum(extras.getInt("platform")));
        if (record == null) {
            record = account;
            notifyLogin(record);
        } else if (!record.open_id.equals(account.open_id)) {
            launched = account;
            final WakeupRet ret = new WakeupRet();
            ret.flag = WakeupRet.NEED_USER_SELECT_ACCOUNT;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    userListener.OnWakeupNotify(ret);
                }
            });
        }
    }

    /** true: take the account that woke the game up; false: keep the local one. */
    public static boolean switchUser(boolean useLaunched) {
        UserLoginRet chosen = useLaunched ? launched : record;
        launched = null;
        if (chosen == null) {
            return false;
        }
        record = chosen;
        notifyLogin(record);
        return true;
    }

    public static void logout() {
        record = null;
    }

    public static void getLoginRecord(UserLoginRet ret) {
        if (record == null) {
            ret.flag = FLAG_NOT_LOGGED_IN;
            return;
        }
        ret.flag = 0;
        ret.platform = record.platform;
        ret.open_id = record.open_id;
        ret.pf = record.pf;
        ret.pf_key = record.pf_key;
        ret.token.addAll(record.token);
    }

    private static String appOf(ePlatform platform) {
        return platform == ePlatform.QQ ? "com.tencent.mobileqq" : "com.tencent.mm";
    }

    private static UserLoginRet account(Bundle extras, ePlatform platform) {
        boolean qq = platform == ePlatform.QQ;
        UserLoginRet ret = new UserLoginRet();
        ret.platform = platform.val();
        ret.open_id = extras.getString("open_id");
        ret.pf = extras.getString("pf");
        ret.pf_key = extras.getString("pf_key");
        ret.token.add(new UserToken(qq ? 1 : 3, extras.getString("access_token")));
        ret.token.add(new UserToken(qq ? 2 : 4, extras.getString(qq ? "pay_token" : "refresh_token")));
        return ret;
    }

    private static UserLoginRet notLoggedIn() {
        UserLoginRet ret = new UserLoginRet();
        ret.flag = FLAG_NOT_LOGGED_IN;
        return ret;
    }

    private static void notifyLogin(final UserLoginRet ret) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                userListener.OnLoginNotify(ret);
            }
        });
    }
}
