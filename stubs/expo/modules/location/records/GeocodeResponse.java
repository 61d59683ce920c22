// Stand-in for Expo Location's GeocodeResponse record (Expo modules need React Native's native
// parts): the coordinates of a geocoded address.
package expo.modules.location.records;

public final class GeocodeResponse {
    public final double latitude;
    public final double longitude;

    public GeocodeResponse(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
