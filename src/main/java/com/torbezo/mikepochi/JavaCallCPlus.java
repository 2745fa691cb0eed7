package com.torbezo.mikepochi;

/**
 * The method is native, so cocos2dcpp must be loaded before the first call.
 */
public class JavaCallCPlus {
    /*
     * function: change scene on the native side
     */
    public static native void callScene(String strScene);
}
