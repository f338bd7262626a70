package trace;

/**
 * Sends recorded traces.
 */
public final class TraceTransport {
}
