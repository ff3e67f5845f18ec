// Stand-in for the WeChat SDK, which can't be had here. WeChat is the app com.tencent.mm: a request
// starts it with the request's fields as extras, and it answers by starting the game's
// WXEntryActivity with an int "errCode" and the "transaction" as extras.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public class WXAPIFactory {
    private static final String WECHAT = "com.tencent.mm";

    /**
     * checkSignature is ignored here, whereas the WeChat SDK uses it to verify the installed
     * WeChat's signature.
     */
    public static IWXAPI createWXAPI(final Context context, final String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return isWXAppInstalled();
            }

            @Override
            public boolean isWXAppInstalled() {
                try {
                    context.getPackageManager().getPackageInfo(WECHAT, 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public boolean isWXAppSupportAPI() {
                // Checks only that WeChat is installed, whereas the WeChat SDK also checks that
                // its version supports the API.
                return isWXAppInstalled();
            }

            @Override
            public boolean sendReq(SendMessageToWX.Req req) {
                Bundle extras = new Bundle();
                extras.putString("app_id", appId);
                extras.putString("transaction", req.transaction);
                extras.putInt("scene", req.scene);
                extras.putString("title", req.message.title);
                extras.putString("description", req.message.description);
                extras.putByteArray("thumbData", req.message.thumbData);
                req.message.mediaObject.serialize(extras);
                context.startActivity(new Intent("com.tencent.mm.SEND").setPackage(WECHAT).putExtras(extras)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (!intent.hasExtra("errCode")) {
                    return false;
                }
                BaseResp resp = new BaseResp();
                resp.errCode = intent.getIntExtra("errCode", 0);
                resp.transaction = intent.getStringExtra("transaction");
                handler.onResp(resp);
                return true;
            }
        };
    }
}
