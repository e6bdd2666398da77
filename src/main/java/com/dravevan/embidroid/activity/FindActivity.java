/*
 * Lets the user look for one tag by a hex EPC, by a text EPC encoded to hex, by a slice of either,
 * or by a 13-digit EAN, and shows how strongly it is heard as a bar graph or a circle. The
 * start/stop button checks the input and asks ConfigurationManager to start or stop a reader
 * search. The running or stopped look of the screen is switched by finderStarted and
 * finderStopped, which are called from onMessageReceived as the reader's notifications arrive.
 * Each search notification adds a TimeTagRead to timeReaded, and fillGraphSignal redraws the graph
 * from that whole list. Leaving the screen always finishes the activity with a result code for the
 * caller to act on.
 */
package com.dravevan.embidroid.activity;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.design.widget.TabLayout.OnTabSelectedListener;
import android.support.design.widget.TabLayout.Tab;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.dravevan.api.core.constants.EmbiCoreAPICommand;
import com.dravevan.api.core.dto.EmbiNotificationDTO;
import com.dravevan.api.core.exception.EmbiDeviceException;
import com.dravevan.api.core.utils.EmbiCoreAPITools;
import com.dravevan.embidroid.ConfigurationManager;
import com.dravevan.embidroid.EmbiDemoApplication;
import com.dravevan.embidroid.R;
import com.dravevan.embidroid.Tools;
import com.dravevan.embidroid.component.EmbiMenuView;
import com.dravevan.embidroid.component.RssiCircleView;
import com.dravevan.embidroid.dto.TimeTagRead;
import com.dravevan.embidroid.listener.EmbiMenuListener;
import com.dravevan.embidroid.listener.EmbiNotificationListener;
import com.dravevan.embidroid.receiver.UsbBroadcastReceiver;
import com.dravevan.embidroid.services.EmbiLogger;
import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.GridLabelRenderer.GridStyle;
import com.jjoe64.graphview.ValueDependentColor;
import com.jjoe64.graphview.series.BarGraphSeries;
import com.jjoe64.graphview.series.DataPoint;

import java.util.ArrayList;
import java.util.Calendar;

import org.apache.commons.lang.StringUtils;

public class FindActivity extends ReaderActivity implements EmbiMenuListener, EmbiNotificationListener {

	// Constants for start activity result
	protected final static int requestMenuCode = 2;

	private LinearLayout mainLayout;
	private EditText epc;
	private Button imageButton;
	private EditText ean;
	private GraphView signalSearch;
	private RssiCircleView signalCircle;
	private MenuItem ball, graph;

	private RelativeLayout signalStrengthLayout;

	private TextView messageFind;
	private ImageView searchedEpcImage;
	private ImageView searchedEanImage;
	private TextView signalStrength;
	private TextView transmitSignalStrength;
	private TextView filterTitle;

	/**
	 * Reads of the current target, oldest first. initGraph keeps this list when the same EPC or
	 * EAN is searched again, so the graph carries on from earlier reads instead of starting empty.
	 */
	private ArrayList<TimeTagRead> timeReaded;

	@SuppressWarnings("unused")
	private TabLayout tabLayout;
	private LinearLayout filterLayout;
	private LinearLayout filterSwitch;

	// regles
	private int SIGNAL_MIN = -85;
	/**
	 * Thresholds used by compareSignal: values from SIGNAL_MIN up to but not including
	 * SIGNAL_MAUVAIS are low, then middle-low up to SIGNAL_BON, middle-high up to SIGNAL_MAX, and
	 * high at SIGNAL_MAX or above.
	 */
	private int SIGNAL_MAUVAIS = -65;
	private int SIGNAL_BON = -55;
	private int SIGNAL_MAX = -40;

	/**
	 * Resolved color ints for the bar graph: currentBarColor marks bars read less than half a
	 * second ago, and barColor marks all other bars.
	 */
	private int barColor;
	private int currentBarColor;

	/**
	 * Index of the selected tab: 0 for EPC input and 1 for EAN input. It decides which input
	 * startStopButton checks and which history initGraph compares.
	 */
	private int currentTab = 0;
	private LinearLayout eanLayout, epcLayout;
	/**
	 * Set by finderStarted and cleared by finderStopped. The same button press stops a search when
	 * this is true and starts one when it is false.
	 */
	private boolean finderIsStarted;
	/**
	 * Last EPC and EAN that passed validation. initGraph compares them with the current input to
	 * decide whether the read history belongs to a new target.
	 */
	private String currentEAN, currentEPC;

	/**
	 * Unformatted EPC text, saved so enableFilter can restore it after disableFilter has replaced
	 * the field with a '#' mask.
	 */
	private String filter;
	/**
	 * Bounds of the selected EPC slice in characters: startI is inclusive and end is exclusive.
	 * They change only when the index text watchers accept a value, so a rejected entry leaves the
	 * last accepted bound in place.
	 */
	private int end;
	private int startI;
	private long start;

	/**
	 * Read once from the default shared preferences in onCreate. When true, the EPC field holds
	 * text whose bytes are sent as hex, and the hex-pattern check in checkValidityEpc is skipped.
	 */
	private boolean ascii;

	private Switch filterOn;

	private EditText startIndex;
	private EditText endIndex;

	private ImageView filterIcon;

	private ImageView openReadOnly;

	private BarGraphSeries<DataPoint> series;

	/**
	 * Mirrors the filter switch. boldEPCPart and startStopButton read it to choose between
	 * whole-EPC and slice handling.
	 */
	boolean isPartEpcOn;
	/**
	 * Used as the exclusive end index of the mask built from an EAN in startStopButton.
	 */
	private static final int HEXA_SIZE = 16;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EmbiLogger.log(Log.INFO, TAG, "Find activity started");
		setContentView(R.layout.activity_find);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setNavigationIcon(R.drawable.ic_menu);
		setSupportActionBar(toolbar);
		currentEAN = "";
		currentEPC = "";
		timeReaded = new ArrayList<TimeTagRead>();
		isPartEpcOn = false;
		// initLayout binds every view that the listeners below use, so it must run before any of
		// them are attached.
		initLayout();

