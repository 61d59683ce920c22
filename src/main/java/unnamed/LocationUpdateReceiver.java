/*
 * Keeps one location update request running against a provider chosen from its accuracy, and
 * re-picks that provider whenever the system broadcasts a provider change. start records the
 * (spec, callback) pair as activeRequest, registers a listener through requestLocationUpdates,
 * stores (listener, provider name) as passiveRequest, and registers this receiver for
 * PROVIDERS_CHANGED_ACTION. onReceive resolves the provider again and swaps the listener only when
 * the name differs. stop undoes both registrations; the public entry points are synchronized on
 * this, so the two fields change together.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.Build;
import android.os.Looper;

import com.facebook.react.bridge.ReactApplicationContext;

import java.lang.ref.WeakReference;
import java.util.Objects;
import java.util.WeakHashMap;

import kotlin.NoWhenBranchMatchedException;

import static android.location.LocationRequest.QUALITY_BALANCED_POWER_ACCURACY;
import static android.location.LocationRequest.QUALITY_HIGH_ACCURACY;
import static android.location.LocationRequest.QUALITY_LOW_POWER;

public final class LocationUpdateReceiver extends BroadcastReceiver implements LocationProvider {

    public final ReactApplicationContext context;

    public final LocationManager locationManager;

    public final LocationLogger logger;

    /**
     * Holds (spec, callback); set by start and cleared by stop, matching whether this receiver is
     * registered for provider changes.
     */
    public RequestPair activeRequest;

    /**
     * Holds (listener, provider name) of the live registration; null when no provider resolved or
     * the request failed.
     */
    public RequestPair passiveRequest;

    public LocationUpdateReceiver(ReactApplicationContext context, LocationManager locationManager, LocationLogger logger) {
        this.context = context;
        this.locationManager = locationManager;
        this.logger = logger;
    }

    @Override
    public synchronized boolean isActive() {
        return activeRequest != null;
    }

    @Override
    public synchronized boolean hasPassiveRequest() {
        return passiveRequest != null;
    }

    @Override
    public synchronized boolean start(LocationRequestSpec requests, ResultCallback callback) {
        // A repeated start replaces the earlier request: the receiver is unregistered here because
        // it is registered again below.
        if (activeRequest != null) {
            activeRequest = null;

            context.unregisterReceiver(this);
        }

        removePassiveUpdates();

        // Even with a null provider the request becomes active, so a later provider-change
        // broadcast can still start updates from onReceive.
        String provider = LocationProviderResolver.resolveProvider(requests.accuracy, context, locationManager);
        RequestPair request = new RequestPair(requests, callback);
        LocationListenerAdapter listener = null;
        if (provider != null) {
            // Passes false, so a failure here is only logged; start reports it to the caller
            // through its false return.
            listener = requestLocationUpdates(request, provider, false);
        }

        if (listener != null) {
            this.passiveRequest = new RequestPair(listener, provider);
        }

        IntentFilter filterProvider = new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Context_RegisterCompat.registerReceiver(context, this, filterProvider);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.registerReceiver(this, filterProvider, ReceiverPermissions.get(context), null);
        } else {
            context.registerReceiver(this, filterProvider, ReceiverPermissions.get(context), null);
        }

        this.activeRequest = request;

        // True only when a listener was registered; activeRequest is set either way.
        return listener != null;
    }

    @Override
    public synchronized void stop() {
        removePassiveUpdates();

        if (activeRequest != null) {
            activeRequest = null;

            context.unregisterReceiver(this);
        }
    }

    /**
     * Clears passiveRequest before removing the listener, so the field never points at a removed
     * registration; does nothing when there is none.
     */
    public final void removePassiveUpdates() {
        RequestPair request = passiveRequest;
        if (request != null) {

            this.passiveRequest = null;

            LocationListenerAdapter listener = (LocationListenerAdapter) request.first;

            WeakHashMap<Object, WeakReference<Object>> callbacks = LocationCallbacks.callbacks;
            synchronized (callbacks) {
                // Fails if any registered callback is still referenced
                for (WeakReference<Object> reference : callbacks.values()) {
                    if (reference.get() != null) {
                        throw new ClassCastException();
                    }
                }
            }

            locationManager.removeUpdates(listener);
        }
    }

    /**
     * Converts the spec into a LocationRequest and registers a new listener on the main looper.
     * Any throwable from conversion, validation or registration is caught, logged as a warning,
     * optionally passed to the request's callback as a LocationResult, and turned into a null
     * return.
     */
    public final LocationListenerAdapter requestLocationUpdates(RequestPair request, String providerName, boolean callErrorCallback) {
        LocationListenerAdapter listener;
        Object result;

        try {

            LocationRequestSpec requests = (LocationRequestSpec) request.first;

            long intervalMillis = DurationUtils.toMillis(requests.interval);
            ValueChecks.checkValue(intervalMillis, "intervalMillis");
            int requestQualityFromAccuracy;
            // Maps accuracy ordinal to quality: 0 gives high accuracy, 1 balanced power accuracy,
            // and 2 and 3 both low power. Any other ordinal throws, and the catch turns that into a
            // failure.
            switch (requests.accuracy.ordinal()) {
                case 0:
                    requestQualityFromAccuracy = QUALITY_HIGH_ACCURACY;
                    break;

                case 1:
                    requestQualityFromAccuracy = QUALITY_BALANCED_POWER_ACCURACY;
                    break;

                case 2:
                case 3:
                    requestQualityFromAccuracy = QUALITY_LOW_POWER;
                    break;

                default:
                    throw new NoWhenBranchMatchedException();
            }

            if (!(requestQualityFromAccuracy == QUALITY_LOW_POWER || requestQualityFromAccuracy == QUALITY_BALANCED_POWER_ACCURACY || requestQualityFromAccuracy == QUALITY_HIGH_ACCURACY)) {
                throw new IllegalArgumentException(String.format("quality must be a defined QUALITY constant, not %d", requestQualityFromAccuracy));
            }

            long maxUpdateDelayMillis = DurationUtils.toMillis(requests.maxUpdateDelay);
            ValueChecks.checkValue(maxUpdateDelayMillis, "maxUpdateDelayMillis");

            // An unbounded interval is rejected; the throw lands in the catch below like any other
            // failure.
            if (intervalMillis == Long.MAX_VALUE) {
                throw new IllegalStateException("passive location requests must have an explicit minimum update interval");
            }

            LocationRequest locationRequest = new LocationRequest(intervalMillis, requestQualityFromAccuracy, Math.min(-1L, intervalMillis), maxUpdateDelayMillis);

            // The listener wraps the whole (spec, callback) pair so it can reach the callback.
            listener = new LocationListenerAdapter(request);

            result = listener;

            // Using the main looper means listener callbacks run on the main thread.
            LocationCallbacks.requestUpdates(this.locationManager, providerName, locationRequest, listener, Looper.getMainLooper());

        } catch (Throwable throwable) {
            result = new Failure(throwable);
        }

        // result is either the listener or a Failure; exceptionOrNull yields the throwable only in
        // the Failure case.
        Throwable exception = FailureUtils.exceptionOrNull(result);
        if (exception != null) {

            if (logger != null) {
                String message = "[expo-location] Could not request location updates from \"" + providerName + "\"";

                logger.log(LogLevel.Warn, message, exception);
            }

            // Only onReceive passes true, so callbacks hear about failures after a provider change
            // but not from start.
            if (callErrorCallback) {
                ((ResultCallback) request.second).invoke(new LocationResult(exception));
            }
        }

        return result instanceof Failure ? null : (LocationListenerAdapter) result;
    }

    @Override
    public synchronized void onReceive(Context context, Intent intent) {
        // A null activeRequest means stop ran, so late broadcasts are ignored.
        RequestPair active = this.activeRequest;
        if (active != null) {
            RequestPair passive = this.passiveRequest;

            String activeProviderName = LocationProviderResolver.resolveProvider(((LocationRequestSpec) active.first).accuracy, this.context, this.locationManager);
            // Example: the spec resolves to gps and the live pair already holds gps, so nothing
            // changes; if it now resolves to network, the gps listener is removed and a network
            // one requested.
            if (passive != null && Objects.equals(passive.second, activeProviderName)) {
                return;
            }

            removePassiveUpdates();

            LocationListenerAdapter listener;

            // With no provider, passiveRequest stays null until a later broadcast resolves one.
            if (activeProviderName != null) {
                listener = requestLocationUpdates(active, activeProviderName, true);
            } else {
                listener = null;
            }

            if (listener != null) {
                this.passiveRequest = new RequestPair(listener, activeProviderName);
            }

        }
    }
}
