/*
 * Holds the process-wide consent SDK in a static field reached through the companion object.
 */
package sdk;

/**
 * The consent SDK instance, made where the app initializes consent. Its state carries the
 * dispatcher that results are delivered through.
 */
public final class Sdk {
    public static final Sdk.Companion Companion = new Sdk.Companion();
    /**
     * It is volatile so that an instance set on one thread is seen by the others; getInstance
     * gives null until setInstance runs.
     */
    private static volatile Sdk instance;
    private final SdkState config;

    public Sdk(SdkState config) {
        this.config = config;
    }

    public final SdkState getConfig() {
        return this.config;
    }

    public static final class Companion {
        private Companion() {
        }

        public final Sdk getInstance() {
            return instance;
        }

        public final void setInstance(Sdk sdk) {
            instance = sdk;
        }
    }
}
