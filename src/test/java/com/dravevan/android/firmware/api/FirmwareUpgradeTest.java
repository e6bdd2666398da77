package com.dravevan.android.firmware.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.os.Handler;
import android.os.Looper;

import com.dravevan.android.api.log.EmbiAndroidLog;
import com.dravevan.embidroid.Phone;
import com.dravevan.firmware.dto.EmbiFirmwareNotificationDTO;
import com.dravevan.firmware.utils.EmbiFirmwareDataManager;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.reader.StandInReader;

/** Firmware upgrades of the stand-in reader over its USB link, from the HEX file shipped beside it. */
@RunWith(RobolectricTestRunner.class)
public class FirmwareUpgradeTest {

    private static final String HEX = "stubs/firmware-example.hex";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();
    private UsbDevice usb;
    private EmbiFirmwareUpgradeBootloader firmware;
    /** A copy of the HEX file with one data byte changed and its record checksum left as it was. */
    private String corrupted;

    @Before
    public void attachReader() throws Exception {
        // Dated in October: the month byte 0x10 is the bootloader protocol's escape byte.
        Path data = folder.newFile().toPath();
        Files.write(data, new String(Files.readAllBytes(Paths.get("stubs/reader-data.txt")), StandardCharsets.UTF_8)
                .replace("info.date=20180517", "info.date=20181017").getBytes(StandardCharsets.UTF_8));
        usb = new Phone().attachUsbReader(new StandInReader(data));
        firmware = new EmbiFirmwareUpgradeBootloader(new Handler(Looper.getMainLooper()));
        corrupted = copyOfHex("C0DE", "C0DF");
    }

    /** A copy of the HEX file with one text replaced. */
    private String copyOfHex(String text, String by) throws Exception {
        String copy = folder.newFile().getPath();
        Files.write(Paths.get(copy), new String(Files.readAllBytes(Paths.get(HEX)), StandardCharsets.US_ASCII)
                .replace(text, by).getBytes(StandardCharsets.US_ASCII));
        return copy;
    }

    /** API session: the information, then the trigger; then the firmware session and an erased flash. */
    private void enterBootloader() throws Exception {
        firmware.openAPISession(usb, 115200, context);
        assertEquals("2018.10.17", firmware.getInformations().getResultStringArrayData()[1]);
        assertTrue(firmware.triggerBootloader().isSuccess());
        firmware.closeSession();
        firmware.openFirmwareSession(usb, 115200, context);
        assertArrayEquals(new int[] {1, 3}, firmware.readBootInfo().getResultIntegerArrayData());
        assertTrue(firmware.eraseFlash().isSuccess());
    }

    @Test
    public void upgradeFromHexFileRunsToItsEnd() throws Exception {
        enterBootloader();
        firmware.setHexFile(HEX);
        assertTrue(firmware.programFlash().isSuccess());
        // The image's CRC is 0xD8C1, above 0x7FFF.
        assertTrue(firmware.readCRC().isSuccess());
        firmware.jumpToApp();
        firmware.closeSession();
        // Back in its application, the reader answers the main protocol again.
        firmware.openAPISession(usb, 115200, context);
        assertTrue(firmware.getInformations().isSuccess());
        firmware.closeSession();
    }

    @Test
    public void crcAnswersWithEscapedDlesAreRead() throws Exception {
        enterBootloader();
        // The image's CRC 0xC948 gives the answer the frame CRC 0x10C0, sent as 10 10 04 at its end.
        firmware.setHexFile(copyOfHex(":05003000FFFF000010BD", ":05003000006800001053"));
        assertTrue(firmware.programFlash().isSuccess());
        assertTrue(firmware.readCRC().isSuccess());
        // The image's CRC 0x0410 is sent as 10 04 10 10: two escapes in a row.
        assertTrue(firmware.eraseFlash().isSuccess());
        firmware.setHexFile(copyOfHex(":100000000000000000000000401A600001001B3CDE", ":10000000A7B2000000000000401A600001001B3C85"));
        assertTrue(firmware.programFlash().isSuccess());
        assertTrue(firmware.readCRC().isSuccess());
        firmware.closeSession();
    }

    @Test
    public void badRecordFailsProgramming() throws Exception {
        enterBootloader();
        firmware.setHexFile(corrupted);
        assertFalse(firmware.programFlash().isSuccess());
        firmware.closeSession();
    }

    @Test
    public void crcOfAnotherImageFails() throws Exception {
        enterBootloader();
        firmware.setHexFile(HEX);
        assertTrue(firmware.programFlash().isSuccess());
        firmware.setHexFile(corrupted);
        EmbiFirmwareNotificationDTO crc = (EmbiFirmwareNotificationDTO) firmware.readCRC();
        assertEquals(0xC1, crc.getFirstIntegerResult() & 0xFF);
        assertFalse(crc.isSuccess());
        firmware.closeSession();
    }

    @Test
    public void aHexFileThatCannotBeOpenedFails() throws Exception {
        enterBootloader();
        String missing = folder.getRoot() + "/missing.hex";
        firmware.setHexFile(missing);
        assertFalse(firmware.programFlash().isSuccess());
        assertFalse(firmware.readCRC().isSuccess());
        assertNull(new EmbiFirmwareDataManager(missing, new EmbiAndroidLog("test")).verifyFlash());
        firmware.closeSession();
    }

    @Test
    public void crcRangeEndsOnAWordBoundary() throws Exception {
        // The last record ends at 0x9D000035; a blank line after the end record changes nothing.
        for (String hex : new String[] {HEX, copyOfHex(":00000001FF", ":00000001FF\n")}) {
            int[] range = new EmbiFirmwareDataManager(hex, new EmbiAndroidLog("test")).verifyFlash();
            assertEquals(0x9D000000, range[0]);
            assertEquals(0x38, range[1]);
        }
    }
}
