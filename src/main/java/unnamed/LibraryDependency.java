/*
 * Names one native library file.
 */
package unnamed;

/**
 * A native library file another one needs.
 */
public final class LibraryDependency {
    public final String fileName;

    public LibraryDependency(String fileName) {
        this.fileName = fileName;
    }
}
