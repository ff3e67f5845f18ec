/*
 * Launches Midas payments for WeChat or QQ users. launchPay picks a game or goods request by type.
 * fillRequestByEPlatform fills either kind from MsdkUserInfo and UnipayConfig.
 * MsdkConfig.ENV_DEBUG switches the environment between test and release, and one shared callback,
 * which only logs the response, handles every launch. Goods requests also carry a signed product
 * string from getGoodsInfo: the fields are sorted, joined, hashed with SHA1, then written out as
 * key=value pairs. User tokens must already be stored in MsdkUserInfo before a payment starts.
 */
package org.cocos2dx.lua.ysdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.tencent.midas.api.APMidasPayAPI;
import com.tencent.midas.api.APMidasResponse;
import com.tencent.midas.api.IAPMidasPayCallBack;
import com.tencent.midas.api.request.APMidasBaseRequest;
import com.tencent.midas.api.request.APMidasGameRequest;
import com.tencent.midas.api.request.APMidasGoodsRequest;
import com.tencent.ysdk.framework.common.ePlatform;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * 米大师支付接口封装类
 */
public class UnipayWrapper {

	private static Context mContext ;
	private static Activity activity ;

    private UnipayWrapper( ) { }

    /**
     * The Context must be an Activity, otherwise the cast throws ClassCastException.
     */
    public static void init( Context context) {
        mContext = context;
        activity = (Activity)context;
    }

    private static APMidasPayAPI getPayApi(){
        return new APMidasPayAPI();
    }

    public static void launchPay( UnipayRequsetType type, final ePlatform platform ,String productId, String unitPrice, String appTransferData, String goodsName, byte[] appResData, Activity activity){
    	// A null type throws NullPointerException at the switch; the activity passed here, not the
    	// one stored by init, hosts the payment.
    	switch (type) {
        case TYPE_GAME:
            launchPayGame(platform, productId, unitPrice, appTransferData, goodsName, appResData, activity);
            break;
        case TYPE_GOODS:
            launchPayGoods(platform, productId, unitPrice, appTransferData, goodsName, appResData, activity);
            break;
        default:
            break;
        }
    }
	
	/**
	 * Every payment uses this callback; it only logs the response fields and does nothing when
	 * login is needed, so the game is not notified here.
	 */
	private static IAPMidasPayCallBack unipayStubCallBack = new IAPMidasPayCallBack( ) {
        @Override
        public void MidasPayCallBack(APMidasResponse response) {

            Log.i( "UnipayPlugAPI" ,
                    "UnipayCallBack" + "\n\n" +
                            "resultCode" + " = " + response.resultCode + "\n" +
                            "payChannel" + " = " + response.payChannel + "\n" +
                            "payState" + " = " + response.payState + "\n" +
                            "providerState" + " = " + response.provideState + "\n" +
                            "savetype" + " = " + response.extendInfo
                );
            
        }

        @Override
        public void MidasPayNeedLogin() {
        }
    };

    private static void fillRequestByEPlatform( ePlatform platform , APMidasBaseRequest request ){
        // WX uses the WeChat access token and QQ uses the pay token; any other platform leaves
        // sessionId, sessionType and openKey unset but still gets the common fields below.
        if (platform == ePlatform.WX)
		{
			request.sessionId = "hy_gameid";
			request.sessionType = "wc_actoken";
			request.openKey = MsdkUserInfo.wxAccessToken;
		} else if (platform == ePlatform.QQ) {
			request.sessionId = "openid";
			request.sessionType = "kp_actoken";
			request.openKey = MsdkUserInfo.qqPayToken;
		}
        // For both platforms, offerId equals the QQ app id.
        request.offerId = UnipayConfig.OFFER_ID;
		request.openId = MsdkUserInfo.openId;
		request.saveValue = "";
		request.zoneId = "1";
		request.pfKey = MsdkUserInfo.pfKey;
		request.pf = MsdkUserInfo.pf;
		request.isCanChange = false;
		request.acctType = "common";
    }

