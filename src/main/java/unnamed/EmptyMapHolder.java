package unnamed;

import java.util.Collections;
import java.util.Map;

public final class EmptyMapHolder {
    /** The headers when there are none. */
    public static final Map INSTANCE = Collections.emptyMap();
}
