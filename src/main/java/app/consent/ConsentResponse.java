/*
 * Immutable result of a consent choice: how the user interacted, the resulting list of service
 * consents, and the controller id. All three are required to be non-null.
 */
package app.consent;

import com.usercentrics.sdk.UsercentricsServiceConsent;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class ConsentResponse {
    private final UserInteraction userInteraction;
    private final List<UsercentricsServiceConsent> consents;
    private final String controllerId;

    public ConsentResponse(
        UserInteraction userInteraction,
        List<UsercentricsServiceConsent> consents,
        String controllerId
    ) {
        Intrinsics.checkNotNullParameter(userInteraction, "userInteraction");
        Intrinsics.checkNotNullParameter(consents, "consents");
        Intrinsics.checkNotNullParameter(controllerId, "controllerId");
        this.userInteraction = userInteraction;
        this.consents = consents;
        this.controllerId = controllerId;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ConsentResponse)) return false;
        ConsentResponse that = (ConsentResponse) other;
        // userInteraction is compared by identity. The consents list is compared through its own
        // equals, which for standard lists requires the same elements in the same order.
        if (this.userInteraction != that.userInteraction) return false;
        else if (!Intrinsics.areEqual(this.consents, that.consents)) {
            return false;
        } else {
            return Intrinsics.areEqual(this.controllerId, that.controllerId);
        }
    }

    @Override
    public int hashCode() {
        int result = this.userInteraction.hashCode();
        // Uses the same 31-multiplier fold as the other value types. With hashes u, c and k for
        // the three fields, the result is (u*31+c)*31+k.
        return (result * 31 + this.consents.hashCode()) * 31 + this.controllerId.hashCode();
    }

    @Override
    public String toString() {
        // The text label is UsercentricsConsentUserResponse rather than the class name.
        return "UsercentricsConsentUserResponse(userInteraction=" + this.userInteraction + ", consents=" + this.consents + ", controllerId=" + this.controllerId + ")";
    }
}
