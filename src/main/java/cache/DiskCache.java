/*
 * Keeps a cache folder under the temporary directory; getDir creates it on demand, and clear
 * empties it.
 */
package cache;

import java.io.File;

/**
 * Files kept in one folder under the temporary directory.
 */
public final class DiskCache {
    private final File dir = new File(System.getProperty("java.io.tmpdir"), "consent-cache");

    public final File getDir() {
        this.dir.mkdirs();
        return this.dir;
    }

    public final void clear() {
        File[] files = this.dir.listFiles();
        // listFiles gives null when the folder doesn't exist yet, so there is nothing to delete.
        if (files == null) return;
        for (File file : files) {
            file.delete();
        }
    }
}
