/*
 * Turns a module's remote-config manager method into a ValueProvider; each get calls the module
 * again.
 */
package perf.module;

import com.google.firebase.perf.config.RemoteConfigManager;

import provider.ValueProvider;

public final class RemoteConfigManagerFactory {
  private RemoteConfigManagerFactory() {
  }

  public static ValueProvider<RemoteConfigManager> create(PerfModule module) {
    return module::providesRemoteConfigManager;
  }
}
