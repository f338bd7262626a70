/*
 * Forwards log messages at verbose, debug, info and warning level to a LogDelegate, but only while
 * logging is enabled, which it is not by default. getInstance gives one shared instance for the
 * process, while the public constructor builds separate loggers around a given delegate.
 */
package log;

import java.util.Locale;

public class Logger {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    private static volatile Logger instance = null;

    private boolean enabled = false;
    private final LogDelegate delegate;

    private Logger() {
        this(null);
    }

    public Logger(final LogDelegate delegate) {
        // A null delegate falls back to LogDelegate.defaultDelegate().
        this.delegate = delegate == null ? LogDelegate.defaultDelegate() : delegate;
    }

    public static Logger getInstance() {
        if (instance == null) {
            synchronized (Logger.class) {
                if (instance == null) {
                    instance = new Logger();
                }
            }
        }
        return instance;
    }

    public void verbose(final String message) {
        if (enabled) {
            delegate.verbose(message);
        }
    }

    public void verboseFormatted(final String pattern, final Object... args) {
        if (enabled) {
            // The pattern is formatted only when logging is enabled, so disabled logging does no
            // string work. Locale.ENGLISH keeps the output the same on every device; for example,
            // %.2f of 1.5 gives 1.50 rather than 1,50.
            delegate.verbose(String.format(Locale.ENGLISH, pattern, args));
        }
    }

    public void debug(final String message) {
        if (enabled) {
            delegate.debug(message);
        }
    }

    public void debugFormatted(final String pattern, final Object... args) {
        if (enabled) {
            delegate.debug(String.format(Locale.ENGLISH, pattern, args));
        }
    }

    public void info(final String message) {
        if (enabled) {
            delegate.info(message);
        }
    }

    public void infoFormatted(final String pattern, final Object... args) {
        if (enabled) {
            delegate.info(String.format(Locale.ENGLISH, pattern, args));
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }

    public void warning(final String message) {
        if (enabled) {
            delegate.warning(message);
        }
    }

    public void warningFormatted(final String pattern, final Object... args) {
        if (enabled) {
            delegate.warning(String.format(Locale.ENGLISH, pattern, args));
        }
    }
}
