/*
 * Declares three segment kinds, whose ordinals follow the order they are declared in.
 */
package segment;

/**
 * A part of an encoded consent string.
 */
public enum Segment {
    CORE,
    PUBLISHER_TC,
    VENDORS_DISCLOSED
}
