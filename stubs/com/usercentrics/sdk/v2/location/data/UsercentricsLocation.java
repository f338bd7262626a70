// Stand-in for the Usercentrics SDK (not served by any registry): only what the project calls.
package com.usercentrics.sdk.v2.location.data;

/** Where the user is. */
public final class UsercentricsLocation {
}
