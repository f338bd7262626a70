// Stand-in for the Usercentrics SDK (not served by any registry): only what the project calls.
package com.usercentrics.sdk;

/** How the banner looks; the stand-in has nothing to set. */
public final class BannerSettings {
}
