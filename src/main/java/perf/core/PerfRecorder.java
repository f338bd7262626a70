/*
 * Bundles seven collaborators of the performance tracer into one immutable object.
 * PerfRecorderFactory builds it from providers, and the remote-config source and the trace
 * transport arrive wrapped in LazyValue and are read through its get.
 */
package perf.core;

import com.google.firebase.perf.config.ConfigResolver;
import com.google.firebase.perf.config.RemoteConfigManager;
import com.google.firebase.perf.session.SessionManager;
import com.google.firebase.remoteconfig.RemoteConfigComponent;

import flags.RemoteConfigFlags;

import lazy.LazyValue;

import logsource.LogSource;

import trace.TraceTransport;

/**
 * The performance tracer, holding everything it records with.
 */
public final class PerfRecorder {
  private final RemoteConfigFlags remoteConfigFlags;
  private final LazyValue<RemoteConfigComponent> configSource;
  private final LogSource logSource;
  private final LazyValue<TraceTransport> traceTransport;
  private final RemoteConfigManager remoteConfigManager;
  private final ConfigResolver configResolver;
  private final SessionManager sessionManager;

  public PerfRecorder(RemoteConfigFlags remoteConfigFlags, LazyValue<RemoteConfigComponent> configSource, LogSource logSource,
      LazyValue<TraceTransport> traceTransport, RemoteConfigManager remoteConfigManager, ConfigResolver configResolver,
      SessionManager sessionManager) {
    // Fields are stored as given; no argument is checked for null.
    this.remoteConfigFlags = remoteConfigFlags;
    this.configSource = configSource;
    this.logSource = logSource;
    this.traceTransport = traceTransport;
    this.remoteConfigManager = remoteConfigManager;
    this.configResolver = configResolver;
    this.sessionManager = sessionManager;
  }
}
