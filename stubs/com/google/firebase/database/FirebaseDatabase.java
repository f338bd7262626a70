// Stand-in for Firebase Realtime Database (not served by any registry): only what the project calls.
package com.google.firebase.database;

import java.util.HashMap;
import java.util.Map;

/** One in-memory tree of values per database URL, kept for the life of the process. */
public class FirebaseDatabase {
    private static final Map<String, FirebaseDatabase> instances = new HashMap<>();
    final Map<String, Object> root = new HashMap<>();

    public static synchronized FirebaseDatabase getInstance(String url) {
        if (!instances.containsKey(url))
            instances.put(url, new FirebaseDatabase());
        return instances.get(url);
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }
}
