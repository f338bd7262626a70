/*
 * One-method interface whose get returns the value.
 */
package lazy;

/**
 * A value fetched only when it is first needed.
 */
public interface LazyValue<T> {
  T get();
}
