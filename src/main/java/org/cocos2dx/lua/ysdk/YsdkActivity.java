/*
 * Connects a Lua game running on Cocos2d-x to the YSDK platform SDK through a single Android
 * activity. It forwards lifecycle events and intents to YSDKApi, starts QQ or WX logins, copies
 * the stored login record into MsdkUserInfo, launches payments through UnipayWrapper and starts
 * shares through the share wrappers. The static entry points called from Lua use the static
 * mActivity set in onCreate and post their work to the UI thread; results go back to Lua on the GL
 * thread through registered function ids. A payment attempted while logged out starts a re-login
 * and stores a TimerTask, which the local broadcast receiver runs when a "Login" broadcast with
 * Result 1 arrives.
 */
package org.cocos2dx.lua.ysdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.widget.Toast;

import com.tencent.tmgp.cxhhmf.R;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserToken;

import java.io.ByteArrayOutputStream;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.tools.LuaFuncCallActivity;
import org.cocos2dx.lua.wegame.share.OpenShare;
import org.cocos2dx.lua.wegame.share.QQShareWrapper;
import org.cocos2dx.lua.wegame.share.QZoneShareWrapper;
import org.cocos2dx.lua.wegame.share.WXShareWrapper;

/**
 * Subclasses supply startModule and endModule; letUserLogout calls endModule after the SDK logout.
 */
public abstract class YsdkActivity extends LuaFuncCallActivity {
    private static final String TAG = "MtaSDK";

    /**
     * The one live game activity that every static method dereferences, so static entry points
     * must not run before onCreate has stored it.
     */
    private static Activity mActivity = null;

    /**
     * The receiver registered in initBroadcastManager listens only for this action, so login
     * broadcasts must be sent with it.
     */
    public static final String LOCAL_ACTION = "com.tencent.tmgp.cxhhmf";
    public LocalBroadcastManager lbm;
    public BroadcastReceiver mReceiver;

    public static final String LOG_TAG = "YSDK DEMO";
    /**
     * Rewritten by getPlatform whenever a valid login record is found; on_click_ysdk uses its own
     * local of the same name instead.
     */
    protected static int platform = ePlatform.None.val();
    public static ProgressDialog mAutoLoginWaitingDlg;

    /**
     * Lua function id for the login result; 0 means none, and loginCallBackForCocos2dx resets it
     * to 0 after one call.
     */
    private static int loginCallBackId = 0;

    /**
     * Pending payment retry set by on_click_ysdk while logged out, and set back to null once a
     * payment is actually launched.
     */
    private static TimerTask afterReLoginTask;
    /**
     * schedule with delay 0 runs the task at once on this timer's own background thread, not the
     * UI thread.
     */
    private static Timer timer = new Timer();

    private static String webpage_url;
    private static String shareTitle;
    private static String shareSummary;
    /**
     * -1 means no Lua handler; sendShareResult calls the handler only for ids above 0 and never
     * releases it, so one registration serves every share.
     */
    private static int shareResultCallbackId = -1;

    /**
     * Private and never reassigned, so the listener registration and the switchUser branches
     * always run.
     */
    private String LANG = "java";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // A second instance passes its intent to the SDK and finishes, leaving the first instance
        // and its SDK state in place.
        if (mActivity != null && !mActivity.equals(this)) {
            Log.d(LOG_TAG, "Warning!Reduplicate game activity was detected.Activity will finish immediately.");
            YSDKApi.handleIntent(getIntent());
            finish();
        } else {
            mActivity = this;
            YSDKApi.onCreate(this);
            if (LANG.equals("java")) {
                YSDKApi.setUserListener(new YSDKCallback(mActivity));

                YSDKApi.setBuglyListener(new YSDKCallback(mActivity));
            }

            initBroadcastManager();

            Log.d(LOG_TAG, "LoginPlatform is not Hall");

            YSDKApi.handleIntent(mActivity.getIntent());

            // Payment setup must happen here, before on_click_ysdk can call
            // UnipayWrapper.launchPay.
            UnipayWrapper.init( this );
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        YSDKApi.onRestart(mActivity);
    }

    @Override
    public void onResume() {
        super.onResume();
        YSDKApi.onResume(mActivity);
    }

    @Override
    public void onPause() {
        super.onPause();
        YSDKApi.onPause(mActivity);
    }

