/*
 * Holds the set of field numbers that parsing keeps as extensions.
 */
package unnamed;

import java.util.HashSet;
import java.util.Set;

/**
 * The extension field numbers a caller registers; a parsed field with one of them is kept as an
 * extension, any other unknown field as unknown bytes.
 */
public final class ExtensionLookup {
    public final Set<Integer> numbers = new HashSet<>();
}
