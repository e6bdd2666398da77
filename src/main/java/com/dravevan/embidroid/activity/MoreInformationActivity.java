/*
 * Information screen that shows a text resource in a WebView and links to a web site, and reports
 * the user's next step to the activity that started it through a result code. With a device
 * connected it offers a drawer menu; otherwise the toolbar only leads back. Menu picks map to
 * result codes 2 to 5 and a confirmed disconnect to 1, while going back or being sent to the
 * disconnect screen gives RESULT_CANCELED, each followed by finish(). A lost device instead
 * triggers the inherited move to ConnectDeviceActivity.
 */
package com.dravevan.embidroid.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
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

public class MoreInformationActivity extends ReaderActivity implements EmbiMenuListener, EmbiNotificationListener {

    private static final String TAG = "MoreInformationActivity";

    private WebView mWebView;
    private TextView textView;

    /**
     * Constants
     */
    protected static final int requestMenuCode = 2;

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_information);
        ConfigurationManager.setListener(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // drawerLayout, nav and menu are assigned only in this branch; the other branch leaves
        // them as this method found them.
        if (ConfigurationManager.isDeviceConnected()) {
            toolbar.setNavigationIcon(R.drawable.ic_menu);
            drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
            nav = (NavigationView) findViewById(R.id.navView);
            menu = (EmbiMenuView) findViewById(R.id.menu);
            menu.initMenu(MoreInformationActivity.this);
            // The activity itself is the drawer listener, so ReaderActivity's onDrawerOpened
            // brings the opened drawer to the front.
            drawerLayout.addDrawerListener(this);


            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The navigation icon toggles the drawer: a tap closes it if open and opens it
                    // otherwise.
                    if (drawerLayout.isDrawerOpen(nav))
                        drawerLayout.closeDrawer(nav);
                    else {
                        drawerLayout.openDrawer(nav);
                    }
                }
            });
        } else {
            toolbar.setNavigationIcon(R.drawable.ic_back_home);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    getBack();
                }
            });
        }
        mWebView = (WebView) findViewById(R.id.webview_more_info);

        textView = (TextView) findViewById(R.id.more_info_site);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "http://" + getString(R.string.text_more_information_dravevan_web_site);
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });
        String text;
        // Wraps the resource text in a minimal HTML page with grey, justified paragraph text; the
        // charset in the MIME type makes non-ASCII characters render correctly.
        text = "<html><body><p style=\"color:#666666\" align=\"justify\">"
                + getString(R.string.text_more_information_dravevan)
                + "</p></body></html>";
        mWebView.loadData(text, "text/html; charset=utf-8", "utf-8");

    }

    @Override
    protected void onResume() {
        super.onResume();
        UsbBroadcastReceiver.getInstance(this);
    }

    @Override
    public void onMessageReceived(EmbiNotificationDTO notificationDTO) {
        // Only battery-level notifications are handled: the first element of the integer array is
        // the level, and a null or empty array marks the battery as unavailable. Other commands
        // are ignored.
        if (notificationDTO.getCommand() == EmbiCoreAPICommand.GET_BATTERY_LEVEL.getCommand()) {
            if (notificationDTO.getResultIntegerArrayData() != null && notificationDTO.getResultIntegerArrayData().length > 0) {
                menu.updateBatteryLevel(notificationDTO.getResultIntegerArrayData()[0]);
            } else {
                menu.batteryInfoUnavailable();
            }
        }
    }

    @Override
    public void onDeviceDisconnected() {
        goToConnectActivity();
    }

    @Override
    public void onBackPressed() {
        getBack();
    }

    public void getBack() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void goToActivity(int position) {
        // POSTION_READ_VIEW
        if (ConfigurationManager.isDeviceConnected() && position == 0) {
            Log.i(TAG, "goToActivity: POSTION_READ_VIEW");
            goToReadActivity();
        }
        // POSTION_FIND_VIEW
        if (ConfigurationManager.isDeviceConnected() && position == 1) {
            Log.i(TAG, "goToActivity: POSTION_FIND_VIEW");
            goToFindActivity();
        }
        // POSTION_WRITE_VIEW
        if (ConfigurationManager.isDeviceConnected() && position == 2) {
            Log.i(TAG, "goToActivity: POSTION_WRITE_VIEW");
            goToWriteActivity();
        }
        // POSITION_PARAMETERS_VIEW
        if (ConfigurationManager.isDeviceConnected() && position == 3) {
            Log.i(TAG, "goToActivity: POSITION_PARAMETERS_VIEW");
            goToParametersActivity();
        }
    }


    private void goToWriteActivity() {
        setResult(4);
        finish();
    }

    private void goToFindActivity() {
        setResult(3);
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

    @Override
    public void disconnectFromMenu() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        // Set the Alert Dialog Message
        alertDialogBuilder.setTitle(R.string.text_title_disconnect_device);
        // Not cancelable, so the user must answer: Yes returns result 1 and closes this screen,
        // while No dismisses the dialog and reopens the drawer.
        alertDialogBuilder.setMessage(R.string.text_disconnect_device)
                .setCancelable(false)
                .setPositiveButton(R.string.text_yes,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                setResult(1);
                                finish();
                            }
                        })
                .setNegativeButton(R.string.text_no,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                drawerLayout.openDrawer(nav);
                            }
                        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    @Override
    public void goToDisconnectScreen() {
        // Gives the same result as the back button.
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other request codes are dropped; for requestMenuCode the child's code is
        // passed on unchanged and this screen closes, so the choice travels up to the caller.
        if (requestCode==requestMenuCode) {
            setResult(resultCode);
            finish();
        }
    }

    @Override
    public void zoneUndefined() {
        Toast.makeText(this, R.string.no_zone, Toast.LENGTH_LONG).show();
    }
}
