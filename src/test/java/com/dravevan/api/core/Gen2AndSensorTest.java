package com.dravevan.api.core;

import static com.dravevan.api.core.NotificationDecodeTest.bytes;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.dravevan.api.core.dto.EmbiNotificationDTO;
import com.dravevan.api.core.dto.EmbiTagDTO;
import com.dravevan.api.core.utils.EmbiCoreAPITools;

import java.io.ByteArrayOutputStream;

import org.junit.Test;

/**
 * Library calls no screen uses: continuous Gen2 read/write/lock/kill and SL900A sensor-tag
 * commands. Requests are laid out like the unitary Gen2 ones.
 */
public class Gen2AndSensorTest {

	static final String EPC = FrameTest.EPC;

	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private final EmbiCoreAPI api = new EmbiCoreAPI(out, null);

	private String sent() {
		String frame = EmbiCoreAPITools.byteToHexString(out.toByteArray());
		out.reset();
		return frame;
	}

	@Test
	public void continuousGen2Requests() throws Exception {
		// [pwd 4][bank][wordAddr u32][wordCount]
		api.gen2StartContinuousRead("00000000", 2, "00000000", 6);
		assertEquals("AAB3000A" + "00000000" + "02" + "00000000" + "06" + "24ED", sent());
		// [pwd 4][bank][wordAddr u32][n u16][data n]
		api.gen2StartContinuousWrite("00000000", 3, "00000000", "11223344");
		assertEquals("AAB4000F" + "00000000" + "03" + "00000000" + "0004" + "11223344" + "C5D9", sent());
		// [pwd 4][mask 2][action 2]
		api.gen2StartContinuousLock("00000000", "0030", "0020");
		assertEquals("AAB20008" + "00000000" + "0030" + "0020" + "FC06", sent());
		// [pwd 4]
		api.gen2StartContinuousKill("12345678");
		assertEquals("AAB50004" + "12345678" + "65D9", sent());
	}

	@Test
	public void continuousReadAnswerFillsTheBankOfEachTag() {
		// [bank 2 = TID][n 1] + [epcLen][EPC][len u16][data]
		EmbiNotificationDTO dto = api.generateNotification(bytes("AAB3000015" + "02" + "01" + "0C" + EPC + "0004"
				+ "E2003412" + "7713"));
		EmbiTagDTO tag = dto.getTagDTOArray()[0];
		assertEquals(1, dto.getTagDTOArray().length);
		assertEquals(EPC, tag.getEpc());
		assertEquals("E2003412", tag.getTidBankData());
	}

	@Test
	public void continuousKillAnswerListsTheTags() {
		// [n 1] + [epcLen][EPC]
		EmbiNotificationDTO dto = api.generateNotification(bytes("AAB500000E" + "01" + "0C" + EPC + "7364"));
		assertEquals(1, dto.getTagDTOArray().length);
		assertEquals(EPC, dto.getTagDTOArray()[0].getEpc());
	}

	@Test
	public void sl900aSensorValueRequestAndAnswer() throws Exception {
		String mask = EPC + "00000000";
		// [select][pwd 4][tag mask][wordAddress][wordAddress text][duration]: 27 bytes as announced
		api.gen2IDSSL900AGetSensorValue(1, "00000000", mask, 4, "00000000", 5);
		assertEquals("AA97001B" + "01" + "00000000" + mask + "04" + "00000000" + "05" + "5039", sent());

		EmbiNotificationDTO dto = api.generateNotification(bytes("AA9700000201F4B814"));
		assertArrayEquals(new String[] { "01F4" }, dto.getResultStringArrayData());
	}
}
