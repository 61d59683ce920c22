/*
 * Drives LocationUpdateReceiver against Robolectric's LocationManager shadow, and GeocodeCallback
 * against the Geocoder shadow. providers() toggles GPS and network, then idles the main looper so
 * the broadcasts and callbacks that the change queued run before the asserts. start() sends a
 * request spec whose updates go to results, while the logger lambda collects every reported
 * throwable in logged. The tests follow which provider holds the single listener as providers
 * change, and check that stop removes both the listener and the broadcast registration. They also
 * check how a failing request reaches the log and the callback.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.facebook.react.bridge.ReactApplicationContext;

import expo.modules.location.records.GeocodeResponse;

import java.time.Duration;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

@RunWith(RobolectricTestRunner.class)
public class LocationTest {
    Application app = RuntimeEnvironment.getApplication();
    LocationManager manager = app.getSystemService(LocationManager.class);
    ShadowLocationManager platform = shadowOf(manager);
    List<LocationResult> results = new ArrayList<>();
    List<Throwable> logged = new ArrayList<>();
    /**
     * The logger ignores level and message and keeps only the throwable, so the size of logged
     * counts reported failures.
     */
    LocationUpdateReceiver receiver = new LocationUpdateReceiver(new ReactApplicationContext(app), manager, (level, message, error) -> logged.add(error));

    boolean start(LocationAccuracy accuracy, Duration interval) {
        // The third argument of the spec is always zero here. Every LocationResult the receiver
        // produces is appended to results.
        return receiver.start(new LocationRequestSpec(accuracy, interval, Duration.ZERO), results::add);
    }

    void providers(boolean gps, boolean network) {
        platform.setProviderEnabled(LocationManager.GPS_PROVIDER, gps);
        platform.setProviderEnabled(LocationManager.NETWORK_PROVIDER, network);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void updatesReachCallbackUntilStop() {
        providers(true, true);
        assertTrue(start(LocationAccuracy.High, Duration.ofSeconds(1)));
        assertTrue(receiver.isActive() && receiver.hasPassiveRequest());
        android.location.LocationRequest request = platform.getLocationRequests(LocationManager.GPS_PROVIDER).get(0);
        // High accuracy with a one-second interval reaches the platform request as quality 100 and
        // 1000 ms.
        assertEquals(100, request.getQuality());
        assertEquals(1000, request.getIntervalMillis());
        Location location = new Location(LocationManager.GPS_PROVIDER);
        platform.simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, results.size());
        // The callback receives the simulated fix itself, matched by its timestamp.
        assertEquals(location.getTime(), results.get(0).locations.get(0).getTime());

        receiver.stop();
        // stop clears both the active state and the passive request, and unregisters the
        // PROVIDERS_CHANGED receiver that start added.
        assertFalse(receiver.isActive() || receiver.hasPassiveRequest());
        assertTrue(platform.getLocationUpdateListeners().isEmpty());
        assertTrue(shadowOf(app).getReceiversForIntent(new Intent(LocationManager.PROVIDERS_CHANGED_ACTION)).isEmpty());
    }

    @Test
    public void broadcastsMoveListenerToFittingProvider() {
        providers(false, false);
        // With no provider enabled, start reports false, yet the receiver stays active so that a
        // later provider broadcast can place its listener.
        assertFalse(start(LocationAccuracy.Balanced, Duration.ofSeconds(1)));
        assertTrue(receiver.isActive());
        assertFalse(receiver.hasPassiveRequest());

        providers(true, false);
        assertEquals(1, platform.getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size());
        // For Balanced accuracy, once network is also on, the listener leaves GPS for the network
        // provider, and only one provider holds it at a time.
        providers(true, true);
        assertTrue(platform.getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isEmpty());
        assertEquals(1, platform.getLocationUpdateListeners(LocationManager.NETWORK_PROVIDER).size());
        providers(false, false);
        // Turning both providers off drops every listener and the passive request, without logging
        // an error.
        assertFalse(receiver.hasPassiveRequest());
        assertTrue(platform.getLocationUpdateListeners().isEmpty());
        assertTrue(logged.isEmpty());
    }

    @Test
    public void broadcastKeepsListenerWhileProviderStillFits() {
        providers(true, false);
        assertTrue(start(LocationAccuracy.High, Duration.ofSeconds(1)));
        Object listener = platform.getLocationUpdateListeners().get(0);
        providers(true, true);
        // For High accuracy, GPS still fits after network comes on, so the same listener object
        // stays and none is added.
        assertEquals(Collections.singletonList(listener), platform.getLocationUpdateListeners());
    }

    @Test
    public void passiveIntervalFailsLoggedAndFromBroadcastPassedToCallback() {
        providers(true, false);
        // ChronoUnit.FOREVER's duration as the interval makes start fail. It returns false, the
        // receiver stays active, exactly one IllegalStateException is logged and no result is
        // delivered yet.
        assertFalse(start(LocationAccuracy.High, ChronoUnit.FOREVER.getDuration()));
        assertTrue(receiver.isActive());
        assertEquals(1, logged.size());
        assertTrue(logged.get(0) instanceof IllegalStateException);
        assertTrue(results.isEmpty());

        // A provider broadcast retries the request. The same failure is logged a second time and
        // this time also reaches the callback as a result with its error set.
        app.sendBroadcast(new Intent(LocationManager.PROVIDERS_CHANGED_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, logged.size());
        assertEquals(1, results.size());
        assertTrue(results.get(0).error instanceof IllegalStateException);
        assertFalse(receiver.hasPassiveRequest());
    }

    @Test
    public void startTwiceKeepsOneListenerAndOneRegistration() {
        providers(true, false);
        assertTrue(start(LocationAccuracy.High, Duration.ofSeconds(1)));
        // Starting again while active, with a new interval, still leaves one location listener and
        // one broadcast registration.
        assertTrue(start(LocationAccuracy.High, Duration.ofSeconds(2)));
        assertEquals(1, platform.getLocationUpdateListeners().size());
        assertEquals(1, shadowOf(app).getReceiversForIntent(new Intent(LocationManager.PROVIDERS_CHANGED_ACTION)).size());
    }

    List<Object> geocode(List<Address> addresses) {
        List<Object> resumed = new ArrayList<>();
        Geocoder geocoder = new Geocoder(app);
        shadowOf(geocoder).setFromLocation(addresses);
        // Asks for at most 5 addresses. Each value the callback resumes with is collected, so the
        // tests can check that it resumes exactly once and with what.
        geocoder.getFromLocation(0, 0, 5, new GeocodeCallback(resumed::add, new GeocoderModule()));
        return resumed;
    }

    @Test
    public void geocodeResumesOnceWithResponsesOfAddressesWithCoordinates() {
        Address located = new Address(Locale.US);
        located.setLatitude(1.5);
        located.setLongitude(-2.5);
        // Of a null entry, an Address without coordinates and one with both set, only the last
        // becomes a GeocodeResponse.
        List<Object> resumed = geocode(Arrays.asList(null, new Address(Locale.US), located));
        assertEquals(1, resumed.size());
        List<?> responses = (List<?>) resumed.get(0);
        assertEquals(1, responses.size());
        GeocodeResponse response = (GeocodeResponse) responses.get(0);
        assertEquals(1.5, response.latitude, 0);
        assertEquals(-2.5, response.longitude, 0);
    }

    @Test
    public void geocodeOfAllNullOrNoAddressesResumesWithEmptyList() {
        // Only nulls, or no addresses at all, still resume exactly once, with an empty list.
        assertEquals(Collections.singletonList(Collections.emptyList()), geocode(Arrays.asList(null, null)));
        assertEquals(Collections.singletonList(Collections.emptyList()), geocode(Collections.emptyList()));
    }
}
