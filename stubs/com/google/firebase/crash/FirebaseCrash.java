/*
 * Stand-in for Firebase Crash Reporting (com.google.firebase.crash.FirebaseCrash), which no
 * registry serves. Only logcat(int, String, String), called by EmbiLogger; the message goes to
 * the Android log, there is no crash report to attach it to.
 */
package com.google.firebase.crash;

import android.util.Log;

public class FirebaseCrash {

    public static void logcat(int level, String tag, String message) {
        Log.println(level, tag, message);
    }
}
