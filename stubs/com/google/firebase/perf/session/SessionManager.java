// Stand-in for Firebase (not served by any registry): only what the project calls.
package com.google.firebase.perf.session;

/** The performance session of the process. */
public final class SessionManager {
}
