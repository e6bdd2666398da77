/*
 * Drives a screen that rewrites one memory bank of a tag chosen by its current EPC, talking to the
 * reader through ConfigurationManager's static calls and the onMessageReceived callback. A valid
 * old EPC sends a select filter, and the first successful filter reply reads the selected bank to
 * prefill the new field. The write button validates again, which resends the filter. The next
 * filter reply sends the write, and the write reply reads the bank back and resets the filter. The
 * flags writeFinished, writeSuccess, hasRequestWrite and hasFinishInit decide what each filter
 * reply does, while drawer picks finish the activity with a result code for the caller.
 */
package com.dravevan.embidroid.activity;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.dravevan.api.core.constants.EmbiCoreAPICommand;
import com.dravevan.api.core.dto.EmbiNotificationDTO;
import com.dravevan.embidroid.ConfigurationManager;
import com.dravevan.embidroid.R;
import com.dravevan.embidroid.component.EmbiMenuView;
import com.dravevan.embidroid.listener.EmbiMenuListener;
import com.dravevan.embidroid.listener.EmbiNotificationListener;
import com.dravevan.embidroid.receiver.UsbBroadcastReceiver;
import com.dravevan.embidroid.services.EmbiLogger;

/**
 * WriteActivity class is managing what has to be done when the write view is showed.
 */
public class WriteActivity extends ReaderActivity implements EmbiMenuListener, EmbiNotificationListener {
    protected static final int requestMenuCode = 2;

    private Spinner bank;
    /**
     * Gen2 bank picked in the spinner: 1 at start and for position 0, 3 for position 1, 0 for
     * position 2, and -1 otherwise. It selects the check in validateEpcs, the mask in initBanks
     * and in the write read-back, and which tag field a read reply copies.
     */
    private int selectedBank;

    private TextView editOldLabel;
    private EditText editTextOldTag;
    private TextView editOldError;
    private TextView editOldLength;

    private TextView editNewLabel;
    private EditText editTextNewTag;
    private TextView editNewError;
    private TextView editNewLength;

    private EditText accessPassword;
    private Button imageButtonWrite;
    private TextView messageWrite;

    /**
     * Set false when a write is launched and true once the write reply arrives, whatever its
     * result. Together with hasRequestWrite it decides whether a select-filter reply sends the
     * write or only reports.
     */
    private boolean writeFinished;
    /**
     * Becomes true only on a successful write reply, and write() clears it. A later select-filter
     * reply shows the success text only while it is set.
     */
    private boolean writeSuccess;
    /**
     * Set by the write button before write(). It is cleared by write() when validation or the
     * password check fails, and by the write reply. While it is true and writeFinished is false, a
     * select-filter reply sends the write.
     */
    private boolean hasRequestWrite;

    private ImageView oldTagImage;
    private ImageView newTagImage;

    private boolean canWriteEpc;
    private boolean canWriteReserved;
    private boolean canWriteUser;
    /**
     * Stays false until the first successful select-filter reply after the old field changes, and
     * that reply reads the target's bank instead of writing. Typing non-empty text into the old
     * field clears it again.
     */
    private boolean hasFinishInit;

