/*
 * Immutable pair of flags, set once by the constructor and read by two getters, telling whether
 * the publisher segment and the disclosed-vendors segment are included.
 */
package model;

/**
 * The consent model; it says which optional segments its encoded form carries.
 */
public final class TCModel {
    private final boolean publisherTc;
    private final boolean vendorsDisclosed;

    public TCModel(boolean publisherTc, boolean vendorsDisclosed) {
        this.publisherTc = publisherTc;
        this.vendorsDisclosed = vendorsDisclosed;
    }

    public final boolean includesPublisherTc() {
        return this.publisherTc;
    }

    public final boolean includesVendorsDisclosed() {
        return this.vendorsDisclosed;
    }
}
