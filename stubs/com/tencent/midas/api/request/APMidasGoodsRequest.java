// Stand-in for the Midas billing SDK, which can't be had here: a goods purchase.
package com.tencent.midas.api.request;

public class APMidasGoodsRequest extends APMidasBaseRequest {
    public String prodcutId;
    public int tokenType;

    @Override
    public String toString() {
        return super.toString() + " prodcutId=" + prodcutId + " tokenType=" + tokenType;
    }
}
