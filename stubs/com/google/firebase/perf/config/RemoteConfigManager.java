// Stand-in for Firebase (not served by any registry): only what the project calls.
package com.google.firebase.perf.config;

/** Remote settings of performance monitoring. */
public final class RemoteConfigManager {
}
