/*
 * Lets the user pick one RFID tag by its EPC, then read and write that tag's Gen2 memory banks
 * through ConfigurationManager. The screen starts in target mode with the tabs hidden. setTarget
 * sets a select filter, and the filter's notification triggers a read of the EPC bank. Only when
 * that EPC matches the typed target does the activity swap in a write-mode WriteAdapter and show
 * four bank tabs. Every reply arrives later in onMessageReceived, which dispatches on the command
 * and on currentTab as it stands when the reply arrives, so readData, writeData and initBankData
 * all share that tab index. Clearing the target sends an empty select filter, whose success
 * notification returns the screen to target mode through initTarget, while menu choices and
 * disconnects finish the activity with a result code.
 */
package com.dravevan.embidroid.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dravevan.api.core.constants.EmbiCoreAPICommand;
import com.dravevan.api.core.dto.EmbiNotificationDTO;
import com.dravevan.embidroid.ConfigurationManager;
import com.dravevan.embidroid.EmbiDemoApplication;
import com.dravevan.embidroid.R;
import com.dravevan.embidroid.adapter.WriteAdapter;
import com.dravevan.embidroid.component.EmbiMenuView;
import com.dravevan.embidroid.listener.EmbiMenuListener;
import com.dravevan.embidroid.listener.EmbiNotificationListener;
import com.dravevan.embidroid.listener.WriteTagFragmentListener;
import com.dravevan.embidroid.receiver.UsbBroadcastReceiver;

/**
 * Acts as the menu listener, the reader notification listener and the write fragment's listener,
 * so fragment requests, device replies and drawer actions all pass through the same fields.
 */
public class WriteBankActivity extends ReaderActivity implements EmbiMenuListener, EmbiNotificationListener, WriteTagFragmentListener {
    protected static final int requestMenuCode = 2;
    private ViewPager pager;
    private WriteAdapter bankAdapter;
    private TabLayout tabLayout;
    private Toolbar toolbar;
    /**
     * Index in tab order: 0 is EPC, 1 is user data, 2 is access password and 3 is kill password.
     * It picks the bank both when a request is built and when its reply is handled.
     */
    private int currentTab;
    /**
     * The EPC typed in target mode, compared ignoring case against the EPC bank read back from the
     * tag.
     */
    private String target;
    /**
     * Password sent with every read and write; setTarget replaces it, and so does a successful
     * write on the access password tab.
     */
    private String accessPassword;
    /**
     * Holds the value being written on tab 2 until the write succeeds, so accessPassword only
     * changes once the tag has accepted the new password.
     */
    private String newPass;
    private int dataLength;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registering before super.onCreate makes this activity the notification listener by the
        // time the parent class's setup runs.
        ConfigurationManager.setListener(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write);

