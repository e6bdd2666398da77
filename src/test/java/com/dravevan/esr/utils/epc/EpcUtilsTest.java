package com.dravevan.esr.utils.epc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class EpcUtilsTest {

	@Test
	public void sgtin96GivesItsGtin13() {
		// urn:epc:id:sgtin:0614141.012345.6789, filter 1, partition 5
		assertEquals("0614141123452", EPCUtils.getGTIN13("3034257BF40C0E4000001A85"));
	}

	@Test
	public void gtin13GivesAnSgtin96AndBack() {
		String epc = EPCUtils.getHexaEPCForEAN13(EPCUtils.EPC_HEADER_VALUE_SGTIN_96, EPCUtils.EPC_FILTER_VALUE_1,
				EPCUtils.EPC_PARTITION_VALUE_6, "3583780082031", 2072L);
		assertEquals("30395DFA800802C000000818", epc);
		assertEquals("3583780082031", EPCUtils.getGTIN13(epc));
	}

	@Test
	public void otherHeadersHaveNoGtin() {
		assertNull(EPCUtils.getGTIN13("E2003412B802011234567890"));
	}
}
