// Stand-in for Firebase Storage (not served by any registry): only what the project calls.
package com.google.firebase.storage;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/** An object path in the bucket, served from the folder FirebaseStorage names. */
public final class StorageReference {
    private final String path;

    StorageReference(String path) {
        this.path = path;
    }

    /** Copies the object to destination; the task fails when the folder or the object is missing. */
    public FileDownloadTask getFile(File destination) {
        String dir = System.getProperty("firebase.storage.dir");
        File source = dir == null ? null : new File(dir, path);
        if (source == null || !source.isFile()) {
            return new FileDownloadTask(new Exception("Object does not exist at location: " + path));
        }
        try {
            // The copy runs on the calling thread before returning, whereas Firebase downloads in
            // the background.
            Files.copy(source.toPath(), destination.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return new FileDownloadTask(null);
        } catch (Exception e) {
            return new FileDownloadTask(e);
        }
    }
}
