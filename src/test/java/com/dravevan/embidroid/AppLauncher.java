package com.dravevan.embidroid;

import com.dravevan.embidroid.activity.LaunchActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Paths;

import standin.reader.StandInReader;

/**
 * The program's start under Robolectric, its host here (not a test: surefire's default run skips it).
 * Starts the stand-in reader of stubs/ on a loopback port and LaunchActivity, then follows one user
 * action a line from standard input:
 * tap ID [N] | row LIST N | type ID TEXT | menu ID | dialog TEXT | back | wait | screen | shot FILE
 * | press | release | quit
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
        Phone phone = new Phone();
        phone.start(LaunchActivity.class);
        System.out.print(phone.screen());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
            String[] w = line.trim().split(" ", 3);
            try {
                switch (w[0]) {
                    case "tap": phone.tap(w[1], w.length > 2 ? Integer.parseInt(w[2]) : 0); break;
                    case "row": phone.row(w[1], Integer.parseInt(w[2])); break;
                    case "type": phone.type(w[1], w.length > 2 ? w[2] : ""); break;
                    case "menu": phone.menu(w[1]); break;
                    case "dialog": phone.dialog(line.trim().substring(7)); break;
                    case "back": phone.back(); break;
                    case "wait": phone.settle(); break;
                    case "screen": System.out.print(phone.screen()); break;
                    case "shot": phone.shot(new File(w[1])); System.out.println("saved " + w[1]); break;
                    case "press": reader.pressTrigger(1); phone.settle(); break;
                    case "release": reader.pressTrigger(2); phone.settle(); break;
                    case "": break;
                    default: System.out.println("unknown command: " + w[0]);
                }
            } catch (RuntimeException e) {
                System.out.println("error: " + e);
            }
        }
    }
}
