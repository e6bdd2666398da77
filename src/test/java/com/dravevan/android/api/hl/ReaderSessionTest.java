package com.dravevan.android.api.hl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dravevan.android.api.constant.EmbiMessageType;
import com.dravevan.api.core.EmbiCoreAPI;
import com.dravevan.api.core.constants.EmbiCoreAPICommand;
import com.dravevan.api.core.dto.AntennaConfigurationDTO;
import com.dravevan.api.core.dto.EmbiNotificationDTO;
import com.dravevan.api.core.dto.EmbiTagDTO;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.reader.StandInReader;

/** A TCP session with the stand-in reader (stubs/reader-data.txt), driven as the app drives it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReaderSessionTest {

	private static final String TAG1 = "30395DFA800802C0000003E9", TAG2 = "30395DFA800802C0000003EA",
			TAG3 = "3039873F8082444000000007";

	private final List<EmbiNotificationDTO> received = new ArrayList<EmbiNotificationDTO>();
	private StandInReader reader;
	private EmbiAndroidAPI api;
	private EmbiCoreAPI core;

	@Before
	public void openSession() throws Exception {
		reader = new StandInReader(Paths.get("stubs/reader-data.txt"));
		api = new EmbiAndroidAPI(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == EmbiMessageType.HIGH_LEVEL_MESSAGE.getCode()) {
					received.add((EmbiNotificationDTO) msg.obj);
				}
			}
		});
		api.openSession("127.0.0.1", reader.listen(0), false);
		core = api.getEmbiCoreAPI();
	}

	@After
	public void closeSession() throws Exception {
		api.closeSession();
		reader.close();
	}

	@Test
	public void firmwareVersionAndInformationComeFromTheDataFile() throws Exception {
		core.getFirmwareVersion();
		assertEquals("5.4.258", next(EmbiCoreAPICommand.GET_FIRMWARE_VERSION).getResultStringArrayData()[0]);
		core.getInformation();
		assertArrayEquals(new String[] {"5.4", "2018.05.17", "00010203", "00:11:AA:BB:CC:DD", "EMRK000000012345", "BT-2.1.0-r05"},
				next(EmbiCoreAPICommand.GET_INFORMATION).getResultStringArrayData());
	}

	@Test
	public void inventoryReadsEveryTagWithItsRssiUntilStopped() throws Exception {
		core.startInventory();
		Map<String, Integer> rssi = new HashMap<String, Integer>();
		while (rssi.size() < 3) {
			for (EmbiTagDTO tag : next(EmbiCoreAPICommand.START_INVENTORY).getTagDTOArray()) {
				rssi.put(tag.getEpc(), tag.getRssi());
			}
		}
		assertEquals(Integer.valueOf(-58), rssi.get(TAG1));
		assertEquals(Integer.valueOf(-67), rssi.get(TAG2));
		assertEquals(Integer.valueOf(-45), rssi.get(TAG3));
		core.stopOperation();
		assertTrue(next(EmbiCoreAPICommand.STOP_OPERATION).isSuccess());
	}

	@Test
	public void selectFilterNarrowsTheInventory() throws Exception {
		String gtinPart = TAG1.substring(0, 14); // the GTIN TAG1 and TAG2 share
		core.gen2SetSelectFilter(false, 1, 32, gtinPart.length() * 4, gtinPart);
		assertTrue(next(EmbiCoreAPICommand.GEN2_SET_SELECT_FILTER).isSuccess());
		core.startInventory2();
		List<String> read = new ArrayList<String>();
		for (int answers = 0; answers < 7; answers++) { // the ack, then one message a tag over 3 periods
			for (EmbiTagDTO tag : next(EmbiCoreAPICommand.START_INVENTORY_v2).getTagDTOArray()) {
				read.add(tag.getEpc());
			}
		}
		core.stopOperation();
		next(EmbiCoreAPICommand.STOP_OPERATION);
		assertTrue(read.contains(TAG1) && read.contains(TAG2));
		assertFalse(read.contains(TAG3));
	}

	@Test
	public void writtenEpcIsReadBackFromTheSelectedTag() throws Exception {
		String written = "30395DFA800802C000000BB8";
		core.gen2SetSelectFilter(false, 1, 32, 96, TAG3);
		next(EmbiCoreAPICommand.GEN2_SET_SELECT_FILTER);
		core.gen2UnitaryWriteOperation("00000000", 1, "00000001", "3000" + written); // PC + EPC, as the app writes
		assertTrue(next(EmbiCoreAPICommand.GEN2_UNITARY_WRITE_OPERATION).isSuccess());

		core.gen2UnitaryReadOperation("00000000", 1, "00000002", 6);
		assertEquals(written, next(EmbiCoreAPICommand.GEN2_UNITARY_READ_OPERATION).getTagDTOArray()[0].getEpcBankData());
	}

	@Test
	public void configurationSetIsGotBack() throws Exception {
		core.setConfiguration(2600, 255, 0, 4, 250);
		assertTrue(next(EmbiCoreAPICommand.SET_CONFIGURATION).isSuccess());
		core.getConfiguration();
		assertArrayEquals(new int[] {2600, 255, 0, 4, 250}, next(EmbiCoreAPICommand.GET_CONFIGURATION).getResultIntegerArrayData());
	}

	@Test
	public void antennaZeroGivesTheRecordsOfAntennasOneToFour() throws Exception {
		core.setAntennaConfiguration(3, 1, 2000, 60);
		next(EmbiCoreAPICommand.SET_ANTENNA_CONFIGURATION);
		core.getAntennaConfiguration(0, 1);
		AntennaConfigurationDTO[] records = next(EmbiCoreAPICommand.GET_ANTENNA_CONFIGURATION).getAntennaConfigurations();
		assertEquals(4, records.length);
		for (int i = 0; i < 4; i++) {
			assertEquals(i + 1, records[i].getAntennaId());
			assertEquals(1, records[i].getRfOperation());
			assertEquals(i == 2 ? 2000 : 2300, records[i].getTransmitPower());
			assertEquals(i == 2 ? 60 : 70, records[i].getRxSensitivity());
		}
	}

	/** The next notification of that command, waiting up to 5 s while the main looper runs. */
	private EmbiNotificationDTO next(EmbiCoreAPICommand command) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idle();
			for (EmbiNotificationDTO n : received) {
				if (n.getCommand() == command.getCommand()) {
					received.remove(n);
					return n;
				}
			}
		}
		fail("no answer to " + command);
		return null;
	}
}
