/*
 * Base for React Native events that report a name fixed at construction, an empty data map and a
 * constant coalescing key of 0.
 */
package unnamed;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;

public abstract class ReactPageEvent extends ReactEvent
{

    public final String eventName;

    public ReactPageEvent(String eventName, int surfaceId, int viewId, String params) {
        super(surfaceId, viewId);
        this.eventName = eventName;
    }

    @Override
    public final String getEventName() {
        return eventName;
    }

    @Override
    public WritableMap getEventData() {
        return Arguments.createMap();
    }

    @Override
    public final short getCoalescingKey() {
        return 0;
    }
}
