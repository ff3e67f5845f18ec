// Stand-in for the YSDK sign-in SDK, which can't be had here: a login record; flag 0 is a login.
package com.tencent.ysdk.module.user;

import java.util.Vector;

public class UserLoginRet {
    public int flag;
    public int platform;
    public String open_id;
    public String pf;
    public String pf_key;
    public Vector<UserToken> token = new Vector<UserToken>();
}