    @Override
    public void onStop() {
        super.onStop();
        YSDKApi.onStop(mActivity);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        YSDKApi.onDestroy(mActivity);
        // Only the registered instance clears the static, so a duplicate that finishes does not
        // null out the live activity.
        if (mActivity == this) {
            mActivity = null;
        }
        Log.d(LOG_TAG, "onDestroy");

        // lbm is null for a duplicate instance, because that path skips initBroadcastManager.
        if(lbm != null){
            lbm.unregisterReceiver(mReceiver);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from other apps are forwarded so the SDK can finish logins it started there.
        YSDKApi.onActivityResult(requestCode, resultCode, data);
        Log.d(LOG_TAG, "onActivityResult");

    }

    @Override
    public void onNewIntent(Intent intent) {
        Log.d(LOG_TAG, "onNewIntent");
        super.onNewIntent(intent);

        Log.d(LOG_TAG, "LoginPlatform is not Hall");

        // An intent delivered to the running activity may carry a login from another app, so it
        // goes through the same SDK handling as in onCreate.
        YSDKApi.handleIntent(intent);
    }

    /**
     * Asks which account to keep when the launching account differs from the local one: "local"
     * calls switchUser(false), "launched" calls switchUser(true), and a false return logs out and
     * ends the module.
     */
    public void showDiffLogin() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("异账号提示");
        builder.setMessage("你当前拉起的账号与你本地的账号不一致，请选择使用哪个账号登陆：");
        builder.setPositiveButton("本地账号", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                Toast.makeText(YsdkActivity.this, "选择使用本地账号", Toast.LENGTH_LONG).show();

                if (LANG.equals("java")) {
                    if (!YSDKApi.switchUser(false))
                        letUserLogout();

                }
            }
        });

        builder.setNeutralButton("拉起账号", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                Toast.makeText(YsdkActivity.this, "选择使用拉起账号", Toast.LENGTH_LONG).show();

                if (LANG.equals("java")) {
                    if (!YSDKApi.switchUser(true))
                        letUserLogout();
                }
            }
        });

        builder.show();
    }


    /**
     * Logs the credentials and hands them to the Lua login callback; toLoginAuto is the caller
     * here.
     */
    public static void letUserLogin(String openuid, String token) {
        Log.d("腾讯openid", openuid);


        Log.d("腾讯token", token);

        loginCallBackForCocos2dx(openuid, token);
    }

    public void letUserLogout() {
        YSDKApi.logout();
        // activity 结束
        endModule();
    }

    public abstract void startModule();

    public abstract void endModule();

    /**
     * Builds a new ProgressDialog on mActivity, so it must run on the UI thread, as it does inside
     * on_click_ysdk's runnable.
     */
    public static void startWaiting(){
        Log.d(LOG_TAG, "startWaiting");
        mAutoLoginWaitingDlg = new ProgressDialog(mActivity);
        mAutoLoginWaitingDlg.setTitle("自动登录中...");
        mAutoLoginWaitingDlg.show();
    }

    /**
     * Does nothing when no dialog was ever created or the current one is already hidden.
     */
    public static void stopWaiting(){
        Log.d(LOG_TAG, "stopWaiting");
        if(mAutoLoginWaitingDlg!=null&&mAutoLoginWaitingDlg.isShowing()){
            mAutoLoginWaitingDlg.dismiss();
        }
    }

    /**
     * Reads the SDK's stored login record; flag 0 marks a valid one. Its ids, platform and tokens
     * are then copied into MsdkUserInfo as a side effect of every call. Any other flag leaves
     * MsdkUserInfo untouched and returns None.
     */
    public static ePlatform getPlatform() {
        ePlatform ret = ePlatform.None;
        UserLoginRet loginRet = new UserLoginRet();
        YSDKApi.getLoginRecord(loginRet);
        if (loginRet.flag == 0) {
            MsdkUserInfo.openId = loginRet.open_id;
            MsdkUserInfo.pf = loginRet.pf;
            MsdkUserInfo.pfKey = loginRet.pf_key;
            platform = loginRet.platform;
            // Each entry is matched by type (1 QQ access, 2 QQ pay, 3 WX access, 4 WX refresh);
            // other types are ignored, and a later entry of the same type overwrites an earlier
            // one.
            Vector<UserToken> utVector = loginRet.token;// 获取到的是token数组，由于登录可能用到多种token。
            for (int i = 0; i < utVector.size(); i++) {
                UserToken ut = utVector.elementAt(i);
                switch (ut.type) {
                    case 1: // 手Q登录票据Accesstoken
                        MsdkUserInfo.qqAccesstoken = ut.value;
                        break;
                    case 2: // 手Q支付票据token
                        MsdkUserInfo.qqPayToken = ut.value;
                        break;
                    case 3: // 微信登录票据Accesstoken
                        MsdkUserInfo.wxAccessToken = ut.value;
                        break;
                    case 4: // 微信登录票据refreshToken
                        Log.d("5", "5");
                        MsdkUserInfo.wxRefreshToken = ut.value;
                        break;
                }


            }
            // Converts the record's numeric platform to the enum the callers compare against.
            ret = ePlatform.getEnum(loginRet.platform);
        }
        return ret;
    }

    /**
     * Broadcasts on LOCAL_ACTION are expected to carry an int "Result" and a string "Action" in
     * their extras.
     */
    private void initBroadcastManager(){
        lbm = LocalBroadcastManager.getInstance( getApplicationContext() );
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int result = intent.getExtras().getInt("Result");
                String action = intent.getExtras().getString("Action");
                Log.d(LOG_TAG, result+"" );
                if(action.equals("Login")){
                    // A successful login replays the stored payment immediately on the timer
                    // thread, and on_click_ysdk then posts the pay call back to the UI thread.
                    if(result == 1){
                        if(afterReLoginTask!=null)
                            timer.schedule(afterReLoginTask, 0);
                    }
                }
            }
        };
        lbm.registerReceiver( mReceiver,
                new IntentFilter( LOCAL_ACTION ) );
    }



    public static void refreshToken() {
    }

    /**
     * Maps the platform of the current login record to the string Lua compares, with "None" for no
     * record or any other platform.
     */
    public static String getPlatformString(){
        ePlatform pf = getPlatform();
        if(pf == ePlatform.WX){
            return "WX";
        } else if(pf == ePlatform.QQ){
            return "QQ";
        }
        return "None";
    }




    /**
     * Packs a PNG of the sample_yuanbao drawable as the pay screen's resource data, then either
     * pays or starts a re-login that retries with the same arguments.
     */
    public static void on_click_ysdk(final String payCode, final String unitPrice, final String appTransferData,final String payNumber ) {

        Bitmap bmp = BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.sample_yuanbao);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
        final byte[] appResData = baos.toByteArray();

        final ePlatform platform = getPlatform();
        // unitPrice must be a decimal integer string, or parseInt throws NumberFormatException;
        // integer division then drops the last digit, for example "65" becomes 6 and is passed on
        // as "6".
        int price = Integer.parseInt(unitPrice);

        price = price/10;
        final String unprice =  String.valueOf(price);


        // No valid login record: show a notice and a waiting dialog, ask for a login, and leave a
        // retry task for the broadcast receiver.
        if (platform == ePlatform.None) {
            Log.i(TAG, "To pay but not loginned");
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mActivity, "登录状态出现异常，正在为您重新登录~", Toast.LENGTH_SHORT).show();

                    startWaiting();
                    reconnect();
                    // retried by the login broadcast receiver once the re-login succeeds
                    afterReLoginTask = new TimerTask() {
                        @Override
                        public void run() {
                            on_click_ysdk(payCode, unitPrice, appTransferData, payNumber);
                        }
                    };
                }
            });
        } else {
            // Clearing the retry stops a later login broadcast from replaying a purchase that has
            // already been launched.
            afterReLoginTask = null;
            Log.d(LOG_TAG, "payCode:" + payCode + " unitPrice:" + unitPrice + " appTransferData:" + appTransferData + "appResData:" + appResData );
            mActivity.runOnUiThread(new Runnable() {
                public void run () {
                    UnipayWrapper.launchPay(
                            UnipayRequsetType.TYPE_GOODS,
                            platform, payCode, unprice,
                            appTransferData, payNumber,
                            appResData, mActivity );
                }
            });
        }
    }

    /**
     * Logs in with QQ only if the QQ app is installed; otherwise it just shows a toast.
     */
    public static void toLoginQQ() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (YSDKApi.isPlatformInstalled(ePlatform.QQ)) {
                    YSDKApi.login(ePlatform.QQ);

                } else {
                    Toast.makeText(mActivity, "要先安装QQ才能使用哦~", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public static void toLoginWX() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (YSDKApi.isPlatformInstalled(ePlatform.WX)) {
                    YSDKApi.login(ePlatform.WX);
                } else {
                    Toast.makeText(mActivity, "要先安装微信才能使用哦~", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Sends the stored openId and access token for the recorded platform to Lua; without a QQ or
     * WX record nothing is sent, and the Lua callback stays registered.
     */
    public static void toLoginAuto() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(getPlatform() == ePlatform.QQ){
                    letUserLogin(MsdkUserInfo.openId, MsdkUserInfo.qqAccesstoken);
                }else if (getPlatform() == ePlatform.WX) {
                    letUserLogin(MsdkUserInfo.openId, MsdkUserInfo.wxAccessToken);
                }
            }
        });

    }

    /**
     * Registers a one-shot Lua handler; it must be set again before each login whose result Lua
     * should receive.
     */
    public static void setYSDKLoginCallback(int callBackFunId) {
        loginCallBackId = callBackFunId;
    }

    public static void toLoginOut() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                YSDKApi.logout();
            }
        });
    }

    /**
     * Posts a login with ePlatform.None to the UI thread; on_click_ysdk uses it when a payment
     * finds no login record.
     */
    public static void reconnect() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                YSDKApi.login(ePlatform.None);
            }
        });
    }

    /**
     * Lua functions are called on the GL thread; for example, openid "123" and token "abc" reach
     * Lua as "123>o<abc".
     */
    private static void loginCallBackForCocos2dx(final String openUid, final String token) {
        // openid and token are passed to Lua joined by ">o<"
        final String value = openUid + ">o<" + token;
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                if (loginCallBackId > 0) {
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(loginCallBackId, value);
                    // The Lua function is released right after its first call; a later login
                    // result reaches Lua only once setYSDKLoginCallback registers a new id.
                    Cocos2dxLuaJavaBridge.releaseLuaFunction(loginCallBackId);
                    loginCallBackId = 0;
                }
            }
        });
    }

    /**
     * Stores the page link, title and summary used by later web page shares; shares sent before
     * this call pass nulls.
     */
    public static void initShareConfig(String url, String title, String content) {
        webpage_url = url;
        shareTitle = title;
        shareSummary = content;
    }

    /**
     * isTimeline goes through Boolean.parseBoolean, so only "true" in any case selects the
     * timeline; "1" or "yes" send to a chat.
     */
    public static void shareWebPageToWX(final String img_path, final String isTimeline) {
        final WXShareWrapper shareWrapper = WXShareWrapper.getInstance(mActivity, "YOUR_WX_APP_ID");
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                shareWrapper.sendWebPageToWX(webpage_url, shareTitle, shareSummary, img_path, Boolean.parseBoolean(isTimeline));
            }
        });

    }

    public static void shareImgToWX(final String img_path, final String isTimeline) {
        final WXShareWrapper shareWrapper = WXShareWrapper.getInstance(mActivity, "YOUR_WX_APP_ID");
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                shareWrapper.sendImgToWX(img_path, Boolean.parseBoolean(isTimeline));
            }
        });

    }

    /**
     * A QZone image share is sent as a web page share built from the initShareConfig values, with
     * img_path as its image.
     */
    public static void shareImgToQQ(final String img_path, final String isQZone) {
        // share pic to qzone
        if (Boolean.parseBoolean(isQZone)) {
            shareWebPageToQQ(img_path, isQZone);
        } else {
            final OpenShare share = QQShareWrapper.getInstance("YOUR_QQ_APP_ID", mActivity);
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    share.doShareImage(img_path);
                }
            });
        }
    }

    /**
     * isQZone selects the QZone wrapper when it is "true" in any case; any other string selects
     * the QQ wrapper.
     */
    public static void shareWebPageToQQ(final String img_path, final String isQZone) {
        final OpenShare share;
        if (Boolean.parseBoolean(isQZone)) {
            share = QZoneShareWrapper.getInstance("YOUR_QQ_APP_ID", mActivity);
        } else {
            share = QQShareWrapper.getInstance("YOUR_QQ_APP_ID", mActivity);
        }

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                share.doShareWebPage(shareTitle, webpage_url, shareSummary, img_path);
            }
        });
    }

    public static void setShareResultCallback(int funcId) {
        shareResultCallbackId = funcId;
    }

    /**
     * The result is passed to Lua on the GL thread, and dropped when no handler id above 0 is
     * registered.
     */
    public static void sendShareResult(final String type) {
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                if (shareResultCallbackId > 0) {
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(shareResultCallbackId, type);
                }
            }
        });
    }


    /**
     * Toast.makeText needs a thread with a Looper, so this is meant for the UI thread.
     */
    public void sendResult(String result) {
        Toast.makeText(mActivity, result, Toast.LENGTH_SHORT).show();
    }


}
