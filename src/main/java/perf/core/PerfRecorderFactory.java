/*
 * Builds a ValueProvider of PerfRecorder from one provider per constructor argument, so the
 * recorder is wired through the same provider pattern as its parts.
 */
package perf.core;

import com.google.firebase.perf.config.ConfigResolver;
import com.google.firebase.perf.config.RemoteConfigManager;
import com.google.firebase.perf.session.SessionManager;
import com.google.firebase.remoteconfig.RemoteConfigComponent;

import flags.RemoteConfigFlags;

import lazy.LazyValue;

import logsource.LogSource;

import provider.ValueProvider;

import trace.TraceTransport;

public final class PerfRecorderFactory {
  private PerfRecorderFactory() {
  }

  /**
   * Each get makes a new recorder from the providers' current values.
   */
  public static ValueProvider<PerfRecorder> create(ValueProvider<RemoteConfigFlags> remoteConfigFlags,
      ValueProvider<LazyValue<RemoteConfigComponent>> configSource, ValueProvider<LogSource> logSource,
      ValueProvider<LazyValue<TraceTransport>> traceTransport, ValueProvider<RemoteConfigManager> remoteConfigManager,
      ValueProvider<ConfigResolver> configResolver, ValueProvider<SessionManager> sessionManager) {
    // Nothing is cached here: every get calls all seven providers and returns a new recorder, and
    // wrapping the result in SingletonCache shares one instead.
    return () -> new PerfRecorder(remoteConfigFlags.get(), configSource.get(), logSource.get(), traceTransport.get(),
        remoteConfigManager.get(), configResolver.get(), sessionManager.get());
  }
}