    /**
     * Callback from android to the activity when create it. It load the view associated to it.
     *
     * @param savedInstanceState Android source
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registered before initLayout, which may already set the select filter for a tag handed
        // over from another screen.
        ConfigurationManager.setListener(this);
        super.onCreate(savedInstanceState);
        hasFinishInit = false;
        hasRequestWrite = false;

        // Matches spinner position 0, which the selection listener below also maps to bank 1.
        selectedBank = 1;
        EmbiLogger.log(Log.INFO, TAG, "Write activity started");
        setContentView(R.layout.activity_write);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_menu);
        setSupportActionBar(toolbar);

        // The text watchers are attached only after this call, so a prefilled old EPC set here
        // does not fire them and hasFinishInit stays false.
        initLayout();

        oldTagImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pasteOldSgtin();
            }
        });

        newTagImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pasteNewSgtin();
            }
        });

        imageButtonWrite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marked before write() so that the filter reply caused by write()'s validation
                // sends the write; write() clears it again if a check fails.
                hasRequestWrite = true;
                write();
            }
        });

        editTextOldTag.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (editTextOldTag.getText().length() > 0) {
                    editOldLabel.setVisibility(View.VISIBLE);
                    // The count is in characters, so 24 hex digits show 24.
                    editOldLength.setText("" + editTextOldTag.getText().length());
                    editOldLength.setVisibility(View.VISIBLE);
                    // Any non-empty change to the old EPC clears this flag, so the next successful
                    // filter reply reads the newly targeted tag's bank instead of writing.
                    hasFinishInit = false;
                } else {
                    editOldLabel.setVisibility(View.INVISIBLE);
                    editOldLength.setVisibility(View.INVISIBLE);
                }

                // Manage color/text when editing error
                validateEpcs(false);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        editTextNewTag.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Unlike the old field, edits here leave hasFinishInit alone because the target
                // tag is unchanged; the validation below still resends the filter whenever the old
                // EPC is valid.
                if (editTextNewTag.getText().length() > 0) {
                    editNewLabel.setVisibility(View.VISIBLE);
                    editNewLength.setText("" + editTextNewTag.getText().length());
                    editNewLength.setVisibility(View.VISIBLE);
                } else {
                    editNewLabel.setVisibility(View.INVISIBLE);
                    editNewLength.setVisibility(View.INVISIBLE);
                }

                // Manage color/text when editing error
                validateEpcs(false);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        bank.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Map the spinner position to the Gen2 memory bank
                switch (position) {
                    case 1:
                        selectedBank = 3;
                        break;
                    case 2:
                        selectedBank = 0;
                        break;
                    case 0:
                        selectedBank = 1;
                        break;
                    // Any unknown position yields -1. validateEpcs then checks the old field and
                    // the new field as whole hex words, and initBanks uses the "00000000" mask.
                    default:
                        selectedBank = -1;
                        break;
                }

                // The target is re-read only when the old EPC passes. validateOldEpc also resends
                // the filter as a side effect, and initBanks then reads at once without waiting
                // for that reply.
                if(validateOldEpc(false)) {
                    initBanks();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Drawer events come to this activity, and the menu is initialised only after every widget
        // is bound.
        drawerLayout.addDrawerListener(this);
        menu.initMenu(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        UsbBroadcastReceiver.getInstance(this);
    }

    /**
     * Method init all widgets defined in the graphic view.
     */
    private void initLayout() {
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        nav = (NavigationView) findViewById(R.id.navView);

        menu = (EmbiMenuView) findViewById(R.id.menu);

        editOldLabel = (TextView) findViewById(R.id.editOldLabel);
        editTextOldTag = (EditText) findViewById(R.id.editTextOldTag);
        editOldError = (TextView) findViewById(R.id.editOldError);
        editOldLength = (TextView) findViewById(R.id.editOldLength);

        bank = (Spinner) findViewById(R.id.bank_spinner);

        editNewLabel = (TextView) findViewById(R.id.editNewLabel);
        editTextNewTag = (EditText) findViewById(R.id.editTextNewTag);
        editNewError = (TextView) findViewById(R.id.editNewError);
        editNewLength = (TextView) findViewById(R.id.editNewLength);

        accessPassword = (EditText) findViewById(R.id.access_password_value);
        // Default access password of eight zeros; write() refuses any length other than 8.
        accessPassword.setText("00000000");

        // A tag handed over from another screen prefills the old field. It is validated only when
        // non-empty, which also sends the select filter for it.
        if (ConfigurationManager.getSgtinFromReader() != null) {
            editTextOldTag.setText(ConfigurationManager.getSgtinFromReader());
            if (editTextOldTag.getText().length() > 0) {
                // Places the cursor after the prefilled text.
                editTextOldTag.setSelection(editTextOldTag.getText().length());
                validateEpcs(false);
            }
        }

        oldTagImage = (ImageView) findViewById(R.id.oldTagImage);
        newTagImage = (ImageView) findViewById(R.id.newTagImage);

        messageWrite = (TextView) findViewById(R.id.messageWrite);
        imageButtonWrite = (Button) findViewById(R.id.writeButton);
        // Idle color: write() switches to the device color while a write is pending, and the write
        // reply restores this one.
        imageButtonWrite.setBackgroundColor(getResources().getColor(R.color.dravevan_launch));
    }


