// Stand-in for the Midas billing SDK, which can't be had here: the answer to a purchase, unpaid
// unless set otherwise.
package com.tencent.midas.api;

public class APMidasResponse {
    public int resultCode = -1;
    public int payChannel = -1;
    public int payState = -1;
    public int provideState = -1;
    public String extendInfo = "";
}
