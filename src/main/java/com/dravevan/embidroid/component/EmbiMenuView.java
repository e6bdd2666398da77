/*
 * Builds a navigation menu inside this vertical layout from an inflated resource, and fills in a
 * header, five menu rows and a connected-device row. Each row is either wired to an
 * EmbiMenuListener callback or greyed out, depending on flags read from ConfigurationManager at
 * the moment initMenu runs. The device row's text, model icon and disconnect icon come from the
 * current connection, and the battery indicator is either hidden or left to be updated later
 * through updateBatteryLevel and batteryInfoUnavailable. Nothing is built until initMenu is
 * called, so the battery methods do nothing before that.
 */
package com.dravevan.embidroid.component;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravevan.embidroid.ConfigurationManager;
import com.dravevan.embidroid.R;
import com.dravevan.embidroid.listener.EmbiMenuListener;

public class EmbiMenuView extends LinearLayout {

	// Menu Icons
	private RelativeLayout header;

	/**
	 * Menu rows: each one either gets a click listener that passes a fixed index to goToActivity,
	 * or is given the inactive background, made non-clickable and shown with an "unavailable"
	 * string.
	 */
	private LinearLayout find;
	private LinearLayout read;
	private LinearLayout write;
	private LinearLayout parameters;
	private LinearLayout more;
	private RelativeLayout device;

	/**
	 * Spinner shown while the battery level is pending; it is hidden once a positive level
	 * arrives, when battery info is unavailable, or when pinging is off.
	 */
	private ProgressBar progressSearchBattery;
	private ImageView imageViewBattery;

	/**
	 * Click handlers read this field when the click happens, so a later initMenu call redirects
	 * every existing row to the new listener.
	 */
	private EmbiMenuListener listener;

	/**
	 * The constructors only build an empty layout; the menu content appears only after initMenu.
	 */
	public EmbiMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EmbiMenuView(Context context) {
		super(context);
	}

