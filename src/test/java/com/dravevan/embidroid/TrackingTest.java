package com.dravevan.embidroid;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;

import com.dravevan.embidroid.activity.LaunchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

import standin.reader.StandInReader;
import standin.tracking.TrackingServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TrackingTest {

    @Test
    public void connectingSendsOneReportAndTheSupportMailCarriesTheLocation() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StandInReader reader = new StandInReader(Paths.get("stubs/reader-data.txt"));
        reader.listen(0);
        // The tracking stand-in listens on the loopback port that the app's own setting names.
        TrackingServer tracking = new TrackingServer();
        tracking.listen(URI.create(app.getString(R.string.url_server_base_path)).getPort());
        try {
            Location here = new Location(LocationManager.GPS_PROVIDER);
            here.setLatitude(48.8566);
            here.setLongitude(2.3522);
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
            shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                    .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
            // A fresh process has sent no report; earlier test classes share this JVM's statics.
            ConfigurationManager.setTrackingAlreadySent(false);
            ConfigurationManager.setTrackingDTO(null);

            Phone phone = new Phone();
            phone.start(LaunchActivity.class);
            phone.connectTcp(reader.getPort());
            Map<String, String> report = tracking.nextReport(5000);
            assertNotNull("no tracking report", report);
            assertEquals("127.0.0.1:" + reader.getPort(), report.get("embiDeviceName"));
            assertEquals(Build.MANUFACTURER, report.get("deviceBrand"));
            assertEquals(Build.MODEL, report.get("deviceModel"));
            assertEquals("48.8566", report.get("latitude"));
            assertEquals("2.3522", report.get("longitude"));
            assertTrue(Double.parseDouble(report.get("densityWidthPx")) > 0);

            phone.tap("textSettings");
            // The first tap only asks for the storage permission; the second one sends.
            phone.menu("parameters_support");
            phone.menu("parameters_support");
            assertNull("a second report", tracking.nextReport(300));
            Intent mail = phone.external.get(phone.external.size() - 1).getParcelableExtra(Intent.EXTRA_INTENT);
            Uri attachment = mail.getParcelableExtra(Intent.EXTRA_STREAM);
            String configuration = new String(Files.readAllBytes(Paths.get(attachment.getPath())), "UTF-8");
            assertTrue(configuration, configuration.contains("User Device - Localization: 48.8566 - 2.3522"));
        } finally {
            tracking.close();
            reader.close();
        }
    }
}
