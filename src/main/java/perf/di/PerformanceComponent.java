/*
 * Exposes the wired performance recorder through one getter.
 */
package perf.di;

import perf.core.PerfRecorder;

public interface PerformanceComponent {
  PerfRecorder getTracer();
}
