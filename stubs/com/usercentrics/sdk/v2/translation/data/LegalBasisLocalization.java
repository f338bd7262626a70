// Stand-in for the Usercentrics SDK (not served by any registry): only what the project calls.
package com.usercentrics.sdk.v2.translation.data;

/** The legal basis texts. */
public final class LegalBasisLocalization {
}
