package com.dravevan.embidroid.dto;

/**
 * Device details sent to the tracking service. Boxed Doubles stay null when the value is unknown
 * (no location); embiDeviceVersion has no setter, so it is always sent empty.
 */
public class TrackingDTO {

	private String idTracking;
	private Double latitude;
	private Double longitude;
	private String country;
	private Double densityHeightDp;
	private Double densityWidthDp;
	private Double densityHeightPx;
	private Double densityWidthPx;
	private String deviceBrand;
	private String deviceModel;
	private String deviceVersion;
	private String embiDeviceName;
	private String embiDeviceVersion;

	public String getIdTracking() {
		return idTracking;
	}

	public void setIdTracking(String idTracking) {
		this.idTracking = idTracking;
	}

	public Double getLatitude() {
		return latitude;
	}

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	public Double getLongitude() {
		return longitude;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public Double getDensityHeightDp() {
		return densityHeightDp;
	}

	public void setDensityHeightDp(Double densityHeightDp) {
		this.densityHeightDp = densityHeightDp;
	}

	public Double getDensityWidthDp() {
		return densityWidthDp;
	}

	public void setDensityWidthDp(Double densityWidthDp) {
		this.densityWidthDp = densityWidthDp;
	}

	public Double getDensityHeightPx() {
		return densityHeightPx;
	}

	public void setDensityHeightPx(Double densityHeightPx) {
		this.densityHeightPx = densityHeightPx;
	}

	public Double getDensityWidthPx() {
		return densityWidthPx;
	}

	public void setDensityWidthPx(Double densityWidthPx) {
		this.densityWidthPx = densityWidthPx;
	}

	public String getDeviceBrand() {
		return deviceBrand;
	}

	public void setDeviceBrand(String deviceBrand) {
		this.deviceBrand = deviceBrand;
	}

	public String getDeviceModel() {
		return deviceModel;
	}

	public void setDeviceModel(String deviceModel) {
		this.deviceModel = deviceModel;
	}

	public String getDeviceVersion() {
		return deviceVersion;
	}

	public void setDeviceVersion(String deviceVersion) {
		this.deviceVersion = deviceVersion;
	}

	public String getEmbiDeviceName() {
		return embiDeviceName;
	}

	public void setEmbiDeviceName(String embiDeviceName) {
		this.embiDeviceName = embiDeviceName;
	}

	public String getEmbiDeviceVersion() {
		return embiDeviceVersion;
	}
}
