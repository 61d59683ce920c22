/*
 * A single continuation class whose behavior is picked by state: 0 passes the reason to
 * reactHost.e, 1 reports a faulted or cancelled reload task through reactHost.h and then sets
 * reactHost.w to null, 2 reports a faulted or cancelled destroy task the same way, and any other
 * value passes the reason to reactHost.f. The constructor that takes an Exception always uses
 * state 0, while the int constructor accepts any state.
 */
package unnamed;

import com.facebook.react.runtime.ReactHostImpl;

public final class ReloadTask implements TaskContinuation {

    public final ReactHostImpl reactHost;
    public final String reason;
    /**
     * Fixed at construction; selects the branch taken in continueWith.
     */
    public final int state;

    public ReloadTask(ReactHostImpl reactHost, String reason, Exception exception) {
        this.state = 0;
        this.reactHost = reactHost;
        this.reason = reason;
    }

    @Override
    public final Object continueWith(TaskResult task) {
        switch (state) {
            case 0:
                return reactHost.e(reason);

            case 1:
                // A faulted task without an error calls reportNull and returns null, skipping the
                // reset of w below.
                if (task.isFaulted()) {
                    Throwable exception = task.getError();
                    if (exception == null) {
                        Log2.reportNull("Required value was null.");
                        return null;
                    }
                    reactHost.h("getOrCreateReloadTask()",
                            "Error during reload. ReactInstance task faulted. Fault reason: " +
                                    exception.getMessage() + ". Reload reason: " + reason,
                            exception);
                }

                // Faulted and cancelled are checked separately, so a task reporting both is logged
                // twice.
                if (task.isCancelled()) {
                    reactHost.h("getOrCreateReloadTask()",
                            "Error during reload. ReactInstance task cancelled. Reload reason: ".concat(reason),
                            null);
                }

                reactHost.n.g("getOrCreateReloadTask()", "Resetting reload task ref");
                reactHost.w = null;
                // Hands the incoming task back unchanged.
                return task;

            case 2:
                // Same reporting as state 1 but with destroy wording, and w is not touched.
                if (task.isFaulted()) {
                    Throwable exception = task.getError();
                    if (exception == null) {
                        Log2.reportNull("Required value was null.");
                        return null;
                    }
                    reactHost.h("getOrCreateDestroyTask()",
                            "React destruction failed. ReactInstance task faulted. Fault reason: " +
                                    exception.getMessage() + ". Destroy reason: " + reason,
                            exception);
                }

                if (task.isCancelled()) {
                    reactHost.h("getOrCreateDestroyTask()",
                            "React destruction failed. ReactInstance task cancelled. Destroy reason: ".concat(reason),
                            null);
                }
                // The destroy branch always yields null, whatever the task's outcome.
                return null;

            default:
                return reactHost.f(reason);
        }
    }

    public ReloadTask(ReactHostImpl reactHost, String reason, int state) {
        this.state = state;
        this.reactHost = reactHost;
        this.reason = reason;
    }
}