    /**
     * Sets the select filter on the old EPC entered by the user.
     */
    private void executeSetTarget() {
        // Sends the old field's raw text as the filter, and its reply arrives in onMessageReceived
        // as GEN2_SET_SELECT_FILTER. Its one caller reaches it only after validateOldEpc has
        // accepted the text.
        ConfigurationManager.setSelectFilter(editTextOldTag.getText().toString());
    }

    /**
     * Reads the selected bank from the targeted tag so a read reply can prefill the new field, and
     * sends nothing when the device model is "EMRK". Bank 1 uses mask "00000002" and every other
     * bank, -1 included, uses "00000000". The last argument is the old EPC's length in characters,
     * e.g. 24 for a 24-digit EPC.
     */
    private void initBanks() {
        String typeDevice = ConfigurationManager.getDeviceModel();

        if (!"EMRK".equals(typeDevice)) {
            String mask;
            if (selectedBank == 1) {
                mask = "00000002";
            } else {
                mask = "00000000";
            }

            ConfigurationManager.unitaryReadOperation(accessPassword.getText().toString(), selectedBank, mask, editTextOldTag.getText().toString().length());
        }
    }

    /**
     * Callback method from the SDK. Depending the main button clicked, an action is performed.
     *
     * @param item The menu item that was selected.
     * @return boolean Return false to allow normal menu processing to
     * proceed, true to consume it here.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's navigation icon arrives as android.R.id.home and opens the drawer instead
        // of navigating up.
        switch (item.getItemId()) {
            case android.R.id.home:
                drawerLayout.openDrawer(nav);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Only validates and prepares the screen. The write itself is sent from onMessageReceived when
     * the filter reply triggered by validateEpcs(true) arrives while hasRequestWrite is set and
     * writeFinished is false.
     */
    private void write() {
        // The button is disabled only during the synchronous checks below and is re-enabled at the
        // end, whether or not they pass.
        imageButtonWrite.setEnabled(false);
        accessPassword.setError(null);

        if (validateEpcs(true)) {
            // Only the length is checked, so "1234ABCD" and "zzzzzzzz" both pass while "1234"
            // fails with the error on the field.
            if (accessPassword.getText().toString().length() == 8) {
                imageButtonWrite.setBackgroundColor(getResources().getColor(R.color.dravevan_device));
                // Resets the outcome flags so that the coming filter reply sees a pending write
                // rather than a finished one.
                writeFinished = false;
                writeSuccess = false;
                messageWrite.setTextColor(getResources().getColor(R.color.dravevan_green));
                messageWrite.setText(getString(R.string.text_write_epc_waiting));
                messageWrite.setVisibility(View.VISIBLE);
            } else {
                // Dropping the request here means the filter reply already triggered by the
                // validation above will not write when it is handled.
                hasRequestWrite = false;
                accessPassword.setError("Password length has to be 8.");
            }
        } else {
            hasRequestWrite = false;
        }

        imageButtonWrite.setEnabled(true);
    }

    /**
     * Callback from android to allow the button back to have a different job.
     */
    @Override
    public void onBackPressed() {
        // Back always leaves through getBack, which clears the handed-over tag and returns
        // RESULT_CANCELED.
        getBack();
    }

