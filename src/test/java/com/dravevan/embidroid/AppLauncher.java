package com.dravevan.embidroid;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.dravevan.embidroid.activity.LaunchActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.nio.file.Paths;

import standin.reader.StandInReader;
import standin.tracking.TrackingServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start under Robolectric, its host here (not a test: surefire's default run skips it).
 * Starts the stand-in reader of stubs/ on a loopback port, the stand-in tracking service and
 * LaunchActivity, then follows one user action a line from standard input:
 * tap ID [N] | row LIST N | type ID TEXT | done ID | seek ID VALUE | menu ID | dialog TEXT | back | wait | screen | shot FILE
 * | press | release | detach (unplug the USB reader) | quit
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    /** Arguments: [port of the stand-in reader, 0 = any free one] [its data file]. */
    public static void main(String[] args) {
        System.setProperty("reader.port", args.length > 0 ? args[0] : "0");
        System.setProperty("reader.data", args.length > 1 ? args[1] : "stubs/reader-data.txt");
        System.exit(new JUnitCore().run(Request.method(AppLauncher.class, "run")).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        StandInReader reader = new StandInReader(Paths.get(System.getProperty("reader.data")));
        reader.listen(Integer.getInteger("reader.port"));
        System.out.println("stand-in reader on 127.0.0.1:" + reader.getPort());
        // The tracking stand-in on the loopback port that the app's url_server_base_path names, and
        // the phone's last GPS fix, which the tracking report and the support e-mail carry.
        URI service = URI.create(RuntimeEnvironment.getApplication().getString(R.string.url_server_base_path));
        try {
            new TrackingServer().listen(service.getPort());
            System.out.println("stand-in tracking service on " + service);
        } catch (IOException e) {
            System.out.println("no stand-in tracking service on " + service + ": " + e);
        }
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(48.8566);
        here.setLongitude(2.3522);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        Phone phone = new Phone();
        // The same reader is in Bluetooth range (under its data file's name) and plugged in over USB.
        phone.addBluetoothReader(reader.getName(), reader);
        phone.attachUsbReader(reader);
        phone.start(LaunchActivity.class);
        System.out.print(phone.screen());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
            String[] w = line.trim().split(" ", 3);
            try {
                switch (w[0]) {
                    case "tap":
                        if (w.length > 2 && !w[2].matches("\\d+")) {
                            phone.tap(line.trim().substring(4)); // a text with spaces, e.g. tap USB OTG
                        } else {
                            phone.tap(w[1], w.length > 2 ? Integer.parseInt(w[2]) : 0);
                        }
                        break;
                    case "row": phone.row(w[1], Integer.parseInt(w[2])); break;
                    case "type": phone.type(w[1], w.length > 2 ? w[2] : ""); break;
                    case "done": phone.done(w[1]); break;
                    case "seek": phone.seek(w[1], Integer.parseInt(w[2])); break;
                    case "menu": phone.menu(w[1]); break;
                    case "dialog": phone.dialog(line.trim().substring(7)); break;
                    case "back": phone.back(); break;
                    case "wait": phone.settle(); break;
                    case "screen": System.out.print(phone.screen()); break;
                    case "shot": phone.shot(new File(w[1])); System.out.println("saved " + w[1]); break;
                    case "press": reader.pressTrigger(1); phone.settle(); break;
                    case "release": reader.pressTrigger(2); phone.settle(); break;
                    case "detach": phone.detachUsb(); break;
                    case "": break;
                    default: System.out.println("unknown command: " + w[0]);
                }
            } catch (RuntimeException e) {
                System.out.println("error: " + e);
            }
        }
    }
}
