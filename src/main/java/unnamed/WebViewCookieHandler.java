/*
 * Connects java.net cookie handling to the WebView CookieManager, so HTTP requests read their
 * Cookie header from it and Set-Cookie headers in responses are written into it. The manager is
 * fetched lazily and cached. While getInstance keeps throwing, each call tries again, get returns
 * an empty map and put stores nothing.
 */
package unnamed;

import android.webkit.CookieManager;

import java.net.CookieHandler;
import java.net.URI;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.text.StringsKt;

public final class WebViewCookieHandler extends CookieHandler {
    public CookieManager cookieManager;

    /**
     * Caches only a successful lookup; a failure leaves the field null so the next call retries.
     */
    public final CookieManager getCookieManager() {
        if (this.cookieManager == null) {
            try {
                this.cookieManager = CookieManager.getInstance();
            } catch (Exception e) {
                this.cookieManager = null;
            }
        }

        return this.cookieManager;
    }

    @Override
    public final Map get(URI uri, Map requestHeaders) {
        CharSequence cookies = null;
        CookieManager manager = this.getCookieManager();
        if (manager != null) {
            cookies = manager.getCookie(uri.toString());
        }

        Map result;
        // Example: a stored string "a=1; b=2" becomes {Cookie: ["a=1; b=2"]}. A null or empty
        // string gives an empty map, so no Cookie header is added.
        if (cookies != null && cookies.length() != 0) {
            result = MapsKt.mapOf(new Pair<>("Cookie", CollectionsKt.listOf(cookies)));
        } else {
            result = MapsKt.emptyMap();
        }

        return result;
    }

    @Override
    public final void put(URI uri, Map headers) {
        String uriString = uri.toString();
        Iterator entryIterator = headers.entrySet().iterator();

        // Loops until the entries run out, so every Set-cookie and Set-cookie2 header is handled,
        // not just the first.
        while (true) {
            String key;
            List value;
            // Skips entries until one whose key is Set-cookie or Set-cookie2, in any letter case (a
            // null key, the status line, matches neither).
            do {
                if (!entryIterator.hasNext()) {
                    return;
                }

                Map.Entry entry = (Map.Entry) entryIterator.next();
                key = (String) entry.getKey();
                value = (List) entry.getValue();
            } while (!StringsKt.equals(key, "Set-cookie", true) && !StringsKt.equals(key, "Set-cookie2", true));

            // Each header value is stored as its own cookie under the full request URI.
            Iterator cookieIterator = value.iterator();

            while (cookieIterator.hasNext()) {
                String cookie = (String) cookieIterator.next();
                CookieManager manager = this.getCookieManager();
                if (manager != null) {
                    manager.setCookie(uriString, cookie, null);
                }
            }

            // Flushes once per matching header, after all of its values are set.
            CookieManager manager = this.getCookieManager();
            if (manager != null) {
                manager.flush();
            }
        }
    }
}