    /**
     * Goes back to the main activity view.
     */
    public void getBack() {
        // With this cleared, initLayout finds nothing to prefill the next time this screen opens.
        ConfigurationManager.setSgtinFromReader(null);
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Method called by the paste button associated to the Old SGTIN text field. It allow to paste in this field any text present on
     * the clipboard.
     */
    public void pasteOldSgtin() {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // Setting the text fires the old field's watcher, which already clears hasFinishInit and
        // validates both fields. The lines after repeat the label work and validate the old EPC
        // once more.
        editTextOldTag.setText(clipboard.getText());
        editTextOldTag.setSelection(editTextOldTag.getText().length());
        editOldLabel.setVisibility(View.VISIBLE);
        editOldLength.setText("" + editTextOldTag.getText().length());
        editOldLength.setVisibility(View.VISIBLE);

        validateOldEpc(false);
    }

    /**
     * Method called by the paste button associated to the New SGTIN text field. It allow to paste in this field any text present on
     * the clipboard.
     */
    public void pasteNewSgtin() {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // Setting the text fires the new field's watcher, which validates both fields before the
        // lines below repeat the label update and check the new field again.
        editTextNewTag.setText(clipboard.getText());
        editTextNewTag.setSelection(editTextNewTag.getText().length());
        editNewLabel.setVisibility(View.VISIBLE);
        editNewLength.setText("" + editTextNewTag.getText().length());
        editNewLength.setVisibility(View.VISIBLE);

        validateNewEpc(false);
    }

    /**
     * Goes back to the main activity view.
     */
    @Override
    public void startMainActivity() {
        getBack();
    }

    //This method is called when a notification is received form the device, connected to the APPLI.
    @Override
    public void onMessageReceived(EmbiNotificationDTO notification) {
        // Replies are told apart by command code. For the select filter, the first success after a
        // target change reads the bank, and a success during a requested, unfinished write sends
        // the write. Any other success shows the success text if the last write succeeded.
        if (notification.getCommand() == EmbiCoreAPICommand.GEN2_SET_SELECT_FILTER.getCommand()) {
            if (notification.isSuccess()) {

                if(!hasFinishInit) {
                    initBanks();
                    hasFinishInit = true;
                } else {
                    if (writeFinished || !hasRequestWrite) {
                        if (writeSuccess) {
                            messageWrite.setText(getString(R.string.text_write_epc_success));
                        }
                    } else {
                        // Writes the new field's text to the selected bank with the current
                        // password; its reply comes back as GEN2_UNITARY_WRITE_OPERATION.
                        ConfigurationManager.unitaryWriteOperation(accessPassword.getText().toString(),
                                editTextNewTag.getText().toString(), selectedBank);
                    }
                }
            } else {
                // A failed filter shows the no-target text in red, whichever step asked for it.
                messageWrite.setText(getString(R.string.text_write_no_target));
                messageWrite.setTextColor(getResources().getColor(R.color.dravevan_red));
            }
        } else if (notification.getCommand() == EmbiCoreAPICommand.GEN2_UNITARY_WRITE_OPERATION.getCommand()) {
            // Whatever the outcome, the steps after this branch restore the button color, mark the
            // write finished, drop the request and reset the filter.
            if (!notification.isSuccess()) {
                messageWrite.setText(getString(R.string.text_write_epc_failed));
                messageWrite.setTextColor(getResources().getColor(R.color.dravevan_red));
            } else {
                // Reads the bank back with the same mask rule as initBanks, so a read reply
                // refills the new field with what the tag now holds.
                writeSuccess = true;
                bank.setEnabled(true);
                String mask;
                if (selectedBank == 1) {
                    mask = "00000002";
                } else {
                    mask = "00000000";
                }

                ConfigurationManager.unitaryReadOperation(accessPassword.getText().toString(),
                        selectedBank, mask, editTextOldTag.getText().toString().length());
            }

            imageButtonWrite.setBackgroundColor(getResources().getColor(R.color.dravevan_launch));
            writeFinished = true;
            hasRequestWrite = false;
            // If this leads to another select-filter reply, writeFinished is now true, so that
            // reply only shows the success text when writeSuccess is set.
            ConfigurationManager.setSelectFilter();
        } else if (notification.getCommand() == EmbiCoreAPICommand.GEN2_UNITARY_READ_OPERATION.getCommand()) {
            if (notification.isSuccess()) {
                // Only the first tag in the reply is used. The new field is filled from the
                // selected bank's data, and when that data is null or the bank is -1 the field and
                // the spinner's current view are disabled instead.
                if (selectedBank == 1 &&
                        notification.getTagDTOArray()[0].getEpcBankData() != null) {
                    bank.getSelectedView().setEnabled(true);
                    editTextNewTag.setEnabled(true);
                    editTextNewTag.setText(notification.getTagDTOArray()[0].getEpcBankData());
                    editNewError.setVisibility(View.GONE);
                } else if (selectedBank == 0 &&
                        notification.getTagDTOArray()[0].getReservedBankData() != null) {
                    bank.getSelectedView().setEnabled(true);
                    editTextNewTag.setEnabled(true);
                    editTextNewTag.setText(notification.getTagDTOArray()[0].getReservedBankData());
                    editNewError.setVisibility(View.GONE);
                } else if (selectedBank == 3 &&
                        notification.getTagDTOArray()[0].getUserMemoryBankData() != null) {
                    bank.getSelectedView().setEnabled(true);
                    editTextNewTag.setEnabled(true);
                    editTextNewTag.setText(notification.getTagDTOArray()[0].getUserMemoryBankData());
                    editNewError.setVisibility(View.GONE);
                } else {
                    bank.getSelectedView().setEnabled(false);
                    editTextNewTag.setEnabled(false);
                    editNewError.setVisibility(View.GONE);
                    editNewLength.setVisibility(View.GONE);
                }
            } else {
                // A failed read re-enables and empties the new field, which fires its watcher and
                // revalidates.
                editTextNewTag.setEnabled(true);
                editTextNewTag.setText("");
                editNewError.setVisibility(View.GONE);
                editNewLength.setVisibility(View.GONE);
            }

        } else if (notification.getCommand() == EmbiCoreAPICommand.GET_BATTERY_LEVEL.getCommand()) {
            // The first integer is taken as the battery level, and a null or empty array marks it
            // unavailable.
            if (notification.getResultIntegerArrayData() != null && notification.getResultIntegerArrayData().length > 0) {
                menu.updateBatteryLevel(notification.getResultIntegerArrayData()[0]);
            } else {
                menu.batteryInfoUnavailable();
            }
        }
    }

    /**
     * Only the EPC bank (1) checks the new field as an EPC. For the other banks the new field must
     * hold whole hex words. validateForCommandExec only decides whether the empty-field errors
     * become visible.
     */
    private boolean validateEpcs(boolean validateForCommandExec) {

        boolean valid;
        if (selectedBank == 1) {
            // Both fields are always validated so that both show their state
            boolean newEpc = validateNewEpc(validateForCommandExec);
            boolean oldEpc = validateOldEpc(validateForCommandExec);
            valid = newEpc && oldEpc;
        } else {
            // Needs whole groups of four hex digits with no upper limit: "ABCD1234" passes, while
            // "ABC" and an empty field fail.
            boolean newData = editTextNewTag.getText().toString().matches("([a-fA-F0-9]{4})+");
            if (validateForCommandExec && !newData) {
                editNewError.setText(getString(R.string.text_new_sgtin_finder));
                editNewError.setVisibility(View.VISIBLE);
            }
            // validateOldEpc runs before newData is tested, so the old field's state and its
            // filter are refreshed even when the new data is invalid.
            valid = validateOldEpc(validateForCommandExec) && newData;
        }

        return valid;
    }

    /**
     * Empty text fails, and its error shows only when validateForCommandExec is set. Otherwise it
     * needs 4 to 124 hex digits in a multiple of 4: 24 digits pass, 26 fail on the remainder and
     * 128 fail the pattern. A value equal to the new field still passes but shows the
     * useless-write text. Every pass sends the select filter.
     */
    private boolean validateOldEpc(boolean validateForCommandExec) {
        boolean valid = false;

        // Hidden first so that an error from an earlier check disappears unless a branch below
        // shows it again.
        editOldError.setVisibility(View.INVISIBLE);
        if (editTextOldTag.getText().toString().isEmpty()) {
            // The theme-aware getColor exists only from API 23, so older versions use the
            // one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                editOldLabel.setTextColor(getResources().getColor(R.color.dravevan_red, getTheme()));
            } else {
                editOldLabel.setTextColor(getResources().getColor(R.color.dravevan_red));
            }
            editOldError.setText(getString(R.string.text_epc_empty));
            if (validateForCommandExec) {
                editOldError.setVisibility(View.VISIBLE);
            }
        } else if (!editTextOldTag.getText().toString().matches("[a-fA-F0-9]{4,124}") || editTextOldTag.getText().toString().length() % 4 != 0) {
            editOldError.setText(getString(R.string.text_sgtin_finder));
            editOldError.setVisibility(View.VISIBLE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                editOldLabel.setTextColor(getResources().getColor(R.color.dravevan_red, getTheme()));
            } else {
                editOldLabel.setTextColor(getResources().getColor(R.color.dravevan_red));
            }
        } else {
            // compareTo is case-sensitive, so "abcd" and "ABCD" do not count as equal here.
            if (editTextOldTag.getText().toString().compareTo(editTextNewTag.getText().toString()) == 0) {
                editOldError.setText(getString(R.string.text_write_epc_useless));
                editOldError.setVisibility(View.VISIBLE);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                editOldLabel.setTextColor(getResources().getColor(R.color.dravevan_device, getTheme()));
            } else {
                editOldLabel.setTextColor(getResources().getColor(R.color.dravevan_device));
            }
            executeSetTarget();
            valid = true;
        }

        return valid;
    }

