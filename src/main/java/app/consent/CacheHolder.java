/*
 * Keeps one disk cache and one memory cache for the whole process, both created once when the
 * class initializes and reached through the shared INSTANCE. clearCaches empties the disk cache
 * first, then the memory cache.
 */
package app.consent;

import cache.DiskCache;
import cache.MemoryCache;

public final class CacheHolder {
    public static final CacheHolder INSTANCE;
    private static final DiskCache diskCache;
    private static final MemoryCache memoryCache;

    public final MemoryCache getMemoryCache() {
        return memoryCache;
    }

    public final DiskCache getDiskCache() {
        return diskCache;
    }

    public final void clearCaches() {
        diskCache.clear();
        memoryCache.clear();
    }

    private CacheHolder() {}

    static {
        INSTANCE = new CacheHolder();
        diskCache = new DiskCache();
        memoryCache = new MemoryCache();
    }
}
