/*
 * Exposes the app's C2D_MESSAGE permission name as a string constant.
 */
package com.dravevan.embidroid;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.dravevan.embidroid.permission.C2D_MESSAGE";
    }
}
