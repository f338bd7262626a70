/*
 * Names the four possible outcomes of the consent dialog, including no answer at all.
 */
package app.consent;

/**
 * What the user did in the consent dialog.
 */
public enum UserInteraction {
    ACCEPT_ALL,
    DENY_ALL,
    GRANULAR,
    NO_INTERACTION
}
