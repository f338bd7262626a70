/*
 * Closed family of image sources: a url string, a bitmap, a drawable, or a drawable resource id.
 * The base constructor is private and is reached only through the marker overload, so every
 * variant is nested here. Each variant compares and hashes on its single value.
 * ImageUrl.Companion.create turns a possibly missing or blank string into an ImageUrl or null.
 */
package app.consent;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public abstract class ImageSource {
    private ImageSource() {
    }

    public static final class ImageUrl extends ImageSource {
        /**
         * Shared factory for building an ImageUrl from a string that may be missing or blank.
         */
        public static final ImageUrl.Factory Companion = new ImageUrl.Factory(null);
        private final String imageUrl;

        /**
         * Stores the url exactly as given, without trimming or checking for blank text. Callers
         * that need blank input rejected should go through the factory instead.
         */
        public ImageUrl(String imageUrl) {
            // Passes null as the marker to reach the private base constructor.
            super(null);
            Intrinsics.checkNotNullParameter(imageUrl, "imageUrl");
            this.imageUrl = imageUrl;
        }

        public final String getImageUrl() {
            return this.imageUrl;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            if (!(other instanceof ImageUrl)) return false;
            ImageUrl that = (ImageUrl) other;
            return Intrinsics.areEqual(this.imageUrl, that.imageUrl);
        }

        @Override
        public int hashCode() {
            return this.imageUrl.hashCode();
        }

        @Override
        public String toString() {
            return "ImageUrl(imageUrl=" + this.imageUrl + ")";
        }

        public static final class Factory {
            private Factory() {
            }

            // Returns null for a missing or blank url.
            public final ImageSource create(String imageUrl) {
                // Blank means empty or whitespace only. For example, "  " gives null, while " a "
                // gives an ImageUrl that keeps its surrounding spaces.
                return imageUrl != null && !StringsKt.isBlank(imageUrl) ? new ImageUrl(imageUrl) : null;
            }

            public Factory(DefaultConstructorMarker marker) {
                this();
            }
        }
    }

    public static final class ImageBitmap extends ImageSource {
        private Bitmap bitmap;

        public final Bitmap getBitmap() {
            return this.bitmap;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            if (!(other instanceof ImageBitmap)) return false;
            ImageBitmap that = (ImageBitmap) other;
            // Bitmaps are compared with their own equals, so the result depends on how Bitmap
            // defines equality.
            return Intrinsics.areEqual(this.bitmap, that.bitmap);
        }

        @Override
        public int hashCode() {
            return this.bitmap.hashCode();
        }

        @Override
        public String toString() {
            return "ImageBitmap(bitmap=" + this.bitmap + ")";
        }

        protected ImageBitmap() {
            super(null);
        }
    }

    public static final class ImageDrawable extends ImageSource {
        private Drawable drawable;

        public final Drawable getDrawable() {
            return this.drawable;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            if (!(other instanceof ImageDrawable)) return false;
            ImageDrawable that = (ImageDrawable) other;
            return Intrinsics.areEqual(this.drawable, that.drawable);
        }

        @Override
        public int hashCode() {
            return this.drawable.hashCode();
        }

        @Override
        public String toString() {
            return "ImageDrawable(drawable=" + this.drawable + ")";
        }

        protected ImageDrawable() {
            super(null);
        }
    }

    public static final class ImageDrawableId extends ImageSource {
        private int drawableResId;

        public final int getDrawableResId() {
            return this.drawableResId;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            if (!(other instanceof ImageDrawableId)) return false;
            ImageDrawableId that = (ImageDrawableId) other;
            // Two resource ids are equal exactly when the ints are equal.
            return this.drawableResId == that.drawableResId;
        }

        @Override
        public int hashCode() {
            // The resource id itself serves as the hash, which keeps equal ids hashing equally.
            return this.drawableResId;
        }

        @Override
        public String toString() {
            return "ImageDrawableId(drawableResId=" + this.drawableResId + ")";
        }

        protected ImageDrawableId() {
            super(null);
        }
    }

    /**
     * Marker overload that each variant calls with null to reach the private constructor.
     */
    public ImageSource(DefaultConstructorMarker marker) {
        this();
    }
}
