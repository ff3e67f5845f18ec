/*
 * Picks the payment app key once, at class load, from MsdkConfig.ENV_DEBUG; later changes to the
 * flag do not switch it.
 */
package org.cocos2dx.lua.ysdk;

public class UnipayConfig {
	
    public static String APP_KEY;
    public static final String OFFER_ID = MsdkConfig.QQ_APP_ID;// 与QQ appId 相同
    
    static {
    	if (MsdkConfig.ENV_DEBUG) {
    		APP_KEY = "YOUR_DEBUG_APP_KEY";
    	} else {
    		APP_KEY = "YOUR_RELEASE_APP_KEY";
    	}
    }
    
    
}
