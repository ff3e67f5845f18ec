// Stand-in for the Midas billing service, which can't be had here. It takes no payment: it logs
// each request (tag "APMidasPayAPI") and answers it as unpaid.
package com.tencent.midas.api;

import android.app.Activity;
import android.util.Log;

import com.tencent.midas.api.request.APMidasBaseRequest;

public class APMidasPayAPI {
    private static String env = "release";
    private static boolean logEnable;

    public static void setEnv(String environment) {
        env = environment;
    }

    public static void setLogEnable(boolean enable) {
        logEnable = enable;
    }

    public static void launchPay(Activity activity, APMidasBaseRequest request, IAPMidasPayCallBack callBack) {
        if (logEnable) {
            Log.i("APMidasPayAPI", "launchPay env=" + env + " " + request);
        }
        // Answers at once, unpaid; Midas itself shows a payment screen and answers afterwards.
        callBack.MidasPayCallBack(new APMidasResponse());
    }
}
