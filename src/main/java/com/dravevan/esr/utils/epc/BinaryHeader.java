package com.dravevan.esr.utils.epc;

import java.util.HashMap;
import java.util.Map;

/**
 * Total EPC bit length per binary header value.
 */
public abstract class BinaryHeader {

	/**
	 * Only the SGTIN-96 header is listed; other headers look up as null.
	 */
	public static Map<String, Integer> encodingBitsLength = new HashMap<String, Integer>() {
		private static final long	serialVersionUID	= 1L;

		{
			put("00110000", new Integer(96));
		}

	};

}
