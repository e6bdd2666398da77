package com.dravevan.embidroid;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravevan.embidroid.activity.ConnectDeviceActivity;
import com.dravevan.embidroid.activity.FindActivity;
import com.dravevan.embidroid.activity.LaunchActivity;
import com.dravevan.embidroid.activity.WriteBankActivity;
import com.dravevan.embidroid.component.EmbiTagListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.eas.EasReceiver;
import standin.reader.StandInReader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The Read screen, from the program's start against the stand-in reader. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReadScreenTest {

    // reader-data.txt's tags, newest first as the list shows one frame of them
    private static final String TAG1 = "3039873F8082444000000007"; // EAN 4006381333931, serial 7
    private static final String TAG2 = "30395DFA800802C0000003EA"; // EAN 3583780082031, serial 1002
    private static final String TAG3 = "30395DFA800802C0000003E9"; // EAN 3583780082031, serial 1001

    private StandInReader reader;
    private final ByteArrayOutputStream frames = new ByteArrayOutputStream();
    private final Phone phone = new Phone();
    private EasReceiver eas;

    @Before
    public void startReader() throws Exception {
        reader = new StandInReader(Paths.get("stubs/reader-data.txt"));
        reader.setLog(new PrintStream(frames, true));
        reader.listen(0);
    }

    @After
    public void close() throws Exception {
        phone.leave();
        reader.close();
        if (eas != null) {
            eas.close();
        }
    }

    private void openReadOverTcp() {
        phone.start(LaunchActivity.class);
        phone.connectTcp(reader.getPort());
        phone.settle();
        phone.tap("Read");
    }

    /** From the program's start: connects to the reader as a Bluetooth device with that name. */
    private void openReadOverBluetooth(String name) {
        phone.start(LaunchActivity.class);
        phone.connectBluetooth(name, reader);
        phone.tap("Read");
    }

    /** Round button to start, timer tile to stop. */
    private void inventory() {
        phone.tap("startStopButtonRfid");
        awaitTags(1);
        phone.tap("relative_layout_inventory_timer");
    }

    /** The reader answers once a period after the start: settles until n tags are listed. */
    private void awaitTags(int n) {
        for (int i = 0; i < 10 && list().tagCount() < n; i++) {
            phone.settle();
        }
    }

    private List<String> texts(String id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; ; i++) {
            try {
                out.add(((TextView) phone.view(id, i)).getText().toString());
            } catch (IllegalArgumentException e) {
                return out;
            }
        }
    }

    private EmbiTagListView list() {
        return (EmbiTagListView) phone.top().findViewById(R.id.list_tags);
    }

    private static File downloads(String sub) {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS + sub);
    }

    @Test
    public void inventoryListsEachTagOnceWithItsCountNewestFirst() {
        openReadOverTcp();
        phone.tap("startStopButtonRfid");
        awaitTags(3);
        assertEquals("Reading", texts("text_view_inventory_timer_text").get(0));
        assertEquals(1, texts("Reading in progress").size()); // the list's header while it is disabled
        phone.tap("relative_layout_inventory_timer");

        assertEquals(Arrays.asList(TAG1, TAG2, TAG3), texts("textEpc"));
        assertEquals("3", texts("text_view_inventory_sum_epc").get(0));
        assertEquals("Paused", texts("text_view_inventory_timer_text").get(0));
        for (String tag : Arrays.asList(TAG1, TAG2, TAG3)) { // counted once per inventory frame
            assertEquals(frames.toString().split("-> AA68[0-9A-F]*" + tag).length - 1, list().getTags().get(tag).getCountTag());
        }
        assertNotNull(((ImageView) phone.view("imageType")).getDrawable()); // the RFID icon
        assertEquals(0, texts("Reading in progress").size());
        phone.tap("relative_layout_inventory_epc_found"); // the tile then counts EAN groups
        assertEquals("2", texts("text_view_inventory_sum_epc").get(0));
        assertEquals("EAN found", texts("text_view_inventory_epc_found_text").get(0));

        phone.tap("EAN");
        assertEquals(Arrays.asList("4006381333931", "3583780082031"), texts("textEan"));
        assertEquals(Arrays.asList("1", "2"), texts("textEanCptEpc"));
    }

    @Test
    public void readerTriggerStartsAndStopsTheInventory() {
        openReadOverTcp();
        reader.pressTrigger(1);
        awaitTags(3);
        assertEquals("Reading", texts("text_view_inventory_timer_text").get(0));
        reader.pressTrigger(2);
        phone.settle();
        assertEquals("Paused", texts("text_view_inventory_timer_text").get(0));
        assertEquals(Arrays.asList(TAG1, TAG2, TAG3), texts("textEpc"));
    }

    /** Over USB, whose device name is a path: the file name takes it with '_' for '/'. */
    @Test
    public void shareWritesTheExportFileAndOpensAChooser() throws Exception {
        phone.attachUsbReader(reader);
        phone.start(LaunchActivity.class);
        phone.tap("connect_to_start");
        phone.tap("USB OTG");
        phone.row("OTGSearchResultListView", 0);
        phone.dialog("115200");
        phone.dialog("OK");
        phone.tap("Read");
        inventory();
        phone.menu("menu_share");

        File[] files = downloads("/RFIDisplay Inventory data").listFiles();
        assertEquals(1, files.length);
        assertTrue(files[0].getName().endsWith("__dev_bus_usb_001_002_export.txt"));
        assertEquals(Arrays.asList(TAG3, TAG2, TAG1), Files.readAllLines(files[0].toPath()));
        assertEquals(Intent.ACTION_CHOOSER, phone.external.get(phone.external.size() - 1).getAction());
    }

    @Test
    public void clearEmptiesTheListAndTheReaderList() {
        openReadOverTcp();
        inventory();
        phone.menu("menu_clear");
        phone.dialog("Yes");

        assertEquals(0, texts("textEpc").size());
        assertEquals(0, list().tagCount());
        assertTrue(frames.toString().contains("<- AA31")); // ERASE_TAG_LIST
    }

    @Test
    public void rowShareExportsThatTagOnlyAndCopyFillsTheClipboard() throws Exception {
        openReadOverTcp();
        inventory();
        phone.tap("epc_more", 1);
        phone.tap("action_copy");
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(TAG2, clipboard.getText().toString());

        phone.tap("action_share"); // first asks for storage, then shares
        File[] files = downloads("").listFiles(File::isFile);
        assertEquals(1, files.length);
        assertEquals(Arrays.asList(TAG2), Files.readAllLines(files[0].toPath()));
        String[] whole = downloads("/RFIDisplay Inventory data").list();
        assertTrue(whole == null || whole.length == 0); // not the whole list
    }

    @Test
    public void selectFilterNarrowsTheInventory() {
        openReadOverBluetooth("EMRK-012345");
        phone.tap("filter_switch");
        ((ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE))
                .setText(TAG3);
        phone.tap("searchedTagImage"); // paste
        phone.type("filter_start", "0");
        phone.type("filter_end", "14"); // 30395DFA800802: TAG2 and TAG3, not TAG1
        inventory();
        phone.tap("open_filter_read_only");
        assertEquals("30395DFA800802##########", phone.text("searchedTagEditText"));

        assertEquals(Arrays.asList(TAG2, TAG3), texts("textEpc"));
    }

    @Test
    public void shortFilterOrOddIndexIsRefused() {
        openReadOverBluetooth("EMRK-012345");
        phone.tap("filter_switch");
        phone.type("searchedTagEditText", "30395DFA800802");
        phone.type("filter_start", "0");
        phone.type("filter_end", "14");
        phone.tap("startStopButtonRfid");
        assertEquals(phone.top().getString(R.string.text_read_epc_not_compliant),
                String.valueOf(((TextView) phone.view("searchedTagEditText")).getError()));
        reader.pressTrigger(1); // the reader's trigger takes the same checks
        phone.settle();

        phone.type("searchedTagEditText", TAG3);
        phone.type("filter_start", "3");
        phone.tap("startStopButtonRfid");
        assertEquals("Start index has to be a multiple of 2", String.valueOf(((TextView) phone.view("filter_start")).getError()));

        assertFalse(frames.toString().contains("<- AAB0")); // no filter sent, no inventory
        assertFalse(frames.toString().contains("<- AA68"));
    }

    @Test
    public void rowActionsOpenFindAndWriteWithTheEpcAndSetTheFilter() {
        openReadOverBluetooth("EMRK-012345");
        inventory();
        phone.tap("epc_more", 1);
        phone.tap("action_find");
        assertTrue(phone.top() instanceof FindActivity);
        assertEquals(TAG2, texts("searchedTagEditText").get(0));

        phone.back(); // back to the hub
        phone.tap("navigation");
        phone.tap("Read");
        phone.tap("epc_more", 1);
        phone.tap("action_write");
        assertTrue(phone.top() instanceof WriteBankActivity);
        assertEquals(TAG2, texts("target_target").get(0));

        phone.back(); // back to the hub
        phone.tap("navigation");
        phone.tap("Read");
        phone.tap("epc_more", 1);
        phone.tap("action_filter");
        phone.dialog("Change");
        assertEquals(0, texts("textEpc").size());
        assertTrue(((CompoundButton) phone.view("filter_switch")).isChecked());
        assertEquals(TAG2, texts("searchedTagEditText").get(0));
    }

    @Test
    public void barcodeButtonOfAnEmctReaderListsTheBarcodes() {
        openReadOverBluetooth("EMCT-012345");
        phone.tap("relativeLayoutStartStopBarcode");
        awaitTags(2); // one barcode a period
        phone.tap("relative_layout_inventory_timer");

        assertEquals(Arrays.asList("4006381333931", "3583780082031"), texts("textEpc"));
    }

    @Test
    public void barcodesShorterThanTheFilterAreListed() {
        openReadOverBluetooth("EMCT-012345");
        phone.tap("filter_switch");
        phone.type("searchedTagEditText", TAG3);
        phone.type("filter_start", "0");
        phone.type("filter_end", "14");
        phone.tap("relativeLayoutStartStopRfid");
        awaitTags(1);
        phone.tap("relative_layout_inventory_timer");
        phone.menu("menu_clear");
        phone.dialog("Yes");
        phone.tap("relativeLayoutStartStopBarcode"); // the filter's range stays set
        awaitTags(2);
        phone.tap("relative_layout_inventory_timer");

        assertTrue(texts("textEpc").toString(), texts("textEpc").contains("3583780082031"));
    }

    private void transactionSettings(int easPort, String till) {
        Context app = RuntimeEnvironment.getApplication();
        SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean(app.getString(R.string.text_transaction_features_title), true)
                .putString(app.getString(R.string.text_eas), "127.0.0.1:" + easPort)
                .putString(app.getString(R.string.text_store), "12");
        if (till != null) {
            prefs.putString(app.getString(R.string.text_till), till);
        }
        prefs.commit();
    }

    @Test
    public void saleTransactionReachesTheEasServer() throws Exception {
        eas = new EasReceiver();
        transactionSettings(eas.listen(0), "3");
        openReadOverTcp();
        assertEquals("Transaction - Sale", phone.top().getTitle().toString());
        phone.menu("menu_sale");
        inventory();
        phone.tap("send_transaction");
        for (int i = 0; i < 50 && eas.received.isEmpty(); i++) {
            Thread.sleep(50);
        }

        assertEquals(1, eas.received.size());
        EasReceiver.Transaction t = eas.received.get(0);
        assertEquals(Arrays.asList("12", "3", "1"), Arrays.asList(t.store, t.till, t.number));
        List<String> items = new ArrayList<>();
        for (EasReceiver.Item item : t.items) {
            items.add(item.epc + " " + item.sale + " " + item.gtin + " " + item.serial);
        }
        assertEquals(Arrays.asList(TAG3 + " true 3583780082031 1001", TAG2 + " true 3583780082031 1002",
                TAG1 + " true 4006381333931 7"), items);
        phone.settle();
        assertEquals(0, texts("textEpc").size()); // sent: the list is cleared
    }

    @Test
    public void transactionWithoutTillIsRefused() throws Exception {
        eas = new EasReceiver();
        transactionSettings(eas.listen(0), null);
        openReadOverTcp();
        inventory();
        phone.tap("send_transaction");

        assertEquals("Impossible to connect to EAS Server. Please verify address.", ShadowToast.getTextOfLatestToast());
        assertEquals(3, texts("textEpc").size());
        assertTrue(eas.received.isEmpty());
    }
}
