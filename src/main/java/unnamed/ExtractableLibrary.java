/*
 * Describes a flagged library unit that lists its dependencies and can be prepared again.
 */
package unnamed;

import java.io.IOException;

/**
 * A flagged unit whose libraries can be prepared (extracted) again.
 */
public abstract class ExtractableLibrary extends FlaggedLibrary {
    public abstract LibraryDependency[] getDependencies();

    public abstract void prepare(int flags) throws IOException;
}
