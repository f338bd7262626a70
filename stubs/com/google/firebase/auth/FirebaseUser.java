// Stand-in for Firebase Auth (not served by any registry): only what the project calls.
package com.google.firebase.auth;

/** A signed-in user whose id and display name are both the local account's name. */
public class FirebaseUser {
    private final String name;

    FirebaseUser(String name) {
        this.name = name;
    }

    /**
     * Firebase uids are generated ids, not the account name as here.
     */
    public String getUid() {
        return name;
    }

    public String getDisplayName() {
        return name;
    }
}