    /**
     * Applies the same rules as validateOldEpc to the new field, except that a pass sends no
     * filter.
     */
    private boolean validateNewEpc(boolean validateForCommandExec) {
        boolean valid = false;

        editNewError.setVisibility(View.INVISIBLE);
        if (editTextNewTag.getText().toString().isEmpty()) {
            editNewError.setText(getString(R.string.text_new_epc_empty));
            if (validateForCommandExec) {
                editNewError.setVisibility(View.VISIBLE);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                editNewLabel.setTextColor(getResources().getColor(R.color.dravevan_red, getTheme()));
            } else {
                editNewLabel.setTextColor(getResources().getColor(R.color.dravevan_red));
            }
        } else if (!editTextNewTag.getText().toString().matches("[a-fA-F0-9]{4,124}") || editTextNewTag.getText().toString().length() % 4 != 0) {
            editNewError.setText(getString(R.string.text_new_sgtin_finder));
            editNewError.setVisibility(View.VISIBLE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                editNewLabel.setTextColor(getResources().getColor(R.color.dravevan_red, getTheme()));
            } else {
                editNewLabel.setTextColor(getResources().getColor(R.color.dravevan_red));
            }
        } else {
            if (editTextOldTag.getText().toString().compareTo(editTextNewTag.getText().toString()) == 0) {
                editNewError.setText(getString(R.string.text_write_epc_useless));
                editNewError.setVisibility(View.VISIBLE);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                editNewLabel.setTextColor(getResources().getColor(R.color.dravevan_device, getTheme()));
            } else {
                editNewLabel.setTextColor(getResources().getColor(R.color.dravevan_device));
            }
            valid = true;
        }


        return valid;
    }

