/*
 * Static null checks: requireNonNull throws a bare NullPointerException, and requireSet throws an
 * IllegalStateException naming the type.
 */
package inject;

public final class Checks {
  private Checks() {
  }

  public static <T> T requireNonNull(T value) {
    if (value == null) {
      throw new NullPointerException();
    }
    return value;
  }

  public static void requireSet(Object value, Class<?> type) {
    if (value == null) {
      throw new IllegalStateException(type.getCanonicalName() + " must be set");
    }
  }
}
