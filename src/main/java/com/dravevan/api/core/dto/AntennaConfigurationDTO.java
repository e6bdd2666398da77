package com.dravevan.api.core.dto;

import java.io.Serializable;

/**
 * Configuration of one antenna, as one 6-byte record of the antenna configuration answer:
 * antenna id, RF operation, transmit power (16 bits) and receive sensitivity (16 bits).
 */
public class AntennaConfigurationDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private int antennaId;
	private int rfOperation;
	private int transmitPower;
	private int rxSensitivity;

	public AntennaConfigurationDTO(int antennaId, int rfOperation, int transmitPower, int rxSensitivity) {
		this.antennaId = antennaId;
		this.rfOperation = rfOperation;
		this.transmitPower = transmitPower;
		this.rxSensitivity = rxSensitivity;
	}

	public int getAntennaId() {
		return antennaId;
	}

	public int getRfOperation() {
		return rfOperation;
	}

	public int getTransmitPower() {
		return transmitPower;
	}

	public int getRxSensitivity() {
		return rxSensitivity;
	}

	@Override
	public String toString() {
		return "AntennaConfiguration [antennaId=" + antennaId + ", rfOperation=" + rfOperation + ", transmitPower="
				+ transmitPower + ", rxSensitivity=" + rxSensitivity + "]";
	}
}