        initLayout();
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_menu);
        setSupportActionBar(toolbar);
        // Starts on the EPC tab, matching the first tab added below.
        currentTab = 0;
        accessPassword = "00000000";

        // Each tab uses a TextView as its custom view, because the selection listener casts every
        // custom view back to TextView to restyle it.
        TextView epcBank = new TextView(this);
        epcBank.setText("EPC");
        epcBank.setTypeface(EmbiDemoApplication.robotoRegular);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            epcBank.setTextColor(getResources().getColor(R.color.dravevan_device, getTheme()));
        } else {
            epcBank.setTextColor(getResources().getColor(R.color.dravevan_device));
        }
        epcBank.setGravity(Gravity.CENTER);
        epcBank.setTypeface(null, Typeface.BOLD);

        TextView userBank = new TextView(this);
        userBank.setText("USER DATA");
        userBank.setTypeface(EmbiDemoApplication.robotoRegular);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            userBank.setTextColor(getResources().getColor(R.color.dravevan_device, getTheme()));
        } else {
            userBank.setTextColor(getResources().getColor(R.color.dravevan_device));
        }
        userBank.setGravity(Gravity.CENTER);
        userBank.setTypeface(null, Typeface.BOLD);

        TextView accessBank = new TextView(this);
        accessBank.setText("ACCESS PASSWORD");
        accessBank.setTypeface(EmbiDemoApplication.robotoRegular);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            accessBank.setTextColor(getResources().getColor(R.color.dravevan_device, getTheme()));
        } else {
            accessBank.setTextColor(getResources().getColor(R.color.dravevan_device));
        }
        accessBank.setGravity(Gravity.CENTER);
        accessBank.setTypeface(null, Typeface.BOLD);

        TextView killBank = new TextView(this);
        killBank.setText("KILL PASSWORD");
        killBank.setTypeface(EmbiDemoApplication.robotoRegular);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            killBank.setTextColor(getResources().getColor(R.color.dravevan_device, getTheme()));
        } else {
            killBank.setTextColor(getResources().getColor(R.color.dravevan_device));
        }
        killBank.setGravity(Gravity.CENTER);
        killBank.setTypeface(null, Typeface.BOLD);


        // The order of addTab fixes the positions that currentTab and the bank switches rely on,
        // so reordering these calls would send requests to the wrong banks.
        TabLayout.Tab tab = tabLayout.newTab();
        tab.setCustomView(epcBank);
        TabLayout.Tab tab2 = tabLayout.newTab();
        tab2.setCustomView(userBank);
        TabLayout.Tab tab3 = tabLayout.newTab();
        tab3.setCustomView(accessBank);
        TabLayout.Tab tab4 = tabLayout.newTab();
        tab4.setCustomView(killBank);
        tabLayout.addTab(tab);
        tabLayout.addTab(tab2);
        tabLayout.addTab(tab3);
        tabLayout.addTab(tab4);

        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        // The two listeners keep the tabs and pager in step in both directions: swiping moves the
        // tab, and selecting a tab moves the pager.
        pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The selected tab becomes bold in the device colour and every other tab normal in
                // the bar colour. All four start bold, since the listener is attached after the
                // tabs are added and first runs on the next selection.
                for (int i = 0; i < tabLayout.getTabCount(); i++) {
                    if (i == tab.getPosition()) {
                        ((TextView) tabLayout.getTabAt(i).getCustomView()).setTypeface(null, Typeface.BOLD);
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                            ((TextView) tabLayout.getTabAt(i).getCustomView()).setTextColor(getResources().getColor(R.color.dravevan_device, getTheme()));
                        } else {
                            ((TextView) tabLayout.getTabAt(i).getCustomView()).setTextColor(getResources().getColor(R.color.dravevan_device));
                        }
                    } else {
                        ((TextView) tabLayout.getTabAt(i).getCustomView()).setTypeface(null, Typeface.NORMAL);
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                            ((TextView) tabLayout.getTabAt(i).getCustomView()).setTextColor(getResources().getColor(R.color.dravevan_bar_read, getTheme()));
                        } else {
                            ((TextView) tabLayout.getTabAt(i).getCustomView()).setTextColor(getResources().getColor(R.color.dravevan_bar_read));
                        }
                    }
                }
                // Updating currentTab before initBankData makes the read use the newly chosen bank
                // and that tab's data length from the adapter.
                currentTab = tab.getPosition();
                pager.setCurrentItem(currentTab);
                initBankData(bankAdapter.getDataLength(currentTab));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        drawerLayout.addDrawerListener(this);
        menu.initMenu(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        UsbBroadcastReceiver.getInstance(this);
    }

    private void initLayout() {
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        nav = (NavigationView) findViewById(R.id.navView);
        menu = (EmbiMenuView) findViewById(R.id.menu);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        // The tabs stay hidden while the user is choosing a target; they appear only after the
        // target's EPC has been confirmed.
        tabLayout.setVisibility(View.GONE);

        pager = (ViewPager) findViewById(R.id.pager);
        // The true flag creates the adapter in target mode, which isInTargetMode later reports and
        // which steers setTarget and onMessageReceived.
        bankAdapter = new WriteAdapter(getSupportFragmentManager(), true);
        pager.setAdapter(bankAdapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ok = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                // In target mode the navigation icon opens the drawer; once a target is confirmed
                // it is a back icon that asks to clear the target.
                if (bankAdapter.isInTargetMode()) {
                    drawerLayout.openDrawer(nav);
                } else {
                    clearTarget();
                }
                ok = true;
                break;
            default:
                ok = super.onOptionsItemSelected(item);
                break;
        }
        return ok;
    }

    public void clearTarget() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(R.string.text_title_change_target);
        alertDialogBuilder
                .setMessage(R.string.text_confirm_change_target)
                .setCancelable(false)
                .setPositiveButton(R.string.text_yes,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Here the adapter is in write mode, so setTarget sends a select
                                // filter with no argument, and its success notification calls
                                // initTarget to return to target selection.
                                setTarget("", "");
                            }
                        })
                .setNegativeButton(R.string.text_no,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Shown after a confirmation read fails or returns another EPC. Its only button resets the
     * target while the adapter is still in target mode, so setTarget stores an empty target and
     * requests a filter with it.
     */
    public void failTargetting() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(R.string.text_write_target_selected_fail);
        alertDialogBuilder
                .setMessage(R.string.text_write_target_selected_fail_question)
                .setCancelable(false)
                .setPositiveButton(R.string.text_yes,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                setTarget("", "");
                            }
                        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    @Override
    public void onMessageReceived(EmbiNotificationDTO message) {
        // Reply to a select filter request. In target mode it starts the confirmation read;
        // otherwise the filter was being cleared and the screen goes back to target selection.
        if (message.getCommand() == EmbiCoreAPICommand.GEN2_SET_SELECT_FILTER.getCommand()) {
            if (message.isSuccess()) {
                if (bankAdapter.isInTargetMode()) {
                    dataLength = target.length();
                    // Reads bank 1, the EPC bank, from word 2. In the Gen2 layout the CRC and PC
                    // words sit before the EPC, so the data read back starts at the EPC itself and
                    // can be compared with target.
                    ConfigurationManager.unitaryReadOperation(accessPassword, 1, "00000002", bankAdapter.getDataLength(currentTab));
                } else {
                    initTarget();
                }
            } else {
                // A failed filter request leaves the adapter in target mode, so the user can type
                // another target.
                bankAdapter.setReturnMessage(getString(R.string.text_write_no_target), getResources().getColor(R.color.dravevan_red));
            }
        } else if (message.getCommand() == EmbiCoreAPICommand.GEN2_UNITARY_READ_OPERATION.getCommand()) {
            // Confirmation uses only the first tag in the reply's tag array.
            if (bankAdapter.isInTargetMode()) {
                // The target counts as confirmed only when the read succeeded and its EPC bank
                // data equals the requested target, in either letter case. The activity then swaps in a
                // write-mode adapter, shows the tabs and reads the current tab's bank.
                if (message.isSuccess() && message.getTagDTOArray()[0].getEpcBankData() != null && message.getTagDTOArray()[0].getEpcBankData().equalsIgnoreCase(target)) {
                    bankAdapter = new WriteAdapter(getSupportFragmentManager(), false);
                    pager.setAdapter(bankAdapter);
                    initBankData(bankAdapter.getDataLength(currentTab));
                    tabLayout.setVisibility(View.VISIBLE);
                    toolbar.setNavigationIcon(R.drawable.ic_back_home);
                } else {
                    bankAdapter.setReturnMessage(getString(R.string.text_write_target_selected_fail), getResources().getColor(R.color.dravevan_red));
                    failTargetting();
                }
            } else {
                // The reply is written to the tab that is current now, so the bank getter is
                // chosen from currentTab rather than from anything stored in the message.
                if (currentTab == 0) {
                    if (message.isSuccess() && message.getTagDTOArray()[0].getEpcBankData() != null) {
                        bankAdapter.setBankData(currentTab, message.getTagDTOArray()[0].getEpcBankData());
                    } else {
                        bankAdapter.setBankDataError(currentTab, "Unable to read EPC BANK");
                    }
                } else if (currentTab == 1) {
                    if (message.isSuccess() && message.getTagDTOArray()[0].getUserMemoryBankData() != null) {
                        Log.v("Notif", message.getTagDTOArray()[0].getUserMemoryBankData());
                        bankAdapter.setBankData(currentTab, message.getTagDTOArray()[0].getUserMemoryBankData());
                    } else {
                        bankAdapter.setBankDataError(currentTab, "Unable to read USER DATA BANK");
                    }
                } else if (currentTab == 2) {
                    // Tabs 2 and 3 both take the reserved bank data. Which password it holds
                    // depends on the word address used when the read was sent: word 2 for the
                    // access password, word 0 for the kill password.
                    if (message.isSuccess() && message.getTagDTOArray()[0].getReservedBankData() != null) {
                        Log.v("Notif", message.getTagDTOArray()[0].getReservedBankData());
                        bankAdapter.setBankData(currentTab, message.getTagDTOArray()[0].getReservedBankData());
                    } else {
                        bankAdapter.setBankDataError(currentTab, "Unable to read ACCESS PASSWORD");
                    }
                } else if (currentTab == 3) {
                    if (message.isSuccess() && message.getTagDTOArray()[0].getReservedBankData() != null) {
                        Log.v("Notif", message.getTagDTOArray()[0].getReservedBankData());
                        bankAdapter.setBankData(currentTab, message.getTagDTOArray()[0].getReservedBankData());
                    } else {
                        bankAdapter.setBankDataError(currentTab, "Unable to read KILL PASSWORD");
                    }
                }
            }
        } else if (message.getCommand() == EmbiCoreAPICommand.GEN2_UNITARY_WRITE_OPERATION.getCommand()) {
            // After a write the same tab is read again at its adapter length, so the page shows
            // what the tag now holds rather than what was typed.
            if (message.isSuccess()) {
                bankAdapter.setReturnMessage(currentTab, getString(R.string.text_write_epc_success), getResources().getColor(R.color.dravevan_green));
                if (currentTab == 2) {
                    // From here on, every read and write uses the new access password; for
                    // example, after writing it on tab 2, the refresh read on the next line
                    // already uses it.
                    accessPassword = newPass;
                }
                initBankData(bankAdapter.getDataLength(currentTab));
            } else {
                bankAdapter.setReturnMessage(currentTab, getString(R.string.text_write_epc_failed), getResources().getColor(R.color.dravevan_red));

            }
        }
    }


    /**
     * Selecting tab 0 first resets currentTab through the listener when another tab was selected,
     * so the next confirmation read uses tab 0's data length.
     */
    private void initTarget() {
        // The next target opens on the EPC tab, the only bank page its new adapter has created.
        tabLayout.getTabAt(0).select();
        bankAdapter = new WriteAdapter(getSupportFragmentManager(), true);
        pager.setAdapter(bankAdapter);
        tabLayout.setVisibility(View.GONE);
        toolbar.setNavigationIcon(R.drawable.ic_menu);
    }

    @Override
    public void setTarget(String uITarget, String pass) {
        // Both the target and the password come from the fragment. The password is stored in both
        // modes, but the target is kept only in target mode, where it becomes the select filter.
        dataLength = uITarget.length();
        Log.v(TAG, "select target : " + uITarget);
        accessPassword = pass;

        if (bankAdapter.isInTargetMode()) {
            target = uITarget;
            ConfigurationManager.setSelectFilter(target);
        } else {
            ConfigurationManager.setSelectFilter();
        }

    }

    @Override
    public void writeData(String data) {
        dataLength = data.length();
        int bank;
        // Maps the tab to the Gen2 bank number: 1 is EPC, 3 is user memory and 0 is reserved. No
        // default branch exists, so a currentTab outside 0 to 3 sends nothing.
        switch (currentTab) {
            case 0:
                bank = 1;
                ConfigurationManager.unitaryWriteOperation(accessPassword, data, bank);
                break;
            case 1:
                bank = 3;
                ConfigurationManager.unitaryWriteOperation(accessPassword, data, bank);
                break;
            case 2:
                bank = 0;
                // Stored first and promoted to accessPassword only in the write-success branch of
                // onMessageReceived.
                newPass = data;
                // The access password lies at word 2 of the reserved bank, after the kill password
                // at word 0. That is why only this case passes an explicit word address, while
                // case 3 writes at the default address.
                ConfigurationManager.unitaryWriteOperation(accessPassword, data, bank, "00000002");
                break;
            case 3:
                bank = 0;
                ConfigurationManager.unitaryWriteOperation(accessPassword, data, bank);
                break;
        }
    }

    @Override
    public void readData(int dataLength) {
        int bank;
        // Starts at word 0; only the EPC and access password tabs move it to word 2.
        String wordAddress = "00000000";
        switch (currentTab) {
            case 0:
                bank = 1;
                wordAddress = "00000002";
                break;
            case 1:
                bank = 3;
                break;
            case 2:
                bank = 0;
                wordAddress = "00000002";
                break;
            case 3:
                bank = 0;
                break;
            default:
                bank = 1;
                break;
        }
        // The length comes from the fragment's parameter, which shadows the dataLength field.
        ConfigurationManager.unitaryReadOperation(accessPassword, bank, wordAddress, dataLength);
    }

    /**
     * Uses the same tab-to-bank mapping as readData, but the length always comes from the adapter
     * for the current tab. Any unexpected tab falls back to reading the EPC bank.
     */
    private void initBankData(int dataLength) {
        String wordAddress = "00000000";
        int bank;
        switch (currentTab) {
            case 0: // READ EPC BANK
                bank = 1;
                wordAddress = "00000002";
                break;
            case 1: // READ USER DATA BANK
                bank = 3;
                break;
            case 2://READ ACCESS PASSWORD
                wordAddress = "00000002";
                bank = 0;
                break;
            case 3: //READ KILL PASSWORD
                bank = 0;
                break;
            default: //READ EPC BANK
                bank = 1;
                break;
        }
        ConfigurationManager.unitaryReadOperation(accessPassword, bank, wordAddress, dataLength);
    }

    @Override
    public void goToActivity(int position) {
        // Each menu position becomes a result code for the caller: 0 gives 2, 1 gives 3, 3 gives 5
        // and 4 gives 6. Position 2 has no branch, and nothing happens while the device is
        // disconnected.
        if (ConfigurationManager.isDeviceConnected() && position == 0) {
            Log.i(TAG, "goToActivity: POSTION_READ_VIEW");
            goToReadActivity();
        }
        if (ConfigurationManager.isDeviceConnected() && position == 1) {
            Log.i(TAG, "goToActivity: POSTION_FIND_VIEW");
            goToFindActivity();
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

    private void goToReadActivity() {
        setResult(2);
        finish();
    }

    private void goToFindActivity() {
        setResult(3);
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
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(R.string.text_title_disconnect_device);
        alertDialogBuilder
                .setMessage(R.string.text_disconnect_device)
                .setCancelable(false)
                .setPositiveButton(R.string.text_yes,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Clearing the stored SGTIN before finishing with result 1 leaves
                                // no reader value for the next screen.
                                ConfigurationManager.setSgtinFromReader(null);
                                setResult(1);
                                finish();
                            }
                        })
                .setNegativeButton(R.string.text_no,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                // Choosing no returns the user to the open drawer that the
                                // disconnect came from.
                                drawerLayout.openDrawer(nav);
                            }
                        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    @Override
    public void goToDisconnectScreen() {
        setResult(0);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result from a child activity, whatever its code, finishes this screen with result 1.
        setResult(1);
        finish();
    }

    @Override
    public void onDeviceDisconnected() {
        goToConnectActivity();
    }

    @Override
    public void zoneUndefined() {
        // Only informs the user; no target or bank state changes.
        Toast.makeText(this, R.string.no_zone, Toast.LENGTH_LONG).show();
    }
}
