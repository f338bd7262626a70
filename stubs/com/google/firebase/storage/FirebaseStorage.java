// Stand-in for Firebase Storage (not served by any registry): only what the project calls.
package com.google.firebase.storage;

/**
 * Serves objects from a local folder instead of a bucket: the system property
 * "firebase.storage.dir" names the folder, and gs://bucket/path is read from folder/path.
 */
public final class FirebaseStorage {
    private static final FirebaseStorage instance = new FirebaseStorage();

    public static FirebaseStorage getInstance() {
        return instance;
    }

    public StorageReference getReferenceFromUrl(String url) {
        if (!url.startsWith("gs://")) throw new IllegalArgumentException("Not a gs:// url: " + url);
        // The bucket name is skipped, so all buckets share one folder, unlike Firebase.
        int slash = url.indexOf('/', 5);
        return new StorageReference(slash < 0 ? "" : url.substring(slash + 1));
    }
}
