/*
 * Holds one tag's type, EPC and a count, with value equality and a matching hash over all three
 * fields.
 */
package com.dravevan.embidroid.dto;

public class TagRead {

	private String typeTag;
	private String epcTag;
	private int countTag;

	public String getTypeTag() {
		return typeTag;
	}

	public void setTypeTag(String typeTag) {
		this.typeTag = typeTag;
	}

	public String getEpcTag() {
		return epcTag;
	}

	public void setEpcTag(String epcTag) {
		this.epcTag = epcTag;
	}

	public int getCountTag() {
		return countTag;
	}

	public void setCountTag(int countTag) {
		this.countTag = countTag;
	}

	/**
	 * Combines count, EPC and type in that order with multiplier 31; a null string contributes 0.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + countTag;
		result = prime * result + ((epcTag == null) ? 0 : epcTag.hashCode());
		result = prime * result + ((typeTag == null) ? 0 : typeTag.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		TagRead other = (TagRead) obj;
		// The count takes part in equality, so the same EPC with different counts compares
		// unequal. Changing any field while the object is in a HashSet or used as a HashMap key
		// makes it unfindable there.
		if (countTag != other.countTag)
			return false;
		if (epcTag == null) {
			if (other.epcTag != null)
				return false;
		} else if (!epcTag.equals(other.epcTag))
			return false;
		if (typeTag == null) {
			if (other.typeTag != null)
				return false;
		} else if (!typeTag.equals(other.typeTag))
			return false;
		return true;
	}
}
