// Stand-in for the Usercentrics SDK (not served by any registry): only what the project calls.
package com.usercentrics.sdk.v2.settings.data;

/** A service that asks for consent. */
public final class UsercentricsService {
}
