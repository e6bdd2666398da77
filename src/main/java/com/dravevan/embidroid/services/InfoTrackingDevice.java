package com.dravevan.embidroid.services;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;

import com.dravevan.embidroid.ConfigurationManager;
import com.dravevan.embidroid.R;
import com.dravevan.embidroid.dto.TrackingDTO;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Gets device info in the background, from the cached DTO or built fresh. Then posts it to the
 * tracking service and copies the location into the about information.
 */
public class InfoTrackingDevice extends AsyncTask<Void, String, TrackingDTO> {

    /**
     * With an unbounded queue the pool never grows past its 10 core threads. Extra tasks wait in
     * the queue.
     */
    public static final ThreadPoolExecutor detailedProductExecutorService = new ThreadPoolExecutor(10, 20, 1L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());

    protected Context context;
    protected TrackingDTO trackingDTO;

    public InfoTrackingDevice(Context context) {
        // The application context keeps this task from holding an Activity.
        this.context = context.getApplicationContext();
    }

    @Override
    protected TrackingDTO doInBackground(Void... params) {
        // The cached DTO is reused. Only the device name is refreshed, and only with a device or a
        // TCP connection and a non-null name.
        if (ConfigurationManager.getTrackingDTO() != null) {
            trackingDTO = ConfigurationManager.getTrackingDTO();
            if (ConfigurationManager.getDevice() != null || ConfigurationManager.isTCPConnection()) {
                if (ConfigurationManager.getDeviceName() != null) {
                    trackingDTO.setEmbiDeviceName(ConfigurationManager.getDeviceName());
                }
            }
        } else {
            // getTrackingDevice also caches its result, so later runs take the branch above.
            trackingDTO = getTrackingDevice();
        }

        return trackingDTO;
    }

    @Override
    protected void onPostExecute(TrackingDTO trackingDTO) {
        super.onPostExecute(trackingDTO);

        RequestTask retrieveTask = new RequestTask(context) {
            @Override
            protected void onPostExecute(String response) {
                Log.i("RequestTask", "result http tracking: " + response);
            }
        };

        String url_server_base_path = this.context.getResources().getString(R.string.url_server_base_path);
        String url_set_tracking_service = this.context.getResources().getString(R.string.url_set_tracking_service);

        // Posts only when location and all four display values are non-null. This passes 13
        // name/value pairs, the most RequestTask reads; a 14th would be dropped.
        if (trackingDTO.getLatitude() != null &&
                trackingDTO.getLongitude() != null &&
                trackingDTO.getDensityHeightDp() != null &&
                trackingDTO.getDensityWidthDp() != null &&
                trackingDTO.getDensityWidthPx() != null &&
                trackingDTO.getDensityHeightPx() != null) {
            retrieveTask.executeOnExecutor(detailedProductExecutorService,
                    new String[]{
                            url_server_base_path, url_set_tracking_service,
                            "idTracking", trackingDTO.getIdTracking(),
                            "latitude", Double.toString(trackingDTO.getLatitude()),
                            "longitude", Double.toString(trackingDTO.getLongitude()),
                            "densityHeightDp", Double.toString(trackingDTO.getDensityHeightDp()),
                            "densityWidthDp", Double.toString(trackingDTO.getDensityWidthDp()),
                            "densityWidthPx", Double.toString(trackingDTO.getDensityWidthPx()),
                            "densityHeightPx", Double.toString(trackingDTO.getDensityHeightPx()),
                            "deviceBrand", trackingDTO.getDeviceBrand(),
                            "deviceModel", trackingDTO.getDeviceModel(),
                            "deviceVersion", trackingDTO.getDeviceVersion(),
                            "embiDeviceName", trackingDTO.getEmbiDeviceName(),
                            "embiDeviceVersion", trackingDTO.getEmbiDeviceVersion(),
                            "country", trackingDTO.getCountry()
                    });
        }

        // Set from the device name alone, even if the post was skipped or fails.
        if (trackingDTO.getEmbiDeviceName() != null) {
            ConfigurationManager.setTrackingAlreadySent(true);
        }

        // Latitude and longitude are copied as they are, null included.
        ConfigurationManager.getAboutInformationsDTO().setLocalizationLatitude(trackingDTO.getLatitude());
        ConfigurationManager.getAboutInformationsDTO().setLocalizationLongitude(trackingDTO.getLongitude());
    }

    public TrackingDTO getTrackingDevice() {
        TrackingDTO trackingDTO = new TrackingDTO();

        String idTracking = getIdTracking();
        trackingDTO.setIdTracking(idTracking);
        GPSTracker g_GPSTracker = new GPSTracker(context);
        if (g_GPSTracker.canGetLocation()) {
            trackingDTO.setLatitude(g_GPSTracker.getLatitude());
            trackingDTO.setLongitude(g_GPSTracker.getLongitude());

            // A geocoder IOException leaves the country unset; the location is still kept.
            try {
                trackingDTO.setCountry(getCountry(g_GPSTracker));
            } catch (IOException eIOException) {
                EmbiLogger.log(Log.ERROR, "RequestTask", "ERROR getCountry: " + eIOException.getMessage());
                Log.i("RequestTask", "ERROR getCountry: " + eIOException.getMessage());
            }
        }

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        trackingDTO.setDensityHeightDp((double) metrics.xdpi);
        trackingDTO.setDensityWidthDp((double) metrics.ydpi);
        trackingDTO.setDensityHeightPx((double) metrics.heightPixels);
        trackingDTO.setDensityWidthPx((double) metrics.widthPixels);

        trackingDTO.setDeviceBrand(Build.MANUFACTURER);
        trackingDTO.setDeviceModel(Build.MODEL);

        String deviceVersion = Build.VERSION.RELEASE;
        trackingDTO.setDeviceVersion(deviceVersion);
        trackingDTO.setEmbiDeviceName(ConfigurationManager.getDeviceName());

        ConfigurationManager.setTrackingDTO(trackingDTO);

        return trackingDTO;
    }

    public String getCountry(GPSTracker g_GPSTracker) throws IOException {
        Geocoder geocoder;
        List<Address> addresses;
        geocoder = new Geocoder(context, Locale.getDefault());
        addresses = geocoder.getFromLocation(g_GPSTracker.getLatitude(), g_GPSTracker.getLongitude(), 1);
        // Asks for at most one result. "N/A" is returned when there is none.
        if (addresses != null && addresses.size() > 0 && addresses.get(0) != null) {
            return addresses.get(0).getAddressLine(2); // Only if available else return NULL
        } else {
            return "N/A";
        }
    }

    public String getIdTracking() {
        WifiManager m_wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        String m_wlanMacAdd = m_wm.getConnectionInfo().getMacAddress();

        return m_wlanMacAdd;
    }
}
