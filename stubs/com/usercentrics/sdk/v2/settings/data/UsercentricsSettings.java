// Stand-in for the Usercentrics SDK (not served by any registry): only what the project calls.
package com.usercentrics.sdk.v2.settings.data;

import java.util.List;

/** Consent settings; the categories may be missing (null). */
public final class UsercentricsSettings {
    private final List<UsercentricsCategory> categories;

    public UsercentricsSettings(List<UsercentricsCategory> categories) {
        this.categories = categories;
    }

    public List<UsercentricsCategory> getCategories() {
        return categories;
    }
}
