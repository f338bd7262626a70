/*
 * Immutable snapshot of consent-management data: the settings, the services, the legal-basis
 * localization, the active variant and the user's location, all of which must be non-null. The
 * constructor also takes the category list from the settings and stores an empty list when the
 * settings give none. Equality, hashing and the text form use only the five constructor arguments.
 * The derived category list never affects them.
 */
package app.consent;

import com.usercentrics.sdk.v2.location.data.UsercentricsLocation;
import com.usercentrics.sdk.v2.settings.data.UsercentricsCategory;
import com.usercentrics.sdk.v2.settings.data.UsercentricsService;
import com.usercentrics.sdk.v2.settings.data.UsercentricsSettings;
import com.usercentrics.sdk.v2.translation.data.LegalBasisLocalization;

import java.util.List;

import variant.Variant;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

public final class CmpData {
    private final UsercentricsSettings settings;
    private final List<UsercentricsService> services;
    private final LegalBasisLocalization legalBasis;
    private final Variant activeVariant;
    private final UsercentricsLocation userLocation;
    private final List<UsercentricsCategory> categories;

    public CmpData(
        UsercentricsSettings settings,
        List<UsercentricsService> services,
        LegalBasisLocalization legalBasis,
        Variant activeVariant,
        UsercentricsLocation userLocation
    ) {
        Intrinsics.checkNotNullParameter(settings, "settings");
        Intrinsics.checkNotNullParameter(services, "services");
        Intrinsics.checkNotNullParameter(legalBasis, "legalBasis");
        Intrinsics.checkNotNullParameter(activeVariant, "activeVariant");
        Intrinsics.checkNotNullParameter(userLocation, "userLocation");
        this.settings = settings;
        this.services = services;
        this.legalBasis = legalBasis;
        this.activeVariant = activeVariant;
        this.userLocation = userLocation;
        // The settings may return null categories. Storing an empty list instead means code that
        // later reads this field can iterate over it without a null check.
        List<UsercentricsCategory> categories = settings.getCategories();
        this.categories = categories != null ? categories : CollectionsKt.emptyList();
    }

    public final Variant getActiveVariant() {
        return this.activeVariant;
    }

    public final UsercentricsSettings getSettings() {
        return this.settings;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof CmpData)) return false;
        CmpData that = (CmpData) other;
        if (!Intrinsics.areEqual(this.settings, that.settings)) return false;
        if (!Intrinsics.areEqual(this.services, that.services)) {
            return false;
        } else if (!Intrinsics.areEqual(this.legalBasis, that.legalBasis)) {
            return false;
        } else if (this.activeVariant != that.activeVariant) {
            return false;
        } else {
            return Intrinsics.areEqual(this.userLocation, that.userLocation);
        }
    }

    @Override
    public int hashCode() {
        int result = this.settings.hashCode();
        result = (result * 31 + this.services.hashCode()) * 31 + this.legalBasis.hashCode();
        // Continues the 31-multiplier fold over all five fields in declaration order, so
        // reordering fields here changes every hash value.
        return (result * 31 + this.activeVariant.hashCode()) * 31 + this.userLocation.hashCode();
    }

    @Override
    public String toString() {
        // The text label is UsercentricsCMPData rather than the class name, and the derived
        // categories are left out.
        return "UsercentricsCMPData(settings=" + this.settings + ", services=" + this.services + ", legalBasis=" + this.legalBasis + ", activeVariant=" + this.activeVariant + ", userLocation=" + this.userLocation + ")";
    }
}
