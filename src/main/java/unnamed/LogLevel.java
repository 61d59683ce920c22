/*
 * Enum of log levels that defines a single constant, Warn.
 */
package unnamed;

public enum LogLevel {
    Warn
}
