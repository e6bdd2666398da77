package com.dravevan.embidroid.services;

import android.util.Log;

import com.google.firebase.crash.FirebaseCrash;

/**
 * Class used to log data
 *
 */
public class EmbiLogger {
  /**
   * 0 logs to Firebase and logcat. 1, or any other value, logs to logcat only.
   */
  private static int type = 0;

  public static void setType(int typeInit) {
    type = typeInit;
  }

  /**
   * To log data
   */
  public static void log(int criticity, String title, String message) {
    switch (type) {
      case 0 : {
        firelog(criticity, title, message);
        break;
      }
      case 1 : {
        break;
      }
    }
    // Always written at verbose level, with a tag of title plus criticity.
    Log.v(title+ " " + criticity, message);
  }

  /**
   * To log in firebase
   */
  private static void firelog(int criticity, String title, String message) {
    FirebaseCrash.logcat(criticity, title, message);
  }
}