    private static void launchPayGame(ePlatform platform ,String productId, String unitPrice, String appTransferData, String goodsName, byte[] appResData, Activity activity) {
        APMidasGameRequest request = new APMidasGameRequest( );

        fillRequestByEPlatform( platform , request );
        APMidasPayAPI.setEnv(MsdkConfig.ENV_DEBUG ? "test" : "release");
        APMidasPayAPI.setLogEnable(true);
        APMidasPayAPI.launchPay(activity, request, unipayStubCallBack);
    }

    private static void launchPayGoods(ePlatform platform ,String productId, String unitPrice, String appTransferData, String goodsName, byte[] appResData, Activity activity) {
        // 传入的单价乘以10后使用
        int price = Integer.parseInt(unitPrice);
        price = price * 10;

        APMidasGoodsRequest request = new APMidasGoodsRequest( );
        // The signed string from getGoodsInfo is placed in prodcutId before the common fields are
        // filled.
        request.prodcutId = getGoodsInfo(platform, productId, price, appTransferData, goodsName);
        request.tokenType = 3;
        fillRequestByEPlatform( platform , request );
        APMidasPayAPI.setEnv(MsdkConfig.ENV_DEBUG ? "test" : "release");
        APMidasPayAPI.setLogEnable(true);
        APMidasPayAPI.launchPay(activity, request, unipayStubCallBack);
    }

	private static String getGoodsInfo(ePlatform platform ,String productId, int unitPrice, String appTransferData, String goodsName) {
		// The key is part of the signed input but is never put into the returned string.
		String appkey = UnipayConfig.APP_KEY;
		String Count = "1";
		HashMap<String, String> encodeMap = new HashMap<String, String>();
		/*
		 * payitem格式：道具ID*单价*数量，数量固定为1
		 */
		String payitem = productId + "*" + unitPrice + "*" + Count;
		String appmode = "1";
		String goodsmeta = goodsName + "*" + goodsName;
		String in[] = { payitem, appmode, goodsmeta, appTransferData, appkey };
		// 首先对要组成SIG的数组in进行排序
		Arrays.sort(in);
		// 然后将数组中代表的字符串拼接起来
		String flatout = "";
		for (String e : in) {
			// The strings are joined with no separators: with appkey "k" and appTransferData "x",
			// the sorted {"1","Gem*Gem","k","p1*60*1","x"} becomes "1Gem*Gemkp1*60*1x".
			flatout += e;
		}
        encodeMap.put("payitem", payitem);
		encodeMap.put("appmode", appmode);
		encodeMap.put("goodsmeta", goodsmeta);
		encodeMap.put("app_metadata", appTransferData);
		String sig = encodeBySHA(flatout);
		Log.i("UnipayPlugAPI" ,sig);
		encodeMap.put("sig", sig);// 结果保存到sig中
		return mapToString(encodeMap);

    }

	/**
	 * Hashes the bytes of str, in the platform default charset, with SHA1.getDigestOfString and
	 * returns that result as the sig value.
	 */
	@SuppressLint("DefaultLocale")
	public static String encodeBySHA(String str) {
		// SHA1
		return new SHA1().getDigestOfString(str.getBytes());
	}

    /**
     * Joins entries as key=value separated by "&" and drops the final "&"; an empty map gives an
     * empty string. HashMap order is unspecified, so field order can differ between runs, and
     * values are appended exactly as given.
     */
    public static String mapToString(HashMap<String, String> encodeMap) {

        StringBuffer strBuff = new StringBuffer();
        for (Map.Entry<String, String> entry : encodeMap.entrySet()) {
            strBuff.append(entry.getKey());
            strBuff.append("=");
            strBuff.append(entry.getValue());
            strBuff.append("&");
        }

        if (strBuff.length() > 0) {
            strBuff.deleteCharAt(strBuff.length() - 1);
        }

        return strBuff.toString();
    }
}
