/*
 * Wraps a provider so that its value is made once and shared by every caller.
 */
package inject;

import provider.ValueProvider;

/**
 * Asks the wrapped provider once, on the first get, and returns that value from then on.
 */
public final class SingletonCache<T> implements ValueProvider<T> {
  private final ValueProvider<T> provider;
  private T value;

  private SingletonCache(ValueProvider<T> provider) {
    this.provider = provider;
  }

  public static <T> ValueProvider<T> wrap(ValueProvider<T> provider) {
    return new SingletonCache<T>(Checks.requireNonNull(provider));
  }

  @Override
  public synchronized T get() {
    if (value == null) {
      value = provider.get();
    }
    return value;
  }
}
