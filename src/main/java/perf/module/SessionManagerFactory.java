/*
 * Turns a module's session-manager method into a ValueProvider; each get calls the module again.
 */
package perf.module;

import com.google.firebase.perf.session.SessionManager;

import provider.ValueProvider;

public final class SessionManagerFactory {
  private SessionManagerFactory() {
  }

  public static ValueProvider<SessionManager> create(PerfModule module) {
    return module::providesSessionManager;
  }
}