		// The value returned here is ignored. The GET_CONFIGURATION branch of onMessageReceived
		// fills in the transmit strength, and a device exception shows "Unknown" at once.
		try {
			ConfigurationManager.getEmbiAPI().getEmbiCoreAPI().getConfiguration();
		} catch (EmbiDeviceException e) {
			transmitSignalStrength.setText("Unknown");
		}

		// Context.getColor(int) exists from API 23; older devices use the Resources overload.
		if (Build.VERSION.SDK_INT >= 23) {
			barColor = getColor(R.color.dravevan_bar_graph);
		} else {
			barColor = getResources().getColor(R.color.dravevan_bar_graph);
		}

		if (Build.VERSION.SDK_INT >= 23) {
			currentBarColor = getColor(R.color.dravevan_launch);
		} else {
			currentBarColor = getResources().getColor(R.color.dravevan_launch);
		}

		// The Y axis is fixed from -80 to 0 and the X axis from -11 to 1. fillGraphSignal places
		// each bar at its age in negative seconds, so the window shows roughly the last eleven
		// seconds of reads.
		signalSearch.getGridLabelRenderer().setGridStyle(GridStyle.HORIZONTAL);
		signalSearch.getGridLabelRenderer().setHighlightZeroLines(false);
		signalSearch.getViewport().setYAxisBoundsManual(true);
		signalSearch.getViewport().setMinY(-80);
		signalSearch.getViewport().setMaxY(0);
		signalSearch.getViewport().setXAxisBoundsManual(true);
		signalSearch.getViewport().setMinX(-11);
		signalSearch.getViewport().setMaxX(1);
		signalSearch.getSecondScale().setMinY(0);
		signalSearch.getSecondScale().setMaxY(-80);

		signalCircle = (RssiCircleView) findViewById(R.id.signal_circle);

		// Tabs use custom TextViews so that onTabSelected can restyle them. The EPC tab starts
		// bold and highlighted to match the initial currentTab of 0.
		currentTab = 0;
		TextView epctab = new TextView(this);
		epctab.setText("EPC");
		epctab.setTypeface(EmbiDemoApplication.robotoRegular);
		if (Build.VERSION.SDK_INT >= 23) {
			epctab.setTextColor(getResources().getColor(R.color.dravevan_device, getTheme()));
		} else {
			epctab.setTextColor(getResources().getColor(R.color.dravevan_device));
		}
		epctab.setGravity(Gravity.CENTER);
		epctab.setTypeface(null, Typeface.BOLD);

		TextView eantab = new TextView(this);
		eantab.setText("EAN");
		eantab.setTypeface(EmbiDemoApplication.robotoRegular);
		eantab.setGravity(Gravity.CENTER);
		eantab.setTypeface(null, Typeface.BOLD);

		Tab tab1 = tabLayout.newTab();
		tab1.setCustomView(epctab);
		Tab tab2 = tabLayout.newTab();
		tab2.setCustomView(eantab);
		tabLayout.addTab(tab1);
		tabLayout.addTab(tab2);
		tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

