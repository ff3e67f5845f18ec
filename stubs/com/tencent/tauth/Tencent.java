// Stand-in for the QQ open SDK, which can't be had here. A share starts the QQ app
// (com.tencent.mobileqq) with the share's params as extras; with QQ missing it fails.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class Tencent {
    private static final String QQ = "com.tencent.mobileqq";

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share(activity, "com.tencent.share.QQ", params, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share(activity, "com.tencent.share.QZONE", params, listener);
    }

    private void share(Activity activity, String action, Bundle params, IUiListener listener) {
        try {
            activity.getPackageManager().getPackageInfo(QQ, 0);
        } catch (PackageManager.NameNotFoundException e) {
            listener.onError(new UiError(-1, "QQ is not installed"));
            return;
        }
        activity.startActivity(new Intent(action).setPackage(QQ).putExtra("app_id", appId).putExtras(params));
        // Reports success at once with null, whereas the QQ SDK reports after QQ returns to the
        // game.
        listener.onComplete(null);
    }
}
