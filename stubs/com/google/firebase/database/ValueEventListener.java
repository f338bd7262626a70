// Stand-in for Firebase Realtime Database (not served by any registry): only what the project calls.
package com.google.firebase.database;

/** Hears the value at a path. */
public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
