// Stand-in for Play Games (play-services-games, not served by any registry): only what the project calls.
package com.google.android.gms.games;

/** A Play Games player. */
public interface Player {
    String getDisplayName();
}
