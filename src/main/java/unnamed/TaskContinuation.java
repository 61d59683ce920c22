/*
 * Callback run with a finished TaskResult; whatever it returns is passed on.
 */
package unnamed;

/**
 * The next step after a task has finished; its return value goes on to the step after.
 */
public interface TaskContinuation {
    Object continueWith(TaskResult task);
}
