/*
 * Permission names as string constants: one for this app's push messages and one platform
 * permission.
 */
package com.elmelia.callname;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.elmelia.callname.permission.JPUSH_MESSAGE";
        public static final String WRITE_APN_SETTINGS="android.permission.WRITE_APN_SETTINGS";
    }
}
