/*
 * Runs a reading session on a connected reader and shows its results. The start buttons and the
 * timer panel ask ConfigurationManager to start RFID inventory or barcode reading. The reader's
 * replies come back as notifications to onMessageReceived, which sets readerIsStarted and
 * readerBarCodeIsStarted, feeds tags into the EmbiTagListView and starts or pauses the
 * chronometer. When the device can filter, starting takes two steps: a select filter is sent
 * first, and inventory starts only when the GEN2_SET_SELECT_FILTER reply arrives. A Handler-driven
 * Runnable steps the on-screen counter toward the list's counts, and onPause/onResume copy the
 * list to and from ConfigurationManager. The options menu exports and shares the list, clears it
 * or changes the filter; in transaction mode the tags can be sent through EmbiEasRequest, and
 * leaving the screen finishes with a result code for the caller.
 */
package com.dravevan.embidroid.activity;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.dravevan.api.core.constants.EmbiCoreAPICommand;
import com.dravevan.api.core.dto.EmbiNotificationDTO;
import com.dravevan.embidroid.ConfigurationManager;
import com.dravevan.embidroid.EmbiDemoApplication;
import com.dravevan.embidroid.R;
import com.dravevan.embidroid.Tools;
import com.dravevan.embidroid.component.EmbiMenuView;
import com.dravevan.embidroid.component.EmbiTagListView;
import com.dravevan.embidroid.dto.EanRead;
import com.dravevan.embidroid.dto.TagRead;
import com.dravevan.embidroid.listener.ActionRequestListener;
import com.dravevan.embidroid.listener.EmbiMenuListener;
import com.dravevan.embidroid.listener.EmbiNotificationListener;
import com.dravevan.embidroid.receiver.UsbBroadcastReceiver;
import com.dravevan.embidroid.services.EmbiEasRequest;
import com.dravevan.embidroid.services.EmbiLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang.StringUtils;

/**
 * Acts as menu, list-action and notification listener at once: initActivity and onResume register
 * it with ConfigurationManager, setActionRequestListener hands it to the tag list, and
 * menu.initMenu receives it as well.
 */
@SuppressWarnings("deprecation")
public class ReadActivity extends ReaderActivity implements EmbiMenuListener, ActionRequestListener, EmbiNotificationListener {

    private static final String TAG = ReadActivity.class.getSimpleName();
    final Context context = this;
    /**
     * PermissionCode tags the storage request matched in onRequestPermissionsResult; a row's share
     * (Tools) asks with its own code 1.
     */
    protected static final int PermissionCode = 3, requestMenuCode = 2;
    /**
     * Wall-clock milliseconds at which a running reader was first seen in onMessageReceived; 0
     * means no session is being timed, and the value is reset to 0 once the end-of-session log
     * line is written.
     */
    private long startIventoryTime;
    /**
     * Last level reported by a GET_BATTERY_LEVEL notification, starting at 0; it is only logged at
     * session start and end, and shown through the menu.
     */
    private int batteryLevel;
    /**
     * Single start button used on devices whose name does not start with "EMCT"; on those devices
     * the two separate RFID and barcode buttons are shown instead.
     */
    private Button imageButton;
    private Button relativeStartStopButtonRfid;
    private Button relativeStartStopButtonBarCode;
    private FloatingActionButton sendTransaction;
    private EditText epc;
    private EditText startIndex, endIndex;
    private TextView tvNumberSumEpc;
    private TextView tvNumberSumEpcLabel;
    private Chronometer cTimer;
    private TextView chronoText;
    private ProgressBar pbTimer;
    /**
     * Milliseconds the chronometer had run when it was last paused, so the next startChrono
     * resumes from there instead of from zero; resetChrono sets it back to 0.
     */
    private long stopTime;
    private EmbiTagListView lv;
    /**
     * EPC string used as the select filter; it is replaced only when checkValidityEpc accepts the
     * field or when the filter dialog is confirmed, and it starts empty.
     */
    private String filter;
    /**
     * Character indexes into the EPC that bound the filtered part, start inclusive and end
     * exclusive; they change only when checkStartIndex/checkEndIndex accept a value, so they stay
     * even and non-negative.
     */
    private int startI, end;
    /**
     * Read once from the "ascii" preference; checkValidityEpc can accept the EPC field only while
     * this is false.
     */
    private boolean ascii;
    private Switch filterOn;
    private LinearLayout filterLayout, epcLayout, linearLayoutInventoryFooter, filterSwitch;
    private RelativeLayout relativeLayoutReadFooter, relativeLayoutInventoryEpcFound, relativeLayoutInventoryTimer;
    private ImageView filterIcon, searchedEpcImage, openReadOnly;
    private TextView filterTitle;
    private Handler updateCpt;
    private MenuItem removeMenu;
    private MenuItem shareMenu;
    /**
     * Numbers currently shown in the counter, which the run loop moves toward lv.tagCount() and
     * lv.tagEanCount(); they are snapped to the real counts on resume and when the counter view is
     * switched.
     */
    private int textEpcCount;
    private int textEanCount;
    /**
     * Transaction features preference, read once in onCreate; it controls the send button, the
     * title and the sale/return menu items.
     */
    private boolean isTransactionMode;
    /**
     * Sale when true, return when false; passed to EmbiEasRequest.sendRequest and toggled from the
     * options menu, starting as sale.
     */
    private boolean isSale;
    private MenuItem filterMenu;
    private MenuItem eanMenu;
    private MenuItem epcMenu;
    private MenuItem saleMode;
    private MenuItem returnMode;
    private int finalHeightToolbar;
    private int startHeightToolbar;
    /**
     * Index of the selected tab: 0 for the EPC tab, 1 for the EAN tab, matching the order in which
     * the tabs are added.
     */
    private int currentTab;
    private boolean isAnimatingDown;
    /**
     * Counter animation step, created in onCreate; it re-posts itself on updateCpt until onStop
     * removes it.
     */
    private Runnable run;
    /**
     * Both reader flags are set and cleared only from notifications in onMessageReceived, not when
     * a start or stop request is sent, so they follow the reader's confirmed state.
     */
    private boolean readerIsStarted;
    private boolean readerBarCodeIsStarted;
    /**
     * Mode of the last start from a button: 0 for RFID, 1 for barcode; the timer panel uses it to
     * restart the same kind of reading.
     */
    private int readingMode;
    /**
     * True while the counter shows EPC counts, false while it shows EAN counts; toggled by tapping
     * the counter panel.
     */
    private boolean epcCountView;
    private TabLayout tabLayout;
    private boolean beepOnReadEpc;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EmbiLogger.log(Log.INFO, TAG, "Read activity started");
        setContentView(R.layout.activity_read);
        // Views must be bound before anything below touches them, and initActivity also registers
        // this activity as the ConfigurationManager listener.
        initActivity();
        // The navigation icon opens the drawer; onOptionsItemSelected handles it as
        // android.R.id.home.
        toolbar.setNavigationIcon(R.drawable.ic_menu);
        setSupportActionBar(toolbar);
        epcCountView = true;
        isAnimatingDown = false;
        currentTab = 0;
        // Tabs use custom TextViews so the selection listener can restyle the text itself: bold
        // and device colour for the selected tab, normal and bar colour for the other.
        final TextView epcTextView = new TextView(this);
            epcTextView.setText("EPC");
            epcTextView.setTypeface(EmbiDemoApplication.robotoRegular);
        // The getColor overload that takes a theme exists only from API 23; older versions use the
        // deprecated one-argument form, which is why the class suppresses deprecation warnings.
        if (Build.VERSION.SDK_INT >= 23) {
            epcTextView.setTextColor(getResources().getColor(R.color.dravevan_device,getTheme()));
        } else {
            epcTextView.setTextColor(getResources().getColor(R.color.dravevan_device));
        }
            epcTextView.setGravity(Gravity.CENTER);
            epcTextView.setTypeface(null, Typeface.BOLD);
        final TextView eanTextView = new TextView(this);
            eanTextView.setText("EAN");
            eanTextView.setTypeface(EmbiDemoApplication.robotoRegular);
            eanTextView.setGravity(Gravity.CENTER);
            eanTextView.setTypeface(null, Typeface.BOLD);
        TabLayout.Tab epcTab = tabLayout.newTab();
            epcTab.setCustomView(epcTextView);
        TabLayout.Tab eanTab = tabLayout.newTab();
            eanTab.setCustomView(eanTextView);
            // The EPC tab is added first so it sits at index 0 and the EAN tab at index 1;
            // currentTab, onResume and the EAN/EPC menu items all rely on those positions.
            tabLayout.addTab(epcTab);
            tabLayout.addTab(eanTab);
            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
            tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Brings back the action bar that scrollUp may have hidden whenever the user
                // switches tabs.
                getSupportActionBar().show();
                for (int i = 0; i < tabLayout.getTabCount(); i++) {
                    if (i == tab.getPosition()) {
                        ((TextView)tabLayout.getTabAt(i).getCustomView()).setTypeface(null, Typeface.BOLD);
                        if (Build.VERSION.SDK_INT >= 23) {
                            ((TextView)tabLayout.getTabAt(i).getCustomView()).setTextColor(getResources().getColor(R.color.dravevan_device,getTheme()));
                        } else {
                            ((TextView)tabLayout.getTabAt(i).getCustomView()).setTextColor(getResources().getColor(R.color.dravevan_device));
                        }
                    } else {
                        ((TextView)tabLayout.getTabAt(i).getCustomView()).setTypeface(null, Typeface.NORMAL);
                        if (Build.VERSION.SDK_INT >= 23) {
                            ((TextView)tabLayout.getTabAt(i).getCustomView()).setTextColor(getResources().getColor(R.color.dravevan_bar_read,getTheme()));
                        } else {
                            ((TextView)tabLayout.getTabAt(i).getCustomView()).setTextColor(getResources().getColor(R.color.dravevan_bar_read));
                        }
                    }
                    // Assigned on every pass of the loop, but always to the same selected
                    // position, so the result after the loop is simply the chosen tab.
                    currentTab = tab.getPosition();
                }
                // Keeps the menu check marks and ConfigurationManager's display flag in step with
                // the tab; the menu items are null until onCreateOptionsMenu has run, hence the
                // checks. getSharedFileContents and onResume read that flag later.
                if (currentTab == 0) {
                    if (eanMenu != null) { eanMenu.setIcon(R.drawable.ic_uncheck); }
                    if (epcMenu != null) { epcMenu.setIcon(R.drawable.ic_check); }
                    ConfigurationManager.setDiplayEpc(true);
                } else {
                    if (eanMenu != null) { eanMenu.setIcon(R.drawable.ic_check); }
                    if (epcMenu != null) { epcMenu.setIcon(R.drawable.ic_uncheck); }
                    ConfigurationManager.setDiplayEpc(false);
                }
                // Redraws the list in the newly selected grouping, by EPC or by EAN.
                lv.displayTags();
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // Empty filter and zero indexes mean no filter has been accepted yet.
        filter = "";
        startI = 0;
        end = 0;

