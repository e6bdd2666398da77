/*
 * Groups TagRead entries under one EAN string and counts how many were added. Hashing and equality
 * use only the EAN. The equals method also accepts a TagRead, matching it when EPCUtils.getGTIN13
 * of its EPC equals this EAN.
 */
package com.dravevan.embidroid.dto;

import com.dravevan.esr.utils.epc.EPCUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * DTO wrapper class for read EAN info
 */
public class EanRead {

	private String ean;
	private int countTag;
	private ArrayList<TagRead> epcs;

	public EanRead(String ean) {
		this.ean = ean;
		countTag = 0;
		epcs = new ArrayList<TagRead>();
	}

	/**
	 * Returns the live list; tags added through it are not counted in countTag.
	 */
	public List<TagRead> getEpcs() {
		return epcs;
	}

	/**
	 * There is no duplicate check: the same tag added twice is stored and counted twice.
	 */
	public void addTag(TagRead epc) {
		if (epcs != null) {
			epcs.add(epc);
			++countTag;
		}
	}

	public String getEAN() {
		return ean;
	}

	public int getCountTag() {
		return countTag;
	}

	/**
	 * A linear scan that stops at the first match; each stored tag needs a non-null EPC, because
	 * equals is called on it.
	 */
	public boolean containsEpc(String epc) {
		boolean result = false;
		int index = 0;
		if (epcs != null) {
			while (index < epcs.size() && !result) {
				if (epcs.get(index).getEpcTag().equals(epc)) {
					result = true;
				}
				++index;
			}
			if (result) {
				return true;
			}
		}
		return false;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((ean == null) ? 0 : ean.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Special mode to compare EanRead with TagRead
		else if (!(getClass() == obj.getClass() || obj.getClass() == TagRead.class)) {
			return false;
		}
		// Compare with TagRead
		else if (obj.getClass() == TagRead.class) {
			TagRead other = (TagRead) obj;
			if (ean == null) {
				if (other.getEpcTag() != null)
					return false;
			} else if (!ean.equals(EPCUtils.getGTIN13(other.getEpcTag()))) {
				return false;
			}
		}
		// Compare with eanRead
		else if (obj.getClass() == getClass()) {
			EanRead other = (EanRead) obj;
			if (ean == null) {
				if (other.getEAN() != null)
					return false;
			} else if (!ean.equals(other.getEAN())) {
				return false;
			}
		}
		return true;
	}
}
