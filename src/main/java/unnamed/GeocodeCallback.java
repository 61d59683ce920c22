/*
 * Receives the platform geocoder's result list, drops null addresses and addresses that convert to
 * a null GeocodeResponse, and resumes the stored continuation with what remains, in input order.
 */
package unnamed;

import android.location.Address;
import android.location.Geocoder.GeocodeListener;

import expo.modules.location.records.GeocodeResponse;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class GeocodeCallback implements GeocodeListener {

    public final Continuation continuation;
    public final GeocoderModule module;

    public GeocodeCallback(Continuation continuation, GeocoderModule module) {
        this.continuation = continuation;
        this.module = module;
    }

    @Override
    public final void onGeocode(List addresses) {
        // First pass keeps only non-null entries, so the cast to Address in the second pass never
        // sees null.
        Collection nonNullAddresses = new ArrayList();
        Iterator addressIterator = addresses.iterator();

        while (addressIterator.hasNext()) {
            Object address = addressIterator.next();
            if (address != null) {
                nonNullAddresses.add(address);
            }
        }

        Collection responses = new ArrayList();
        Iterator nonNullIterator = nonNullAddresses.iterator();

        while (nonNullIterator.hasNext()) {
            Address address = (Address) nonNullIterator.next();
            // A null conversion result is dropped instead of failing the batch.
            GeocodeResponse response = GeocoderModule.toGeocodeResponse(module, address);
            if (response != null) {
                responses.add(response);
            }
        }

        // Resumes once per onGeocode call, with an empty list when nothing survives filtering.
        continuation.resumeWith(responses);
    }
}
