/*
 * Wires the performance-monitoring objects by hand from one PerfModule given to the Builder. Seven
 * factory providers are made from that module, and all of them feed a single PerfRecorder
 * provider. initialize runs once from the private constructor, so every provider is set before
 * getTracer can be reached. getTracer hands out the recorder from the SingletonCache wrapper.
 */
package perf.di;

import com.google.firebase.perf.config.RemoteConfigManager;
import com.google.firebase.perf.session.SessionManager;
import com.google.firebase.remoteconfig.RemoteConfigComponent;

import flags.RemoteConfigFlags;

import inject.Checks;
import inject.SingletonCache;

import lazy.LazyValue;

import logsource.LogSource;

import perf.core.PerfRecorder;
import perf.core.PerfRecorderFactory;
import perf.module.AnalyticsService;
import perf.module.ConfigSourceFactory;
import perf.module.LogSourceFactory;
import perf.module.PerfConfigFactory;
import perf.module.PerfModule;
import perf.module.RemoteConfigFlagsFactory;
import perf.module.RemoteConfigManagerFactory;
import perf.module.SessionManagerFactory;

import provider.ValueProvider;

import trace.TraceTransport;

public final class PerfComponent implements PerformanceComponent {
  private ValueProvider<RemoteConfigFlags> remoteConfigFlags;

  private ValueProvider<LazyValue<RemoteConfigComponent>> configSource;

  private ValueProvider<LogSource> logSourceProvider;

  private ValueProvider<LazyValue<TraceTransport>> traceProvider;

  private ValueProvider<RemoteConfigManager> remoteConfigManager;

  private ValueProvider<com.google.firebase.perf.config.ConfigResolver> perfConfigProvider;

  private ValueProvider<SessionManager> sessionManager;

  private ValueProvider<PerfRecorder> perfRecorder;

  private PerfComponent(PerfModule perfModule) {
    initialize(perfModule);

  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters: the seven providers must be assigned before the recorder factory line, which
   * takes all of them as arguments.
   */
  private void initialize(final PerfModule perfModule) {
    this.remoteConfigFlags = RemoteConfigFlagsFactory.create(perfModule);
    this.configSource = ConfigSourceFactory.create(perfModule);
    this.logSourceProvider = LogSourceFactory.create(perfModule);
    this.traceProvider = AnalyticsService.create(perfModule);
    this.remoteConfigManager = RemoteConfigManagerFactory.create(perfModule);
    this.perfConfigProvider = PerfConfigFactory.create(perfModule);
    this.sessionManager = SessionManagerFactory.create(perfModule);
    // the recorder is created once and then reused
    this.perfRecorder = SingletonCache.wrap(PerfRecorderFactory.create(remoteConfigFlags, configSource, logSourceProvider, traceProvider, remoteConfigManager, perfConfigProvider, sessionManager));
  }

  @Override
  public PerfRecorder getTracer() {
    return perfRecorder.get();
  }

  /**
   * setModule passes the module through Checks.requireNonNull, and build checks it with
   * Checks.requireSet, so build expects setModule to have been called first.
   */
  public static final class Builder {
    private PerfModule module;

    private Builder() {
    }

    /**
     * Each call makes a new component with its own providers and its own recorder cache.
     */
    public PerformanceComponent build() {
      Checks.requireSet(module, PerfModule.class);
      return new PerfComponent(module);
    }

    public Builder setModule(PerfModule module) {
      this.module = Checks.requireNonNull(module);
      return this;
    }
  }
}