	public EmbiMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * Reads ConfigurationManager once, so the menu shows a snapshot of the configuration and must
	 * be called again to reflect a change in connection or capabilities.
	 */
	public void initMenu(EmbiMenuListener listenerInit) {
		this.listener = listenerInit;

		// Clears earlier content so that repeated calls do not stack a second inflated copy of the
		// menu inside this view.
		this.removeAllViews();
		this.setOrientation(LinearLayout.VERTICAL);
		this.setGravity(Gravity.CENTER);

		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Attaching to this view puts the inflated children under it, which is why the
		// findViewById calls below can reach them directly.
		inflater.inflate(R.layout.menu_layout, this, true);

		header = (RelativeLayout) findViewById(R.id.layoutHeader);
		ImageView iconItem = (ImageView) findViewById(R.id.iconHeader);
		TextView textItem = (TextView) findViewById(R.id.textHeader);

		textItem.setText("RFIDisplay");
		iconItem.setImageResource(R.drawable.ic_dravevan);
		// The theme-aware getColor overload exists only from API level M, so older devices use the
		// single-argument form.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			textItem.setTextColor(getContext().getResources().getColor(
					R.color.white, getContext().getTheme()));
			header.setBackgroundColor(getContext().getResources().getColor(
					R.color.dravevan_device, getContext().getTheme()));
		} else {
			textItem.setTextColor(getContext().getResources().getColor(
					R.color.white));
			header.setBackgroundColor(getContext().getResources().getColor(
					R.color.dravevan_device));
		}

		read = (LinearLayout) findViewById(R.id.layoutRead);
		final ImageView iconItem1 = (ImageView) findViewById(R.id.iconRead);
		final TextView textItem1 = (TextView) findViewById(R.id.textRead);

		textItem1.setText("Read");
		iconItem1.setImageResource(R.drawable.ic_action_play_over_video_menu);

		// Read is never disabled and always sends index 0; the other rows use 1 to 4 in display
		// order.
		read.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.goToActivity(0);
			}
		});

		find = (LinearLayout) findViewById(R.id.layoutFind);
		final ImageView iconItem2 = (ImageView) findViewById(R.id.iconFind);
		final TextView textItem2 = (TextView) findViewById(R.id.textFind);

		textItem2.setText("Find");
		iconItem2.setImageResource(R.drawable.ic_action_search_menu);

		// Find is enabled only when new search is on and the connection is not TCP; otherwise its
		// label is replaced by the find_available string.
		if (ConfigurationManager.getIsNewSearch() && !ConfigurationManager.isTCPConnection()) {
			find.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.goToActivity(1);
				}
			});
		} else {
			find.setBackgroundResource(R.drawable.my_inactive_drawable_menu);
			find.setClickable(false);
			textItem2.setText(R.string.find_available);
		}

		write = (LinearLayout) findViewById(R.id.layoutWrite);
		final ImageView iconItem3 = (ImageView) findViewById(R.id.iconWrite);

		final TextView textItem3 = (TextView) findViewById(R.id.textWrite);

		textItem3.setText("Write");
		iconItem3.setImageResource(R.drawable.ic_action_edit_menu);

		// Write follows the same rule with getCanWrite, so a TCP connection disables it even when
		// writing is allowed.
		if (ConfigurationManager.getCanWrite() &&  !ConfigurationManager.isTCPConnection()) {
			write.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.goToActivity(2);
				}
			});
		} else {
			write.setBackgroundResource(R.drawable.my_inactive_drawable_menu);
			write.setClickable(false);
			textItem3.setText(R.string.write_unavailable);
		}

		parameters = (LinearLayout) findViewById(R.id.layoutSettings);
		final ImageView iconItem4 = (ImageView) findViewById(R.id.iconSettings);
		final TextView textItem4 = (TextView) findViewById(R.id.textSettings);

		textItem4.setText("Parameters");
		iconItem4.setImageResource(R.drawable.ic_action_settings_menu);

		// Parameters and More Information are both disabled by the same buffer-less device flag.
		if (ConfigurationManager.getIsDeviceWithoutBuffer()) {
			parameters.setBackgroundResource(R.drawable.my_inactive_drawable_menu);
			parameters.setClickable(false);
			textItem4.setText(R.string.parameters_unavailable);
		} else {
			parameters.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.goToActivity(3);
				}
			});
		}

		more = (LinearLayout) findViewById(R.id.layoutMore);
		final ImageView iconItem5 = (ImageView) findViewById(R.id.iconMore);
		final TextView textItem5 = (TextView) findViewById(R.id.textMore);

		textItem5.setText("More Information");
		iconItem5.setImageResource(R.drawable.ic_action_about_menu);

		if (ConfigurationManager.getIsDeviceWithoutBuffer()) {
			more.setBackgroundResource(R.drawable.my_inactive_drawable_menu);
			more.setClickable(false);
			textItem5.setText(R.string.moreinfo_unavailable);
		} else {
			more.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.goToActivity(4);
				}
			});
		}

		device = (RelativeLayout) findViewById(R.id.layoutDevice);
		final TextView deviceType = (TextView) findViewById(R.id.bluetoothDeviceType);
		final ImageView iconDevice = (ImageView) findViewById(R.id.bluetoothConnectedImage);
		final TextView deviceName = (TextView) findViewById(R.id.bluetoothDeviceText);

		// Without a connection or a device name, this row keeps the inflated layout's defaults and
		// gets no click listeners.
		if (ConfigurationManager.isDeviceConnected() && ConfigurationManager.getDeviceName() != null) {
			final String deviceModel = ConfigurationManager.getDeviceModel();
			// A null model shows "Unknown"; a model matching none of the codes below leaves the
			// default text and icon; "EMRK2" changes the text but keeps the default icon.
			if (deviceModel == null) {
				deviceType.setText("Unknown");
			} else {
				if (deviceModel.equals("EMCT"))  {
					deviceType.setText("embiConnect");
					iconDevice.setImageResource(R.drawable.device_embi_connect);
				} else if (deviceModel.equals("EMRKP")) {
					deviceType.setText("embiVentory Power");
					iconDevice.setImageResource(R.drawable.device_embi_ventory_power);
				} else if (deviceModel.equals("EMRK")) {
					deviceType.setText("embiVentory");
					iconDevice.setImageResource(R.drawable.device_embi_ventory);
				} else if (deviceModel.equals("EMPOSAIR")) {
					deviceType.setText("embiPos Air");
					iconDevice.setImageResource(R.drawable.device_embi_pos_air);
				} else if (deviceModel.equals("embiStation")) {
					deviceType.setText("embiStation");
					iconDevice.setImageResource(R.drawable.device_embi_station);
				} else if (deviceModel.equals("EMRK2")) {
					deviceType.setText("embiVentory2");
				}
			}

			Log.v("Device", ConfigurationManager.getDeviceName());
			deviceName.setText("" + ConfigurationManager.getDeviceName());

			final ImageButton disconnect = (ImageButton) device
					.findViewById(R.id.menuDisconnect);

			disconnect.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.disconnectFromMenu();
				}
			});

			// TCP is checked first, then OTG, and every other connection is treated as Bluetooth.
			if (ConfigurationManager.isTCPConnection()) {
				disconnect.setImageResource(R.drawable.tpc_disconnect);
			} else if (ConfigurationManager.isOtgConnection()) {
                disconnect.setImageResource(R.drawable.otg_disconnect);
            } else {
				disconnect.setImageResource(R.drawable.bluetooth_disconnect);
			}

            // A tap on the disconnect button calls disconnectFromMenu directly, while a tap
            // anywhere else on the row opens the disconnect screen.
            device.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.goToDisconnectScreen();
				}
			});
		}

		// These views are looked up even when no device is connected, so the hide calls below can
		// still reach them.
		progressSearchBattery = (ProgressBar) device
				.findViewById(R.id.searchProgressBattery);
		imageViewBattery = (ImageView) device
				.findViewById(R.id.batteryLevelImage);

		// Calling equals on the literal keeps a null model safe; for example, with a null model
		// over Bluetooth the battery views stay, and with "EMPOSAIR" or a TCP or OTG link both are
		// hidden.
		if (!"EMPOSAIR".equals(ConfigurationManager.getDeviceModel()) && !ConfigurationManager.isTCPConnection() && !ConfigurationManager.isOtgConnection()) {
			if (ConfigurationManager.isDeviceConnected()) {
				// The return value is ignored here; the icon changes only when updateBatteryLevel
				// is called.
				ConfigurationManager.getBatteryLevel();
			}
		} else {
			progressSearchBattery.setVisibility(View.GONE);
			imageViewBattery.setVisibility(View.GONE);
		}

		// When pinging is off the spinner is hidden, even for connections that kept it above.
		if (!ConfigurationManager.canPing) {
			if (progressSearchBattery != null) {
				progressSearchBattery.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * Any positive level stops the spinner, but only levels 1 to 4 pick a bar image and show it;
	 * for example, 5 hides the spinner and leaves the image unchanged, and 0 or a negative value
	 * changes nothing. The null checks make calls made before initMenu harmless.
	 */
	public void updateBatteryLevel(int level) {

		if (level > 0) {
			if (progressSearchBattery != null) {
				progressSearchBattery.setVisibility(View.GONE);
			}
		}

		if (level == 1) {
			if (imageViewBattery != null) {
				imageViewBattery.setImageResource(R.drawable.battery_1_bar);
				imageViewBattery.setVisibility(View.VISIBLE);
			}
		} else if (level == 2) {
			if (imageViewBattery != null) {
				imageViewBattery.setImageResource(R.drawable.battery_2_bar);
				imageViewBattery.setVisibility(View.VISIBLE);
			}
		} else if (level == 3) {
			if (imageViewBattery != null) {
				imageViewBattery.setImageResource(R.drawable.battery_3_bar);
				imageViewBattery.setVisibility(View.VISIBLE);
			}
		} else if (level == 4) {
			if (imageViewBattery != null) {
				imageViewBattery.setImageResource(R.drawable.battery_4_bar);
				imageViewBattery.setVisibility(View.VISIBLE);
			}
		}

	}

	/**
	 * Only the spinner is hidden; the battery image keeps whatever state it had.
	 */
	public void batteryInfoUnavailable() {
		if (progressSearchBattery != null) {
			progressSearchBattery.setVisibility(View.GONE);
		}
	}
}
