/*
 * Checks how a UI response maps to a ConsentResponse, and the rules of ImageUrl.create and of logo
 * equality.
 */
package app.consent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.usercentrics.sdk.UsercentricsServiceConsent;
import com.usercentrics.sdk.ui.PredefinedUIResponse;
import java.util.List;
import java.util.Set;
import org.junit.Test;

public class ResponseMappersKtTest {

    @Test
    public void mapsTheInteractionAndPassesTheRest() {
        // SAVE becomes GRANULAR, while the consent list and the c1 string pass through as given,
        // and MORE maps to NO_INTERACTION.
        List<UsercentricsServiceConsent> consents = List.of(new UsercentricsServiceConsent());
        assertEquals(new ConsentResponse(UserInteraction.GRANULAR, consents, "c1"),
                ResponseMappersKt.toUserResponse(new PredefinedUIResponse(ConsentAction.SAVE, consents, "c1")));
        assertEquals(UserInteraction.NO_INTERACTION,
                UserInteractionMapper.toUserInteraction(ConsentAction.MORE));
    }

    @Test
    public void imageUrlRefusesBlankAndLogosHashByImage() {
        // Null or whitespace-only input yields null, while a non-blank value is kept untrimmed,
        // leading space included.
        assertNull(ImageSource.ImageUrl.Companion.create(" "));
        assertNull(ImageSource.ImageUrl.Companion.create(null));
        assertEquals(new ImageSource.ImageUrl(" a.png"), ImageSource.ImageUrl.Companion.create(" a.png"));
        // Two logo settings built from equal URLs must be equal and hash alike for the one-element
        // sets to match.
        assertEquals(Set.of(new Logo.ExtendedLogoSettings(new ImageSource.ImageUrl("a.png"))),
                Set.of(new Logo.ExtendedLogoSettings(new ImageSource.ImageUrl("a.png"))));
    }
}
