package com.dravevan.embidroid;

import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;

import com.dravevan.embidroid.activity.LaunchActivity;
import com.dravevan.embidroid.activity.WriteBankActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Paths;

import standin.reader.StandInReader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The Write screen (WriteBankActivity), reached over Bluetooth through the drawer's Write entry. */
@RunWith(RobolectricTestRunner.class)
public class WriteScreenTest {

    private static final String EPC = "30395DFA800802C0000003EA"; // a tag of stubs/reader-data.txt
    private StandInReader reader;
    private final Phone phone = new Phone();

    @Before
    public void openWriteScreen() throws Exception {
        reader = new StandInReader(Paths.get("stubs/reader-data.txt"));
        reader.listen(0);
        phone.start(LaunchActivity.class);
        phone.connectBluetooth("EMRK12345", reader);
        phone.tap("Write");
        assertTrue(phone.top() instanceof WriteBankActivity);
    }

    @After
    public void close() throws Exception {
        phone.leave();
        reader.close();
    }

    private void select(String target) {
        phone.type("target_target", target);
        phone.tap("target_select");
    }

    @Test
    public void selectingATagOfTheDataFileOpensItsBanks() {
        // Pasted in lower case (copied elsewhere), selected without an access password.
        ((ClipboardManager) phone.top().getSystemService(Context.CLIPBOARD_SERVICE)).setText(EPC.toLowerCase());
        phone.tap("target_copy");
        phone.tap("target_select");
        assertEquals(View.VISIBLE, phone.view("tab_layout").getVisibility());
        assertEquals(EPC, phone.text("bank_data"));
    }

    @Test
    public void aMalformedOrAbsentEpcIsRefused() {
        select("30395DFA800802C0000003E"); // 23 characters
        assertEquals(phone.top().getString(R.string.text_sgtin_finder), phone.text("target_error"));
        select("30395DFA800802C0000003EB"); // not in the stand-in's field
        assertTrue(phone.screen().contains("Target selection failed"));
        phone.dialog("Yes");
        assertTrue(phone.view("target_target").isShown());
    }

    @Test
    public void writingANewEpcAndUserDataReadsThemBack() {
        select(EPC);
        phone.type("bank_new_data", "AABBCCDDEEFF00112233445566778899AABB"); // more than the tag's EPC memory
        phone.tap("bank_write");
        assertEquals("Write failed", phone.text("bank_data_message"));
        assertEquals(EPC, phone.text("bank_data"));
        phone.type("bank_new_data", "AABBCCDDEEFF001122334455");
        phone.tap("bank_write");
        assertEquals("Write succeeded", phone.text("bank_data_message"));
        assertEquals("AABBCCDDEEFF001122334455", phone.text("bank_data"));

        phone.tap("USER DATA");
        phone.type("bank_new_data", "CAFE1234");
        phone.tap("bank_write");
        assertEquals("Write succeeded", phone.text("bank_data_message"));
        assertTrue(phone.text("bank_data").startsWith("CAFE12340000"));
        phone.type("bank_data_length", "8");
        phone.tap("bank_data_refresh");
        assertEquals("CAFE1234", phone.text("bank_data"));
    }

    @Test
    public void aNewAccessPasswordIsUsedOnceWritten() {
        select(EPC);
        phone.tap("ACCESS PASSWORD");
        assertEquals("00000000", phone.text("bank_data"));
        phone.type("bank_new_data", "12345678");
        phone.tap("bank_write");
        // The stand-in answers only to the tag's access password: both reads need the new one.
        assertEquals("12345678", phone.text("bank_data"));
        phone.tap("KILL PASSWORD");
        phone.type("bank_new_data", "87654321");
        phone.tap("bank_write");
        assertEquals("87654321", phone.text("bank_data"));
    }

    @Test
    public void homeInBankModeGoesBackToTheTargetPage() {
        select(EPC);
        phone.tap("KILL PASSWORD");
        Toolbar toolbar = (Toolbar) phone.view("toolbar");
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) { // the navigation (home) icon
                toolbar.getChildAt(i).performClick();
            }
        }
        phone.settle();
        assertTrue(phone.screen().contains("Select another target tag?"));
        phone.dialog("Yes");
        assertEquals(View.GONE, phone.top().findViewById(R.id.tab_layout).getVisibility());
        select(EPC);
        assertEquals(EPC, phone.text("bank_data"));
    }
}
