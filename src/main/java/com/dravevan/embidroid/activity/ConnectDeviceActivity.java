/*
 * Runs the connection screen: three tabs (Bluetooth, TCP/IP, USB OTG) drive a view pager of
 * connection fragments, and once a device answers it switches to a connected-device panel with a
 * navigation drawer menu. The activity registers itself as the ConfigurationManager listener, and
 * a notification carrying the firmware-version command is what marks the device as connected,
 * builds the drawer menu and shows the connected layout. Drawer entries start other activities
 * with requestMenuCode, and onActivityResult turns their result codes into closing the drawer,
 * disconnecting or opening another entry. Disconnecting goes through a confirmation dialog into
 * clearConfigurationManager, which resets the shared ConfigurationManager state and refreshes the
 * current tab's device list. The field currentTab decides which fragment receives refresh,
 * permission and connection-finish calls.
 */
package com.dravevan.embidroid.activity;

import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dravevan.api.core.constants.EmbiCoreAPICommand;
import com.dravevan.api.core.dto.EmbiNotificationDTO;
import com.dravevan.embidroid.ConfigurationManager;
import com.dravevan.embidroid.R;
import com.dravevan.embidroid.adapter.ConnectionAdapter;
import com.dravevan.embidroid.component.EmbiMenuView;
import com.dravevan.embidroid.listener.BluetoothTabListener;
import com.dravevan.embidroid.listener.EmbiMenuListener;
import com.dravevan.embidroid.listener.EmbiNotificationListener;
import com.dravevan.embidroid.listener.OtgTabListener;
import com.dravevan.embidroid.listener.TCPIPTabListener;
import com.dravevan.embidroid.receiver.UsbBroadcastReceiver;
import com.dravevan.embidroid.services.EmbiLogger;
import com.dravevan.embidroid.services.InfoTrackingDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * This class shows the connect view activity with the tabs for bluetooth,
 * tcp/ip and usb otg communication. It can also change to the menu of the
 * connected device.
 *
 */