    /**
     * Manage what to do based on the position of the item.
     *
     * @param position int referring to the item you click.
     */
    @Override
    public void goToActivity(int position) {
        // Each branch needs a connected device. Position 2, any other position, and any position
        // while disconnected do nothing.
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

    /**
     * Send the result ok to the read activity.
     */
    private void goToReadActivity() {
        // The result code tells the caller which view to open next: 2 for read here, and 3, 5 and
        // 6 below for find, parameters and more information.
        setResult(2);
        finish();
    }

    /**
     * Send the result ok to the find activity.
     */
    private void goToFindActivity() {
        setResult(3);
        finish();
    }

    /**
     * Send the result ok to the parameters activity.
     */
    private void goToParametersActivity() {
        setResult(5);
        finish();
    }

    /**
     * Send the result ok to the more information activity.
     */
    private void goToMoreInformationActivity() {
        setResult(6);
        finish();
    }

    /**
     * Display a popup informing the user the device will disconnect force.
     */
    @Override
    public void disconnectFromMenu() {
        // The dialog cannot be cancelled by the back key. Yes clears the handed-over tag and
        // finishes with result 1, and No reopens the drawer.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(R.string.text_title_disconnect_device);
        alertDialogBuilder.setMessage(R.string.text_disconnect_device).setCancelable(false).setPositiveButton(R.string.text_yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                ConfigurationManager.setSgtinFromReader(null);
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

    /**
     * Force the result code to 0, if the menu has been disconnected through the SDK.
     */
    @Override
    public void goToDisconnectScreen() {
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Any result from a started activity closes this activity with result code 1.
     *
     * @param requestCode int.
     * @param resultCode  int.
     * @param data        Intent.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code, result code and data are all ignored.
        setResult(1);
        finish();
    }

    /**
     * Called when a device has been physically disconnected
     */
    @Override
    public void onDeviceDisconnected() {
        goToConnectActivity();
    }

    @Override
    public void zoneUndefined() {
        Toast.makeText(this, R.string.no_zone, Toast.LENGTH_LONG).show();
    }
}
