/*
 * Creates each collaborator once, when the module is built, and hands out that same instance from
 * its provides methods, which the factory classes wrap as ValueProviders. Repeated calls therefore
 * share state: two recorders built from one module use the same session manager and the same
 * config resolver.
 */
package perf.module;

import com.google.firebase.perf.config.ConfigResolver;
import com.google.firebase.perf.config.RemoteConfigManager;
import com.google.firebase.perf.session.SessionManager;
import com.google.firebase.remoteconfig.RemoteConfigComponent;

import flags.RemoteConfigFlags;

import lazy.LazyValue;

import logsource.LogSource;

import trace.TraceTransport;

/**
 * Supplies what the performance component is wired from, one of each per module.
 */
public final class PerfModule {
  private final RemoteConfigFlags remoteConfigFlags = new RemoteConfigFlags();
  private final RemoteConfigComponent remoteConfig = new RemoteConfigComponent();
  private final LogSource logSource = new LogSource();
  private final TraceTransport traceTransport = new TraceTransport();
  private final RemoteConfigManager remoteConfigManager = new RemoteConfigManager();
  private final ConfigResolver configResolver = new ConfigResolver();
  private final SessionManager sessionManager = new SessionManager();

  RemoteConfigFlags providesRemoteConfigFlags() {
    return remoteConfigFlags;
  }

  LazyValue<RemoteConfigComponent> providesConfigSource() {
    // A new LazyValue is returned on each call, but each one yields the same remoteConfig field.
    return () -> remoteConfig;
  }

  LogSource providesLogSource() {
    return logSource;
  }

  LazyValue<TraceTransport> providesTraceTransport() {
    return () -> traceTransport;
  }

  RemoteConfigManager providesRemoteConfigManager() {
    return remoteConfigManager;
  }

  ConfigResolver providesConfigResolver() {
    return configResolver;
  }

  SessionManager providesSessionManager() {
    return sessionManager;
  }
}
