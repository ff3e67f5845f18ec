// Stand-in for the Midas billing SDK, which can't be had here: what every purchase request holds.
package com.tencent.midas.api.request;

public abstract class APMidasBaseRequest {
    public String offerId;
    public String openId;
    public String openKey;
    public String sessionId;
    public String sessionType;
    public String pf;
    public String pfKey;
    public String zoneId;
    public String saveValue;
    public boolean isCanChange;
    public String acctType;

    @Override
    public String toString() {
        return getClass().getSimpleName() + " offerId=" + offerId + " openId=" + openId + " openKey=" + openKey
                + " sessionId=" + sessionId + " sessionType=" + sessionType + " pf=" + pf + " pfKey=" + pfKey
                + " zoneId=" + zoneId + " saveValue=" + saveValue + " isCanChange=" + isCanChange + " acctType=" + acctType;
    }
}
