// Stand-in for the YSDK sign-in SDK, which can't be had here: what the game hears from it.
package com.tencent.ysdk.module.user;

public interface UserListener {
    void OnLoginNotify(UserLoginRet ret);

    void OnWakeupNotify(WakeupRet ret);
}