        // Starts RFID reading unless a run is already confirmed. When the device can filter,
        // nothing starts directly: either the filter is cleared (switch off) or the validated
        // filter and indexes are sent, and inventory starts when the GEN2_SET_SELECT_FILTER reply
        // reaches onMessageReceived. Invalid filter input sends nothing and leaves error marks on
        // the fields. Without filtering, inventory and the counter start at once.
        imageButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ConfigurationManager.getBatteryLevel();
                if (!readerIsStarted) {
                    readingMode = 0;
                    if (ConfigurationManager.canFilter()) {
                        if (!filterOn.isChecked()) {
                            ConfigurationManager.setSelectFilter();
                            disableFilter();
                        } else if (checkValidityEpc() && checkStartIndex(startIndex.getText().toString())
                                && checkEndIndex(endIndex.getText().toString())) {
                            ConfigurationManager.setSelectFilter(filter, startI, end);
                            disableFilter();
                        }
                    } else {
                        ConfigurationManager.startReaderForInventory();
                        filterLayout.setVisibility(View.GONE);
                        updateCpt.post(run);
                    }
                }
                readerBarCodeIsStarted = false;
            }
        });

        // RFID button of the two-button layout; same start logic as the single button, but guarded
        // by the barcode flag.
        relativeStartStopButtonRfid.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ConfigurationManager.getBatteryLevel();
                if (!readerBarCodeIsStarted) {
                    readingMode = 0;
                    if (ConfigurationManager.canFilter()) {
                        if (!filterOn.isChecked()) {
                            ConfigurationManager.setSelectFilter();
                            disableFilter();
                        } else if (checkValidityEpc() && checkStartIndex(startIndex.getText().toString())
                                && checkEndIndex(endIndex.getText().toString())) {
                            ConfigurationManager.setSelectFilter(filter, startI, end);
                            disableFilter();
                        }
                    } else {
                        ConfigurationManager.startReaderForInventory();
                        filterLayout.setVisibility(View.GONE);
                        updateCpt.post(run);
                    }
                }
            }
        });
        // Barcode start: records mode 1, locks the filter controls and starts the counter loop;
        // the running flag is set only when the START_MULTIPLE_BARCODE reply arrives.
        relativeStartStopButtonBarCode.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                                if (!readerIsStarted) {
                    readingMode = 1;
                    ConfigurationManager.startBarCodeReader();
                    disableFilter();
                    updateCpt.post(run);
                }
            }
        });
        // Created on the main thread in onCreate, so run executes on the main thread and the
        // runOnUiThread inside it executes its block immediately.
        updateCpt = new Handler();
        // Each tick moves the shown EPC count by 1 when it trails the list by fewer than 10, by 2
        // when it trails by fewer than 30, and by 5 otherwise. The step is always smaller than the
        // gap, so it never overshoots. For example, from 0 toward 40 it climbs 5,10 to 15, then 2s
        // up to 31, then 1s to 40. The EAN count steps by 1 per tick.
        run = new Runnable() {
            public void run() {
                ReadActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        if (epcCountView) {
                            if (textEpcCount < lv.tagCount()) {
                                if (lv.tagCount() - textEpcCount < 10) {
                                    textEpcCount += 1;
                                } else if (lv.tagCount() - textEpcCount < 30) {
                                    textEpcCount += 2;
                                } else {
                                    textEpcCount += 5;
                                }
                                tvNumberSumEpc.setText(String.valueOf(textEpcCount));
                            }
                        } else {
                            if (textEanCount < lv.tagEanCount()) {
                                textEanCount += 1;
                            }
                            tvNumberSumEpc.setText(String.valueOf(textEanCount));
                        }
                    }
                });
                // Re-posts itself with a 1 ms delay on whatever handler updateCpt holds at that
                // moment, so the loop keeps running until onStop removes it.
                updateCpt.postDelayed(run, 1);
            }
        };

        // Validates the EPC when Enter is pressed or the IME reports Done; returning false leaves
        // the event unconsumed so the default editor handling still runs.
        epc.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)) {
                    checkValidityEpc();
                }
                return false;
            }
        });

        // Runs on gaining or losing focus; hideKeyboard acts only on whichever filter field has
        // focus.
        epc.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                hideKeyboard();
            }
        });

        searchedEpcImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                pasteSgtin();
            }
        });

        // Turning the switch on shows the filter fields, focuses the start index with the soft
        // keyboard and re-highlights the range. Turning it off clears the fields and drops the
        // list filter. The EPC is cleared before the indexes, so the index watchers then see an
        // empty EPC and set no "cannot be empty" error. startI and end keep their old values.
        filterOn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    filterIcon.setImageResource(R.drawable.ic_filter_list_on);
                    if(Build.VERSION.SDK_INT >= 23) {
                        filterTitle.setTextColor(getColor(R.color.dravevan_device));
                    } else {
                        filterTitle.setTextColor(getResources().getColor(R.color.dravevan_device));
                    }
                    filterLayout.setVisibility(View.VISIBLE);
                    epcLayout.setVisibility(View.VISIBLE);
                    startIndex.requestFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(startIndex, InputMethodManager.SHOW_IMPLICIT);
                    boldEPCPart();
                } else {
                    filterIcon.setImageResource(R.drawable.ic_filter_list_off);
                    if(Build.VERSION.SDK_INT >= 23) {
                        filterTitle.setTextColor(getColor(R.color.dravevan_menu_text));
                    } else {
                        filterTitle.setTextColor(getResources().getColor(R.color.dravevan_menu_text));
                    }
                    filterLayout.setVisibility(View.GONE);
                    epcLayout.setVisibility(View.GONE);
                    epc.setText("");
                    startIndex.setText("");
                    endIndex.setText("");
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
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
                    lv.setFilterDisable();
                }
            }
        });

        // Expands or collapses the read-only filter summary that disableFilter leaves behind,
        // swapping the arrow icon to match.
        openReadOnly.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (epcLayout.getVisibility() == View.VISIBLE) {
                    openReadOnly.setImageResource(R.drawable.ic_expand_more);
                    epcLayout.setVisibility(View.GONE);
                    filterLayout.setVisibility(View.GONE);
                } else {
                    openReadOnly.setImageResource(R.drawable.ic_expand_less);
                    epcLayout.setVisibility(View.VISIBLE);
                    if (!ConfigurationManager.canFilter()) {
                        filterLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // Validates on every keystroke. An accepted value updates startI and re-highlights the EPC
        // field; that does not loop, because boldEPCPart writes only to the EPC field, which has
        // no text watcher.
        startIndex.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkStartIndex(s.toString());
            }

            public void afterTextChanged(Editable editable) {
            }
        });

        // Same per-keystroke validation for the end index, which updates end when accepted.
        endIndex.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkEndIndex(s.toString());
            }

            public void afterTextChanged(Editable editable) {
            }
        });

        // Hides the soft keyboard when the background is touched; returning false lets the touch
        // be handled normally afterwards.
        RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.main_read_layout);
        mainLayout.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent event) {
                if ((view != epc) && (view != endIndex) && (view != startIndex)) {
                    hideKeyboard();
                }
                return false;
            }
        });

        // Switches the counter between EPC and EAN totals, snapping the shown number to the list's
        // real count and changing the label and background; the run loop then tracks the newly
        // selected count.
        relativeLayoutInventoryEpcFound.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                ReadActivity.this.runOnUiThread(new Runnable(){
                    public void run(){
                        if (epcCountView) {
                            epcCountView = false;
                            tvNumberSumEpcLabel.setText(getResources().getString(R.string.inventory_new_ean_found));
                            textEanCount = lv.tagEanCount();
                            tvNumberSumEpc.setText(""+textEanCount);
                            if (Build.VERSION.SDK_INT >= 23) {
                                relativeLayoutInventoryEpcFound.setBackgroundColor(getResources().getColor(R.color.dravevan_ean_group,getTheme()));
                            } else {
                                relativeLayoutInventoryEpcFound.setBackgroundColor(getResources().getColor(R.color.dravevan_ean_group));
                            }
                        } else {
                            epcCountView = true;
                            tvNumberSumEpcLabel.setText(getResources().getString(R.string.inventory_new_epc_found));
                            textEpcCount = lv.tagCount();
                            tvNumberSumEpc.setText(""+textEpcCount);
                            if (Build.VERSION.SDK_INT >= 23) {
                                relativeLayoutInventoryEpcFound.setBackgroundColor(getResources().getColor(R.color.dravevan_device,getTheme()));
                            } else {
                                relativeLayoutInventoryEpcFound.setBackgroundColor(getResources().getColor(R.color.dravevan_device));
                            }
                        }
                    }
                });
            }
        });

        // Tapping the timer stops whichever reader is confirmed running, RFID first. If neither is
        // running it restarts the mode of the last button start. Mode 0 repeats the
        // filter-or-start logic of the start buttons; mode 1 starts the barcode reader and counter
        // without touching the filter controls.
        relativeLayoutInventoryTimer.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                ConfigurationManager.getBatteryLevel();
                ReadActivity.this.runOnUiThread(new Runnable(){
                    public void run(){
                        if (readerIsStarted) {
                            ConfigurationManager.stopReader();
                            updateCpt = new Handler();
                        } else if (readerBarCodeIsStarted) {
                            ConfigurationManager.stopBarCodeReader();
                            updateCpt = new Handler();
                        } else if ((readingMode == 0) && (!readerIsStarted) && (!readerBarCodeIsStarted)) {
                            if (ConfigurationManager.canFilter()) {
                                if (!filterOn.isChecked()) {
                                    ConfigurationManager.setSelectFilter();
                                    disableFilter();
                                } else if (checkValidityEpc() && checkStartIndex(startIndex.getText().toString())
                                        && checkEndIndex(endIndex.getText().toString())) {
                                    ConfigurationManager.setSelectFilter(filter, startI, end);
                                    disableFilter();
                                }
                            } else {
                                ConfigurationManager.startReaderForInventory();
                                filterLayout.setVisibility(View.GONE);
                                updateCpt.post(run);
                            }
                        } else if ((readingMode == 1) && (!readerIsStarted) && (!readerBarCodeIsStarted)) {
                            ConfigurationManager.startBarCodeReader();
                            updateCpt.post(run);
                        }
                    }
                });
            }
        });

        // The send button is shown only in transaction mode once a stop notification finds stored
        // tags.
        sendTransaction.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                sendTransaction();
            }
        });

        // Registers the activity for drawer events and hands it to the drawer menu.
        drawerLayout.addDrawerListener(this);
        menu.initMenu(this);
        batteryLevel = 0;

        // The ascii and transaction settings are read once here, so changes in settings apply the
        // next time the activity is created; the beep setting is re-read in onResume instead.
        SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(context);
        ascii = sharedpreferences.getBoolean("ascii", false);
        isTransactionMode = sharedpreferences.getBoolean(getString(R.string.text_transaction_features_title), false);
        isSale = true;

        // The send button starts hidden outside transaction mode or when no tags are stored; the
        // STOP_OPERATION and STOP_BARCODE handlers reveal it later.
        if (!isTransactionMode) {
            sendTransaction.setVisibility(View.GONE);
        }
        if (ConfigurationManager.getTags() != null && ConfigurationManager.getTags().isEmpty()) {
            sendTransaction.setVisibility(View.GONE);
        }

        // The chronometer starts at zero with no accumulated paused time.
        stopTime = 0;
        cTimer.setText("00:00");
        setTitle();
        // Filtering is not offered over a TCP connection, and enableFilter does nothing on one
        // either.
        if (ConfigurationManager.isTCPConnection()) {
            filterSwitch.setVisibility(View.GONE);
        }
        // With the switch still unchecked at this point, disableFilter only hides the filter
        // switch row.
        if (!ConfigurationManager.canFilter()) {
            disableFilter();
        }
    }

    /**
     * Marks both readers as stopped in ConfigurationManager before any start request can be sent,
     * then binds every view field the rest of the class uses.
     */
    private void initActivity() {
        ConfigurationManager.setListener(this);
        ConfigurationManager.setStopedBarCode(true);
        ConfigurationManager.setStopedRfid(true);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        imageButton = (Button) findViewById(R.id.startStopButtonRfid);
        relativeStartStopButtonRfid = (Button) findViewById(R.id.relativeLayoutStartStopRfid);
        relativeStartStopButtonBarCode = (Button) findViewById(R.id.relativeLayoutStartStopBarcode);
        // Devices whose name starts with "EMCT" get separate RFID and barcode buttons; the same
        // prefix test also decides the RFID button updates in onMessageReceived.
        if (ConfigurationManager.getDeviceName().startsWith("EMCT")) {
            imageButton.setVisibility(View.GONE);
            relativeStartStopButtonRfid.setVisibility(View.VISIBLE);
            relativeStartStopButtonBarCode.setVisibility(View.VISIBLE);
        } else {
            imageButton.setVisibility(View.VISIBLE);
            relativeStartStopButtonRfid.setVisibility(View.GONE);
            relativeStartStopButtonBarCode.setVisibility(View.GONE);
        }
        // Seeds the counters from the stored tag lists, so returning to the screen shows the
        // existing totals instead of counting up from zero.
        textEpcCount = ConfigurationManager.getTags().size();
        textEanCount = ConfigurationManager.getEanTags().size();
        linearLayoutInventoryFooter = (LinearLayout) findViewById(R.id.linear_layout_inventory_footer);
        relativeLayoutInventoryEpcFound = (RelativeLayout) findViewById(R.id.relative_layout_inventory_epc_found);
        relativeLayoutInventoryTimer = (RelativeLayout) findViewById(R.id.relative_layout_inventory_timer);
        tvNumberSumEpcLabel = (TextView) findViewById(R.id.text_view_inventory_epc_found_text);
        tvNumberSumEpc = (TextView) findViewById(R.id.text_view_inventory_sum_epc);
        tvNumberSumEpc.setText(""+textEpcCount);
        cTimer = (Chronometer) findViewById(R.id.chronometer_inventory_timer);
        pbTimer = (ProgressBar) findViewById(R.id.progress_bar_inventory_timer);
        chronoText = (TextView) findViewById(R.id.text_view_inventory_timer_text);
        lv = (EmbiTagListView) findViewById(R.id.list_tags);
        lv.setActionRequestListener(this);
        relativeLayoutReadFooter = (RelativeLayout) findViewById(R.id.relativeLayoutReadFooter);
        filterOn = (Switch) findViewById(R.id.filter_switch);
        endIndex = (EditText) findViewById(R.id.filter_end);
        startIndex = (EditText) findViewById(R.id.filter_start);
        filterLayout = (LinearLayout) findViewById(R.id.filter_layout);
        epcLayout = (LinearLayout) findViewById(R.id.epc_filter_layout);
        filterSwitch = (LinearLayout) findViewById(R.id.filter);
        filterIcon = (ImageView) findViewById(R.id.epc_filter_icon);
        filterTitle = (TextView) findViewById(R.id.epc_filter_title);
        openReadOnly = (ImageView) findViewById(R.id.open_filter_read_only);
        searchedEpcImage = (ImageView) findViewById(R.id.searchedTagImage);
        epc = (EditText) findViewById(R.id.searchedTagEditText);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        nav = (NavigationView) findViewById(R.id.navView);
        menu = (EmbiMenuView) findViewById(R.id.menu);
        sendTransaction = (FloatingActionButton) findViewById(R.id.send_transaction);
    }

    /**
     * Chooses the title from the transaction and sale flags; it is called again each time sale or
     * return is picked in the menu.
     */
    private void setTitle() {
        if (isTransactionMode) {
            if (isSale) {
                setTitle("Transaction - Sale");
            } else {
                setTitle("Transaction - Return");
            }
        } else {
            setTitle("Read");
        }
    }

    private void animateToolbarDown() {
    }

    private void animateToolbarUp() {
        if (toolbar.getTop() > -getActionBarHeight()) {
        toolbar.setTop(toolbar.getTop()-1);
        }
    }

    private ValueAnimator slideAnimator(int start, int end, final View summary) {

        ValueAnimator animator = ValueAnimator.ofInt(start, end);

        animator.setDuration(200);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(final ValueAnimator valueAnimator) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    // Move the view to the animated position
                    int value = (Integer) valueAnimator.getAnimatedValue();
                    Log.v("Animation", value+"");
                    summary.setTop(value);
                    }
                    });
            }
        });
        return animator;
    }

    /**
     * Returns the measured action bar height, or, when it is still 0 because the bar has not been
     * laid out yet, the theme's actionBarSize converted to pixels. The result stays 0 if the
     * attribute cannot be resolved.
     */
    private int getActionBarHeight() {
        int actionBarHeight = getSupportActionBar().getHeight();
        if (actionBarHeight != 0)
            return actionBarHeight;
        final TypedValue tv = new TypedValue();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
                actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
        }
        return actionBarHeight;
    }


    protected void onResume() {
        super.onResume();
        // Registered again on each resume, as in initActivity, so ConfigurationManager
        // notifications reach this activity after it returns to the foreground.
        ConfigurationManager.setListener(this);
        UsbBroadcastReceiver.getInstance(this);
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        // Re-read on every resume so a change made in settings takes effect without recreating the
        // activity.
        beepOnReadEpc = sharedPref.getBoolean(getString(R.string.sound_epc), false);
        ConfigurationManager.setBeepOnRead(beepOnReadEpc);
        // Reloads the list from the copies onPause saved in ConfigurationManager, then snaps both
        // counters to those totals and shows the one in view.
        lv.setTags(ConfigurationManager.getTags(), ConfigurationManager.getEanTags());
        textEpcCount = ConfigurationManager.getTags().size();
        textEanCount = ConfigurationManager.getEanTags().size();
        if (epcCountView) {
            tvNumberSumEpc.setText(""+textEpcCount);
        } else {
            tvNumberSumEpc.setText(""+textEanCount);
        }
        // The counter loop stopped in onStop is restarted only if RFID reading is still confirmed
        // running.
        if (readerIsStarted) {
            updateCpt = new Handler();
            updateCpt.post(run);
        }
        // Selects the tab matching the stored display flag. Selecting the tab that is already
        // selected calls onTabReselected, which is empty, so the list is redrawn only when the tab
        // actually changes.
        if (ConfigurationManager.isEpcDisplay()) {
            tabLayout.getTabAt(0).select();
        } else {
            tabLayout.getTabAt(1).select();
        }
        finalHeightToolbar = 0;
        startHeightToolbar = -getActionBarHeight();
    }

    protected void onPause() {
        super.onPause();
        // Saves the list's current EPC and EAN contents into ConfigurationManager so onResume, or
        // another screen, can restore them.
        ConfigurationManager.setTags(lv.getTags());
        ConfigurationManager.setEanTags(lv.getTagsByEan());
    }

    /**
     * Caches the menu items in fields; until this runs those fields are null, which is why several
     * handlers check them. Share starts disabled with no stored tags, the filter item is hidden
     * over TCP or when filtering is unsupported, and sale/return appear only in transaction mode.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.read_menu, menu);
        removeMenu = menu.findItem(R.id.menu_clear);
        shareMenu = menu.findItem(R.id.menu_share);
        if (ConfigurationManager.getTags().isEmpty()) {
            shareMenu.setEnabled(false);
            shareMenu.setIcon(getResources().getDrawable(R.drawable.ic_share_menu_discard));
        }
        filterMenu = menu.findItem(R.id.menu_filter);
        if (ConfigurationManager.isTCPConnection() || !ConfigurationManager.canFilter()) {
            filterMenu.setVisible(false);
        }
        eanMenu = menu.findItem(R.id.menu_ean);
        epcMenu = menu.findItem(R.id.menu_epc);
        saleMode = menu.findItem(R.id.menu_sale);
        returnMode = menu.findItem(R.id.menu_return);
        if (!isTransactionMode) {
            saleMode.setVisible(false);
            returnMode.setVisible(false);
        }
        return true;
    }

    /**
     * Exporting needs external storage write permission. When it is missing, permission is
     * requested with PermissionCode and the method returns; onRequestPermissionsResult calls it
     * again once everything is granted. Otherwise it writes the export file and opens a chooser
     * built around an email intent. A null file means writing failed and was already logged, so
     * nothing is shared.
     */
    private void sendMailIntentMethod() { 
         List<String> permissionsToAsk = new ArrayList<String>();
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) { 
                permissionsToAsk.add(Manifest.permission.WRITE_EXTERNAL_STORAGE); 
            } 
         if (!permissionsToAsk.isEmpty()) { 
          ActivityCompat.requestPermissions(this, permissionsToAsk.toArray(new String[0]), PermissionCode); 
        } else { 
            File generatedFile = generateSgtinFileForSharing(); 
            if (generatedFile == null) {
                return;
            }
            Resources resources = getResources();

            // Intent to share with email
            Intent emailIntent = new Intent();
            emailIntent.setAction(Intent.ACTION_SEND);
            emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(resources.getString(R.string.about)));
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, resources.getString(R.string.about));
            emailIntent.setType("message/rfc822");

            // sendIntent serves only to query which activities accept a plain-text send; it is
            // never started itself.
            PackageManager pm = getPackageManager();
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(generatedFile)); 
                
            Intent openInChooser = Intent.createChooser(emailIntent, resources.getString(R.string.shareTitle));

            String subject = getShareIntentSubject();
            String message = resources.getString(R.string.shareMessageForAttachment);

            // Each matching activity is checked by package name. A match for the email branch
            // changes the chooser's own email intent to target that package with the file
            // attached; the other three branches add a separate labelled entry carrying the file,
            // and packages matching none are left out.
            List<ResolveInfo> resInfo = pm.queryIntentActivities(sendIntent, 0);
            List<LabeledIntent> intentList = new ArrayList<LabeledIntent>();
            for (int i = 0; i < resInfo.size(); i++) {
                // Repackage matching share targets in a LabeledIntent
                ResolveInfo ri = resInfo.get(i);
                String packageName = ri.activityInfo.packageName;
                Intent packageIntent = new Intent();
                packageIntent.setComponent(new ComponentName(packageName, ri.activityInfo.name));                
                packageIntent.setAction(Intent.ACTION_SEND);

                // Custom behaviour for Gmail
                if(packageName.endsWith(".gm") || packageName.contains(".gm.")) {    
                    emailIntent.setPackage(packageName);            
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                    emailIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(generatedFile)); 
                    emailIntent.setType("application/*");
                }
                // Custom add behaviour for yahoo
                else if(packageName.contains("yahoo")) {                   
                    packageIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                    packageIntent.putExtra(Intent.EXTRA_TEXT, message);
                    packageIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(generatedFile));
                    packageIntent.setType("text/plain");
                    intentList.add(new LabeledIntent(packageIntent, packageName, ri.loadLabel(pm), ri.icon));
                }
                // Custom add behaviour for Evernote
                else if (packageName.contains("evernote")) {
                    packageIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                    packageIntent.putExtra(Intent.EXTRA_TEXT, message);
                    packageIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(generatedFile));
                    intentList.add(new LabeledIntent(packageIntent, packageName, ri.loadLabel(pm), ri.icon));
                }
                // Custom add behaviour for Dropbox
                else if (packageName.contains("dropbox")) {
                    packageIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(generatedFile));
                    intentList.add(new LabeledIntent(packageIntent, packageName, ri.loadLabel(pm), ri.icon));
                }
            }        
            // The labelled intents become extra entries shown in the chooser alongside the targets
            // found for the email intent.
            LabeledIntent[] extraIntents = intentList.toArray(new LabeledIntent[intentList.size()]);
        
            openInChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);        
            startActivity(openInChooser);
        }          
    }

    /**
     * Reuses the transaction layout as a progress dialog with its three input fields hidden, then
     * sends the stored tags with the sale/return flag on a background thread, since the request
     * blocks. On success the list is cleared; on failure a toast is shown. The dialog is dismissed
     * in both cases.
     */
    private void sendTransaction() {
        View v = getLayoutInflater().inflate(R.layout.transaction_layout, null);
        EditText eas = (EditText) v.findViewById(R.id.transaction_eas);
        eas.setVisibility(View.GONE);
        EditText store = (EditText) v.findViewById(R.id.transaction_mag);
        store.setVisibility(View.GONE);
        EditText till = (EditText) v.findViewById(R.id.transaction_till);
        till.setVisibility(View.GONE);
        ProgressBar progress = (ProgressBar) v.findViewById(R.id.transaction_progress);
        progress.setVisibility(View.VISIBLE);
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                            .setTitle(getResources().getString(R.string.title_send_transaction))
                            .setView(v);
        final AlertDialog dialog = builder.create();
        dialog.show();
        final Activity activity = this;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (EmbiEasRequest.sendRequest(activity, isSale, ConfigurationManager.getTags())) {
                    runOnUiThread(new Runnable(){
                        @Override
                        public void run() {
                            execClear();
                        } 
                    });
                } else {
                    runOnUiThread(new Runnable(){
                        @Override
                        public void run() {
                            Toast.makeText(activity, "Impossible to connect to EAS Server. Please verify address.", Toast.LENGTH_LONG).show();
                        } 
                    });
                }
                dialog.dismiss();
            }
        }).start();
    }

    /**
     * The fixed pattern gives a sortable timestamp of 15 characters, eight date digits, an
     * underscore and six time digits; the fixed locale keeps it independent of the device
     * language.
     */
    public String getCurrentDateAsString() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.FRANCE);
        String formattedDate = sdf.format(Calendar.getInstance().getTime());
        return formattedDate;
    }

    public String getShareIntentSubject() {

        // Slashes in the device name become underscores because the subject also forms the export
        // file name, where a slash would be read as a directory separator; a device named "A/B"
        // yields "<timestamp>_A_B".
        return getCurrentDateAsString() + "_" + ConfigurationManager.getDeviceName().replace("/", "_"); 
    }

    /**
     * Writes the current list text to a file named after the share subject in a fixed subfolder of
     * the public Downloads directory. On success it shows a toast with the file and folder names
     * and returns the file.
     */
    public File generateSgtinFileForSharing() { 
         final String filename = getShareIntentSubject() + "_export.txt";
        final String text = getSharedFileContents(); 

        final File path =
                Environment.getExternalStoragePublicDirectory
                        (
                                Environment.DIRECTORY_DOWNLOADS + "/RFIDisplay Inventory data"
                        );

        // Make sure the export directory exists.
        if (!path.exists()) {
            // The mkdirs result is not checked; if the folder cannot be created, opening the
            // stream throws and the catch block handles it.
            path.mkdirs(); 
         }  

        final File file = new File(path, filename); 
        try { 
             FileOutputStream os = new FileOutputStream(file); 
            try {
                // getBytes without an argument encodes with the platform's default charset.
                os.write(text.getBytes());
            } finally {
                os.close();
            }

            runOnUiThread(new Runnable(){
                    public void run(){
                                Toast.makeText(context, getResources().getString(R.string.sgtin_file_saved, filename, Environment.DIRECTORY_DOWNLOADS + "/RFIDisplay Inventory data"), Toast.LENGTH_SHORT).show();
                        }
                });

        } catch (Exception e) {
            // Any failure is logged both to the app logger and to logcat, and the partly written
            // file is deleted before returning null.
            EmbiLogger.log(Log.ERROR, TAG, "Error generateSgtinFileForSharing:" + e.getMessage());
            Log.e(TAG, "Error generateSgtinFileForSharing:" + e.getMessage());
            file.delete();
            return null;
        }

        // The File is returned only when writing succeeded; otherwise the result is null.
        return file;
    }


    /**
     * In EPC display mode the text lists one EPC per line; in EAN mode each EAN line is followed
     * by its EPCs, each indented with a tab. For example, one EAN holding two EPCs produces three
     * lines. Lines end in CRLF, and the mode comes from the flag the tab listener sets.
     */
    private String getSharedFileContents() {
        StringBuffer textBuffer = new StringBuffer();
        if (ConfigurationManager.isEpcDisplay()) {
            for (TagRead tagRead : lv.getArrayListTags()) {
                textBuffer.append(tagRead.getEpcTag()+ "\r\n");
            }
        } else {
            for (EanRead tagRead : lv.getArrayListTagsByEan()) {
                textBuffer.append(tagRead.getEAN() + "\r\n");
                for (TagRead tagEpc : tagRead.getEpcs()) {
                    textBuffer.append("\t" + tagEpc.getEpcTag() + "\r\n");
                }
            }
        }
        String text = textBuffer.toString();
        return text;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        int id = item.getItemId();
        handled = true;
        // Share, clear and filter act only while both readers are confirmed stopped; while either
        // runs, those items fall through every branch to the superclass handler.
        if ((id == R.id.menu_share) && !readerIsStarted && !readerBarCodeIsStarted) {
            sendMailIntentMethod();
        } else if ((id == R.id.menu_clear) && !readerIsStarted && !readerBarCodeIsStarted) {
            clear();
        } else if ((id == R.id.menu_filter) && !readerIsStarted && !readerBarCodeIsStarted) {
            // Changing the filter starts from an empty EPC; the confirmation dialog in filter also
            // clears the list.
            filter("");
        } else if (id == R.id.menu_ean){
            // Selecting the tab also runs the tab listener, which sets the same icons and the
            // display flag.
            tabLayout.getTabAt(1).select();
            eanMenu.setIcon(R.drawable.ic_check);
            epcMenu.setIcon(R.drawable.ic_uncheck);
        } else if (id == R.id.menu_epc) {
            tabLayout.getTabAt(0).select();
            epcMenu.setIcon(R.drawable.ic_check);
            eanMenu.setIcon(R.drawable.ic_uncheck);
        } else if (id == android.R.id.home) {
            drawerLayout.openDrawer(nav);
        } else if(id == R.id.menu_sale) {
            isSale = true;
            setTitle();
            saleMode.setIcon(R.drawable.ic_check);
            returnMode.setIcon(R.drawable.ic_uncheck);
        } else if (id == R.id.menu_return) {
            isSale = false;
            setTitle();
            returnMode.setIcon(R.drawable.ic_check);
            saleMode.setIcon(R.drawable.ic_uncheck);
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    /**
     * Every notification is handled on the UI thread. Successful ones are dispatched by command;
     * failed ones are handled only for inventory start and select filter. A trailing block then
     * syncs the menus and the session log with the reader flags. Null notifications skip dispatch
     * but still reach that block.
     */
    public void onMessageReceived(final EmbiNotificationDTO notificationDTO) {
        runOnUiThread(new Runnable() {
            public void run() {
                Log.d(TAG, "Notification received: " + notificationDTO);
                if (notificationDTO != null && notificationDTO.isSuccess()) {
                    if (notificationDTO.getCommand() ==
                            EmbiCoreAPICommand.START_INVENTORY.getCommand()
                            || notificationDTO.getCommand() ==
                            EmbiCoreAPICommand.START_INVENTORY_v2.getCommand()) {
                        Log.i(TAG, "START_INVENTORY");
                        sendTransaction.setVisibility(View.GONE);
                        if (ConfigurationManager.getDeviceName().startsWith("EMCT")) {
                            setStatusRfidButton(true);
                            if (!readerBarCodeIsStarted && (null != removeMenu) && (null != shareMenu)) {
                                if (android.os.Build.VERSION.SDK_INT >= 21) {
                                    removeMenu.setIcon(getResources().getDrawable(R.drawable.ic_clear_menu, getTheme()));
                                    shareMenu.setIcon(getResources().getDrawable(R.drawable.ic_share_menu, getTheme()));
                                } else {
                                    removeMenu.setIcon(getResources().getDrawable(R.drawable.ic_clear_menu));
                                    shareMenu.setIcon(getResources().getDrawable(R.drawable.ic_share_menu));
                                }
                            }
                        }
                        // The chronometer starts only on the first START_INVENTORY of a run, while
                        // the flag is still false; later notifications in the same run just add
                        // tags.
                        if (!readerIsStarted) {
                            startChrono();
                        }
                        readerIsStarted = true;
                        if (notificationDTO.getTagDTOArray() != null && notificationDTO.getTagDTOArray().length > 0) {
                            // Tags carried by each start notification are merged into the list
                            // view, which the counter loop then reads.
                            lv.treatTags(notificationDTO.getTagDTOArray());
                        }
                        ConfigurationManager.setStopedRfid(false);
                    }
                    else if (notificationDTO.getCommand() ==
                            EmbiCoreAPICommand.START_MULTIPLE_BARCODE.getCommand()){
                        // Already on the UI thread here, so this runOnUiThread executes its block
                        // at once, before the tag handling below and the trailing block.
                        ReadActivity.this.runOnUiThread(new Runnable(){
                            public void run(){
                                Log.i(TAG, "START_MULTIPLE_BARCODE");
                                setStatusBarcodeButton(true);
                                ConfigurationManager.setStopedBarCode(false);
                                if (!readerBarCodeIsStarted) {
                                    startChrono();
                                }
                                readerBarCodeIsStarted = true;
                            }
                        });
                        if (notificationDTO.getTagDTOArray() != null && notificationDTO.getTagDTOArray().length > 0) {
                            lv.treatTags(notificationDTO.getTagDTOArray());
                        }
                    } else if (notificationDTO.getCommand() ==
                            EmbiCoreAPICommand.STOP_OPERATION.getCommand()) {
                        Log.i(TAG, "CMD_STOP");
                        ReadActivity.this.runOnUiThread(new Runnable(){
                            public void run(){
                                // The send button reappears only in transaction mode with stored
                                // tags; share is re-enabled only when tags exist.
                                if (ConfigurationManager.getTags() != null && !ConfigurationManager.getTags().isEmpty() && isTransactionMode) {
                                    sendTransaction.setVisibility(View.VISIBLE);
                                }
                                if (ConfigurationManager.getDeviceName().startsWith("EMCT")) {
                                    setStatusRfidButton(false);
                                }
                                    if(Build.VERSION.SDK_INT >= 23) {
                                    relativeLayoutInventoryTimer.setBackgroundColor(getResources().getColor(R.color.dravevan_launch, getTheme()));
                                    } else {
                                    relativeLayoutInventoryTimer.setBackgroundColor(getResources().getColor(R.color.dravevan_launch));
                                    }
                                readerIsStarted = false;
                                readerBarCodeIsStarted = false;
                                ConfigurationManager.setStopedRfid(true);
                                ConfigurationManager.setStopedBarCode(true);
                                removeMenu.setEnabled(true);
                                removeMenu.setIcon(getResources().getDrawable(R.drawable.ic_clear_menu));
                                if (!ConfigurationManager.getTags().isEmpty()) {
                                    shareMenu.setEnabled(true);
                                    shareMenu.setIcon(getResources().getDrawable(R.drawable.ic_share_menu));
                                }
                                pauseChrono();
                            }
                        });
                    } else if (notificationDTO.getCommand() ==
                            EmbiCoreAPICommand.STOP_BARCODE.getCommand()) {
                        Log.i(TAG, "CMD_BARCODE_STOP");
                        ReadActivity.this.runOnUiThread(new Runnable(){
                            public void run(){
                                if (ConfigurationManager.getTags() != null && !ConfigurationManager.getTags().isEmpty() && isTransactionMode) {
                                    sendTransaction.setVisibility(View.VISIBLE);
                                }
                                setStatusBarcodeButton(false);
                                readerBarCodeIsStarted = false;
                                removeMenu.setEnabled(true);
                                removeMenu.setIcon(getResources().getDrawable(R.drawable.ic_clear_menu));
                                if (!ConfigurationManager.getTags().isEmpty()) {
                                    shareMenu.setEnabled(true);
                                    shareMenu.setIcon(getResources().getDrawable(R.drawable.ic_share_menu));
                                }
                                pauseChrono();
                            }
                        });

                         // Updates ConfigurationManager directly, outside the inline UI block;
                         // only the barcode flag is cleared, so a running RFID session stays
                         // marked as running.
                         ConfigurationManager.setStopedBarCode(true);

                    }
                    else if (notificationDTO.getCommand() ==
                            EmbiCoreAPICommand.GET_BUTTON_STATUS.getCommand()) {
                        Log.i(TAG, "GET_DEVICE_STATUS");

                        // Status 1 applies the same filter step as the start buttons, and
                        // inventory then begins with the GEN2_SET_SELECT_FILTER reply; status 2
                        // stops the RFID reader. Any other value is ignored.
                        if (notificationDTO.getResultIntegerArrayData() != null) {
                            int status = notificationDTO.getResultIntegerArrayData()[0];
                            if (status == 1) {
                                if (!filterOn.isChecked()) {
                                    ConfigurationManager.setSelectFilter();
                                    disableFilter();
                                } else if (checkValidityEpc() && checkStartIndex(startIndex.getText().toString())
                                        && checkEndIndex(endIndex.getText().toString())) {
                                    ConfigurationManager.setSelectFilter(filter, startI, end);
                                    disableFilter();
                                }
                            } else if (status == 2) {
                                ConfigurationManager.stopReader();
                            }
                        }
                    } else if (notificationDTO.getCommand() ==
                            EmbiCoreAPICommand.GEN2_SET_SELECT_FILTER.getCommand()) {
                        // Second step of a filtered start: the list switches to filtered display
                        // over startI..end, and inventory and the counter loop start. A reply that
                        // arrives while reading is already running is ignored.
                        if (!readerIsStarted) {
                            lv.setFilterEnable(startI, end);
                                ConfigurationManager.startReaderForInventory();
                                updateCpt.post(run);
                        }
                    } else if (notificationDTO.isSuccess() && notificationDTO.getCommand() == EmbiCoreAPICommand.ERASE_TAG_LIST.getCommand()) {
                        ReadActivity.this.runOnUiThread(new Runnable() {
                            public void run() {
                                if (ConfigurationManager.canFilter()) {
                                    enableFilter();
                                }
                                resetChrono();
                            }
                        });
                    } else if (notificationDTO.getCommand() == EmbiCoreAPICommand.GET_BATTERY_LEVEL.getCommand()) {
                        // The first integer is the level; a missing or empty array shows the
                        // battery as unavailable instead.
                        if (notificationDTO.getResultIntegerArrayData() != null && notificationDTO.getResultIntegerArrayData().length > 0) {
                            batteryLevel = notificationDTO.getResultIntegerArrayData()[0];
                            menu.updateBatteryLevel(batteryLevel);
                        } else {
                            menu.batteryInfoUnavailable();
                        }
                    }
                } else if (notificationDTO != null) {
                    // A failed inventory start still marks RFID as running. On EMCT devices the
                    // RFID button is updated, the send button hidden and the clear icon dimmed; on
                    // other devices the chronometer starts.
                    if (notificationDTO.getCommand() ==
                            EmbiCoreAPICommand.START_INVENTORY.getCommand()
                            || notificationDTO.getCommand() ==
                            EmbiCoreAPICommand.START_INVENTORY_v2.getCommand()) {
                        if (ConfigurationManager.getDeviceName().startsWith("EMCT")) {
                            setStatusRfidButton(true);
                            sendTransaction.setVisibility(View.GONE);
                            if (!readerBarCodeIsStarted && removeMenu != null && shareMenu != null) {
                                if (android.os.Build.VERSION.SDK_INT >= 21) {
                                    removeMenu.setIcon(getResources().getDrawable(R.drawable.ic_clear_menu_discard, getTheme()));
                                    shareMenu.setIcon(getResources().getDrawable(R.drawable.ic_share_menu, getTheme()));
                                } else {
                                    removeMenu.setIcon(getResources().getDrawable(R.drawable.ic_clear_menu_discard));
                                    shareMenu.setIcon(getResources().getDrawable(R.drawable.ic_share_menu));
                                }
                            }
                        } else {
                            startChrono();
                        }
                        readerIsStarted = true;
                        ConfigurationManager.setStopedRfid(false);
                    } else if (notificationDTO.getCommand() ==
                            EmbiCoreAPICommand.GEN2_SET_SELECT_FILTER.getCommand()) {
                        Log.v(TAG, "IsOTG : " + ConfigurationManager.isOtgConnection());
                        // When applying the select filter fails on a TCP or OTG connection,
                        // inventory starts without the filter so reading still begins.
                        if (!readerIsStarted && (ConfigurationManager.isTCPConnection() || ConfigurationManager.isOtgConnection())) {
                            ConfigurationManager.startReaderForInventory();
                            updateCpt.post(run);
                        }
                    }
                }
                // While either reader runs, clear and share are disabled, and the start time is
                // recorded once per session. When both are stopped the menus are re-enabled, with
                // share only if tags exist, and a session that was timed is logged with its
                // duration and reset. For example, a start at 10000 ms and a stop at 25000 ms logs
                // a duration of 15000. Level 4 is the value of Log.INFO.
                if (readerBarCodeIsStarted || readerIsStarted) {
                    if (removeMenu != null && shareMenu != null) {
                        removeMenu.setEnabled(false);
                        removeMenu.setIcon(getResources().getDrawable(R.drawable.ic_clear_menu_discard));
                        shareMenu.setEnabled(false);
                        shareMenu.setIcon(getResources().getDrawable(R.drawable.ic_share_menu_discard));
                    }
                    EmbiLogger.log(4, "ReadActivity/InventoryStart", "BatteryLevel : " + batteryLevel);
                    if (startIventoryTime == 0) {
                        startIventoryTime = System.currentTimeMillis();
                    }
                } else if (!readerBarCodeIsStarted && !readerIsStarted) {
                    if (removeMenu != null && shareMenu != null) {
                        removeMenu.setEnabled(true);
                        removeMenu.setIcon(getResources().getDrawable(R.drawable.ic_clear_menu));
                        if (!ConfigurationManager.getTags().isEmpty()) {
                            shareMenu.setEnabled(true);
                            shareMenu.setIcon(getResources().getDrawable(R.drawable.ic_share_menu));
                        }
                    }
                    if (startIventoryTime != 0) {
                        EmbiLogger.log(4, "ReadActivity/InventoryEnd", "BatteryLevel : " + batteryLevel + ", tags : " + lv.tagCount() + ", duration :" + (System.currentTimeMillis() - startIventoryTime));
                        startIventoryTime = 0;
                    }
                }
            }
        });
    }

    /**
     * Shows the reading state: timer colour, inventory footer in place of the read footer, list
     * disabled. Callers run it before setting their running flag, so on a new start neither flag
     * is set and the base is moved back by stopTime, resuming from the paused value. For example,
     * a stopTime of 12000 makes the timer continue from 00:12.
     */
    private void startChrono() {
        runOnUiThread(new Runnable(){
            public void run(){
                Log.v(TAG, "Read started");
                if(Build.VERSION.SDK_INT >= 23) {
                    relativeLayoutInventoryTimer.setBackgroundColor(getResources().getColor(R.color.dravevan_reading, getTheme()));
                } else {
                    relativeLayoutInventoryTimer.setBackgroundColor(getResources().getColor(R.color.dravevan_reading));
                }
                relativeLayoutReadFooter.setVisibility(View.GONE);
                linearLayoutInventoryFooter.setVisibility(View.VISIBLE);
                lv.setEnable(false);
                chronoText.setText(getString(R.string.inventory_pausing));
                chronoText.setVisibility(View.VISIBLE);
                if (!readerBarCodeIsStarted && !readerIsStarted) {
                    cTimer.setBase(SystemClock.elapsedRealtime() - stopTime);
                }
                cTimer.start();
                pbTimer.setVisibility(View.VISIBLE);
            }
        });
    }

    private void pauseChrono() {
        runOnUiThread(new Runnable(){
            public void run(){
                if(Build.VERSION.SDK_INT >= 23) {
                    relativeLayoutInventoryTimer.setBackgroundColor(getResources().getColor(R.color.dravevan_launch, getTheme()));
                } else {
                    relativeLayoutInventoryTimer.setBackgroundColor(getResources().getColor(R.color.dravevan_launch));
                }
                // Saves the elapsed time before stopping so the next startChrono can resume from
                // it.
                stopTime = SystemClock.elapsedRealtime() - cTimer.getBase();
                cTimer.stop();
                pbTimer.setVisibility(View.GONE);
                chronoText.setText("Paused");
                lv.setEnable(true);
            }
        });
    }

    /**
     * Clears the accumulated time and shows the read footer again in place of the inventory
     * footer; it is called when the tag list has been erased.
     */
    private void resetChrono() {
        stopTime = 0;
        cTimer.setBase(SystemClock.elapsedRealtime());
        cTimer.setText("00:00");
        relativeLayoutReadFooter.setVisibility(View.VISIBLE);
        linearLayoutInventoryFooter.setVisibility(View.GONE);
        relativeLayoutReadFooter.bringToFront();
    }

    /**
     * Locks the filter controls while reading. With the switch off, the whole filter row is
     * hidden. With it on, the fields turn into a read-only summary in which every character
     * outside startI..end becomes '#' and the filtered part is highlighted.
     */
    private void disableFilter() {
        if (!filterOn.isChecked()) {
            filterSwitch.setVisibility(View.GONE);
        } else {
            epcLayout.setVisibility(View.GONE);
            filterLayout.setVisibility(View.GONE);
            searchedEpcImage.setVisibility(View.GONE);
            filterIcon.setImageResource(R.drawable.ic_filter_list_on);
            filterTitle.setText(getResources().getString(R.string.epc_filter_title_read_only));
            openReadOnly.setVisibility(View.VISIBLE);
            epc.setEnabled(false);
            if (android.os.Build.VERSION.SDK_INT >= 21) {
                epc.setLetterSpacing((float) 0.3);
            }
            // Requires 0 <= startI <= end <= filter length, or substring throws. For a
            // 24-character filter with startI 4 and end 8 the mask is "####", the four highlighted
            // characters, then 16 '#'.
            String filterMask = StringUtils.repeat("#", startI) + "<font color=#00add0><b>" + filter.substring(startI, end) + "</b></font>" + StringUtils.repeat("#", filter.length() - end);
            epc.setText(Html.fromHtml(filterMask));
            startIndex.setEnabled(false);
            endIndex.setEnabled(false);
            filterOn.setVisibility(View.GONE);
        }
    }

 

    /**
     * Reverses disableFilter, except over TCP, where nothing changes. With the switch on, the raw
     * filter text is restored before boldEPCPart re-highlights the range.
     */
    private void enableFilter() {
        if (!ConfigurationManager.isTCPConnection()) {
            if (!filterOn.isChecked()) {
                filterSwitch.setVisibility(View.VISIBLE);
            } else {
                searchedEpcImage.setVisibility(View.VISIBLE);
                filterTitle.setText(getResources().getString(R.string.epc_filter_title));
                openReadOnly.setVisibility(View.GONE);
                epc.setEnabled(true);
                if (android.os.Build.VERSION.SDK_INT >= 21) {
                    epc.setLetterSpacing((float) 0);
                }
                epcLayout.setVisibility(View.VISIBLE);
                filterLayout.setVisibility(View.VISIBLE);
                epc.setText(filter);
                boldEPCPart();
                startIndex.setEnabled(true);
                endIndex.setEnabled(true);
                filterOn.setVisibility(View.VISIBLE);
            }
        }
    }

 

    /**
     * The first Back press opens the navigation drawer; pressing Back with the drawer open leaves
     * the screen through getBack.
     */
    public void onBackPressed() {
        if(drawerLayout.isDrawerOpen(nav))
            getBack();
        else
            drawerLayout.openDrawer(nav);
    }

    /**
     * Stops any running reader, marks both as stopped in ConfigurationManager and finishes with
     * result 0.
     */
    public void getBack() {
        reset();
        ConfigurationManager.setStopedBarCode(true);
        ConfigurationManager.setStopedRfid(true);
        setResult(0);
        finish();
    }

    /**
     * Sends stop requests only for readers confirmed running; the flags themselves are cleared
     * later, when the stop notifications arrive.
     */
    public void reset() {
        Log.i(TAG, "reset");
        if (readerIsStarted) {
            ConfigurationManager.stopReader();
        }
        if (readerBarCodeIsStarted) {
            ConfigurationManager.stopBarCodeReader();
        }
    }

    /**
     * Asks for confirmation before clearing; the dialog cannot be dismissed without choosing yes
     * or no.
     */
    public void clear() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setTitle(R.string.text_title_delete_sgtin);
        alertDialogBuilder.setMessage(R.string.text_confirm_delete_sgtin).setCancelable(false).setPositiveButton(R.string.text_yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                execClear();
            }
        }).setNegativeButton(R.string.text_no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Stops any running reader, empties the list, zeroes both counters, disables share, hides the
     * send button and clears the tags stored in ConfigurationManager, so onResume does not bring
     * them back. shareMenu is used without a null check, so this relies on the options menu
     * already existing.
     */
    private void execClear() {
        if (readerIsStarted) {
            ConfigurationManager.stopReader();
        }
        if (readerBarCodeIsStarted) {
            ConfigurationManager.stopBarCodeReader();
        }
        lv.erase();
        textEpcCount = 0;
        textEanCount = 0;
        tvNumberSumEpc.setText(Integer.toString(0));
        shareMenu.setEnabled(false);
        shareMenu.setIcon(getResources().getDrawable(R.drawable.ic_share_menu_discard));
        sendTransaction.setVisibility(View.GONE);
        ConfigurationManager.clearTags();
        ConfigurationManager.clearApplicativeTags();
    }

    public void startMainActivity() {
        getBack();
    }

    private void setStatusRfidButton(boolean isStarted) {
    }

    private void setStatusBarcodeButton(boolean isStarted) {
    }

    /**
     * For the export request, any denied permission drops the share. An empty results array, which
     * the platform delivers when the request is interrupted, leaves permissionsOk true, so
     * sendMailIntentMethod runs again and checks the permission itself. Other request codes go to
     * a new Tools instance.
     */
    public void onRequestPermissionsResult(int requestCode, String premissions[], int[] results) { 
         switch (requestCode) { 
             case PermissionCode: 
                boolean permissionsOk = true; 
                for (int i = 0; i < results.length; i++) { 
                    if (results[i] == PackageManager.PERMISSION_DENIED) { 
                        permissionsOk = false; 
                    } 
                } 
                if (permissionsOk) { 
                    sendMailIntentMethod(); 
                } 
                break; 
             default:
                new Tools().onRequestPermissionsResult(requestCode, premissions, results);
        } 
    } 
    /**
     * Rebuilds the field from its plain text, wrapping startI..end in highlight markup when end >
     * startI and both lie within the text; otherwise the text is set back unstyled. For example,
     * "ABCDEF" with startI 2 and end 4 shows "CD" highlighted. Earlier styling is dropped because
     * only the plain string is read.
     */
    private void boldEPCPart() {
        String epcValue = epc.getText().toString();
        String styledEPC;
        if ((end > startI) && end <= epcValue.length() && startI <= epcValue.length()) {
            styledEPC = epcValue.substring(0, startI) + "<font color=#00add0><b>" + epcValue.substring(startI, end) + "</b></font>"
                    + epcValue.substring(end, epcValue.length());
        } else {
            styledEPC = epcValue;
        }
        epc.setText(Html.fromHtml(styledEPC));

    }

    /**
     * Outside ASCII mode, an EPC field shorter than 24 characters gets an error mark; 24 or more
     * is accepted and copied into filter. A 23-character entry is rejected, a 24-character one
     * accepted. In ASCII mode it always returns false and sets no error.
     */
    private boolean checkValidityEpc() {
        boolean valid = false;
        Log.v(TAG, "check epc");
        if (!ascii) {
            if (epc.getText().toString().isEmpty() || epc.getText().toString().length() < 24) {
                epc.setError(getString(R.string.text_read_epc_not_compliant));
            } else {
                filter = epc.getText().toString();
                valid = true;
            }
        }
        return valid;
    }

    /**
     * An empty index is reported only when an EPC has been typed; with no EPC it quietly returns
     * false. A non-empty value is rejected if negative, above the stored end while the end field
     * has text, beyond the EPC length, or odd. For example, "5" is rejected as odd, while "4" with
     * end 8 and a 24-character EPC becomes startI and is highlighted.
     */
    private boolean checkStartIndex(String index) {
        if (index.isEmpty() && !epc.getText().toString().isEmpty()) {
            startIndex.setError("Start index cannot be empty");
        } else if (!index.isEmpty()) {
            int s = Integer.valueOf(index);
            if (s < 0) {
                startIndex.setError("Start index cannot be negative");
            } else if ((s > end) && !endIndex.getText().toString().equals("")) {
                startIndex.setError("Start index cannot be higher than end index");
            } else if ((s > epc.getText().toString().length()) && !epc.getText().toString().equals("")) {
                startIndex.setError("Start index cannot be higher than epc lenght");
            } else if (s % 2 == 1) {
                startIndex.setError("Start index has to be a multiple of 2");
            } else {
                startI = s;
                boldEPCPart();
                return true;
            }
        }
        return false;
    }

    /**
     * Mirror of checkStartIndex: the value is compared against the stored startI while the start
     * field has text, and must be even and no longer than the EPC. An accepted value is stored in
     * end and the range is re-highlighted.
     */
    private boolean checkEndIndex(String index) {
        if (index.isEmpty() && !epc.getText().toString().isEmpty()) {
            endIndex.setError("End index cannot be empty");
        } else if (!index.isEmpty()) {
            int e = Integer.valueOf(index);
            if (e < 0) {
                endIndex.setError("End index cannot be negative");
            } else if ((e < startI) && !startIndex.getText().toString().equals("")) {
                endIndex.setError("End index cannot be lower than start index");
            } else if ((e > epc.getText().toString().length()) && !epc.getText().toString().equals("")) {
                endIndex.setError("End index cannot be higher than epc lenght");
            } else if (e % 2 == 1) {
                endIndex.setError("End index has to be a multiple of 2");
            } else {
                end = e;
                boldEPCPart();
                return true;
            }
        }
        return false;
    }

    /**
     * The soft keyboard is hidden through the window token of whichever filter field has focus; if
     * none of the three has focus, nothing happens.
     */
    private void hideKeyboard() {
        InputMethodManager mImMan = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        View v = null;
        if (epc.hasFocus()) {
            v = epc;
        } else if (startIndex.hasFocus()) {
            v = startIndex;
        } else if (endIndex.hasFocus()) {
            v = endIndex;
        }
        if (v != null) {
            mImMan.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * Replaces the EPC field with the clipboard text, moves the cursor to the end and validates
     * it, so a valid paste immediately becomes the filter.
     */
    private void pasteSgtin() {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        epc.setText(clipboard.getText());
        epc.setSelection(epc.getText().length());
        checkValidityEpc();
    }

    /**
     * Drawer positions 1 to 4 lead to the find, write, parameters and more-information screens,
     * and only while a device is connected; any other position, or no connection, does nothing.
     * Each target finishes this activity with its own result code, for example position 2 finishes
     * with result 4.
     */
    public void goToActivity(int position) {
        if (ConfigurationManager.isDeviceConnected() && position == 1) {
            Log.i(TAG, "goToActivity: POSTION_FIND_VIEW");
            goToFindActivity();
        }

        if (ConfigurationManager.isDeviceConnected() && position == 2){
            Log.i(TAG, "goToActivity: POSTION_WRITE_VIEW");
            goToWriteActivity();
        }

        if (ConfigurationManager.isDeviceConnected() && position == 3){
            Log.i(TAG, "goToActivity: POSITION_PARAMETERS_VIEW");
            goToParametersActivity();
        }

        if (ConfigurationManager.isDeviceConnected() && position == 4) {
            Log.i(TAG, "goToActivity: POSITION_MOREINFO_VIEW");
            goToMoreInformationActivity();
        }

    }

    public void goToWriteActivity() {
        setResult(4);
        finish();
    }

    /**
     * Hiding the action bar on scroll is undone by scrollDown or by selecting a tab.
     */
    public void scrollUp() {
        getSupportActionBar().hide();
    }
    public void scrollDown() {
        getSupportActionBar().show();
    }

    public void goToFindActivity() {
        setResult(3);
        finish();
    }

    public void goToParametersActivity() {
        setResult(5);
        finish();
    }

    private void goToMoreInformationActivity() {
        setResult(6);
        finish();
    }

    /**
     * Confirming stops any running reader, marks both as stopped and finishes with result 1;
     * declining reopens the drawer.
     */
    public void disconnectFromMenu() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(R.string.text_title_disconnect_device);
        alertDialogBuilder.setMessage(R.string.text_disconnect_device).setCancelable(false).setPositiveButton(R.string.text_yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                reset();
                ConfigurationManager.setStopedBarCode(true);
                ConfigurationManager.setStopedRfid(true);
                setResult(1);
                finish();
            }
        }).setNegativeButton(R.string.text_no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                drawerLayout.openDrawer(nav);
            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    public void goToDisconnectScreen() {
        setResult(0);
        finish();
    }

    /**
     * Whatever activity returns here, and with any codes, this activity finishes with result 1.
     */
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        setResult(1);
        finish();
    }

    /**
     * Confirming clears every tag first, then sets the filter text and the switch. If the switch
     * was off, enableFilter only shows its row and setChecked(true) then fires the switch listener
     * to open the fields. If it was already on, setChecked fires no listener, and enableFilter has
     * already reopened the fields.
     */
    public void filter(final String tag) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(R.string.text_title_change_filter);
        alertDialogBuilder.setMessage(R.string.text_message_change_filter).setCancelable(false)
                .setPositiveButton(R.string.text_change_filter, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        execClear();
                        filter = tag;
                        enableFilter();
                        filterOn.setChecked(true);
                    }
                }).setNegativeButton(R.string.text_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

     public void onStop() {
        super.onStop();
        Log.v(TAG, "stop counter");
        // Stops the self-posting counter loop on the handler now held in updateCpt; onResume
        // restarts it if RFID reading is still running.
        updateCpt.removeCallbacks(run);
    }

    @Override
    public void onDeviceDisconnected() {
        goToConnectActivity();
    }

    @Override
    public void zoneUndefined() {
        Toast.makeText(this, R.string.no_zone, Toast.LENGTH_LONG).show();
    }
}
