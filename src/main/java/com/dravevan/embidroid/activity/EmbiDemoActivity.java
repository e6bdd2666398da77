package com.dravevan.embidroid.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

/**
 * Base class of every screen. Screens that bring their own Toolbar run under a theme without a
 * window action bar; the others (LaunchActivity, ShowHelpActivity) keep the window's action bar.
 */
public class EmbiDemoActivity extends AppCompatActivity {

    /** Static, so static helpers of the screens (ParametersActivity) can log with it too. */
    protected static final String TAG = EmbiDemoActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        onCreateWithoutActionBar(savedInstanceState);
        // Only a window action bar exists at this point (a screen's own Toolbar is set later):
        // its up arrow sends android.R.id.home to onOptionsItemSelected.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Activity setup without the up arrow of onCreate, for the home screen; its window action bar
     * is left as the theme makes it.
     */
    protected void onCreateWithoutActionBar(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Goes back to the main view; screens that must stop a reader first override it.
     */
    public void startMainActivity() {
        finish();
    }
}
