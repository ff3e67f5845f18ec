// Stand-in for the YSDK sign-in SDK, which can't be had here: this stand-in collects no crash
// reports, so the crash listener is asked nothing.
package com.tencent.ysdk.module.bugly;

public interface BuglyListener {
}
