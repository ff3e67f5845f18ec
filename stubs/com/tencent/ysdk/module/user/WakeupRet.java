// Stand-in for the YSDK sign-in SDK, which can't be had here: the game was woken up by the QQ or
// WeChat app.
package com.tencent.ysdk.module.user;

public class WakeupRet {
    /** The launching app carries another account than the local one: the user must choose. */
    public static final int NEED_USER_SELECT_ACCOUNT = 1;

    public int flag;
}
