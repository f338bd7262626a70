/*
 * Turns the button a user pressed in the consent dialog into the outcome recorded for it; any
 * action other than the three listed counts as no interaction.
 */
package app.consent;

public final class UserInteractionMapper {
    /**
     * Saving a choice of categories is a granular answer. More only opens the settings, so no
     * answer was given yet.
     */
    public static final UserInteraction toUserInteraction(ConsentAction action) {
        switch (action) {
            case ACCEPT_ALL:
                return UserInteraction.ACCEPT_ALL;
            case DENY_ALL:
                return UserInteraction.DENY_ALL;
            case SAVE:
                return UserInteraction.GRANULAR;
            default:
                return UserInteraction.NO_INTERACTION;
        }
    }
}
