/*
 * Defines four log levels as methods; defaultDelegate returns an anonymous implementation that
 * passes each message to the matching android.util.Log call.
 */
package log;

import android.util.Log;

/**
 * Where Logger's messages go; the default writes them to android.util.Log.
 */
public interface LogDelegate {

    void verbose(String message);

    void debug(String message);

    void info(String message);

    void warning(String message);

    static LogDelegate defaultDelegate() {
        return new LogDelegate() {
            // All four levels share the tag "Logger".
            private static final String TAG = "Logger";

            public void verbose(final String message) {
                Log.v(TAG, message);
            }

            public void debug(final String message) {
                Log.d(TAG, message);
            }

            public void info(final String message) {
                Log.i(TAG, message);
            }

            public void warning(final String message) {
                Log.w(TAG, message);
            }
        };
    }
}
