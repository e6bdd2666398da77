package com.dravevan.embidroid;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dravevan.embidroid.fragment.BluetoothTabFragment;

import com.dravevan.embidroid.activity.ConnectDeviceActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.shadows.ShadowUsbManager;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import standin.reader.StandInReader;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of the program under Robolectric: the phone (its activity stack, its answers to
 * permission and system prompts) and the finger (taps, typing, menus, dialogs, back). The launcher
 * and the tests drive the app through it; everything else is the app's own code.
 */
public class Phone {

    private static class Screen {
        ActivityController<? extends Activity> controller;
        Intent intent;
        int requestCode;
    }

    private final Deque<Screen> stack = new ArrayDeque<>();
    /** The screen that the refresh draws on: the whole display, so each view on it runs its scroll. */
    private final Canvas frame = new Canvas(Bitmap.createBitmap(
            RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels,
            RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().heightPixels,
            Bitmap.Config.ARGB_8888));
    /** Intents for other apps (share chooser, browser, Bluetooth prompt...), newest last. */
    public final List<Intent> external = new ArrayList<>();

    public Activity start(Class<? extends Activity> launcher) {
        // Each start is a new app process: the Bluetooth tab's static "receiver registered" flag
        // must not carry over from an earlier test's screens, which were never destroyed.
        ReflectionHelpers.setStaticField(BluetoothTabFragment.class, "broadcastReceiverRegistered", false);
        push(new Intent(RuntimeEnvironment.getApplication(), launcher), -1);
        settle();
        return top();
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.peek().controller.get();
    }

