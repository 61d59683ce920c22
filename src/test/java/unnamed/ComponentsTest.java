/*
 * Robolectric tests of several components. They check the navigation subheader view's binding,
 * visibility and text colour, and a page event's name, data and coalescing key. They also check
 * how ReloadTask's continuation answers finished, faulted and cancelled tasks and what it logs on
 * the host, and how the cookie handler bridges headers to the platform CookieManager. One shared
 * host serves each test, and its w field and calls list are read after each continuation.
 */
package unnamed;

import static org.junit.Assert.*;

import android.content.res.ColorStateList;
import android.view.View;
import android.webkit.CookieManager;
import com.facebook.react.runtime.ReactHostImpl;
import java.net.URI;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ComponentsTest {
    final ReactHostImpl host = new ReactHostImpl();

    /**
     * Binds an item whose checkable flag is set, so the tests can see whether bind keeps it.
     */
    NavigationSubheaderView view(boolean visible) {
        NavigationSubheaderView v = new NavigationSubheaderView(RuntimeEnvironment.getApplication());
        MenuItemData item = new MenuItemData();
        item.title = "Trips";
        item.visible = visible;
        item.checkable = true;
        v.bind(item);
        return v;
    }

    @Test
    public void subheaderShowsTitleNeverCheckable() {
        NavigationSubheaderView v = view(true);
        assertEquals("Trips", v.labelView.getText().toString());
        // After bind, the item data reports checkable false even though it was set to true.
        assertFalse(v.getItemData().checkable);
        assertEquals(View.VISIBLE, v.getVisibility());
    }

    @Test
    public void subheaderHides() {
        // A hidden item makes the whole view GONE.
        assertEquals(View.GONE, view(false).getVisibility());
        NavigationSubheaderView v = view(true);
        // Only-when-expanded hides a visible item until the menu is expanded.
        v.setOnlyShowWhenExpanded(true);
        assertEquals(View.GONE, v.getVisibility());
        v.setExpanded(true);
        assertEquals(View.VISIBLE, v.getVisibility());
    }

    @Test
    public void subheaderTextColour() {
        NavigationSubheaderView v = view(true);
        v.setTextColor(ColorStateList.valueOf(0xFFFF0000));
        // A text appearance applied after an explicit colour leaves that colour in place.
        v.setTextAppearance(android.R.style.TextAppearance_Small);
        assertEquals(0xFFFF0000, v.labelView.getCurrentTextColor());
        // A null colour is ignored, so the previous colour stays.
        v.setTextColor(null);
        assertEquals(0xFFFF0000, v.labelView.getCurrentTextColor());
    }

    @Test
    public void pageEvent() {
        // An anonymous subclass is enough, since the event name comes from the constructor.
        ReactPageEvent e = new ReactPageEvent("topPageSelected", 1, 2, "x") {};
        assertEquals("topPageSelected", e.getEventName());
        // This event's data is an empty map and its coalescing key is 0.
        assertTrue(e.getEventData().isEmpty());
        assertEquals(0, e.getCoalescingKey());
    }

    TaskResult task(boolean faulted, Exception error, boolean cancelled) {
        TaskResult t = new TaskResult();
        t.faulted = faulted;
        t.error = error;
        t.cancelled = cancelled;
        return t;
    }

    @Test
    public void reloadStates() {
        TaskResult done = task(false, null, false);
        // For a task that finished normally, both the Exception constructor and the int argument 9
        // return the reason string.
        assertEquals("r", new ReloadTask(host, "r", (Exception) null).continueWith(done));
        assertEquals("r", new ReloadTask(host, "r", 9).continueWith(done));
        // Setting a pending ref first lets the test see whether argument 1 clears it.
        host.w = "pending";
        // With argument 1 the task itself comes back and host.w is reset to null.
        assertSame(done, new ReloadTask(host, "r", 1).continueWith(done));
        assertNull(host.w);
        // With argument 2 the result is null.
        assertNull(new ReloadTask(host, "r", 2).continueWith(done));
        // The four calls together leave exactly these three host calls, in this order.
        assertEquals(List.of("e r", "f r", "g getOrCreateReloadTask() Resetting reload task ref"), host.calls);
    }

    @Test
    public void reloadFaultedOrCancelled() {
        Exception boom = new Exception("boom");
        TaskResult faulted = task(true, boom, false), cancelled = task(false, null, true);
        // Argument 1 passes faulted and cancelled tasks through unchanged, while argument 2 turns
        // both into null.
        assertSame(faulted, new ReloadTask(host, "r", 1).continueWith(faulted));
        assertSame(cancelled, new ReloadTask(host, "r", 1).continueWith(cancelled));
        assertNull(new ReloadTask(host, "d", 2).continueWith(faulted));
        assertNull(new ReloadTask(host, "d", 2).continueWith(cancelled));
        String g = "g getOrCreateReloadTask() Resetting reload task ref";
        // Each reload failure logs and then resets the ref, while destroy failures only log. A
        // faulted message carries the error's message and then the error itself.
        assertEquals(List.of(
                "h getOrCreateReloadTask() Error during reload. ReactInstance task faulted. Fault reason: boom. Reload reason: r " + boom, g,
                "h getOrCreateReloadTask() Error during reload. ReactInstance task cancelled. Reload reason: r", g,
                "h getOrCreateDestroyTask() React destruction failed. ReactInstance task faulted. Fault reason: boom. Destroy reason: d " + boom,
                "h getOrCreateDestroyTask() React destruction failed. ReactInstance task cancelled. Destroy reason: d"), host.calls);

        // Faulted with no error: nothing logged to the host and the reload task is not reset.
        host.calls.clear();
        host.w = "pending";
        // A faulted task with no error makes both arguments return null, including argument 1.
        assertNull(new ReloadTask(host, "r", 1).continueWith(task(true, null, false)));
        assertNull(new ReloadTask(host, "d", 2).continueWith(task(true, null, false)));
        assertEquals("pending", host.w);
        assertTrue(host.calls.isEmpty());
    }

    @Test
    public void cookies() throws Exception {
        WebViewCookieHandler h = new WebViewCookieHandler();
        URI uri = new URI("https://example.com/a");
        // An empty store yields an empty header map.
        assertTrue(h.get(uri, Map.of()).isEmpty());
        Map<String, List<String>> headers = new HashMap<>();
        headers.put("set-cookie", List.of("a=1"));
        headers.put("SET-COOKIE2", List.of("b=2"));
        headers.put("Cookie", List.of("c=3"));
        // A null key, the way a status line is keyed, must not break put.
        headers.put(null, List.of("HTTP/1.1 200 OK"));
        h.put(uri, headers);
        String stored = CookieManager.getInstance().getCookie(uri.toString());
        // Only the two set-cookie headers, matched in any letter case, are stored; the request
        // Cookie header and the null-key entry are not. Stored order isn't fixed, so the cookies
        // are compared as a set.
        assertEquals(Set.of("a=1", "b=2"), new HashSet<>(Arrays.asList(stored.split("; "))));
        // get answers a single Cookie header that holds the whole stored string.
        assertEquals(Map.of("Cookie", List.of(stored)), h.get(uri, Map.of()));
    }
}
