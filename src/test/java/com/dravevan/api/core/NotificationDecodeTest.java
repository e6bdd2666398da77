package com.dravevan.api.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dravevan.api.core.constants.EmbiCoreAPIState;
import com.dravevan.api.core.dto.EmbiNotificationDTO;
import com.dravevan.api.core.dto.EmbiTagDTO;
import com.dravevan.api.core.observer.ll.EmbiCoreCommandObservableImpl;
import com.dravevan.api.core.observer.ll.EmbiCoreCommandObserver;
import com.dravevan.api.core.task.TaskRead;
import com.dravevan.api.core.utils.EmbiCoreAPITools;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** Answer frames decoded by EmbiCoreAPI.generateNotification. */
public class NotificationDecodeTest {

	static final String EPC = FrameTest.EPC;
	public static final String INVENTORY_V1 = "AA41000021" + "02" + EPC + "FFFFFFC4" + "3034257BF7194E4000001A86" + "FFFFFFD3"
			+ "1F06";

	private final EmbiCoreAPI api = new EmbiCoreAPI(new ByteArrayOutputStream(), null);

	public static byte[] bytes(String hex) {
		return EmbiCoreAPITools.getByteArray(hex);
	}

	@Test
	public void firmwareVersionAnswer() {
		EmbiNotificationDTO dto = api.generateNotification(bytes("AA30000004050401027C01"));
		assertTrue(dto.isSuccess());
		assertArrayEquals(new String[] { "5.4.258" }, dto.getResultStringArrayData());
	}

	@Test
	public void inventoryV1AnswerCarriesEpcAndRssi() {
		EmbiNotificationDTO dto = api.generateNotification(bytes(INVENTORY_V1));
		EmbiTagDTO[] tags = dto.getTagDTOArray();
		assertEquals(2, tags.length);
		assertEquals(EPC, tags[0].getEpc());
		assertEquals(Integer.valueOf(-60), tags[0].getRssi());
		assertEquals("3034257BF7194E4000001A86", tags[1].getEpc());
		assertEquals(Integer.valueOf(-45), tags[1].getRssi());
	}

	@Test
	public void errorFlagGivesAnUnsuccessfulNotificationWithoutData() {
		EmbiNotificationDTO dto = api.generateNotification(bytes("AA72020000CAB9"));
		assertEquals(0x72, dto.getCommand());
		assertFalse(dto.isSuccess());
		assertNull(dto.getTagDTOArray());
	}

	/** TaskRead cuts a byte stream into frames and hands each to the observers on its own thread. */
	@Test(timeout = 5000)
	public void taskReadSplitsTheStreamIntoFrames() throws Exception {
		final List<String> frames = new ArrayList<String>();
		EmbiCoreCommandObservableImpl observable = new EmbiCoreCommandObservableImpl();
		final TaskRead task = new TaskRead(new ByteArrayInputStream(bytes("0000" + "AA5700000013E8" + INVENTORY_V1)),
				observable);
		observable.addObserver(new EmbiCoreCommandObserver() {
			@Override
			public void updateNewCommandRead(byte[] frame) {
				frames.add(EmbiCoreAPITools.byteToHexString(frame));
				if (frames.size() == 2) {
					task.notifyStop();
				}
			}

			@Override
			public void updateNewCommandWrite(byte[] frame) {
			}

			@Override
			public void stateChange(EmbiCoreAPIState state) {
			}
		});
		task.call();
		assertEquals("AA5700000013E8", frames.get(0));
		assertEquals(INVENTORY_V1, frames.get(1));
	}

	/** At the end of the stream TaskRead returns, and a frame cut short is not handed on. */
	@Test(timeout = 5000)
	public void taskReadEndsWithItsStream() throws Exception {
		final List<String> frames = new ArrayList<String>();
		EmbiCoreCommandObservableImpl observable = new EmbiCoreCommandObservableImpl();
		observable.addObserver(new EmbiCoreCommandObserver() {
			@Override
			public void updateNewCommandRead(byte[] frame) {
				frames.add(EmbiCoreAPITools.byteToHexString(frame));
			}

			@Override
			public void updateNewCommandWrite(byte[] frame) {
			}

			@Override
			public void stateChange(EmbiCoreAPIState state) {
			}
		});
		new TaskRead(new ByteArrayInputStream(bytes("AA5700000013E8" + "AA5700")), observable).call();
		assertEquals(1, frames.size());
	}
}
