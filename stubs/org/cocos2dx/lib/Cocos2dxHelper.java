// Stand-in for the Cocos2d-x engine's Java side, which can't be had here. There is no GL thread,
// so the runnable runs at once.
package org.cocos2dx.lib;

public class Cocos2dxHelper {

    public static void runOnGLThread(Runnable runnable) {
        runnable.run();
    }
}
