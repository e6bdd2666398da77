package com.dravevan.embidroid;

import android.app.Application;
import android.graphics.Typeface;

/**
 * Application object (manifest android:name); holds the typeface the screens give their tabs.
 */
public class EmbiDemoApplication extends Application {

    /** The platform's sans-serif (Roboto on stock Android); null until onCreate has run. */
    public static Typeface robotoRegular;

    @Override
    public void onCreate() {
        super.onCreate();
        robotoRegular = Typeface.create("sans-serif", Typeface.NORMAL);
    }
}