    /**
     * Runs the main looper until what the last action started has answered (screens, prompts, a scan,
     * the reader's replies): four rounds in a row with nothing to follow, no task due on the main
     * looper and no other thread at work. A hung screen returns after a minute.
     */
    public void settle() {
        long end = System.currentTimeMillis() + 60000;
        int quiet = 0;
        while (quiet < 4 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (top() != null) {
                // The screen refresh, which runs scroll animations such as the drawer's.
                top().getWindow().getDecorView().draw(frame);
            }
            boolean moved = followActivities() | answerScan() | working();
            quiet = moved || !shadowOf(Looper.getMainLooper()).isIdle() ? 0 : quiet + 1;
            try {
                Thread.sleep(60);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** Rounds in a row that each thread was seen at work. */
    private Map<Thread, Integer> busy = new HashMap<>();

    /**
     * Whether another thread is at work (the reader answering, the app's reader session or a task
     * handling a reply): running Java code or waiting for a lock, rather than waiting for input
     * (a native read, accept or poll), a queue, a timer or a notification. A thread at work for more
     * than 20 rounds in a row is streaming or spinning (a reader thread on a closed line), not answering.
     */
    private boolean working() {
        Map<Thread, Integer> now = new HashMap<>();
        for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
            Thread.State state = t.getKey().getState();
            StackTraceElement[] stack = t.getValue();
            if (t.getKey() != Thread.currentThread() && stack.length > 0 && (state == Thread.State.BLOCKED
                    || state == Thread.State.RUNNABLE && !stack[0].isNativeMethod())) {
                now.put(t.getKey(), busy.getOrDefault(t.getKey(), 0) + 1);
            }
        }
        busy = now;
        return now.values().stream().anyMatch(rounds -> rounds <= 20);
    }

    private boolean followActivities() {
        Activity top = top();
        if (top == null) {
            return false;
        }
        if (top.isFinishing()) {
            end();
            if (!stack.isEmpty()) {
                stack.peek().controller.restart().resume().topActivityResumed(true);
            }
            return true;
        }
        ShadowActivity.IntentForResult forResult = shadowOf(top).getNextStartedActivityForResult();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (forResult != null) {
            intent = forResult.intent;
        }
        if (intent == null) {
            return false;
        }
        int requestCode = forResult != null ? forResult.requestCode : -1;
        if (intent.getComponent() == null
                || !intent.getComponent().getPackageName().equals(top.getPackageName())) {
            external.add(intent);
            System.out.println("external: " + intent);
            answerSystem(top, intent, requestCode);
            return true;
        }
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            for (Screen s : stack) {
                if (s.controller.get().getClass().getName().equals(intent.getComponent().getClassName())) {
                    while (stack.peek() != s) {
                        end(); // a screen cleared off the top still answers the one that started it
                    }
                    s.controller.newIntent(intent).restart().resume();
                    return true;
                }
            }
        }
        stack.peek().controller.pause();
        push(intent, requestCode);
        return true;
    }

    /** Ends the top screen and hands its result to the screen that started it. */
    private void end() {
        Screen done = stack.pop();
        ShadowActivity shadow = shadowOf(done.controller.get());
        done.controller.pause().stop().destroy();
        if (done.requestCode >= 0 && !stack.isEmpty()) {
            shadowOf(top()).callOnActivityResult(done.requestCode, shadow.getResultCode(), shadow.getResultIntent());
        }
    }

    /** The phone's own answers: the user allows Bluetooth and each permission that the manifest declares. */
    private void answerSystem(Activity top, Intent intent, int requestCode) {
        if (BluetoothAdapter.ACTION_REQUEST_ENABLE.equals(intent.getAction())) {
            shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
            shadowOf(top).callOnActivityResult(requestCode, Activity.RESULT_OK, null);
        } else if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) {
            String[] names = intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
            int[] results = new int[names.length];
            try {
                List<String> declared = Arrays.asList(top.getPackageManager().getPackageInfo(top.getPackageName(),
                        PackageManager.GET_PERMISSIONS).requestedPermissions);
                for (int i = 0; i < names.length; i++) {
                    if (declared.contains(names[i])) {
                        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names[i]);
                    } else {
                        results[i] = PackageManager.PERMISSION_DENIED;
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                throw new IllegalStateException(e);
            }
            top.onRequestPermissionsResult(requestCode, names, results);
        }
    }

    /** Bluetooth devices in range of the phone, by address, with the reader each one joins. */
    private static final Map<String, StandInReader> bluetoothReaders = new ConcurrentHashMap<>();
    private final List<BluetoothDevice> inRange = new ArrayList<>();
    private UsbDevice usb;
    private ServerSocket usbLine;
    private volatile Socket usbConnection;

    /**
     * Puts a Bluetooth device with that name in range: the app's next scan finds it, and an RFCOMM
     * socket to it reaches the reader (one connection at a time).
     */
    public BluetoothDevice addBluetoothReader(String name, StandInReader reader) {
        BluetoothDevice device = ShadowBluetoothDevice.newInstance(String.format("00:1E:C0:00:00:%02X", inRange.size() + 1));
        shadowOf(device).setName(name);
        shadowOf(device).setBluetoothClass(new BluetoothClass(BluetoothClass.Device.Major.UNCATEGORIZED));
        bluetoothReaders.put(device.getAddress(), reader);
        inRange.add(device);
        return device;
    }

    /**
     * A scan the app started finds the devices in range and ends (a real one ends after about 12 s):
     * ACTION_FOUND for each, then ACTION_DISCOVERY_FINISHED. Returns whether a scan was answered.
     */
    private boolean answerScan() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isDiscovering()) {
            return false;
        }
        Context app = RuntimeEnvironment.getApplication();
        for (BluetoothDevice device : inRange) {
            app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        }
        adapter.cancelDiscovery();
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        return true;
    }

    /**
     * Plugs an FTDI USB serial device into the phone. Its serial line is a loopback TCP port that
     * serves the reader, one connection at a time; the FTDI driver stand-in finds it in the
     * ftdi.reader setting (host:port).
     */
    public UsbDevice attachUsbReader(StandInReader reader) {
        try {
            ServerSocket line = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
            usbLine = line;
            Thread serving = new Thread(() -> {
                while (!line.isClosed()) {
                    try (Socket s = line.accept()) {
                        usbConnection = s;
                        reader.serve(s.getInputStream(), s.getOutputStream());
                    } catch (IOException e) {
                        // the app closed the device, or it was unplugged
                    }
                }
            }, "USB serial line");
            serving.setDaemon(true);
            serving.start();
            System.setProperty("ftdi.reader", line.getInetAddress().getHostAddress() + ":" + line.getLocalPort());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        usb = new UsbDevice.Builder("/dev/bus/usb/001/002", 0x0403, 0x6001, 0, 0, 0, "FTDI", "FT230X Basic UART",
                "1.0", new UsbConfiguration[0], "DN00ABCD", false, false, false, false, false)
                .build(ReflectionHelpers.createNullProxy(IUsbSerialReader.class));
        shadowOf(usbManager()).addOrUpdateUsbDevice(usb, false);
        return usb;
    }

    /** Unplugs the USB device: its serial line breaks, and the system broadcasts the detach. */
    public void detachUsb() {
        try {
            usbLine.close();
            if (usbConnection != null) {
                usbConnection.close();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(usbManager()).removeUsbDevice(usb);
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(UsbManager.ACTION_USB_DEVICE_DETACHED).putExtra(UsbManager.EXTRA_DEVICE, usb));
        settle();
    }

    private static UsbManager usbManager() {
        return (UsbManager) RuntimeEnvironment.getApplication().getSystemService(Context.USB_SERVICE);
    }

    /** The Bluetooth link: an RFCOMM socket to a device added by addBluetoothReader is served by its reader. */
    @Implements(BluetoothDevice.class)
    public static class BluetoothLink extends ShadowBluetoothDevice {
        private static BluetoothSocket open;
        private static Thread serving;
        @RealObject
        private BluetoothDevice device;

        @Implementation
        protected BluetoothSocket createInsecureRfcommSocketToServiceRecord(UUID uuid) throws IOException {
            return createRfcommSocketToServiceRecord(uuid);
        }

        @Implementation
        @Override
        protected BluetoothSocket createRfcommSocketToServiceRecord(UUID uuid) throws IOException {
            StandInReader reader = bluetoothReaders.get(device.getAddress());
            if (reader == null) {
                return super.createRfcommSocketToServiceRecord(uuid);
            }
            if (open != null) {
                // The earlier link is out of range now: both ends see the end of their stream.
                open.getOutputStream().close();
                ((ShadowBluetoothSocket) Shadow.extract(open)).getInputStreamFeeder().close();
                try {
                    serving.join(1000);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            open = Shadow.newInstanceOf(BluetoothSocket.class);
            ShadowBluetoothSocket socket = Shadow.extract(open);
            PipedInputStream fromApp = new PipedInputStream(4096);
            // Each write goes out at once, as on a radio link (a pipe's reader would wait up to 1 s).
            socket.setOutputStream(new PipedOutputStream(fromApp) {
                @Override
                public void write(byte[] b, int off, int len) throws IOException {
                    super.write(b, off, len);
                    flush();
                }

                @Override
                public void write(int b) throws IOException {
                    super.write(b);
                    flush();
                }
            });
            serving = new Thread(() -> {
                try {
                    reader.serve(fromApp, socket.getInputStreamFeeder());
                } catch (IOException e) {
                    // the link ended
                }
            }, "Bluetooth link " + device.getName());
            serving.setDaemon(true);
            serving.start();
            return open;
        }
    }

    /** The USB permission prompt: the user allows, and the system broadcasts the app's intent with the answer. */
    @Implements(UsbManager.class)
    public static class UsbPrompt extends ShadowUsbManager {
        @Implementation
        protected void requestPermission(UsbDevice device, PendingIntent intent) {
            grantPermission(device);
            try {
                intent.send(RuntimeEnvironment.getApplication(), 0, new Intent()
                        .putExtra(UsbManager.EXTRA_DEVICE, device).putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, true));
            } catch (PendingIntent.CanceledException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private void push(Intent intent, int requestCode) {
        Screen s = new Screen();
        s.intent = intent;
        s.requestCode = requestCode;
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            s.controller = Robolectric.buildActivity(cls, intent);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        Screen below = stack.peek();
        stack.push(s);
        s.controller.setup();
        if (below != null) {
            below.controller.stop();
        }
    }

    /** From the launch screen: the user connects to a reader over the hub's TCP/IP tab. */
    public void connectTcp(int port) {
        tap("connect_to_start");
        tap("TCP/IP");
        type("serverAddress", "127.0.0.1:" + port);
        tap("serverConnect");
    }

    /** From the launch screen: the user connects over the hub's Bluetooth tab to a reader in range with that name. */
    public void connectBluetooth(String name, StandInReader reader) {
        addBluetoothReader(name, reader);
        tap("connect_to_start");
        row("listView", 0);
    }

    /** The user goes back to the hub, disconnects the reader if one is connected, and leaves the hub (ending its scan). */
    public void leave() {
        while (top() != null && !(top() instanceof ConnectDeviceActivity)) {
            back();
        }
        if (ConfigurationManager.isDeviceConnected()) {
            tap("disconnect");
            dialog("Yes");
        }
        if (top() != null) {
            back();
        }
    }

    private Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    private View root() {
        Dialog d = dialog();
        return d != null ? d.getWindow().getDecorView() : top().getWindow().getDecorView();
    }

    private int id(String name) {
        int id = top().getResources().getIdentifier(name, "id", top().getPackageName());
        if (id == 0) {
            id = top().getResources().getIdentifier(name, "id", "android");
        }
        return id;
    }

    /** The index-th shown view with that id name (else with that text), in the open dialog if there is one. */
    public View view(String name, int index) {
        List<View> found = new ArrayList<>();
        collect(root(), id(name), found);
        if (found.isEmpty() && dialog() != null) {
            collect(top().getWindow().getDecorView(), id(name), found);
        }
        if (found.isEmpty()) {
            for (TextView t : texts(top().getWindow().getDecorView())) {
                if (name.equals(t.getText().toString())) {
                    found.add(t);
                }
            }
        }
        if (found.isEmpty() && name.equals("navigation")) {
            navigation(top().getWindow().getDecorView(), found);
        }
        if (index >= found.size()) {
            throw new IllegalArgumentException("no view " + name + " #" + index + " on " + top().getLocalClassName());
        }
        return found.get(index);
    }

    /** The shown toolbar's navigation button (drawer or back icon), which has no id: "navigation". */
    private static void navigation(View v, List<View> found) {
        if (v instanceof android.support.v7.widget.Toolbar && v.isShown()) {
            android.support.v7.widget.Toolbar bar = (android.support.v7.widget.Toolbar) v;
            for (int i = 0; i < bar.getChildCount(); i++) {
                if (bar.getChildAt(i) instanceof ImageButton && bar.getNavigationIcon() != null
                        && ((ImageButton) bar.getChildAt(i)).getDrawable() == bar.getNavigationIcon()) {
                    found.add(bar.getChildAt(i));
                }
            }
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            navigation(((ViewGroup) v).getChildAt(i), found);
        }
    }

    public View view(String name) {
        return view(name, 0);
    }

    /** The text of the shown view with that id name (else with that text). */
    public String text(String name) {
        return ((TextView) view(name)).getText().toString();
    }

    private static void collect(View v, int id, List<View> found) {
        if (v.getId() == id && seen(v)) {
            found.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), id, found);
            }
        }
    }

    /**
     * Whether the user sees the view: shown, and on the page that each pager above it shows (a pager's
     * off-screen pages stay shown).
     */
    private static boolean seen(View v) {
        for (View page = v; page.getParent() instanceof View; page = (View) page.getParent()) {
            View pager = (View) page.getParent();
            if (pager instanceof ViewPager && (page.getLeft() < pager.getScrollX()
                    || page.getRight() > pager.getScrollX() + pager.getWidth())) {
                return false;
            }
        }
        return v.isShown();
    }

    public void tap(String name, int index) {
        View v = view(name, index);
        while (!v.isClickable() && !v.isLongClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        if (!v.performClick()) {
            v.performLongClick();
        }
        settle();
    }

    public void tap(String name) {
        tap(name, 0);
    }

    /** Taps row n of a list (AdapterView) with that id. */
    public void row(String name, int n) {
        AdapterView<?> list = (AdapterView<?>) view(name);
        View row = list.getAdapter().getView(n, null, list);
        if (row.hasOnClickListeners()) {
            // The row handles its own taps (the Bluetooth device list).
            row.performClick();
        } else {
            list.performItemClick(row, n, list.getAdapter().getItemId(n));
        }
        settle();
    }

    public void type(String name, String text) {
        ((TextView) view(name)).setText(text);
        settle();
    }

    /** Presses the keyboard's Done key on the field with that id. */
    public void done(String name) {
        ((TextView) view(name)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        settle();
    }

    /** Drags the seek bar with that id (in the open dialog if there is one) to value. */
    public void seek(String name, int value) {
        ((SeekBar) view(name)).setProgress(value);
        settle();
    }

    /** Picks an options-menu item; an item shown as an action view is tapped on that view, as a finger does. */
    public void menu(String name) {
        MenuItem item = barItem(top().getWindow().getDecorView(), id(name));
        if (item != null && item.getActionView() != null) {
            item.getActionView().performClick();
        } else {
            shadowOf(top()).clickMenuItem(id(name));
        }
        settle();
    }

    private static MenuItem barItem(View v, int id) {
        if (v instanceof android.support.v7.widget.Toolbar) {
            return ((android.support.v7.widget.Toolbar) v).getMenu().findItem(id);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            MenuItem item = barItem(((ViewGroup) v).getChildAt(i), id);
            if (item != null) {
                return item;
            }
        }
        return null;
    }

    /** Picks the item or button with that text in the open dialog. */
    public void dialog(String text) {
        Dialog d = dialog();
        if (d == null) {
            throw new IllegalStateException("no dialog open");
        }
        ListView list = d instanceof android.support.v7.app.AlertDialog ? ((android.support.v7.app.AlertDialog) d).getListView()
                : d instanceof android.app.AlertDialog ? ((android.app.AlertDialog) d).getListView() : null;
        if (list != null) {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                if (text.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                    list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                    settle();
                    return;
                }
            }
        }
        for (TextView b : texts(d.getWindow().getDecorView())) {
            if (b instanceof Button && text.equalsIgnoreCase(b.getText().toString())) {
                b.performClick();
                settle();
                return;
            }
        }
        throw new IllegalArgumentException("no '" + text + "' in the dialog");
    }

    public void back() {
        top().onBackPressed();
        settle();
    }

    private static List<TextView> texts(View v) {
        List<TextView> out = new ArrayList<>();
        if (v instanceof TextView && seen(v)) {
            out.add((TextView) v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }

    /** The current screen as a person reads it: activity, texts by id, open dialog, last toast. */
    public String screen() {
        StringBuilder sb = new StringBuilder("activity: ").append(top().getLocalClassName()).append('\n');
        describe(top().getWindow().getDecorView(), sb);
        Dialog d = dialog();
        if (d != null) {
            sb.append("dialog:\n");
            describe(d.getWindow().getDecorView(), sb);
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            sb.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        }
        return sb.toString();
    }

    private void describe(View root, StringBuilder sb) {
        for (TextView t : texts(root)) {
            String name = t.getId() == View.NO_ID ? "-" : t.getResources().getResourceEntryName(t.getId());
            if (t.getText().length() > 0) {
                sb.append("  ").append(name).append(": ").append(t.getText()).append('\n');
            }
            if (t.getError() != null && t.getError().length() > 0) {
                sb.append("  ").append(name).append(" error: ").append(t.getError()).append('\n');
            }
        }
        webText(root, sb);
    }

    /** A shown web view's page as text (Robolectric renders no web content). */
    private static void webText(View v, StringBuilder sb) {
        if (v instanceof WebView && v.isShown() && shadowOf((WebView) v).getLastLoadData() != null) {
            sb.append("  ").append(v.getResources().getResourceEntryName(v.getId())).append(": ")
                    .append(shadowOf((WebView) v).getLastLoadData().data.replaceAll("<[^>]*>", "")).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                webText(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    public void shot(File png) throws IOException {
        View v = root();
        Bitmap b = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        try (FileOutputStream out = new FileOutputStream(png)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
