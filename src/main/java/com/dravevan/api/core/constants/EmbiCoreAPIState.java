package com.dravevan.api.core.constants;

/**
 * State of the connection to the device, as posted to observers and carried by
 * EmbiDeviceException.
 */
public enum EmbiCoreAPIState {
	DISCONNECTED,
	CONNECTED_IDLE,
	CONNECTED_CONTINUOUS_RFID_OPERATION_ON,
	CONNECTED_CONTINUOUS_BARCODE_OPERATION_ON,
	ERROR
}
