package flags;

/**
 * Feature flags read from remote settings.
 */
public final class RemoteConfigFlags {
}
