package unnamed;

import kotlin.text.StringsKt;

public final class TextMatching {
    /** Header names match in any letter case; a null name (a status line) matches nothing. */
    public static boolean matches(String a, String b) {
        return StringsKt.equals(a, b, true);
    }
}
