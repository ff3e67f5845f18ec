// Stand-in for the Midas billing SDK, which can't be had here: how the game hears of a purchase.
package com.tencent.midas.api;

public interface IAPMidasPayCallBack {
    void MidasPayCallBack(APMidasResponse response);

    void MidasPayNeedLogin();
}
