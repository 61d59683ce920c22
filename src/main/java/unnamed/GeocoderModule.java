/*
 * Converts an Android Address into a geocoding response.
 */
package unnamed;

import android.location.Address;

import expo.modules.location.records.GeocodeResponse;

public final class GeocoderModule {
    /**
     * The response for an address, null when it lacks a latitude or a longitude.
     */
    public static GeocodeResponse toGeocodeResponse(GeocoderModule module, Address address) {
        if (!address.hasLatitude() || !address.hasLongitude()) {
            return null;
        }
        return new GeocodeResponse(address.getLatitude(), address.getLongitude());
    }
}
