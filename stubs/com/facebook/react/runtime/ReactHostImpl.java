// Stand-in for React Native's ReactHostImpl (the host runs React Native's native engine): a plain
// host that records what it is asked.
package com.facebook.react.runtime;

import java.util.ArrayList;
import java.util.List;

public class ReactHostImpl {
    /** What the host was asked, in order. */
    public final List<String> calls = new ArrayList<>();
    /** The host's state tracker. */
    public final StateTracker n = new StateTracker();
    /** The pending reload task, reset by its continuation. */
    public Object w;

    /** Continues a reload. */
    public Object e(String reason) {
        calls.add("e " + reason);
        return reason;
    }

    /** Continues a destroy. */
    public Object f(String reason) {
        calls.add("f " + reason);
        return reason;
    }

    /** Reports an error. */
    public void h(String method, String message, Throwable error) {
        calls.add("h " + method + " " + message + (error == null ? "" : " " + error));
    }

    public class StateTracker {
        /** Records a state change. */
        public void g(String method, String message) {
            calls.add("g " + method + " " + message);
        }
    }
}
