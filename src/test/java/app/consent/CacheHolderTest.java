/*
 * Fills the shared CacheHolder's memory cache and disk directory, then expects clearCaches to
 * empty both. Because list() returns an array rather than null, the directory itself must survive
 * the clear.
 */
package app.consent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import org.junit.Test;

public class CacheHolderTest {

    @Test
    public void clearEmptiesBothCaches() throws Exception {
        CacheHolder caches = CacheHolder.INSTANCE;
        caches.getMemoryCache().put("logo", "x");
        assertTrue(new File(caches.getDiskCache().getDir(), "logo").createNewFile());
        caches.clearCaches();
        assertTrue(caches.getMemoryCache().isEmpty());
        assertEquals(0, caches.getDiskCache().getDir().list().length);
    }
}
