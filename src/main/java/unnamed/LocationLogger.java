/*
 * Declares how location messages are logged.
 */
package unnamed;

public interface LocationLogger {
    void log(LogLevel level, String message, Throwable error);
}
