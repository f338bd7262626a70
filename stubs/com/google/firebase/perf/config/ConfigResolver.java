// Stand-in for Firebase (not served by any registry): only what the project calls.
package com.google.firebase.perf.config;

/** Resolves performance monitoring settings. */
public final class ConfigResolver {
}
