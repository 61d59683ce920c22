/*
 * Declares how EmojiCompat data is loaded and how a load failure is reported.
 */
package unnamed;

import android.content.Context;

/**
 * Loads EmojiCompat's data, and is told when that fails. The caller hands it in.
 */
public interface EmojiInitCallback {
    void load(Context context);

    void onFailed(Throwable throwable);
}
