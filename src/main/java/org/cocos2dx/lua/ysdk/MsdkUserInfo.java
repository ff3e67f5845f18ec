/*
 * Shared static session values that must be filled in before UnipayWrapper reads them to build
 * payment requests.
 */
package org.cocos2dx.lua.ysdk;

/**
 * 保存用户信息帮助类
 */
public class MsdkUserInfo {
	
    public static String token = "";
    /**
     * Unlike the other fields this starts null, so a WX payment made before it is set sends a null
     * openKey.
     */
    public static String wxAccessToken;
    public static String wxRefreshToken = "";
    
    public static String qqAccesstoken = "";
    public static String qqPayToken = "";
    
    public static String AccessToken = "";
    public static String PayToken = "";
    
    public static String openId = "";

    /** 支付依赖字符串 */
    public static String pf = "";
    public static String pfKey = "";
}
