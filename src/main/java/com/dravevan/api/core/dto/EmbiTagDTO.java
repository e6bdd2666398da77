/*
 * Holds what is known about one tag: its EPC, optional signal readings (RSSI and proximity), a
 * type text and string contents for several memory banks. RSSI and proximity are Integer objects
 * that stay null until set, which lets toString leave them out. setProximity accepts only values
 * from 1 to 7; every other setter stores what it is given.
 */
package com.dravevan.api.core.dto;

import java.io.Serializable;

public class EmbiTagDTO implements Serializable {

	public String getEpc() {
		return epc;
	}

	public String getEpcBankData() {
		return epcBankData;
	}

	/**
	 * Returns null until setProximity has been called with a value from 1 to 7.
	 */
	public Integer getProximity() {
		return proximity;
	}

	public String getReservedBankData() {
		return reservedBankData;
	}

	/**
	 * Returns null until setRssi is called; any int is stored.
	 */
	public Integer getRssi() {
		return rssi;
	}

	public String getTidBankData() {
		return tidBankData;
	}

	public String getType() {
		return type;
	}

	public String getUserMemoryBankData() {
		return userMemoryBankData;
	}

	public void setEpc(String epc) {
		this.epc = epc;
	}

	public void setEpcBankData(String epcBankData) {
		this.epcBankData = epcBankData;
	}

	/**
	 * Values outside 1 to 7 are silently dropped and the previous value is kept. For example,
	 * setProximity(8) after setProximity(3) leaves 3, and setProximity(0) on a new object leaves
	 * null.
	 */
	public void setProximity(int proximity) {
		if (proximity >= 1 && proximity <= 7) {
			this.proximity = proximity;
		}
	}

	public void setReservedBankData(String reservedBankData) {
		this.reservedBankData = reservedBankData;
	}

	public void setRssi(int rssi) {
		this.rssi = rssi;
	}

	public void setTidBankData(String tidBankData) {
		this.tidBankData = tidBankData;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUserMemoryBankData(String userMemoryBankData) {
		this.userMemoryBankData = userMemoryBankData;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();

		sb.append("EPC=");
		// The EPC is always printed, as "EPC=null" when unset.
		sb.append(epc);

		if (rssi != null) {
			// RSSI is shown only when it is set and not above zero. For example, -60 prints ",
			// RSSI=-60", while 5 is stored but left out.
			if (rssi <= 0) {
				sb.append(", RSSI=");
				sb.append(rssi);
			}
		}

		if (proximity != null) {
			sb.append(", PROXIMITY=");
			sb.append(proximity);
		}

		// The type is always printed, as "null" if unset, unlike the bank data fields below, which
		// appear only when not null.
		sb.append(", type=");
		sb.append(type);

		if (reservedBankData != null) {
			sb.append(", Reserved Bank Data=");
			sb.append(reservedBankData);
		}

		if (epcBankData != null) {
			sb.append(", EPC Bank Data=");
			sb.append(epcBankData);
		}

		if (tidBankData != null) {
			sb.append(", TID data =");
			sb.append(tidBankData);
		}

		if (userMemoryBankData != null) {
			sb.append(", User Memory Data=");
			sb.append(userMemoryBankData);
		}

		return sb.toString();
	}

	/*
	 * Private section
	 */

	/** EPC */
	private String epc;

	/** Proximity */
	private Integer proximity;

	/** RSSI */
	private Integer rssi;

	/** type used for this tag. */
	private String type;

	/** Tid Bank Data */
	private String tidBankData;

	/** EPC Bank Data */
	private String epcBankData;

	/** Reserved Bank Data */
	private String reservedBankData;

	/** User Memory Bank Data */
	private String userMemoryBankData;
}
