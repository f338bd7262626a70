// Stand-in for Firebase Realtime Database (not served by any registry): only what the project calls.
package com.google.firebase.database;

/** Why a read was cancelled; the in-memory tree never cancels one. */
public class DatabaseError {
}
