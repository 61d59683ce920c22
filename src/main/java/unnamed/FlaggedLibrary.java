/*
 * Gives a library unit a mutable flags field.
 */
package unnamed;

/**
 * A library unit with flags; recovery sets flag 1 on it.
 */
public abstract class FlaggedLibrary implements LibraryUnit {
    public int flags;
}
