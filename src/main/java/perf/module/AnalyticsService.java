/*
 * Turns a module's trace-transport method into a ValueProvider; each get calls the module again.
 */
package perf.module;

import lazy.LazyValue;

import provider.ValueProvider;

import trace.TraceTransport;

public final class AnalyticsService {
  private AnalyticsService() {
  }

  public static ValueProvider<LazyValue<TraceTransport>> create(PerfModule module) {
    return module::providesTraceTransport;
  }
}
