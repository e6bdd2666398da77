package com.dravevan.api.core.dto;

import java.io.Serializable;

/**
 * Gen2 select filter as reported by the device: enabled flag, target memory bank, bit pointer,
 * mask length in bits and the mask as hex text.
 */
public class GEN2SelectFilterDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private boolean enabled;
	private int target;
	private int pointer;
	private int maskLength;
	private String mask;

	public GEN2SelectFilterDTO(boolean enabled, int target, int pointer, int maskLength, String mask) {
		this.enabled = enabled;
		this.target = target;
		this.pointer = pointer;
		this.maskLength = maskLength;
		this.mask = mask;
	}

	@Override
	public String toString() {
		return "GEN2SelectFilter [enabled=" + enabled + ", target=" + target + ", pointer=" + pointer
				+ ", maskLength=" + maskLength + ", mask=" + mask + "]";
	}
}
