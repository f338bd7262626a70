/*
 * Turns a module's remote-config source method into a ValueProvider; each get calls the module
 * again.
 */
package perf.module;

import com.google.firebase.remoteconfig.RemoteConfigComponent;

import lazy.LazyValue;

import provider.ValueProvider;

public final class ConfigSourceFactory {
  private ConfigSourceFactory() {
  }

  public static ValueProvider<LazyValue<RemoteConfigComponent>> create(PerfModule module) {
    return module::providesConfigSource;
  }
}
