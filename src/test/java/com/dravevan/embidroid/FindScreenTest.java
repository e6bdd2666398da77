package com.dravevan.embidroid;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.dravevan.embidroid.activity.ConnectDeviceActivity;
import com.dravevan.embidroid.activity.FindActivity;
import com.dravevan.embidroid.activity.LaunchActivity;
import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.series.DataPoint;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import standin.reader.StandInReader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The Find screen, from the program's start against the stand-in reader. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FindScreenTest {

    // tags of stubs/reader-data.txt
    private static final String TAG1 = "30395DFA800802C0000003E9"; // -58 dBm (TAG2 ...3EA: -67 dBm)
    private static final String TAG3 = "3039873F8082444000000007"; // -45 dBm, EAN 4006381333931

    // searches of the new firmware (EMRK 5.4): SEARCH_SINGLE_TAG + length 13 + EPC length 12, and with mask
    private static final String SEARCH = "AAB6000D0C", MASKED = "AAB700190C";
    private static final int BAR = 0xff37474f, LATEST_BAR = 0xff1b75bb; // dravevan_bar_graph, dravevan_launch

    private StandInReader reader;
    private final ByteArrayOutputStream frames = new ByteArrayOutputStream();
    private final Phone phone = new Phone();

    /** From the program's start: the hub's Bluetooth scan lists the reader, a tap connects, the drawer opens Find. */
    @Before
    public void openFind() throws Exception {
        reader = new StandInReader(Paths.get("stubs/reader-data.txt"));
        reader.setLog(new PrintStream(frames, true));
        reader.listen(0);
        phone.start(LaunchActivity.class);
        phone.connectBluetooth("EMRK-012345", reader);
        phone.tap("Find");
        assertTrue(phone.top() instanceof FindActivity);
    }

    @After
    public void close() throws Exception {
        phone.leave();
        reader.close();
    }

    @SuppressWarnings("unchecked")
    private List<DataPoint> bars() {
        List<DataPoint> bars = new ArrayList<DataPoint>();
        Iterator<DataPoint> values = ((GraphView) phone.top().findViewById(R.id.signalSearch)).getSeries().get(0)
                .getValues(Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY);
        while (values.hasNext()) {
            bars.add(values.next());
        }
        return bars;
    }

    private int count(String frame) {
        int n = 0;
        for (String line : frames.toString().split("\n")) {
            n += line.startsWith(frame) ? 1 : 0;
        }
        return n;
    }

    /** Pixels of the view's drawing in that colour. */
    private static int pixels(View v, int color) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        int n = 0;
        for (int x = 0; x < b.getWidth(); x++) {
            for (int y = 0; y < b.getHeight(); y++) {
                n += b.getPixel(x, y) == color ? 1 : 0;
            }
        }
        return n;
    }

    /** Lets the stand-in answer for a while (its search answers come every 200 ms). */
    private void searchAWhile() {
        for (int i = 0; i < 3; i++) {
            phone.settle();
        }
    }

    @Test
    public void epcSearchShowsRssiPowerAndABarPerAnswer() {
        phone.type("searchedTagEditText", TAG1);
        phone.tap("startStopButton");
        assertEquals("Pause", phone.text("startStopButton"));
        searchAWhile();
        assertEquals("-58", phone.text("signal_strength"));
        assertEquals("23", phone.text("transmit_signal_strength")); // configuration power 2300 / 100
        phone.tap("startStopButton");
        assertEquals("Find", phone.text("startStopButton"));
        assertTrue(frames.toString().contains("<- " + SEARCH + TAG1));
        assertTrue(frames.toString().contains("<- AA42"));
        List<DataPoint> bars = bars();
        assertEquals(count("-> AAB6"), bars.size()); // the search's answers: its start, then the tag's
        assertTrue(bars.size() > 2);
        for (DataPoint bar : bars.subList(1, bars.size())) {
            assertEquals(-58, bar.getY(), 0);
        }
        assertTrue(pixels(phone.view("signalSearch"), BAR) > 0);
    }

    @Test
    public void aTagTheReaderDoesNotHoldShowsNoSignal() {
        phone.type("searchedTagEditText", "30395DFA800802C000000FFF");
        phone.tap("startStopButton");
        searchAWhile();
        assertEquals("-100", phone.text("signal_strength"));
        View graph = phone.view("signalSearch");
        assertEquals(0, pixels(graph, BAR) + pixels(graph, LATEST_BAR));
        phone.tap("startStopButton");
    }

    @Test
    public void partialEpcSendsAMaskedSearch() {
        phone.type("searchedTagEditText", TAG3);
        phone.tap("filter_switch");
        phone.type("filter_end", "12");
        phone.type("filter_start", "4");
        phone.tap("startStopButton");
        searchAWhile();
        assertEquals("####873F8082############", phone.text("searchedTagEditText"));
        phone.tap("startStopButton"); // Pause, while the field shows the '#' mask
        assertTrue(frames.toString().contains("<- AA42"));
        assertEquals("Find", phone.text("startStopButton"));
        // characters 4 to 12 kept, the rest zeroed, and the mask of F over them
        assertTrue(frames.toString(), frames.toString().contains("<- " + MASKED + "0000873F8082400000000000" + "0000FFFFFFFFF00000000000"));
        assertEquals("-45", phone.text("signal_strength"));
    }

    @Test
    public void anEndIndexPastAShortenedEpcSendsNoSearch() {
        phone.type("searchedTagEditText", TAG3);
        phone.tap("filter_switch");
        phone.type("filter_end", "24");
        phone.type("filter_start", "0");
        phone.type("searchedTagEditText", "3039873F");
        phone.tap("startStopButton");
        assertEquals("Find", phone.text("startStopButton"));
        assertFalse(frames.toString().contains("<- " + MASKED));
        assertEquals("End index cannot be higher than epc lenght", String.valueOf(((TextView) phone.view("filter_end")).getError()));
    }

    @Test
    public void asciiPreferenceSearchesTheTextsBytes() {
        phone.menu("android:id/home"); // the drawer
        phone.tap("Parameters");
        phone.tap("text_filter_value");
        phone.dialog("ASCII");
        phone.dialog("OK");
        phone.menu("android:id/home");
        phone.tap("Find");
        phone.type("searchedTagEditText", "09]"); // the bytes 30 39 5D that TAG1 and TAG2 start with
        phone.tap("filter_switch");
        phone.type("filter_end", "3");
        phone.type("filter_start", "0");
        phone.tap("startStopButton");
        searchAWhile();
        phone.tap("startStopButton");
        assertTrue(frames.toString().contains("<- AAB7000703" + "30395D" + "FFFFFF")); // indexes doubled: 0 to 6
        for (DataPoint bar : bars().subList(1, bars().size())) {
            assertTrue(bar.getY() == -58 || bar.getY() == -67);
        }
    }

    @Test
    public void findFromAReadRowSearchesThatEpc() {
        phone.menu("android:id/home");
        phone.tap("Read");
        phone.tap("startStopButtonRfid");
        phone.tap("relative_layout_inventory_timer");
        String epc = phone.text("textEpc");
        phone.tap("epc_more", 0);
        phone.tap("action_find");
        assertTrue(phone.top() instanceof FindActivity);
        assertEquals(epc, phone.text("searchedTagEditText"));
        assertEquals(phone.top().getString(R.string.text_find_epc_ready), phone.text("messageFind"));
        phone.tap("startStopButton");
        assertTrue(frames.toString().contains("<- " + SEARCH + epc));
    }

    @Test
    public void eanSearchFindsTheTagWhoseSgtinCarriesIt() {
        phone.tap("EAN");
        phone.type("searchedEanEditText", "4006381333931");
        phone.tap("startStopButton");
        searchAWhile();
        phone.tap("startStopButton");
        assertEquals("-45", phone.text("signal_strength"));
        for (DataPoint bar : bars().subList(1, bars().size())) {
            assertEquals(-45, bar.getY(), 0); // only TAG3 answers
        }
    }

    @Test
    public void wrongEpcOrEanIsRefused() {
        phone.type("searchedTagEditText", "30395DFA80080Z");
        phone.done("searchedTagEditText");
        assertEquals(phone.top().getString(R.string.text_find_epc_not_compliant), phone.text("messageFind"));
        phone.tap("startStopButton");
        assertEquals("Find", phone.text("startStopButton"));
        phone.tap("EAN");
        phone.type("searchedEanEditText", "4006381333932"); // check digit should be 1
        phone.tap("startStopButton");
        assertEquals("Ean is not standard compliant.", ((TextView) phone.view("searchedEanEditText")).getError().toString());
        assertEquals(0, count("<- AAB6") + count("<- AAB7"));
    }

    @Test
    public void ballViewFollowsTheSignal() {
        phone.menu("menu_ball");
        assertEquals(View.GONE, phone.top().findViewById(R.id.signalSearch).getVisibility());
        phone.type("searchedTagEditText", TAG1);
        phone.tap("startStopButton");
        searchAWhile();
        phone.tap("startStopButton");
        View ball = phone.view("signal_circle");
        int w = ball.getWidth(), h = ball.getHeight();
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < h / 5 + 10; i++) { // the ball slides to its place a few pixels a frame
            ball.draw(new Canvas(b));
        }
        // RSSI -58 puts the ball's centre at h - h * (58 - 20) / 50
        assertEquals(0xff1b75bb, b.getPixel(w / 2, h - h * 38 / 50)); // dravevan_launch
        // the receive icon at the top, the transmit level at the bottom (23 dBm: level 3, yellow)
        assertEquals(0xff9e9e9e, b.getPixel(w * 5 / 12, 10));
        assertEquals(0xfffdd835, b.getPixel(w * 5 / 12, h - 10));
    }
}
