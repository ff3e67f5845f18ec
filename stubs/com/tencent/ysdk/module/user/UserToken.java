// Stand-in for the YSDK sign-in SDK, which can't be had here: one token of a login.
// Types: 1 QQ access token, 2 QQ pay token, 3 WeChat access token, 4 WeChat refresh token.
package com.tencent.ysdk.module.user;

public class UserToken {
    public int type;
    public String value;

    public UserToken(int type, String value) {
        this.type = type;
        this.value = value;
    }
}
