/*
 * Lets the user choose the target tag for a write by entering or pasting its hex identifier and an
 * optional access password. It then hands both to the host's WriteTagFragmentListener. On creation
 * it prefills the target from ConfigurationManager.getSgtinFromReader(). Each edit updates the
 * shown length and validates the target silently. The label turns red for an invalid target and
 * takes the device color when the target is valid.
 */
package com.dravevan.embidroid.fragment;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravevan.embidroid.ConfigurationManager;
import com.dravevan.embidroid.R;
import com.dravevan.embidroid.listener.WriteTagFragmentListener;

public class WriteSelectTargetFragment extends Fragment {

    // Target for the select command
    private TextView label;
    private EditText target;
    private TextView error;
    private TextView length;
    private ImageView copy;

    // Access password
    private EditText accessPassword;

    // Select Button & Result
    private TextView returnMessage;
    private Button select;

    // Listener
    private WriteTagFragmentListener listener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.write_select_target_fragment, container, false);

        // TARGET
        label = (TextView) v.findViewById(R.id.target_label);
        target = (EditText) v.findViewById(R.id.target_target);
        error = (TextView) v.findViewById(R.id.target_error);
        length = (TextView) v.findViewById(R.id.target_length);
        copy = (ImageView) v.findViewById(R.id.target_copy);


        // ACCESS
        accessPassword = (EditText) v.findViewById(R.id.target_access);

        // COMPLETE
        returnMessage = (TextView) v.findViewById(R.id.target_message);
        select = (Button) v.findViewById(R.id.target_select);

        // Runs for every change, including the prefill and paste calls below.
        target.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (target.getText().length()>0) {
                    label.setVisibility(View.VISIBLE);
                    length.setText(""+target.getText().length());
                    length.setVisibility(View.VISIBLE);
                } else {
                    label.setVisibility(View.INVISIBLE);
                    length.setVisibility(View.INVISIBLE);
                }
                validateTarget(false);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pasteTarget();
            }
        });


        select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTarget();
            }
        });

        // Moves the cursor to the end of the prefilled value and validates it without showing the
        // empty-field error.
        if (ConfigurationManager.getSgtinFromReader()!=null) {
            target.setText(ConfigurationManager.getSgtinFromReader());
            if (target.getText().length()>0){
                target.setSelection(target.getText().length());
                validateTarget(false);
            }

        }

        return v;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // The host activity must implement WriteTagFragmentListener, or attaching fails with a
            // ClassCastException.
            listener = (WriteTagFragmentListener) context;

        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement WriteTagFragmentListener");
        }
    }

    /**
     * Uses the same rule as the bank data: 4 to 124 hex digits, with a count that is a multiple of
     * 4. An empty target keeps its error hidden unless the flag is true, while a malformed target
     * always shows it.
     */
    private boolean validateTarget(boolean validateForCommandExec) {
        boolean validateTarget = true;

        error.setVisibility(View.INVISIBLE);

        if(target.getText().toString().isEmpty()) {
            //Set label to red
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                label.setTextColor(getResources().getColor(R.color.dravevan_red,getContext().getTheme()));
            }else{
                label.setTextColor(getResources().getColor(R.color.dravevan_red));
            }
            error.setText(getString(R.string.text_epc_empty));
            if (validateForCommandExec) {
                error.setVisibility(View.VISIBLE);
            }
            validateTarget = false;
        } else {
            if(!target.getText().toString().matches("[a-fA-F0-9]{4,124}") || target.getText().toString().length()%4!=0) {
                error.setText(getString(R.string.text_sgtin_finder));
                error.setVisibility(View.VISIBLE);
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                    label.setTextColor(getResources().getColor(R.color.dravevan_red,getContext().getTheme()));
                }else{
                    label.setTextColor(getResources().getColor(R.color.dravevan_red));
                }
                validateTarget = false;
            } else {
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                    label.setTextColor(getResources().getColor(R.color.dravevan_device,getContext().getTheme()));
                }else{
                    label.setTextColor(getResources().getColor(R.color.dravevan_device));
                }
            }
        }

        return validateTarget;
    }

    public void pasteTarget() {
        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // Setting the text already runs the watcher. The lines after it repeat the cursor move,
        // the visibility and the length update.
        target.setText(clipboard.getText());
        target.setSelection(target.getText().length());
        label.setVisibility(View.VISIBLE);
        length.setText(""+target.getText().length());
        length.setVisibility(View.VISIBLE);
        validateTarget(false);
    }

    private void selectTarget() {
        // The button is disabled while the selection runs and enabled again on every path,
        // including failed validation.
        select.setEnabled(false);
        accessPassword.setError(null);
        if (validateTarget(true)) {
            // The password is optional, but if it is given it must be exactly 8 characters. "1234"
            // is rejected, and an empty field is passed on as "00000000".
            if (!accessPassword.getText().toString().isEmpty() && accessPassword.getText().toString().length() != 8) {
                accessPassword.setError("Password length has to be 8.");
            } else {
                select.setBackgroundColor(getResources().getColor(R.color.dravevan_device));
                returnMessage.setTextColor(getResources().getColor(R.color.dravevan_green));
                returnMessage.setText(getString(R.string.text_write_target_selected));
                returnMessage.setVisibility(View.VISIBLE);
                listener.setTarget(target.getText().toString(), accessPassword.getText().toString().isEmpty() ? "00000000" : accessPassword.getText().toString());
            }
        }
        select.setEnabled(true);

    }

    /**
     * Unlike the bank fragment, this does not change the message's visibility.
     */
    public void setReturnMessage(String message, int color) {
        returnMessage.setText(message);
        returnMessage.setTextColor(color);
    }

    public int getDataLength() {
        // Returns the character count of the target field.
        return target.length();
    }
}
