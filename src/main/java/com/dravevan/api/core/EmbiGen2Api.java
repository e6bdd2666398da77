package com.dravevan.api.core;

/**
 * Gen2 side of the API. Its frames are built and sent by the core API it wraps.
 */
public class EmbiGen2Api {

	private EmbiCoreAPI embiCoreAPI;

	public EmbiGen2Api(EmbiCoreAPI embiCoreAPI) {
		this.embiCoreAPI = embiCoreAPI;
	}

	public String getApiCoreVersion() {
		return embiCoreAPI.getApiCoreVersion();
	}
}
