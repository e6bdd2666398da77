package com.dravevan.embidroid;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.os.Handler;
import android.os.Looper;

import com.dravevan.android.firmware.api.EmbiFirmwareUpgradeBootloader;
import com.dravevan.api.core.dto.EmbiNotificationDTO;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Paths;

import standin.reader.StandInReader;

/**
 * Example of the library's firmware upgrade (EmbiFirmwareUpgradeBootloader), run under Robolectric (not a
 * test: surefire's default run skips it). Upgrades the stand-in reader of stubs/, attached over USB, from an
 * Intel HEX file and prints each stage's notification, then the outcome.
 */
@RunWith(RobolectricTestRunner.class)
public class FirmwareUpgradeExample {

    /** Argument: [HEX file, default stubs/firmware-example.hex]. */
    public static void main(String[] args) {
        System.setProperty("firmware.hex", args.length > 0 ? args[0] : "stubs/firmware-example.hex");
        System.exit(new JUnitCore().run(Request.method(FirmwareUpgradeExample.class, "run")).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        StandInReader reader = new StandInReader(Paths.get("stubs/reader-data.txt"));
        UsbDevice usb = new Phone().attachUsbReader(reader);
        Context context = RuntimeEnvironment.getApplication();
        EmbiFirmwareUpgradeBootloader firmware = new EmbiFirmwareUpgradeBootloader(new Handler(Looper.getMainLooper()));

        firmware.openAPISession(usb, 115200, context);
        boolean ok = stage("information", firmware.getInformations()) && stage("bootloader", firmware.triggerBootloader());
        firmware.closeSession();
        if (ok) {
            firmware.openFirmwareSession(usb, 115200, context);
            firmware.setHexFile(System.getProperty("firmware.hex"));
            ok = stage("boot info", firmware.readBootInfo()) && stage("erase", firmware.eraseFlash())
                    && stage("program", firmware.programFlash()) && stage("flash CRC", firmware.readCRC());
            if (ok) {
                firmware.jumpToApp();
            }
            firmware.closeSession();
        }
        System.out.println(ok ? "firmware upgrade done, the reader runs its application"
                : "firmware upgrade failed, the reader stays in its bootloader");
        org.junit.Assert.assertTrue("firmware upgrade failed", ok); // the exit code tells the outcome
    }

    /** Prints one stage's notification; true when it succeeded. */
    private static boolean stage(String name, EmbiNotificationDTO notification) {
        System.out.println(name + ": " + (notification == null ? "no answer" : notification));
        return notification != null && notification.isSuccess();
    }
}
