/*
 * Closed set of logo choices: no logo, through the shared NoLogo instance; an image with optional
 * alignment and height; or an extended setting that holds only an image. Each subclass reaches the
 * private base constructor through the marker overload. LogoSettings allows a null alignment and a
 * null height. Its equality, hash and text form cover both fields, and a null field counts as 0 in
 * the hash.
 */
package app.consent;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class Logo {
    private Logo() {
    }

    public Logo(DefaultConstructorMarker marker) {
        this();
    }

    public static final class ExtendedLogoSettings extends Logo {
        private final ImageSource image;

        public final ImageSource getImage() {
            return this.image;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            if (!(other instanceof Logo.ExtendedLogoSettings)) return false;
            Logo.ExtendedLogoSettings that = (Logo.ExtendedLogoSettings) other;
            // Equality depends only on the image, so the result follows the equals of the
            // ImageSource variant involved.
            return Intrinsics.areEqual(this.image, that.image);
        }

        @Override
        public int hashCode() {
            return this.image.hashCode();
        }

        @Override
        public String toString() {
            return "ExtendedLogoSettings(image=" + this.image + ")";
        }

        /**
         * The class is final, so this protected constructor can be called only from code in the
         * same package.
         */
        protected ExtendedLogoSettings(ImageSource image) {
            super(null);
            Intrinsics.checkNotNullParameter(image, "image");
            this.image = image;
        }
    }

    public static final class NoLogo extends Logo {
        /**
         * NoLogo does not override equals, so equality is identity and every check should compare
         * against this single instance.
         */
        public static final Logo.NoLogo INSTANCE;

        private NoLogo() {
            super(null);
        }

        static {
            INSTANCE = new Logo.NoLogo();
        }
    }

    public static final class LogoSettings extends Logo {
        private final ImageSource image;
        private final Alignment alignment;
        private final Float heightInDp;

        public final ImageSource getImage() {
            return this.image;
        }

        public final Alignment getAlignment() {
            return this.alignment;
        }

        public final Float getHeightInDp() {
            return this.heightInDp;
        }

        public LogoSettings(ImageSource image, Alignment alignment, Float heightInDp) {
            super(null);
            Intrinsics.checkNotNullParameter(image, "image");
            this.image = image;
            this.alignment = alignment;
            this.heightInDp = heightInDp;
        }

        // Bits 2 and 4 of mask mean alignment and heightInDp were left out and default to null.
        public LogoSettings(ImageSource image, Alignment alignment, Float heightInDp, int mask, DefaultConstructorMarker marker) {
            // Each set bit replaces its argument with null. For example, mask 6 gives
            // LogoSettings(image, null, null), while mask 2 drops only the alignment and keeps
            // heightInDp.
            this(image, (mask & 2) != 0 ? null : alignment, (mask & 4) != 0 ? null : heightInDp);
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            if (!(other instanceof Logo.LogoSettings)) return false;
            Logo.LogoSettings that = (Logo.LogoSettings) other;
            if (!Intrinsics.areEqual(this.image, that.image)) return false;
            else if (this.alignment != that.alignment) {
                return false;
            } else {
                // The Float heights are compared with equals, so two separately boxed 10.0f values
                // count as equal.
                return Intrinsics.areEqual(this.heightInDp, that.heightInDp);
            }
        }

        @Override
        public int hashCode() {
            int result = this.image.hashCode();
            // A null alignment or height contributes 0 to the hash. With image hash h, a null
            // alignment and a height of 10.0f, the result is (h*31+0)*31 plus the hash of 10.0f.
            int alignmentHash = this.alignment == null ? 0 : this.alignment.hashCode();
            result = (result * 31 + alignmentHash) * 31;
            Float height = this.heightInDp;
            return result + (height == null ? 0 : height.hashCode());
        }

        @Override
        public String toString() {
            return "LogoSettings(image=" + this.image + ", alignment=" + this.alignment + ", heightInDp=" + this.heightInDp + ")";
        }
    }
}
