package unnamed;

import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;

public final class HeaderMaps {
    /** A map of one header name to its values. */
    public static <K, V> Map<K, V> mapOf(Pair<K, V> pair) {
        return MapsKt.mapOf(pair);
    }
}
