/*
 * Lists the three horizontal places the logo can take: start, centre or end.
 */
package app.consent;

/**
 * Horizontal place of the logo.
 */
public enum Alignment {
    START,
    CENTER,
    END
}
