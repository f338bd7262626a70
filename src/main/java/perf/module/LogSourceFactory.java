/*
 * Turns a module's log-source method into a ValueProvider; each get calls the module again.
 */
package perf.module;

import logsource.LogSource;

import provider.ValueProvider;

public final class LogSourceFactory {
  private LogSourceFactory() {
  }

  public static ValueProvider<LogSource> create(PerfModule module) {
    return module::providesLogSource;
  }
}
