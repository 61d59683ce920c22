package unnamed;

import java.util.Collections;
import java.util.List;

public final class CookiesKt {
    /** A list of just this value, as a header's values. */
    public static <T> List<T> listOf(T value) {
        return Collections.singletonList(value);
    }
}
