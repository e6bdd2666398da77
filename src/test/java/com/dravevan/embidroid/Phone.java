package com.dravevan.embidroid;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;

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
    private final Canvas frame = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
    /** Intents for other apps (share chooser, browser, Bluetooth prompt...), newest last. */
    public final List<Intent> external = new ArrayList<>();

    public Activity start(Class<? extends Activity> launcher) {
        push(new Intent(RuntimeEnvironment.getApplication(), launcher), -1);
        settle();
        return top();
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.peek().controller.get();
    }

    /** Runs the main looper and lets background reads arrive until nothing moves for a while. */
    public void settle() {
        long end = System.currentTimeMillis() + 8000;
        int quiet = 0;
        while (quiet < 4 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (top() != null) {
                // The screen refresh, which runs scroll animations such as the drawer's.
                top().getWindow().getDecorView().draw(frame);
            }
            boolean moved = followActivities();
            quiet = moved || !shadowOf(Looper.getMainLooper()).isIdle() ? 0 : quiet + 1;
            try {
                Thread.sleep(60);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private boolean followActivities() {
        Activity top = top();
        if (top == null) {
            return false;
        }
        if (top.isFinishing()) {
            Screen done = stack.pop();
            ShadowActivity shadow = shadowOf(top);
            done.controller.pause().stop().destroy();
            if (!stack.isEmpty()) {
                if (done.requestCode >= 0) {
                    shadowOf(top()).callOnActivityResult(done.requestCode, shadow.getResultCode(), shadow.getResultIntent());
                }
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
                        stack.pop().controller.pause().stop().destroy();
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
        if (index >= found.size()) {
            throw new IllegalArgumentException("no view " + name + " #" + index + " on " + top().getLocalClassName());
        }
        return found.get(index);
    }

    public View view(String name) {
        return view(name, 0);
    }

    private static void collect(View v, int id, List<View> found) {
        if (v.getId() == id && v.isShown()) {
            found.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), id, found);
            }
        }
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
        list.performItemClick(row, n, list.getAdapter().getItemId(n));
        settle();
    }

    public void type(String name, String text) {
        ((TextView) view(name)).setText(text);
        settle();
    }

    public void menu(String name) {
        shadowOf(top()).clickMenuItem(id(name));
        settle();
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
        if (v instanceof TextView && v.isShown()) {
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