public class ConnectDeviceActivity extends ReaderActivity implements
		ActivityCompat.OnRequestPermissionsResultCallback, BluetoothTabListener, TCPIPTabListener,
		EmbiMenuListener, EmbiNotificationListener, OtgTabListener {

	/**
	 * Log tag used in onActivityResult, goToActivity and the EmbiLogger entry written when a
	 * device is disconnected.
	 */
	protected static final String TAG = ConnectDeviceActivity.class
			.getSimpleName();

	/**
	 * Request code for the runtime permission request made in askPermission;
	 * onRequestPermissionsResult ignores results that carry any other code.
	 */
	protected static final int PermissionCode = 1;

	/**
	 * Request code used by goToActivity when starting menu activities; onActivityResult reads
	 * result codes 0 to 6 only for this request code.
	 */
	protected static final int requestMenuCode = 2;

	private ViewPager mViewPager;

	private ConnectionAdapter mAdapter;

	private Toolbar toolbar;

	private RelativeLayout connectedLayout;

	private ImageView connectionType;

	private TextView deviceName;
	private TextView deviceType;
	private ImageView deviceTypeImg;
	private ImageView batteryLevel;
	private Button disconnectDevice;

	/**
	 * Flipped on each onResume while the Bluetooth tab is current, so permissions are asked on
	 * every other resume: the resume that follows the system permission dialog only clears the
	 * flag instead of asking again.
	 */
	private boolean permissionAsked;

	/**
	 * Overlay shown by connectionProcessStarted and hidden on resume, on failure, on disconnect
	 * and when either layout is rebuilt.
	 */
	private RelativeLayout connectDisplaySpinner;

	/**
	 * Refresh action item, assigned in onCreateOptionsMenu; the tab listener, connectedDevice,
	 * disconnectedDevice and stopDiscovery all use it after that.
	 */
	private MenuItem refresh;

	private TabLayout tabLayout;

	private int refreshLevel = 0;

	/**
	 * Index of the selected tab, in the order the tabs are added in onCreate: 0 Bluetooth, 1
	 * TCP/IP, 2 USB OTG.
	 */
	private int currentTab;

	private Handler refreshHandler;

	private Runnable refreshRunnable;

	private RotateAnimation rotateAnimation;

	private long startTimeInMs;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Registers this activity as the receiver of ConfigurationManager callbacks before any
		// view is built; onActivityResult registers it again when a child activity returns.
		ConfigurationManager.setListener(this);

		setContentView(R.layout.activity_connect_device);

		// Initiate Toolbar
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		// Initate Navigation icon click listener
		toolbar.setNavigationIcon(R.drawable.ic_back_home);
		// While a device is connected the navigation icon toggles the drawer; otherwise it leaves
		// the screen. connectedDevice and disconnectedDevice swap the icon to match these two
		// roles.
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				if (ConfigurationManager.isDeviceConnected()) {
					// Closing also locks the drawer closed, so the user cannot swipe it open
					// again.
					if(drawerLayout.isDrawerOpen(nav)){
						drawerLayout.closeDrawer(nav);
						drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
					}else{
						drawerLayout.openDrawer(nav);
					}
				} else {
					getBack();
				}
			}
		});

		getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(false);

		// Initiate connect display spinner
		connectDisplaySpinner = (RelativeLayout) findViewById(R.id.connect_display_spinner);

		// Initiate tab
		currentTab = 0;
		tabLayout = (TabLayout) findViewById(R.id.tab_layout);
		// Each tab uses a custom TextView so onTabSelected can switch its typeface; Bluetooth
		// starts bold because tab 0 is the initial selection.
		TextView bluetooth = new TextView(this);
		bluetooth.setText("Bluetooth");
		bluetooth.setGravity(Gravity.CENTER);
		bluetooth.setAllCaps(true);
		bluetooth.setTypeface(null, Typeface.BOLD);
		bluetooth.setBackgroundResource(R.color.transparent_tab);
		TabLayout.Tab bTab = tabLayout.newTab();
		bTab.setCustomView(bluetooth);
		TextView tcpip = new TextView(this);
		tcpip.setText("TCP/IP");
		tcpip.setGravity(Gravity.CENTER);
		tcpip.setAllCaps(true);
		tcpip.setBackgroundResource(R.color.transparent_tab);

		TabLayout.Tab tTab = tabLayout.newTab();
		tTab.setCustomView(tcpip);
		TextView otg = new TextView(this);
		otg.setText("USB OTG");
		otg.setGravity(Gravity.CENTER);
		otg.setAllCaps(true);
		otg.setBackgroundResource(R.color.transparent_tab);

		TabLayout.Tab oTab = tabLayout.newTab();
		oTab.setCustomView(otg);

		// The add order fixes tab indices 0, 1 and 2, which currentTab and the adapter's fragments
		// rely on.
		tabLayout.addTab(bTab);
		tabLayout.addTab(tTab);
		tabLayout.addTab(oTab);
		tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

		// Create the adapter that will return a fragment for each of the three
		// primary sections of the app.
		mViewPager = (ViewPager) findViewById(R.id.pager);
		mAdapter = new ConnectionAdapter(getSupportFragmentManager(),
				tabLayout.getTabCount(), this, this, this);

		mViewPager.setAdapter(mAdapter);
		// Swiping the pager updates the selected tab; the tab listener below handles the other
		// direction.
		mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(
				tabLayout));

		tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

			@Override
			public void onTabSelected(final TabLayout.Tab tab) {
				mViewPager.setCurrentItem(tab.getPosition());
				// The selected tab's text becomes bold and the others normal. currentTab and the
				// refresh visibility are reassigned on every pass with the same value, e.g.
				// selecting TCP/IP sets currentTab to 1 and hides refresh, since that tab has no
				// refresh action.
				for (int i = 0; i < tabLayout.getTabCount(); i++) {
					if (i == tab.getPosition()) {
						((TextView) tabLayout.getTabAt(i).getCustomView())
								.setTypeface(null, Typeface.BOLD);
					} else {
						((TextView) tabLayout.getTabAt(i).getCustomView())
								.setTypeface(null, Typeface.NORMAL);
					}
					currentTab = tab.getPosition();
					if (currentTab == 1) {
						refresh.setVisible(false);
					} else {
						refresh.setVisible(true);
					}
				}

			}

			@Override
			public void onTabUnselected(final TabLayout.Tab tab) {

			}

			@Override
			public void onTabReselected(final TabLayout.Tab tab) {

			}
		});

		// Initiate menu
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		// The drawer stays locked closed until onMessageReceived unlocks it after the firmware
		// version arrives.
		drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		nav = (NavigationView) findViewById(R.id.navView);
		menu = (EmbiMenuView) findViewById(R.id.menu);
		// The drawer listener callbacks further down have empty bodies, so registering here adds
		// no behaviour of its own.
		drawerLayout.addDrawerListener(this);

		// Initial layout if connected (hidden by default)
		connectedLayout = (RelativeLayout) findViewById(R.id.layout_connected);
		connectionType = (ImageView) findViewById(R.id.text_connection_img);
		deviceName = (TextView) findViewById(R.id.text_connection_name);
		deviceTypeImg = (ImageView) findViewById(R.id.device_type_img);
		deviceType = (TextView) findViewById(R.id.text_connection_type_device);
		batteryLevel = (ImageView) findViewById(R.id.image_connection_battery);
		disconnectDevice = (Button) findViewById(R.id.disconnect);
		disconnectDevice.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				disconnectFromMenu();
			}
		});

		// ConfigurationManager is initialised with the application context after the listener and
		// all views are in place.
		ConfigurationManager.init(getApplicationContext());
	}

	@Override
	protected void onResume() {
		super.onResume();
		UsbBroadcastReceiver.getInstance(this);
		// Hides any spinner left over from a connection attempt and puts the pager back on
		// currentTab.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (connectDisplaySpinner.getVisibility() == View.VISIBLE) {
					connectDisplaySpinner.setVisibility(View.GONE);
				}
				mViewPager.setCurrentItem(currentTab);
			}
		});
		// Only the Bluetooth tab asks for permissions on resume; see permissionAsked for the
		// alternating pattern.
		if (currentTab == 0) {
			if (permissionAsked) {
				permissionAsked = false;
			} else {
				askPermission();
				permissionAsked = true;
			}

		}
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.connect_menu, menu);

		// Every inflated item is forced to appear in the action bar when there is room.
		for (int i = 0; i < menu.size(); i++) {
			menu.getItem(i).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		}
		// refresh is assigned only here, after the menu has been inflated.
		refresh = menu.findItem(R.id.menu_refresh);
		// The action view takes the taps, so it passes them on as the item's selection.
		refresh.getActionView().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				onOptionsItemSelected(refresh);
			}
		});

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		final int id = item.getItemId();

		// Refresh goes to the Bluetooth fragment on tab 0 and the OTG fragment on tab 2; on tab 1
		// the item is hidden, and a selection is consumed with no action.
		if (id == R.id.menu_refresh) {
			if (currentTab == 0) {
				mAdapter.getBluetoothFragment().refreshDevices();
			} else if (currentTab == 2) {
				mAdapter.getOtgFragment().refreshDevices();
			}

			return true;
		} else if (id == R.id.home) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Lets the Bluetooth fragment release its resources when the activity goes away.
		mAdapter.getBluetoothFragment().destroy();
	}

	/**
	 * This method will destroy the connect UI to display the connected device
	 */
	private void connectedDevice() {

		// Change the navigation icon to the menu and hide the tabs
		// and view_pager
		toolbar.setNavigationIcon(R.drawable.ic_menu);
		// Hides the tabs, pager, spinner and refresh item, leaving only the connected layout,
		// which is shown next.
		tabLayout.setVisibility(View.GONE);
		mViewPager.setVisibility(View.GONE);
		connectDisplaySpinner.setVisibility(View.GONE);
		refresh.setVisible(false);
		// Display the layout (on top of the view_pager and tabs)

		// Set the connection device type (String and image)
		connectedLayout.setVisibility(View.VISIBLE);
		// Any connection that is not TCP shows the Bluetooth icon.
		connectionType.setImageResource(ConfigurationManager.isTCPConnection()
				? R.drawable.ic_tcpip
				: R.drawable.ic_action_bluetooth);

		// Set the connected device name
		deviceName.setText(ConfigurationManager.getDeviceName());

		// Set the type of the connected device
		String device = ConfigurationManager.getDeviceModel();
		Log.v("Device", "" + device);

		// Model codes are matched exactly with equals, so "EMRK2" does not match the "EMRK"
		// branch. A null model shows "Unknown". "EMRK2" sets only the text and keeps whatever
		// image was shown before, and an unmatched code leaves both the text and the image
		// unchanged.
		if (device == null) {
			deviceType.setText("Unknown");
		} else if (device.equals("EMCT")) {
			deviceType.setText("embiConnect");
			deviceTypeImg.setImageResource(R.drawable.device_embi_connect);
		} else if (device.equals("EMRKP")) {
			deviceType.setText("embiVentory Power");
			deviceTypeImg.setImageResource(R.drawable.device_embi_ventory_power);
		} else if (device.equals("EMRK")) {
			deviceType.setText("embiVentory");
			deviceTypeImg.setImageResource(R.drawable.device_embi_ventory);
		} else if (device.equals("EMPOSAIR")) {
			deviceType.setText("embiPos Air");
			deviceTypeImg.setImageResource(R.drawable.device_embi_pos_air);
		} else if (device.equals("embiStation")) {
			deviceType.setText("embiStation");
			deviceTypeImg.setImageResource(R.drawable.device_embi_station);
		} else if (device.equals("EMRK2")) {
			deviceType.setText("embiVentory2");
		}

		// Set the battery level
		ConfigurationManager.getBatteryLevel();
	}

	/**
	 * This method will destroy the connected device UI to display the connect
	 * activity
	 */
	private void disconnectedDevice() {
		// Reverses connectedDevice: closes and locks the drawer, and restores the tabs, pager,
		// refresh item and back icon.
		if(drawerLayout.isDrawerOpen(nav)){
			drawerLayout.closeDrawer(nav);
			drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		}
		refresh.setVisible(true);
		toolbar.setNavigationIcon(R.drawable.ic_back_home);
		tabLayout.setVisibility(View.VISIBLE);
		mViewPager.setVisibility(View.VISIBLE);
		connectDisplaySpinner.setVisibility(View.GONE);
		connectedLayout.setVisibility(View.GONE);

		// Re-enabling the Bluetooth fragment also lifts the touch blocking done in
		// dispatchTouchEvent; the fragment's device list is then cleared.
		enable(true);
		if (mAdapter != null) {
			mAdapter.getBluetoothFragment().clear();
		}
	}

	@Override
	protected void
			onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		Log.i(TAG, "onActivityResult: " + requestCode + ", " + resultCode);
		// The connected or disconnected layout is rebuilt from ConfigurationManager state before
		// the request code is examined, so every return path refreshes the UI.
		ConfigurationManager.setListener(this);
		if (ConfigurationManager.isDeviceConnected()) {
			connectedDevice();
		} else {
			disconnectedDevice();
		}
		// 0xa is the code launchBluetoothRequest uses for the system Bluetooth enable request;
		// resultCode is not checked. On tab 0 devices are shown only if permissions are already
		// granted; otherwise askPermission issues a request and onRequestPermissionsResult starts
		// the fragment.
		if (requestCode == 0xa) {
			if (currentTab == 0) {

				if (askPermission()) {
					mAdapter.getBluetoothFragment().displayDevices();
				}
			}
		} else if (requestCode == requestMenuCode) {
			// Menu activity results: 0 closes the drawer, 1 disconnects, and 2 to 6 map to
			// goToActivity positions 0 to 4, e.g. result 4 gives position 2, the write view. Any
			// other value is ignored.
			if (resultCode == 0) {
				drawerLayout.closeDrawer(nav);
			} else if (resultCode == 1) {
				if (connectDisplaySpinner.getVisibility() == View.VISIBLE) {
					connectDisplaySpinner.setVisibility(View.GONE);
				}
				clearConfigurationManager();
			} else if (resultCode == 2) {
				goToActivity(0);
			} else if (resultCode == 3) {
				goToActivity(1);
			} else if (resultCode == 4) {
				goToActivity(2);
			} else if (resultCode == 5) {
				goToActivity(3);
			} else if (resultCode == 6) {
				goToActivity(4);
			}
		} else if (currentTab == 2) {
			mAdapter.getOtgFragment().refreshDevices();
		}

	}

	@Override
	public boolean dispatchTouchEvent(final MotionEvent ev) {
		// While the Bluetooth fragment is disabled, every touch on the whole activity is swallowed
		// by returning true without dispatching it; enable(true) lifts this.
		if (mAdapter.getBluetoothFragment().isEnabled()) {
			// Prime dispatch
			return super.dispatchTouchEvent(ev);
		} else {
			// Consume touch event not to propagate it
			return true;
		}
	}

	/**
	 * The Bluetooth fragment's enabled flag is shared state: dispatchTouchEvent reads it to decide
	 * whether touches reach any view.
	 */
	public void enable(final boolean isEnable) {
		mAdapter.getBluetoothFragment().setEnabled(isEnable);
	}

	@Override
	public void failToReachHost() {
		Toast.makeText(this, "Fail to reach host", Toast.LENGTH_LONG).show();
	}

	@Override
	public void bluetoothNotSupported() {
		Toast.makeText(this, "Bluetooth not supported", Toast.LENGTH_LONG).show();
	}

	@Override
	public void bluetoothAlreadyOn() {
		Toast.makeText(this, "Bluetooth already ON", Toast.LENGTH_LONG).show();
	}

	@Override
	public void launchBluetoothRequest() {
		final Intent turnOnIntent =
				new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
		// The result comes back to onActivityResult under request code 0xa.
		startActivityForResult(turnOnIntent, 0xa);
	}

	@Override
	public void connectionProcessStarted() {
		// The view is changed directly rather than through runOnUiThread, so this must be called
		// on the UI thread.
		connectDisplaySpinner.setVisibility(View.VISIBLE);
	}

	@Override
	public void connectionProcessFailed(final Exception exception) {
		// Posted to the UI thread. It hides the spinner and shows the exception message; OK
		// re-enables the Bluetooth fragment, which also restores touch input.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (connectDisplaySpinner.getVisibility() == View.VISIBLE) {
					connectDisplaySpinner.setVisibility(View.GONE);
				}
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ConnectDeviceActivity.this, R.style.alertDialog);
				alertDialogBuilder.setMessage(exception.getMessage())
						.setPositiveButton(android.R.string.ok,
								new DialogInterface.OnClickListener() {
									@Override
									public void
											onClick(final DialogInterface dialog, final int id) {
										mAdapter.getBluetoothFragment().setEnabled(true);
									}
								});

				final AlertDialog alertDialog = alertDialogBuilder.create();
				alertDialog.show();
			}
		});
	}

	@Override
	public void connectionInHIDModeFail() {
		// Posted to the UI thread; the OK button only dismisses the dialog.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ConnectDeviceActivity.this, R.style.alertDialog);
				alertDialogBuilder.setTitle(getString(R.string.text_connection_failed));
				alertDialogBuilder.setMessage(R.string.message_bluetoth_hid_communication_mode)
						.setPositiveButton(android.R.string.ok,
								new DialogInterface.OnClickListener() {
									@Override
									public void
											onClick(final DialogInterface dialog, final int id) {
									}
								});

				final AlertDialog alertDialog = alertDialogBuilder.create();
				alertDialog.show();
			}
		});
	}

	@Override
	public void tryToConnectWithInvalidDevice(final String deviceId) {
		// The device id is formatted into the string resource's message.
		Toast.makeText(this,
				getResources().getString(R.string.text_no_configuration_for_device, deviceId),
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void setDisplaySpinnerVisibility(final int visibility) {

	}

	@Override
	public void startDiscovery() {
		Log.v("Connect", "startDiscovery turn");
	}

	@Override
	public void stopDiscovery() {
		Log.v("Connect", "staopDiscovery turn");
		// Stops the animation on the refresh action view once discovery ends.
		refresh.getActionView().clearAnimation();
	}

	@Override
	public void onRequestPermissionsResult(final int requestCode,
			final String[] permissions,
			final int[] grantResults) {
		// The Bluetooth fragment starts only if no grant result is PERMISSION_DENIED; an empty
		// grantResults array leaves isTrue set, so start() still runs.
		if (requestCode == PermissionCode) {
			boolean isTrue = true;
			for (int i = 0; i < grantResults.length; i++) {
				if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
					isTrue = false;
				}
			}
			if (isTrue) {
				mAdapter.getBluetoothFragment().start();
			}
		}
	}

	@Override
	public void onConfigurationChanged(final Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onBackPressed() {
		// With the drawer open or a device connected, back asks for disconnect confirmation; with
		// no device it simply finishes.
		if(drawerLayout.isDrawerOpen(nav)){
			disconnectFromMenu();
		}else if(!ConfigurationManager.isDeviceConnected()){
			finish();
		}else{
			disconnectFromMenu();
		}
	}

	private void getBack() {
		// Runs the default back handling and then finishes explicitly; used by the navigation icon
		// and startMainActivity.
		super.onBackPressed();
		finish();
	}

	@Override
	public void startMainActivity() {
		getBack();
	}

	/**
	 * This method will ask permissions for bluetooth if permissions are not granted
	 * 
	 * @return true if all permissions are already granted
	 */
	private boolean askPermission() {

		// Collects only the permissions not yet granted, coarse location and Bluetooth admin. It
		// returns true only when both are granted; otherwise it requests the missing ones under
		// PermissionCode and returns false, and the answer arrives in onRequestPermissionsResult.
		final List<String> permissionsQuestion = new ArrayList<>();

		if (ContextCompat.checkSelfPermission(this,
				android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			permissionsQuestion.add(android.Manifest.permission.ACCESS_COARSE_LOCATION);
		}

		if (ContextCompat.checkSelfPermission(this,
				android.Manifest.permission.BLUETOOTH_ADMIN) != PackageManager.PERMISSION_GRANTED) {
			permissionsQuestion.add(android.Manifest.permission.BLUETOOTH_ADMIN);
		}

		boolean result = false;
		if (!permissionsQuestion.isEmpty()) {
			ActivityCompat.requestPermissions(this,
					permissionsQuestion.toArray(new String[0]),
					PermissionCode);
			result = false;
		} else {
			result = true;
		}

		return result;
	}

	@Override
	public void onMessageReceived(final EmbiNotificationDTO notification) {
		// A firmware-version reply is what marks the device as connected.
		if (notification.getCommand() == EmbiCoreAPICommand.GET_FIRMWARE_VERSION.getCommand()) {
			ConfigurationManager.setDeviceConnected(true);
			// Device tracking is executed only while ConfigurationManager reports it has not been
			// sent yet.
			if (!ConfigurationManager.isTrackingAlreadySent()) {
				new InfoTrackingDevice(this).execute();
			}
			mAdapter.getBluetoothFragment().setScanProgressBarVisibility(false);
			menu.initMenu(this);
			// The TCP/IP tab finishes through its own fragment; any other tab, OTG included,
			// finishes through the Bluetooth fragment.
			if(currentTab==1){
				mAdapter.getTcpIpTabFragment().setFirmwareKnown();
			}else{
				mAdapter.getBluetoothFragment().finishConnection();
			}
			// Only the enable and drawer calls are posted to the UI thread; connectedDevice runs
			// directly on the calling thread right after.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					enable(true);
					drawerLayout.openDrawer(nav);
					drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
				}
			});
			connectedDevice();
		} else if (notification.getCommand() == EmbiCoreAPICommand.GET_BATTERY_LEVEL.getCommand()) {
			// The level is the first element of the integer array. Missing data marks the battery
			// as unavailable in the menu and hides the icon through level 0.
			if (notification.getResultIntegerArrayData() != null) {
				int level = notification.getResultIntegerArrayData()[0];
				menu.updateBatteryLevel(level);
				updateBatteryLevel(level);
			} else {
				menu.batteryInfoUnavailable();
				updateBatteryLevel(0);
			}
		}
	}

	private void updateBatteryLevel(int level) {
		// 0 hides the icon and 1 to 4 show the matching bar image. Any other value, e.g. 5, leaves
		// the previous image and visibility as they were.
		if (level == 0) {
			this.batteryLevel.setVisibility(View.GONE);
		}
		if (level == 1) {
			this.batteryLevel.setImageResource(R.drawable.battery_1_bar);
			this.batteryLevel.setVisibility(View.VISIBLE);
		} else if (level == 2) {
			this.batteryLevel.setImageResource(R.drawable.battery_2_bar);
			this.batteryLevel.setVisibility(View.VISIBLE);
		} else if (level == 3) {
			this.batteryLevel.setImageResource(R.drawable.battery_3_bar);
			this.batteryLevel.setVisibility(View.VISIBLE);
		} else if (level == 4) {
			this.batteryLevel.setImageResource(R.drawable.battery_4_bar);
			this.batteryLevel.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void disconnectFromMenu() {
		// The dialog cannot be cancelled by tapping outside it. Yes resets the connection through
		// clearConfigurationManager; No reopens the drawer.
		if (connectDisplaySpinner.getVisibility() == View.VISIBLE) {
			connectDisplaySpinner.setVisibility(View.GONE);
		}
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, R.style.alertDialog);
		// set dialog message
		alertDialogBuilder.setTitle(R.string.text_title_disconnect_device);
		alertDialogBuilder.setMessage(R.string.text_disconnect_device)
				.setCancelable(false)
				.setPositiveButton(R.string.text_yes, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface dialog, final int id) {
						clearConfigurationManager();

					}
				})
				.setNegativeButton(R.string.text_no, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface dialog, final int id) {
						dialog.cancel();
						drawerLayout.openDrawer(nav);

					}
				});
		// create alert dialog
		final AlertDialog alertDialog = alertDialogBuilder.create();
		// show it
		alertDialog.show();

	}

	@Override
	public void goToDisconnectScreen() {
		// Only closes the drawer if it is open; nothing else changes.
		if(drawerLayout.isDrawerOpen(nav)){
			drawerLayout.closeDrawer(nav);
		}

	}

	/**
	 * This method disconnects the configuration manager and make the current
	 * view invisible and the connect view disappear
	 */
	private void clearConfigurationManager() {
		// The device name is logged before resetDevice runs, so the name is read before the reset.
		EmbiLogger.log(android.util.Log.INFO,
				TAG,
				"Disconnected device " + ConfigurationManager.getDeviceName());
		// Clears the device, the connected flag, both ping flags and the applicative tags, then
		// disconnects the reader.
		ConfigurationManager.resetDevice();
		ConfigurationManager.setDeviceConnected(false);
		ConfigurationManager.setSuccessPing(false);
		ConfigurationManager.setPingSent(false);
		ConfigurationManager.clearApplicativeTags();
		ConfigurationManager.disconnectReader();
		// The drawer is closed and locked, as it is before any connection.
		drawerLayout.closeDrawer(nav);
		drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		if (currentTab == 0) {
			mAdapter.getBluetoothFragment().refreshDevices();
		} else if (currentTab == 2) {
			mAdapter.getOtgFragment().refreshDevices();
		}

		// Clears the device image and replaces the type text; the connected layout itself is
		// hidden only by disconnectedDevice.
		deviceTypeImg.setImageResource(android.R.color.transparent);
		deviceType.setText(R.string.clickToDisconnect);
	}

	@Override
	public void goToActivity(final int position) {
		Intent intent = null;
		// Menu authorizations are defined before any choice is made. Positions 0 to 4 open Read,
		// Find, Write, Parameters and More Information, e.g. 2 opens WriteBankActivity. Nothing
		// starts when no device is connected or the position is outside 0 to 4.
		ConfigurationManager.defineMenuAuthorizations();
		if (ConfigurationManager.isDeviceConnected() && position == 0) {
			Log.i(TAG, "goToActivity: POSITION_READ_VIEW");
			intent = goToReadActivity();
		}
		if (ConfigurationManager.isDeviceConnected() && position == 1) {
			Log.i(TAG, "goToActivity: POSTION_FIND_VIEW");
			intent = goToFindActivity();
		}
		if (ConfigurationManager.isDeviceConnected() && position == 2) {
			Log.i(TAG, "goToActivity: POSTION_WRITE_VIEW");
			intent = goToWriteActivity();
		}
		if (ConfigurationManager.isDeviceConnected() && position == 3) {
			Log.i(TAG, "goToActivity: POSITION_PARAMETERS_VIEW");
			intent = goToParametersActivity();
		}
		if (ConfigurationManager.isDeviceConnected() && position == 4) {
			Log.i(TAG, "goToActivity: POSITION_MOREINFO_VIEW");
			intent = goToMoreInformationActivity();
		}

		if (intent != null) {
			// The result comes back to onActivityResult under requestMenuCode.
			startActivityForResult(intent, requestMenuCode);
		}

	}

	private Intent goToReadActivity() {
		return new Intent(this, ReadActivity.class);
	}

	private Intent goToWriteActivity() {
		return new Intent(this, WriteBankActivity.class);
	}

	private Intent goToFindActivity() {
		return new Intent(this, FindActivity.class);
	}

	private Intent goToParametersActivity() {
		return new Intent(this, ParametersActivity.class);
	}

	private Intent goToMoreInformationActivity() {
		return new Intent(this, MoreInformationActivity.class);
	}

	@Override
	public void onDrawerSlide(final View drawerView, final float slideOffset) {
	}

	@Override
	public void onDrawerOpened(final View drawerView) {

	}

	@Override
	public void onDrawerClosed(final View drawerView) {

	}

	@Override
	public void onDrawerStateChanged(final int newState) {

	}

	@Override
	public void onDeviceDisconnected() {
		// Restores the tab-based connect UI when the device reports a disconnection.
		disconnectedDevice();
	}

	@Override
	public void zoneUndefined() {
		// Shows a long toast with the no-zone message.
		Toast.makeText(this, R.string.no_zone, Toast.LENGTH_LONG).show();
	}

}
