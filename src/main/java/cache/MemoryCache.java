package cache;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Values kept in memory by key.
 */
public final class MemoryCache extends ConcurrentHashMap<String, Object> {
}
