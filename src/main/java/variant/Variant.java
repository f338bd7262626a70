/*
 * Lists three rule sets as constants, with ordinals in declaration order.
 */
package variant;

/**
 * The consent rules in force for the user.
 */
public enum Variant {
    GDPR,
    CCPA,
    TCF
}
