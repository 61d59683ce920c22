/*
 * Mutable record of how a task finished. setException is the only method that sets two fields at
 * once, marking the task faulted, while the public fields can be set in any combination.
 */
package unnamed;

/**
 * A task and how it finished: with a result, faulted with an error, or cancelled.
 */
public class TaskResult {
    public Object result;
    public Exception error;
    public boolean faulted;
    public boolean cancelled;

    public boolean isFaulted() {
        return faulted;
    }

    public Exception getError() {
        return error;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setException(Exception error) {
        this.error = error;
        this.faulted = true;
    }
}
