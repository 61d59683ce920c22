// Stand-in for Google Play services' Status (not served): the result of an API call.
package com.google.android.gms.common.api;

import android.app.PendingIntent;

public final class Status {
    /** The status code; 0 or less is success. */
    public final int i;
    /** The resolution, null when there is none. */
    public final PendingIntent k;

    public Status(int i, PendingIntent k) {
        this.i = i;
        this.k = k;
    }
}
