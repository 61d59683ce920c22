package unnamed;

/**
 * Null-safe equality: two nulls are equal, null and a value are not.
 */
public final class Equality {
    public static boolean equal(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean areEqual(String a, String b) {
        return equal(a, b);
    }
}
