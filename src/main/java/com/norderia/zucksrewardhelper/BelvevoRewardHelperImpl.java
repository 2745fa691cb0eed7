/*
 * Declares native static getters; BelvevoRewardHelper reads the uid, security key and publisher ID
 * from here.
 */
package com.norderia.zucksrewardhelper;

public final class BelvevoRewardHelperImpl{  
    public static final native int getVersion();
    public static final native String getGid();
    public static final native String getSid();
    public static final native String getPublisherID();
    public static final native String getSecurityKey(); 
    public static final native String getUid();
}
