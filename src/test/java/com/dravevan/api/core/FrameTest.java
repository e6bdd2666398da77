package com.dravevan.api.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.dravevan.api.core.constants.EmbiCoreAPIState;
import com.dravevan.api.core.exception.EmbiDeviceException;
import com.dravevan.api.core.utils.EmbiCoreAPITools;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.junit.Test;

/** Request frames as EmbiCoreAPI writes them: AA cmd len payload crc. */
public class FrameTest {

	static final String EPC = "3034257BF7194E4000001A85";

	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private final EmbiCoreAPI api = new EmbiCoreAPI(out, null);

	private String sent() {
		String frame = EmbiCoreAPITools.byteToHexString(out.toByteArray());
		out.reset();
		return frame;
	}

	@Test
	public void pingCarriesTheCrcTheDeviceExpects() throws Exception {
		api.ping();
		assertEquals("AA570000E68E", sent());
	}

	@Test
	public void payloadFramesCarryTheirLengthAndCrc() throws Exception {
		api.gen2SetSelectFilter(false, 1, 32, 96, EPC); // as ConfigurationManager sends it
		assertEquals("AAB000140001000000200060" + EPC + "DF70", sent());

		// read power 2600, Q auto, session 0, Miller 4, reading cycle 250
		api.setConfiguration(2600, 255, 0, 4, 250);
		assertEquals("AA3E00070A28FF000400FA8A8B", sent());
	}

	@Test
	public void aFailedWriteIsReportedWithItsCause() {
		final IOException broken = new IOException("broken pipe");
		EmbiCoreAPI failing = new EmbiCoreAPI(new OutputStream() {
			@Override
			public void write(int b) throws IOException {
				throw broken;
			}
		}, null);
		try {
			failing.ping();
			fail("no exception");
		} catch (EmbiDeviceException e) {
			assertSame(broken, e.getCause());
			assertEquals(EmbiCoreAPIState.ERROR, e.getState());
		}
	}
}
