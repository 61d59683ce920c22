/*
 * Base of events for one view on one surface. Subclasses supply the name, the payload map and the
 * coalescing key, while both ids are fixed at construction.
 */
package unnamed;

import com.facebook.react.bridge.WritableMap;

/**
 * An event sent to JavaScript for one view of one surface.
 */
public abstract class ReactEvent {
    public final int surfaceId;
    public final int viewId;

    public ReactEvent(int surfaceId, int viewId) {
        this.surfaceId = surfaceId;
        this.viewId = viewId;
    }

    public abstract String getEventName();

    public abstract WritableMap getEventData();

    /** Events with the same name, view and key may be merged into the latest one. */
    public abstract short getCoalescingKey();
}
