/*
 * Turns a resource name into an android.resource Uri. It asks Resources for the name's id under
 * each of three types in turn, and the first match wins.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;

public final class ResourceUris {
    /**
     * The android.resource Uri of the app's resource of that name, looked for among the types an
     * image can come from; Uri.EMPTY for a null name or none found.
     */
    public static Uri resolve(Context context, String name) {
        if (name == null) {
            return Uri.EMPTY;
        }
        Resources resources = context.getResources();
        String pkg = context.getPackageName();
        // Order matters: a name present as both a drawable and a mipmap resolves to the drawable.
        for (String type : new String[] {"drawable", "mipmap", "raw"}) {
            int id = resources.getIdentifier(name, type, pkg);
            // getIdentifier returns 0 when no resource of that name and type exists, which sends
            // the loop on to the next type.
            if (id != 0) {
                return Uri.parse("android.resource://" + pkg + "/" + id);
            }
        }
        return Uri.EMPTY;
    }
}
