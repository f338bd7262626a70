// Stand-in for the Usercentrics SDK (not served by any registry): only what the project calls.
package com.usercentrics.sdk.ui;

import app.consent.ConsentAction;
import com.usercentrics.sdk.UsercentricsServiceConsent;

import java.util.List;

/** What the consent dialog returns: the button pressed, the consents and the controller id. */
public final class PredefinedUIResponse {
    private final ConsentAction userInteraction;
    private final List<UsercentricsServiceConsent> consents;
    private final String controllerId;

    public PredefinedUIResponse(ConsentAction userInteraction, List<UsercentricsServiceConsent> consents, String controllerId) {
        this.userInteraction = userInteraction;
        this.consents = consents;
        this.controllerId = controllerId;
    }

    public ConsentAction getUserInteraction() {
        return userInteraction;
    }

    public List<UsercentricsServiceConsent> getConsents() {
        return consents;
    }

    public String getControllerId() {
        return controllerId;
    }
}
