/*
 * Contract for opening a raw resource by id, theme and Resources. The data comes back as an Object
 * that the caller later passes to closeStream.
 */
package unnamed;

import android.content.res.Resources;

import java.io.IOException;

/**
 * Opens a raw resource as data, and closes that data when done.
 */
public interface RawResourceLoader {
    Object loadRawResource(int resourceId, Resources.Theme theme, Resources resources);

    void closeStream(Object obj) throws IOException;
}
