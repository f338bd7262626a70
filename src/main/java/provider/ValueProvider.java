/*
 * One-method interface whose get supplies a value of type T.
 */
package provider;

public interface ValueProvider<T> {
  T get();
}
