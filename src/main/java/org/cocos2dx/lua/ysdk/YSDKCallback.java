/*
 * The activity passed in must be a YsdkActivity, because both handlers cast it. A login
 * notification first ends YsdkActivity's waiting state. It then either sends the account to Lua or
 * hands the failure text to sendResult, and in every case it broadcasts a local "Login" intent. A
 * wake-up that needs the user to choose an account opens the different-account dialog.
 */
package org.cocos2dx.lua.ysdk;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.WakeupRet;

/**
 * YSDK 登录、异账号回调：登录结果传给 Lua，并广播给 YsdkActivity 以便重试等待中的支付
 */
public class YSDKCallback implements UserListener, BuglyListener {
    private Activity mActivity;

    public YSDKCallback(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void OnLoginNotify(UserLoginRet ret) {
        YsdkActivity.stopWaiting();
        if (ret.flag == 0) {
            // sends the new record's openid and the platform's access token to Lua
            YsdkActivity.toLoginAuto();
        } else {
            ((YsdkActivity) mActivity).sendResult("登录失败，请重新登录~");
        }
        Intent intent = new Intent(YsdkActivity.LOCAL_ACTION);
        // Result is 1 only for flag 0; any other flag, such as a cancelled login, broadcasts 0.
        intent.putExtra("Result", ret.flag == 0 ? 1 : 0);
        intent.putExtra("Action", "Login");
        LocalBroadcastManager.getInstance(mActivity.getApplicationContext()).sendBroadcast(intent);
    }

    @Override
    public void OnWakeupNotify(WakeupRet ret) {
        if (ret.flag == WakeupRet.NEED_USER_SELECT_ACCOUNT) {
            ((YsdkActivity) mActivity).showDiffLogin();
        }
    }
}
