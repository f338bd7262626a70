// Stand-in for Firebase (not served by any registry): only what the project calls.
package com.google.firebase.remoteconfig;

/** The Remote Config component. */
public final class RemoteConfigComponent {
}
