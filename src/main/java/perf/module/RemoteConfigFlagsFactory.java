/*
 * Turns a module's remote-config flags method into a ValueProvider; each get calls the module
 * again.
 */
package perf.module;

import flags.RemoteConfigFlags;

import provider.ValueProvider;

public final class RemoteConfigFlagsFactory {
  private RemoteConfigFlagsFactory() {
  }

  public static ValueProvider<RemoteConfigFlags> create(PerfModule module) {
    return module::providesRemoteConfigFlags;
  }
}
