/*
 * Turns a module's config-resolver method into a ValueProvider; each get calls the module again.
 */
package perf.module;

import com.google.firebase.perf.config.ConfigResolver;

import provider.ValueProvider;

public final class PerfConfigFactory {
  private PerfConfigFactory() {
  }

  public static ValueProvider<ConfigResolver> create(PerfModule module) {
    return module::providesConfigResolver;
  }
}
