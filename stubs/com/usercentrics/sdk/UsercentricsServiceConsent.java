// Stand-in for the Usercentrics SDK (not served by any registry): only what the project calls.
package com.usercentrics.sdk;

/** The consent given to one service. */
public final class UsercentricsServiceConsent {
}
