package logsource;

/**
 * Where performance events are logged from.
 */
public final class LogSource {
}
