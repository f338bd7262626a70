/*
 * Immutable value that pairs a category with its checked flag and its list of services. The
 * category and the services must not be null. Equality and hashing cover all three fields, so two
 * instances with the same category but different checked flags are unequal.
 */
package app.consent;

import com.usercentrics.sdk.v2.settings.data.UsercentricsCategory;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import service.ServiceInfo;

public final class CategoryProps {
    private final UsercentricsCategory category;
    private final boolean checked;
    private final List<ServiceInfo> services;

    public CategoryProps(
        UsercentricsCategory category,
        boolean checked,
        List<ServiceInfo> services
    ) {
        Intrinsics.checkNotNullParameter(category, "category");
        Intrinsics.checkNotNullParameter(services, "services");
        this.category = category;
        this.checked = checked;
        this.services = services;
    }

    public final UsercentricsCategory getCategory() {
        return this.category;
    }

    public final List<ServiceInfo> getServices() {
        return this.services;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof CategoryProps)) return false;
        CategoryProps that = (CategoryProps) other;
        // Fields are compared from cheapest to costliest. The services list comes last, so its
        // element-by-element comparison runs only when the category and the flag already match.
        if (!Intrinsics.areEqual(this.category, that.category)) return false;
        else if (this.checked != that.checked) {
            return false;
        } else {
            return Intrinsics.areEqual(this.services, that.services);
        }
    }

    @Override
    public int hashCode() {
        int result = this.category.hashCode();
        int checkedHash = this.checked ? 1 : 0;
        // Folds the fields in order with a multiplier of 31. For a category hash h, checked true
        // and a services hash s, the result is (h*31+1)*31+s, and int overflow simply wraps
        // around.
        return (result * 31 + checkedHash) * 31 + this.services.hashCode();
    }

    @Override
    public String toString() {
        return "CategoryProps(category=" + this.category + ", checked=" + this.checked + ", services=" + this.services + ")";
    }
}