		tabLayout.setOnTabSelectedListener(new OnTabSelectedListener() {

			@Override
			public void onTabUnselected(Tab tab) {
			}

			@Override
			public void onTabSelected(Tab tab) {

				// The selected tab is made bold in the device color and every other tab normal in
				// the read color. currentTab receives the same position on each pass of the loop.
				for (int i = 0; i < tabLayout.getTabCount(); i++) {
					if (i == tab.getPosition()) {
						((TextView) tabLayout.getTabAt(i).getCustomView()).setTypeface(null, Typeface.BOLD);

						if (Build.VERSION.SDK_INT >= 23) {
							((TextView) tabLayout.getTabAt(i).getCustomView())
									.setTextColor(getResources().getColor(R.color.dravevan_device, getTheme()));
						} else {
							((TextView) tabLayout.getTabAt(i).getCustomView())
									.setTextColor(getResources().getColor(R.color.dravevan_device));
						}

					} else {
						((TextView) tabLayout.getTabAt(i).getCustomView()).setTypeface(null, Typeface.NORMAL);

						if (Build.VERSION.SDK_INT >= 23) {
							((TextView) tabLayout.getTabAt(i).getCustomView()).setTextColor(
									getResources().getColor(R.color.dravevan_bar_read, getTheme()));
						} else {
							((TextView) tabLayout.getTabAt(i).getCustomView())
									.setTextColor(getResources().getColor(R.color.dravevan_bar_read));
						}
					}
					currentTab = tab.getPosition();
				}
				// Shows only the input layout for the chosen tab and hides the ready message,
				// since that message refers to the other input.
				if (currentTab == 0) {
					epcLayout.setVisibility(View.VISIBLE);
					eanLayout.setVisibility(View.GONE);
					messageFind.setVisibility(View.INVISIBLE);
				} else {
					epcLayout.setVisibility(View.GONE);
					eanLayout.setVisibility(View.VISIBLE);
					messageFind.setVisibility(View.INVISIBLE);
				}
			}

			@Override
			public void onTabReselected(Tab tab) {
			}
		});
		epc.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Either a hardware Enter key or the IME Done action validates the field.
				// Returning false leaves the event unconsumed, so the default editor handling
				// still runs.
				if (((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)) {
					checkValidityEpc();
				}
				return false;
			}
		});
		ean.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)) {
					checkValidityEan();
				}
				return false;
			}
		});
		imageButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startStopButton();
			}
		});

		searchedEpcImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pasteSgtin();
			}
		});

		searchedEanImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pasteEan();
			}
		});

		filterOn.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean checked) {

				// This flag is updated before boldEPCPart runs, because boldEPCPart reads it to
				// decide whether to highlight the slice.
				isPartEpcOn = checked;

				if (checked) {
					filterIcon.setImageResource(R.drawable.ic_filter_list_on);

					if (Build.VERSION.SDK_INT >= 23) {
						filterTitle.setTextColor(getColor(R.color.dravevan_device));
					} else {
						filterTitle.setTextColor(getResources().getColor(R.color.dravevan_device));
					}

					filterLayout.setVisibility(View.VISIBLE);

					startIndex.requestFocus();
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(startIndex, InputMethodManager.SHOW_IMPLICIT);

					boldEPCPart();

				} else {
					filterIcon.setImageResource(R.drawable.ic_filter_list_off);

					if (Build.VERSION.SDK_INT >= 23) {
						filterTitle.setTextColor(getColor(R.color.dravevan_menu_text));
					} else {
						filterTitle.setTextColor(getResources().getColor(R.color.dravevan_menu_text));
					}

					filterLayout.setVisibility(View.GONE);
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

					// Hides the keyboard from whichever EPC or index field has focus. If none has
					// focus, no view is passed to the input method manager.
					View v = null;

					if (epc.hasFocus()) {
						v = epc;
					} else if (startIndex.hasFocus()) {
						v = startIndex;
					} else if (endIndex.hasFocus()) {
						v = endIndex;
					}

					if (v != null) {
						imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
					}
				}

			}

		});

		openReadOnly.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// openReadOnly is shown only while a filtered search runs (see disableFilter). It
				// lets the user expand or collapse the read-only index panel.
				if (filterLayout.getVisibility() == View.VISIBLE) {
					openReadOnly.setImageResource(R.drawable.ic_expand_more);
					filterLayout.setVisibility(View.GONE);
				} else {
					openReadOnly.setImageResource(R.drawable.ic_expand_less);
					filterLayout.setVisibility(View.VISIBLE);
				}
			}
		});

		startIndex.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String s1 = s.toString();

				if (s1.isEmpty()) {
					startIndex.setError("Start index cannot be empty");
				} else {

					int i = Integer.valueOf(s1);

					// A start index is accepted only when it is from 0 to end and no longer than
					// the EPC. Because end starts at 0, a start of 4 is rejected until an end of
					// at least 4 has been accepted.
					if (i < 0) {
						startIndex.setError("Start index cannot be negative");
					} else if (i > FindActivity.this.end) {
						startIndex.setError("Start index cannot be higher than end index");
					} else if (i > FindActivity.this.epc.getText().toString().length()) {
						startIndex.setError("Start index cannot be higher than epc lenght");
					} else {
						startI = i;
						boldEPCPart();
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}

		});

		endIndex.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				String s1 = s.toString();
				if (s1.isEmpty()) {
					endIndex.setError("End index cannot be empty");
				} else {
					int i = Integer.valueOf(s1);
					if (i < 0) {
						endIndex.setError("End index cannot be negative");
					} else if (i < startI) {
						endIndex.setError("End index cannot be lower than start index");
					} else if (i > FindActivity.this.epc.getText().toString().length()) {
						endIndex.setError("End index cannot be higher than epc lenght");
					} else {
						end = i;
						boldEPCPart();
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		mainLayout = (LinearLayout) findViewById(R.id.find_main_layout);
		// Touching the background hides the keyboard. Returning false lets the touch continue to
		// other handlers.
		mainLayout.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if ((v != epc) && (v != endIndex) && (v != startIndex))
					hideKeyboard();
				return false;
			}
		});
		// Init listeners
		drawerLayout.addDrawerListener(this);
		// Init menu in layout
		menu.initMenu(this);

		ascii = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("ascii", false);

		Log.v("init find", ConfigurationManager.getSgtinFromReader() + " " + ConfigurationManager.getEanFromReader());

		// Prefills the input from a value stored earlier in ConfigurationManager, with the SGTIN
		// taking precedence over the EAN. Selecting tab 1 fires onTabSelected, which swaps in the
		// EAN layout before the text is set and validated.
		if (ConfigurationManager.getSgtinFromReader() != null) {
			epc.setText(ConfigurationManager.getSgtinFromReader());
			if (epc.getText().length() > 0)
				epc.setSelection(epc.getText().length());
			checkValidityEpc();
		} else if (ConfigurationManager.getEanFromReader() != null) {
			tabLayout.getTabAt(1).select();
			ean.setText(ConfigurationManager.getEanFromReader());
			if (ean.getText().length() > 0)
				ean.setSelection(ean.getText().length());
			checkValidityEan();
		}

	}

	@Override
	protected void onResume() {
		// Obtains the USB receiver instance from this activity on every resume, so that a USB
		// disconnect can be caught while this screen is shown.
		super.onResume();
		// Register for Usb disconnect listener
		UsbBroadcastReceiver.getInstance(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Binds the views and registers this activity for ConfigurationManager notifications. It then
	 * calls finderStopped to put the screen into its idle state; the options menu does not exist
	 * yet at that point, which is why finderStopped checks ball and graph for null.
	 */
	private void initLayout() {
		ConfigurationManager.setListener(this);
		mainLayout = (LinearLayout) findViewById(R.id.find_main_layout);
		tabLayout = (TabLayout) findViewById(R.id.tab_layout);
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		nav = (NavigationView) findViewById(R.id.navView);
		menu = (EmbiMenuView) findViewById(R.id.menu);
		eanLayout = (LinearLayout) findViewById(R.id.ean_layout);
		epcLayout = (LinearLayout) findViewById(R.id.epc_layout);
		epc = (EditText) findViewById(R.id.searchedTagEditText);
		ean = (EditText) findViewById(R.id.searchedEanEditText);
		messageFind = (TextView) findViewById(R.id.messageFind);
		imageButton = (Button) findViewById(R.id.startStopButton);
		signalSearch = (GraphView) findViewById(R.id.signalSearch);
		searchedEpcImage = (ImageView) findViewById(R.id.searchedTagImage);
		searchedEanImage = (ImageView) findViewById(R.id.searchedEanImage);
		signalStrengthLayout = (RelativeLayout) findViewById(R.id.signal_strength_layout);
		signalStrength = (TextView) findViewById(R.id.signal_strength);
		transmitSignalStrength = (TextView) findViewById(R.id.transmit_signal_strength);
		filterOn = (Switch) findViewById(R.id.filter_switch);
		// isPartEpcOn is still false when this runs, so the switch starts unchecked and the filter
		// panel is hidden below.
		filterOn.setChecked(isPartEpcOn);
		endIndex = (EditText) findViewById(R.id.filter_end);
		startIndex = (EditText) findViewById(R.id.filter_start);
		filterLayout = (LinearLayout) findViewById(R.id.filter_layout);
		filterSwitch = (LinearLayout) findViewById(R.id.filter);
		filterIcon = (ImageView) findViewById(R.id.epc_filter_icon);
		filterTitle = (TextView) findViewById(R.id.epc_filter_title);
		openReadOnly = (ImageView) findViewById(R.id.open_filter_read_only);
		searchedEpcImage = (ImageView) findViewById(R.id.searchedTagImage);

		if (!isPartEpcOn) {
			filterLayout.setVisibility(View.GONE);
		}

		finderStopped();
	}

	/**
	 * The graph view is the default, so its item starts checked and the ball item unchecked. The
	 * items are kept so finderStarted and finderStopped can disable and enable them.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.find_menu, menu);
		ball = menu.findItem(R.id.menu_ball);
		graph = menu.findItem(R.id.menu_graph);
		graph.setIcon(R.drawable.ic_check);
		ball.setIcon(R.drawable.ic_uncheck);
		return true;
	}

	/**
	 * The ball and graph items switch between the circle and the bar graph and swap their check
	 * icons like a radio pair. The home button opens the drawer.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		int id = item.getItemId();
		// noinspection SimplifiableIfStatement
		if (id == android.R.id.home) {
			drawerLayout.openDrawer(nav);
		} else if (id == R.id.menu_ball) {
			signalCircle.setVisibility(View.VISIBLE);
			signalSearch.setVisibility(View.GONE);
			ball.setIcon(R.drawable.ic_check);
			graph.setIcon(R.drawable.ic_uncheck);
		} else if (id == R.id.menu_graph) {
			signalCircle.setVisibility(View.GONE);
			signalSearch.setVisibility(View.VISIBLE);
			graph.setIcon(R.drawable.ic_check);
			ball.setIcon(R.drawable.ic_uncheck);
		} else {
			result = super.onOptionsItemSelected(item);
		}

		return result;
	}

	/**
	 * Handles each press of the start/stop button. It starts or stops depending on finderIsStarted
	 * and the tab, slice and ASCII settings. It only sends reader commands and adjusts the filter
	 * controls; the running look of the screen follows later from notifications.
	 */
	private void startStopButton() {
		if (currentTab == 0) {

			if (isPartEpcOn) {

				// An EPC must be 4 to 124 hex characters, unless ASCII is on (any text). Input that is
				// non-empty but fails this pattern starts nothing and shows no error here;
				// checkValidityEpc reports it instead. A running search shows the '#' mask, so
				// Pause skips the check.
				if (!finderIsStarted && (epc.getText().toString().isEmpty() || (!ascii && !epc.getText().toString().matches("[a-fA-F0-9]{4,124}")))) {

					if (epc.getText().toString().isEmpty()) {
						epc.setError("EPC to find shouldn't be empty.");
					}

				} else if (!finderIsStarted && end > epc.getText().toString().length()) {
					checkValidityEpc();
				} else {

					if (!ascii) {

						// Both index fields must be non-empty. Otherwise the press does nothing,
						// not even stop a running search.
						if (!endIndex.getText().toString().isEmpty() && !startIndex.getText().toString().isEmpty()) {

							messageFind.setVisibility(View.INVISIBLE);

							if (finderIsStarted) {
								ConfigurationManager.stopReader();
								enableFilter();
							} else {
								ConfigurationManager.startReaderForSearchFromEPCPart(epc.getText().toString(), startI, end);
								disableFilter();
							}
						}

					} else {

						if (!endIndex.getText().toString().isEmpty() && !startIndex.getText().toString().isEmpty()) {

							messageFind.setVisibility(View.INVISIBLE);

							if (finderIsStarted) {
								ConfigurationManager.stopReader();
								enableFilter();
							} else {
								// Each text byte becomes two hex characters, so the slice indices
								// are doubled. With the text "AB12", startI 1 and end 3, the hex
								// "41423132" is searched from 2 to 6, giving "4231", which is
								// "B1".
								ConfigurationManager.startReaderForSearchFromEPCPart(
										EmbiCoreAPITools.byteToHexString(epc.getText().toString().getBytes()), startI * 2, end * 2);
								disableFilter();
							}
						}
					}
				}

			} else {

				// Without a slice, the hex pattern is required even when ascii is on.
				if (epc.getText().toString().isEmpty() || !epc.getText().toString().matches("[a-fA-F0-9]{4,124}")) {

					if (epc.getText().toString().isEmpty()) {
						epc.setError("EPC to find shouldn't be empty.");
					}

				} else {
					messageFind.setVisibility(View.INVISIBLE);
					String sgtin;
					// enableFilter restores the filter controls that disableFilter hid when the
					// search started.
					if (finderIsStarted) {
						ConfigurationManager.stopReader();
						enableFilter();
					} else {
						sgtin = epc.getText().toString();
						ConfigurationManager.startReaderForSearch(sgtin);
						disableFilter();
					}
				}
			}

		} else {
			// The start check covers only emptiness and a length of 13; the checksum is tested
			// only by checkValidityEan.
			if (ean.getText().toString().isEmpty() || ean.getText().toString().length() != 13) {

				if (ean.getText().toString().isEmpty()) {
					ean.setError("EAN to find shouldn't be empty.");
				} else if (ean.getText().toString().length() != 13) {
					ean.setError("EAN length have to be 13.");
				}

			} else {
				messageFind.setVisibility(View.INVISIBLE);
				if (finderIsStarted) {
					ConfigurationManager.stopReader();
				} else {
					// initGraph runs before the mask is computed. A null from Tools.getEpcFromEan
					// sets an error and starts no search, while the graph has already been reset.
					initGraph();
					String epcMask = Tools.getEpcFromEan(ean.getText().toString());
					Log.v(TAG, "" + epcMask);
					if (epcMask != null) {
						ConfigurationManager.startReaderForSearchFromEPCPart(epcMask, 3, HEXA_SIZE);
					} else {
						ean.setError("Ean is not standard compliant.");
					}
				}
			}
		}
	}

	/**
	 * Prepares a fresh series and shows the strength label. timeReaded is cleared only when
	 * neither target was ever validated, or when the input on the current tab differs from its
	 * last validated value. For example, after validating "ABCD", stopping and starting again on
	 * "ABCD" keeps the history, while editing to "ABCE" without validating clears it.
	 */
	private void initGraph() {
		start = Calendar.getInstance().getTimeInMillis();
		series = new BarGraphSeries<DataPoint>();
		Log.v("epc/ean", currentTab + " " + currentEPC + " " + currentEAN + " " + epc.getText().toString() + " " + ean.getText().toString());
		if (currentEPC.equals("") && currentEAN.equals("")) {
			timeReaded = new ArrayList<TimeTagRead>();
		} else if (!currentEPC.equals(epc.getText().toString()) && currentTab == 0) {
			timeReaded = new ArrayList<TimeTagRead>();
		} else if (!currentEAN.equals(ean.getText().toString()) && currentTab == 1) {
			timeReaded = new ArrayList<TimeTagRead>();
		}

		signalStrengthLayout.setVisibility(View.VISIBLE);
		// Shows -100 until the first read replaces it in fillGraphSignal.
		signalStrength.setText("-100");

		signalSearch.removeAllSeries();
		signalSearch.addSeries(series);
	}

	/**
	 * Runs on every search notification, not just the first, so each step here must give the same
	 * result when repeated. It locks the inputs, hides the tabs, fixes the graph window and
	 * disables the menu items.
	 */
	private void finderStarted() {
		finderIsStarted = true;
		imageButton.setText(R.string.pause);
		imageButton.setBackgroundColor(getResources().getColor(R.color.dravevan_device));
		epc.setEnabled(false);
		ean.setEnabled(false);
		signalSearch.getViewport().setScrollable(false); // enables horizontal
															// scrolling
		signalSearch.getViewport().setScalable(false);
		signalSearch.getViewport().setMinX(-11);
		signalSearch.getViewport().setMaxX(1);
		signalStrength.setTextSize(50);
		transmitSignalStrength.setTextSize(50);
		mainLayout.setBackgroundColor(getResources().getColor(R.color.dravevan_launch_more));

		tabLayout.setVisibility(View.GONE);

		if (graph != null)
			graph.setEnabled(false);
		if (ball != null)
			ball.setEnabled(false);
	}

	/**
	 * Returns the screen to its idle state: button reads Find, inputs are editable, the graph
	 * scrolls and zooms, and the tabs and menu items are usable again.
	 */
	private void finderStopped() {
		finderIsStarted = false;
		imageButton.setText(R.string.find);
		imageButton.setBackgroundColor(getResources().getColor(R.color.dravevan_write));
		messageFind.setVisibility(View.INVISIBLE);
		signalSearch.getViewport().setScrollable(true); // enables horizontal
														// scrolling
		signalSearch.getViewport().setScalable(true);
		epc.setEnabled(true);
		ean.setEnabled(true);
		signalStrength.setTextSize(20);
		transmitSignalStrength.setTextSize(20);
		mainLayout.setBackgroundColor(getResources().getColor(R.color.white));

		tabLayout.setVisibility(View.VISIBLE);

		if (graph != null)
			graph.setEnabled(true);
		if (ball != null)
			ball.setEnabled(true);
	}

	/**
	 * Called right after a start is requested. Without a slice, the whole filter row is hidden.
	 * With one, the EPC field becomes a read-only mask and the index controls are locked until
	 * enableFilter.
	 */
	private void disableFilter() {

		initGraph();

		if (!filterOn.isChecked()) {
			filterSwitch.setVisibility(View.GONE);
		} else {

			filterLayout.setVisibility(View.GONE);
			searchedEpcImage.setVisibility(View.GONE);

			filterIcon.setImageResource(R.drawable.ic_filter_list_on);

			filterTitle.setText(getResources().getString(R.string.epc_filter_title_read_only));

			openReadOnly.setVisibility(View.VISIBLE);

			epc.setEnabled(false);

			// View.setLetterSpacing exists from API 21, so older devices skip the spacing.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				epc.setLetterSpacing((float) 0.3);
			}

			filter = epc.getText().toString();
			// Builds a read-only mask from filter, the unformatted EPC searched:
			// startI '#' characters, the selected part in bold, then '#' padding. With a 24-character EPC,
			// startI 4 and end 8, this gives 4 '#', 4 characters and 16 '#'. StringUtils.repeat
			// returns an empty string for a count of zero or less.
			String filterMask = StringUtils.repeat("#", startI) + "<font color=#00add0><b>" + filter.substring(startI, end) + "</b></font>" +
					StringUtils.repeat("#", filter.length() - end);
			epc.setText(Html.fromHtml(filterMask));

			startIndex.setEnabled(false);
			endIndex.setEnabled(false);

			filterOn.setVisibility(View.GONE);

		}
	}

	/**
	 * Undoes disableFilter. It restores the saved unformatted EPC into the field and re-applies
	 * the slice highlighting.
	 */
	private void enableFilter() {
		if (!filterOn.isChecked()) {
			filterSwitch.setVisibility(View.VISIBLE);
		} else {

			searchedEpcImage.setVisibility(View.VISIBLE);

			filterTitle.setText(getResources().getString(R.string.epc_filter_title));

			openReadOnly.setVisibility(View.GONE);

			epc.setEnabled(true);

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				epc.setLetterSpacing((float) 0);
			}

			filterLayout.setVisibility(View.VISIBLE);

			epc.setText(filter);

			boldEPCPart();

			startIndex.setEnabled(true);
			endIndex.setEnabled(true);

			filterOn.setVisibility(View.VISIBLE);

		}
	}

	/**
	 * Re-renders the EPC field. With the filter off, the text is set as a plain string, which
	 * drops any spans. With it on, the slice from startI to end is wrapped in bold color and every
	 * piece is HTML-escaped. For "0123456789", startI 2 and end 5, "234" is highlighted. If end is
	 * not above startI, or either bound exceeds the length, the whole text stays plain.
	 */
	private void boldEPCPart() {

		if (!isPartEpcOn) {
			epc.setText(epc.getText().toString());
		} else {
			String epcText = epc.getText().toString();
			String html = TextUtils.htmlEncode(epcText);
			if (this.end > startI) {
				if (this.end <= epcText.length() && startI <= epcText.length()) {
					html = TextUtils.htmlEncode(epcText.substring(0, startI)) + "<font color=#00add0>" + "<b>" + TextUtils.htmlEncode(epcText.substring(startI, end)) + "</b></font>"
							+ TextUtils.htmlEncode(epcText.substring(end, epcText.length()));
				}
			}

			epc.setText(Html.fromHtml(html));
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.dravevan.embidroid.listener.EmbiNotificationListener#onMessageReceived(com.dravevan.api.core.dto.EmbiNotificationDTO)
	 */
	@Override
	public void onMessageReceived(EmbiNotificationDTO notification) {
		// Dispatches reader notifications by command. Every search command marks the search as
		// started. Successful ones also add a read and redraw, and the remaining branches handle
		// stop, barcode, configuration and battery replies.
		Log.d(TAG, "Notification received:" + notification.toString());
		// Handle notification
		if (notification != null && (notification.getCommand() == EmbiCoreAPICommand.START_SEARCH_TAG.getCommand()
				|| notification.getCommand() == EmbiCoreAPICommand.START_SEARCH_TAG_WITH_MASK.getCommand()
				|| notification.getCommand() == EmbiCoreAPICommand.SEARCH_SINGLE_TAG.getCommand()
				|| notification.getCommand() == EmbiCoreAPICommand.SEARCH_SINGLE_TAG_WITH_MASK.getCommand())) {

			this.finderStarted();
			if (notification.isSuccess()) {

				TimeTagRead tag;

				// When the notification does not carry exactly one tag, a placeholder from
				// TimeTagRead.getEmptyTag, stamped with the current time, is recorded instead.
				// This keeps the graph moving while the tag is not heard.
				if (notification.getTagDTOArray() == null || notification.getTagDTOArray().length != 1) {
					tag = TimeTagRead.getEmptyTag(Calendar.getInstance().getTimeInMillis());
				} else {
					Log.v("RSSI", "" + notification.getTagDTOArray()[0].getRssi());
					// Proximity is passed to TimeTagRead only when it is from 1 to 7; otherwise
					// the shorter constructor is used.
					if (notification.getTagDTOArray()[0].getProximity() != null && notification.getTagDTOArray()[0].getProximity() >= 1
							&& notification.getTagDTOArray()[0].getProximity() <= 7) {
						tag = new TimeTagRead(notification.getTagDTOArray()[0].getEpc(), Calendar.getInstance().getTimeInMillis(),
								notification.getTagDTOArray()[0].getRssi(), notification.getTagDTOArray()[0].getProximity());
					} else {
						tag = new TimeTagRead(notification.getTagDTOArray()[0].getEpc(), Calendar.getInstance().getTimeInMillis(),
								notification.getTagDTOArray()[0].getRssi());
					}
					ConfigurationManager.setPingSent(false);
				}

				timeReaded.add(tag);
				fillGraphSignal();
			}
		}

		else if (notification != null && notification.getCommand() == EmbiCoreAPICommand.STOP_OPERATION.getCommand()) {
			finderStopped();
		}

		else if (notification != null
				&& notification.getCommand() == EmbiCoreAPICommand.START_MULTIPLE_BARCODE.getCommand()) {
			ConfigurationManager.stopBarCodeReader();
		} else if (notification != null && notification.getCommand() == EmbiCoreAPICommand.GET_CONFIGURATION.getCommand()) {
			if (notification.isSuccess() && notification.getResultIntegerArrayData() != null) {
				// Integer division by 100, so a reported 2700 shows as 27 and 2750 also shows as
				// 27.
				transmitSignalStrength.setText("" + (notification.getResultIntegerArrayData()[0] / 100));
				signalCircle.setTransmit((notification.getResultIntegerArrayData()[0] / 100));
			} else {
				transmitSignalStrength.setText("Unknown");
			}
		} else if (notification.getCommand() == EmbiCoreAPICommand.GET_BATTERY_LEVEL.getCommand()) {
			// Passes only the first value of the reply to the menu as the battery level. A null or
			// empty array marks the level as unavailable.
			if (notification.getResultIntegerArrayData() != null && notification.getResultIntegerArrayData().length > 0) {
				menu.updateBatteryLevel(notification.getResultIntegerArrayData()[0]);
			} else {
				menu.batteryInfoUnavailable();
			}
		}
	}

	/**
	 * Packs two hex characters into each byte, high nibble first: "0AFF" gives {0x0A, (byte)
	 * 0xFF}. An odd-length string makes the last charAt(i + 1) throw
	 * StringIndexOutOfBoundsException.
	 */
	public static byte[] getByteArrayFromHexaString(String s) {
		int len = s.length();
		byte[] data = new byte[len / 2];
		for (int i = 0; i < len; i += 2) {
			data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4) + Character.digit(s.charAt(i + 1), 16));
		}
		return data;
	}

	/**
	 * Rebuilds the whole series from timeReaded on each read. Each bar is placed at its age in
	 * negative seconds, so a read 3.2 s ago sits at -3.2. The last argument to appendData equals
	 * the list size, so no point is dropped even when bars scroll outside the -11 to 1 window.
	 */
	private void fillGraphSignal() {
		signalSearch.removeAllSeries();
		series = new BarGraphSeries<DataPoint>();

		for (int i = 0; i < timeReaded.size(); i++) {

			double x = (timeReaded.get(i).getTimeRead() - Calendar.getInstance().getTimeInMillis()) / 1000.0;
			series.appendData(new DataPoint(x, timeReaded.get(i).getRssi()), true, timeReaded.size());
		}

		series.setDataWidth(0.2);
		series.setValueDependentColor(new ValueDependentColor<DataPoint>() {
			@Override
			public int get(DataPoint data) {
				// Only bars aged between 0 and 0.5 s when the series is built get the highlight
				// color, which normally means just the read that was added last.
				if (data.getX() < 0 && data.getX() > -0.5) {
					return currentBarColor;
				}
				return barColor;
			}
		});

		// The caller adds a tag before calling this method, so the last index is always valid
		// here.
		signalCircle.setRssi(timeReaded.get(timeReaded.size()-1).getRssi());

		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// An RSSI of 0 is shown as -100, the same placeholder that initGraph sets.
				int rssi = -100;
				if(timeReaded.get(timeReaded.size()-1).getRssi() != 0) {
					rssi = timeReaded.get(timeReaded.size()-1).getRssi();
					signalStrength.setText(""+rssi);
				}
				else {
					signalStrength.setText(""+rssi);
				}
				if(signalStrength.getVisibility() != View.VISIBLE) {
					signalStrength.setVisibility(View.VISIBLE);
				}
				signalSearch.addSeries(series);
			}
			
		});
	}

	/**
	 * Maps an RSSI onto a background color for the graph using the thresholds above. For example,
	 * -60 satisfies -65 <= -60 < -55 and gives middle-low. Exactly 0, or a value below SIGNAL_MIN
	 * such as -90, falls back to the launch color.
	 */
	private void compareSignal(int rssi) {

		Log.v("Signal strenght", ""+rssi);
		
		if (rssi == 0) {
			Log.v("Signal strenght", "dravevan_launch_more");
			signalSearch.getViewport().setBackgroundColor(getResources().getColor(R.color.dravevan_launch_more));
		} else if (rssi < SIGNAL_MAUVAIS && rssi >= SIGNAL_MIN) {
			Log.v("Signal strenght", "dravevan_rssi_low");
			signalSearch.getViewport().setBackgroundColor(getResources().getColor(R.color.dravevan_rssi_low));
		} else if (rssi < SIGNAL_BON && rssi >= SIGNAL_MAUVAIS) {
			Log.v("Signal strenght", "dravevan_rssi_middle_low");
			signalSearch.getViewport().setBackgroundColor(getResources().getColor(R.color.dravevan_rssi_middle_low));
		} else if (rssi < SIGNAL_MAX && rssi >= SIGNAL_BON) {
			Log.v("Signal strenght", "dravevan_rssi_middle_high");
			signalSearch.getViewport().setBackgroundColor(getResources().getColor(R.color.dravevan_rssi_middle_high));
		} else if (rssi >= SIGNAL_MAX) {
			Log.v("Signal strenght", "dravevan_rssi_high");
			signalSearch.getViewport().setBackgroundColor(getResources().getColor(R.color.dravevan_rssi_high));
		} else {
			Log.v("Signal strenght", "dravevan_launch_more");
			signalSearch.getViewport().setBackgroundColor(getResources().getColor(R.color.dravevan_launch_more));
		}
	}

	@Override
	public void onBackPressed() {
		// Return to main screen
		getBack();
	}
	
	/**
	 * Clears the stored SGTIN so the next opening is not prefilled, stops any running search, and
	 * finishes with result 0.
	 */
	private void getBack() {
		ConfigurationManager.setSgtinFromReader(null);
		if (finderIsStarted) {
			ConfigurationManager.stopReader();
			finderStopped();
		}
		setResult(0);
		finish();
	}

	/**
	 * Copies clipboard text into the EPC field, moves the cursor to the end and validates it.
	 */
	private void pasteSgtin() {
		ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
		epc.setText(clipboard.getText());
		epc.setSelection(epc.getText().length());
		checkValidityEpc();
	}

	private void pasteEan() {
		ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
		ean.setText(clipboard.getText());
		ean.setSelection(ean.getText().length());
		checkValidityEan();
	}

	@Override
	public void startMainActivity() {
		getBack();
	}

	/**
	 * Shows the ready or not-compliant message only in hex mode, and records currentEPC only when
	 * the input is valid. In every mode it saves filter and re-sets both index texts, which
	 * re-runs their watchers against the new EPC length. For example, an end of 20 now shows an
	 * error if the EPC was shortened to 16.
	 */
	private void checkValidityEpc() {
		Log.v(TAG, "check epc");
		if (!ascii) {
			if (!epc.getText().toString().isEmpty() && epc.getText().toString().matches("[a-fA-F0-9]{4,124}")) {
				messageFind.setText(getString(R.string.text_find_epc_ready));
				messageFind.setTextColor(Color.parseColor("#99CC00"));
				messageFind.setVisibility(View.VISIBLE);
				currentEPC = epc.getText().toString();
			} else if (!epc.getText().toString().isEmpty() && epc.getText().toString().matches("[a-fA-F0-9]{4,124}")) {
				messageFind.setVisibility(View.INVISIBLE);
			} else {
				messageFind.setText(getString(R.string.text_find_epc_not_compliant));
				messageFind.setTextColor(getResources().getColor(R.color.dravevan_write));
				messageFind.setVisibility(View.VISIBLE);
			}
		}
		filter = epc.getText().toString();
		startIndex.setError(null);
		startIndex.setText(startIndex.getText().toString());
		endIndex.setError(null);
		endIndex.setText(endIndex.getText().toString());
	}

	private void checkValidityEan() {

		// Only a valid EAN updates currentEAN and shows the ready message; otherwise the
		// not-compliant message is shown. The index texts are then re-set, as in checkValidityEpc.
		if (!ean.getText().toString().isEmpty() && validEan(ean.getText().toString())) {
			messageFind.setText(getString(R.string.text_find_ean_ready));
			messageFind.setTextColor(Color.parseColor("#99CC00"));
			messageFind.setVisibility(View.VISIBLE);
			currentEAN = ean.getText().toString();
		} else if (ean.getText().toString().isEmpty() && validEan(ean.getText().toString())) {
			messageFind.setVisibility(View.INVISIBLE);
		} else {
			messageFind.setText(getString(R.string.text_find_ean_not_compliant));
			messageFind.setTextColor(getResources().getColor(R.color.dravevan_write));
			messageFind.setVisibility(View.VISIBLE);
		}
		startIndex.setError(null);
		startIndex.setText(startIndex.getText().toString());
		endIndex.setError(null);
		endIndex.setText(endIndex.getText().toString());
	}

	/**
	 * Applies the EAN-13 check digit: the first twelve digits are weighted 1, 3, 1, 3 and so on,
	 * and the check digit is the distance from their sum up to the next multiple of 10. For
	 * 4006381333931 the weighted sum is 89, the next multiple is 90, and the last digit 1 matches.
	 */
	private boolean validEan(String ean) {
		boolean result = false;

		if (ean.matches("[0-9]{13}")) {
			char[] splitEan = ean.toCharArray();
			int eanSum = 0;
			int higherMultipleOften = 0;

			for (int i = 0; i < 12; i++) {

				if (splitEan[i] == ' ') {
					return result;
				}

				eanSum += (i % 2 == 1 ? Integer.parseInt(Character.toString(splitEan[i])) * 3 : Integer.parseInt(Character.toString(splitEan[i])));
			}

			// A sum that is already a multiple of 10 stays as it is, which makes the expected
			// check digit 0.
			if (eanSum % 10 == 0) {
				higherMultipleOften = eanSum;
			} else {
				higherMultipleOften = (eanSum / 10 + 1) * 10;
			}

			Log.v(TAG, higherMultipleOften + " " + eanSum + " vs " + Integer.parseInt(Character.toString(splitEan[12])));

			if (splitEan[12] != ' ') {
				result = (Integer.parseInt(Character.toString(splitEan[12])) == (higherMultipleOften - eanSum));
			}
		}
		return result;
	}

	/**
	 * Hides the keyboard from whichever of the four input fields has focus. If none has focus,
	 * nothing is done.
	 */
	private void hideKeyboard() {
		InputMethodManager mImMan = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		View v = null;
		if (epc.hasFocus())
			v = epc;
		else if (ean.hasFocus())
			v = ean;
		else if (startIndex.hasFocus())
			v = startIndex;
		else if (endIndex.hasFocus())
			v = endIndex;
		if (v != null)
			mImMan.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	// *** This method is used to catch Menu items selection and navigate to
	// related Activity ***//
	@Override
	public void goToActivity(int position) {
		// Menu navigation is ignored while a search runs. When the device is connected, positions
		// 0, 2, 3 and 4 finish with result codes 2, 4, 5 and 6; any other position, or a
		// disconnected device, does nothing.
		if (this.finderIsStarted)
			return;

		if (ConfigurationManager.isDeviceConnected() && position == 0) {
			Log.i(TAG, "goToActivity: POSTION_READ_VIEW");
			goToReadActivity();
		}
		if (ConfigurationManager.isDeviceConnected() && position == 2) {
			Log.i(TAG, "goToActivity: POSTION_WRITE_VIEW");
			goToWriteActivity();
		}
		if (ConfigurationManager.isDeviceConnected() && position == 3) {
			Log.i(TAG, "goToActivity: POSITION_PARAMETERS_VIEW");
			goToParametersActivity();
		}
		if (ConfigurationManager.isDeviceConnected() && position == 4) {
			Log.i(TAG, "goToActivity: POSITION_MOREINFO_VIEW");
			goToMoreInformationActivity();
		}
	}

	/**
	 * Each goTo method finishes with its own result code so the launching activity can open the
	 * matching screen.
	 */
	private void goToWriteActivity() {
		setResult(4);
		finish();
	}

	private void goToReadActivity() {
		setResult(2);
		finish();
	}

	private void goToParametersActivity() {
		setResult(5);
		finish();
	}

	private void goToMoreInformationActivity() {
		setResult(6);
		finish();
	}

	@Override
	public void disconnectFromMenu() {
		// Asks for confirmation before disconnecting. Yes clears the stored SGTIN, stops any
		// running search and finishes with result 1. No closes the dialog and reopens the drawer.
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		// set title
		alertDialogBuilder.setTitle(R.string.text_title_disconnect_device);
		// set dialog message
		alertDialogBuilder.setMessage(R.string.text_disconnect_device).setCancelable(false).setPositiveButton(R.string.text_yes, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				ConfigurationManager.setSgtinFromReader(null);
				if (finderIsStarted) {
					ConfigurationManager.stopReader();
					finderStopped();
				}
				setResult(1);
				finish();
			}
		}).setNegativeButton(R.string.text_no, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
				drawerLayout.openDrawer(nav);
			}
		});

		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();

		// show it
		alertDialog.show();

	}

	@Override
	public void goToDisconnectScreen() {
		// Finishes with result 0, the same code that getBack uses.
		setResult(0);
		finish();
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// Any result from a child activity finishes this one with result 1, whatever the request
		// or result codes were.
		setResult(1);
		finish();
	}

	@Override
	public void onDeviceDisconnected() {
		// A device disconnect leaves this screen through goToConnectActivity.
		goToConnectActivity();
	}

	@Override
	public void zoneUndefined() {
		// Shows a long toast saying that no zone is defined.
		Toast.makeText(this, R.string.no_zone, Toast.LENGTH_LONG).show();
	}
}
