package com.dravevan.api.core.exception;

import com.dravevan.api.core.constants.EmbiCoreAPIState;

/**
 * Raised when a command cannot reach the device or a session cannot be opened or closed. Carries
 * the state the API was in (or falls into) together with the message and the cause, which may be
 * null.
 */
public class EmbiDeviceException extends Exception {

	private static final long serialVersionUID = 1L;

	private final EmbiCoreAPIState state;

	public EmbiDeviceException(EmbiCoreAPIState state, String message, Throwable cause) {
		super(message, cause);
		this.state = state;
	}

	public EmbiCoreAPIState getState() {
		return state;
	}
}
