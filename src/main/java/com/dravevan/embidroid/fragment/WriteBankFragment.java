/*
 * Shows a memory-bank read and write panel: the user picks a read length, refreshes the bank
 * contents and enters new hex data to write. Reads and writes leave through the host's
 * WriteTagFragmentListener. Results come back through initData, setReturnMessage and
 * setBankDataError. initDataLentgh and initLimit must be called before the view is created,
 * because onCreateView and the length checks read those values. The view methods must run only
 * after onCreateView has built the widgets.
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravevan.embidroid.R;
import com.dravevan.embidroid.listener.WriteTagFragmentListener;

public class WriteBankFragment extends Fragment {

    // Get local bank data
    private TextView label;
    private TextView data;
    private EditText lengthData;
    private ImageButton refresh;
    /**
     * Initial text of the length field. It is only read in onCreateView.
     */
    private int dataLengthInit;
    /**
     * Highest read length allowed. It stays 0 if initLimit is never called, and then any positive
     * length is rejected.
     */
    private int limit;

    // New data properties
    private TextView labelNewData;
    private EditText newData;
    private TextView error;
    private TextView lengthNewData;
    private ImageView copy;

    // Write data and return data from embi
    private Button write;
    private TextView returnMessage;

    // Listener
    private WriteTagFragmentListener listener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.write_bank_fragment, container, false);

        // LOCAL DATA
        label = (TextView) v.findViewById(R.id.bank_data_label);
        data = (TextView) v.findViewById(R.id.bank_data);
        lengthData = (EditText) v.findViewById(R.id.bank_data_length);
        lengthData.setText("" + dataLengthInit);
        refresh = (ImageButton) v.findViewById(R.id.bank_data_refresh);

        // NEW DATA
        labelNewData = (TextView) v.findViewById(R.id.bank_new_data_label);
        newData = (EditText) v.findViewById(R.id.bank_new_data);
        error = (TextView) v.findViewById(R.id.bank_new_data_error);
        lengthNewData = (TextView) v.findViewById(R.id.bank_new_data_length);
        lengthData.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Checks in order: negative, not a multiple of 4, then above limit. With limit 64,
                // "10" shows the multiple-of-4 error and "68" shows the limit error. "0" passes
                // here, but readData still refuses it.
                if (charSequence.toString().isEmpty()) {
                    lengthData.setError("Data Length cannot be empty");
                } else {
                    int intData = Integer.parseInt(charSequence.toString());
                    if (intData<0) {
                        lengthData.setError("Data Length cannot be a negative number");
                    } else if (intData%4 != 0) {
                        lengthData.setError("Data Length hasto be a multiple of 4");
                    } else if (intData>limit) {
                        lengthData.setError("Data Length cannot be higher than "+limit);
                    } else {
                        lengthData.setError(null);
                    }

                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        copy = (ImageView) v.findViewById(R.id.bank_data_copy);

        // RESULT & WRITE BUTTON
        returnMessage = (TextView) v.findViewById(R.id.bank_data_message);
        write = (Button) v.findViewById(R.id.bank_write);

        newData.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Shows the label and the character count only while the field has text.
                if (newData.getText().length()>0) {
                    labelNewData.setVisibility(View.VISIBLE);
                    lengthNewData.setText(""+newData.getText().length());
                    lengthNewData.setVisibility(View.VISIBLE);
                } else {
                    labelNewData.setVisibility(View.INVISIBLE);
                    lengthNewData.setVisibility(View.INVISIBLE);
                }
                // Validates silently while typing. An empty field keeps its error hidden, but
                // malformed data shows the error at once.
                validateNewData(false);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pasteNewData();
            }
        });

        write.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                writeData();
            }
        });

        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                readData();
            }
        });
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

    public void initDataLentgh(int length) {
        this.dataLengthInit = length;
    }

    public void initLimit(int limit) {
        this.limit = limit;
    }

    /**
     * Setting the length text runs the length watcher again. The data also goes to the clipboard,
     * so the paste button can copy it into the new-data field.
     */
    public void initData(String data) {
        this.data.setText(data);
        lengthData.setText(""+this.data.getText().length());
        lengthData.setVisibility(View.VISIBLE);

        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setText(data);
    }

    /**
     * Returns true only for 4 to 124 hex digits whose count is a multiple of 4. "ABCD" passes,
     * "ABCDE" fails the multiple-of-4 test, and 128 digits fail the pattern. The flag only
     * controls whether the empty-field error is shown.
     */
    private boolean validateNewData(boolean validateForCommandExec) {
        boolean validateData = true;

        error.setVisibility(View.INVISIBLE);

        if(newData.getText().toString().isEmpty()) {
            //Set error text to red
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                error.setTextColor(getResources().getColor(R.color.dravevan_red,getContext().getTheme()));
            }else{
                error.setTextColor(getResources().getColor(R.color.dravevan_red));
            }
            error.setText(getString(R.string.text_data_empty));
            if (validateForCommandExec) {
                error.setVisibility(View.VISIBLE);
            }
            validateData = false;
        } else {
            if(!newData.getText().toString().matches("[a-fA-F0-9]{4,124}") || newData.getText().toString().length()%4!=0) {
                error.setText(getString(R.string.text_data_non_compilant));
                error.setVisibility(View.VISIBLE);
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                    error.setTextColor(getResources().getColor(R.color.dravevan_red,getContext().getTheme()));
                }else{
                    error.setTextColor(getResources().getColor(R.color.dravevan_red));
                }
                validateData = false;
            }
        }
        return validateData;
    }

    public void pasteNewData() {
        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // Setting the text runs the new-data watcher, which updates the count and validates.
        newData.setText(clipboard.getText());
    }

    public void writeData() {
        // Passing true shows the empty-data error too, so a rejected write always shows why.
        if (validateNewData(true)) {
            listener.writeData(newData.getText().toString());
        }
    }

    private void readData() {
        if (!lengthData.getText().toString().isEmpty()) {
            int dataLength = Integer.parseInt(lengthData.getText().toString());
            // Invalid lengths are ignored silently here. The watcher on the length field is what
            // shows the reason.
            if(dataLength>0 && dataLength%4==0 && dataLength<=limit) {
                listener.readData(Integer.parseInt(lengthData.getText().toString()));
            }
        }
    }

    public void setReturnMessage(String message, int color) {
        returnMessage.setText(message);
        returnMessage.setTextColor(color);
        // Makes the message visible only when it is GONE, so an INVISIBLE message stays hidden.
        if (returnMessage.getVisibility()==View.GONE) {
            returnMessage.setVisibility(View.VISIBLE);
        }
    }

    public void setBankDataError(String message) {
        data.setText(message);
    }

    public int getDataLength() {
        // Parses the field as is, so it expects the field to hold a whole number.
        return Integer.parseInt(lengthData.getText().toString());
    }
}
