/*
 * Base activity for screens with a navigation drawer; it moves to ConnectDeviceActivity when asked
 * and first resets the connection state held in ConfigurationManager. If the request arrives while
 * the activity is paused, it is remembered and carried out on the next resume, so no activity is
 * started from the background.
 */
package com.dravevan.embidroid.activity;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.View;

import com.dravevan.embidroid.ConfigurationManager;
import com.dravevan.embidroid.component.EmbiMenuView;
import com.dravevan.embidroid.services.EmbiLogger;

public class ReaderActivity extends EmbiDemoActivity implements DrawerLayout.DrawerListener {

	protected DrawerLayout drawerLayout;
	protected NavigationView nav;
	protected EmbiMenuView menu;
	private boolean isBackground = false;
	/**
	 * Set when goToConnectActivity runs while paused, and cleared before acting on it in onResume
	 * so the move happens only once.
	 */
	private boolean goToConnectActivityAsked = false;

	@Override
	protected void onPause() {
		super.onPause();
		isBackground = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		isBackground = false;
		if (goToConnectActivityAsked) {
			goToConnectActivityAsked = false;
			launchChangeActivityProcess();
		}
	}

	public void goToConnectActivity() {
		if (!isBackground) {
			launchChangeActivityProcess();
		} else {
			goToConnectActivityAsked = true;
		}
	}

	private void launchChangeActivityProcess() {
		clearConfigurationManager();
		Intent intent = new Intent(this, ConnectDeviceActivity.class);
		// CLEAR_TOP finishes any activities above an existing ConnectDeviceActivity in the task
		// before that screen is shown.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	private void clearConfigurationManager() {
		// The name is read before the reset so the log line names the device that was
		// disconnected.
		String name = ConfigurationManager.getDeviceName();
		ConfigurationManager.resetDevice();
		ConfigurationManager.setDeviceConnected(false);
		ConfigurationManager.setSuccessPing(false);
		ConfigurationManager.setPingSent(false);
		ConfigurationManager.setDeviceConnected(false);
		ConfigurationManager.clearApplicativeTags();
		ConfigurationManager.eraseAboutInformations();
		EmbiLogger.log(Log.INFO, TAG, "Disconnected device " + name);
	}

	@Override
	public void onDrawerSlide(View drawerView, float slideOffset) {

	}

	@Override
	public void onDrawerOpened(View drawerView) {
		// Raises the opened drawer above its sibling views; requestLayout makes the new order take
		// effect.
		drawerView.bringToFront();
		drawerLayout.requestLayout();
	}

	@Override
	public void onDrawerClosed(View drawerView) {

	}

	@Override
	public void onDrawerStateChanged(int newState) {

	}
}
