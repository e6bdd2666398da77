package com.dravevan.api.core.observer.ll;

import com.dravevan.api.core.constants.EmbiCoreAPIState;

/**
 * Receives the raw frames exchanged with the device and the connection state changes.
 */
public interface EmbiCoreCommandObserver {

	/** A complete frame read from the device. */
	void updateNewCommandRead(byte[] frame);

	/** A frame about to be written to the device. */
	void updateNewCommandWrite(byte[] frame);

	void stateChange(EmbiCoreAPIState state);
}
