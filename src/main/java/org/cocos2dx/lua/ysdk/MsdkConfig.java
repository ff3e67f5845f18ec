/*
 * Holds the app ids and keys used for QQ, WeChat and payment setup. ENV_DEBUG can change, but
 * UnipayConfig reads it only once, when that class loads.
 */
package org.cocos2dx.lua.ysdk;

public class MsdkConfig {

	public static boolean ENV_DEBUG = false;
	
	public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";	
	public static final String QQ_APP_KEY = "YOUR_QQ_APP_KEY";	
	public static final String WX_APP_ID = "YOUR_WX_APP_ID";	
	public static final String WX_APP_KEY = "YOUR_WX_APP_KEY";
	
	public static final String OFFER_ID = QQ_APP_ID;
	public static final String MSDK_KEY = "YOUR_MSDK_KEY";
		
}
