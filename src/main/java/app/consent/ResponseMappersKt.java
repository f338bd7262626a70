/*
 * Converts a PredefinedUIResponse into a ConsentResponse. The interaction is mapped through
 * UserInteractionMapper, and the consents and controller id are passed through unchanged.
 */
package app.consent;

import com.usercentrics.sdk.ui.PredefinedUIResponse;

import kotlin.jvm.internal.Intrinsics;

public final class ResponseMappersKt {
    public static final ConsentResponse toUserResponse(PredefinedUIResponse response) {
        Intrinsics.checkNotNullParameter(response, "<this>");
        return new ConsentResponse(
            UserInteractionMapper.toUserInteraction(response.getUserInteraction()),
            response.getConsents(),
            response.getControllerId()
        );
    }
}
