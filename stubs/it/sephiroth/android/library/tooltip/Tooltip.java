// Stand-in for the it.sephiroth target-tooltip library (not served by any registry): only what the project calls.
package it.sephiroth.android.library.tooltip;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the text in a popup above or below its anchor, after the show delay. A touch anywhere
 * closes it, and so does the end of its duration when that is above 0. The style, arrow and
 * overlay options are taken and not drawn.
 */
public final class Tooltip {
    private static final List<TooltipView> shown = new ArrayList<>();

    public static TooltipView make(Context context, Builder builder) {
        return new TooltipView(context, builder);
    }

    public static void remove(Context context, int id) {
        for (TooltipView view : new ArrayList<>(shown))
            if (view.context == context && view.builder.id == id) view.popup.dismiss();
    }

    public static void removeAll(Context context) {
        for (TooltipView view : new ArrayList<>(shown))
            if (view.context == context) view.popup.dismiss();
    }

    public enum Gravity { LEFT, RIGHT, TOP, BOTTOM, CENTER }

    public static final class ClosePolicy {
        public static final ClosePolicy TOUCH_ANYWHERE_CONSUME = new ClosePolicy();
    }

    public static final class Builder {
        final int id;
        View anchor;
        Gravity gravity = Gravity.BOTTOM;
        long duration;
        long showDelay;
        CharSequence text;
        int maxWidth = ViewGroup.LayoutParams.WRAP_CONTENT;

        public Builder(int id) {
            this.id = id;
        }

        public Builder anchor(View view, Gravity gravity) {
            this.anchor = view;
            this.gravity = gravity;
            return this;
        }

        /**
         * Only the duration is kept and the policy argument is ignored, unlike the library, which
         * follows the given policy.
         */
        public Builder closePolicy(ClosePolicy policy, long duration) {
            this.duration = duration;
            return this;
        }

        /**
         * Ignored, so the tooltip takes touches as soon as it shows, unlike the library, which
         * waits for this delay.
         */
        public Builder activateDelay(long delay) {
            return this;
        }

        public Builder showDelay(long delay) {
            this.showDelay = delay;
            return this;
        }

        public Builder text(CharSequence text) {
            this.text = text;
            return this;
        }

        public Builder withStyleId(int styleId) {
            return this;
        }

        public Builder maxWidth(int maxWidth) {
            this.maxWidth = maxWidth;
            return this;
        }

        public Builder withArrow(boolean arrow) {
            return this;
        }

        public Builder withOverlay(boolean overlay) {
            return this;
        }

        public Builder build() {
            return this;
        }
    }

    public static final class TooltipView {
        final Context context;
        final PopupWindow popup;
        private final Builder builder;

        TooltipView(Context context, Builder builder) {
            this.context = context;
            this.builder = builder;
            TextView text = new TextView(context);
            text.setText(builder.text);
            text.setTextColor(Color.WHITE);
            text.setBackgroundColor(Color.DKGRAY);
            text.setPadding(24, 16, 24, 16);
            text.setMaxWidth(builder.maxWidth > 0 ? builder.maxWidth : Integer.MAX_VALUE);
            popup = new PopupWindow(text, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popup.setOutsideTouchable(true);
            popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popup.setOnDismissListener(() -> shown.remove(this));
            text.setOnClickListener(v -> popup.dismiss());
        }

        public void show() {
            final Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(() -> {
                View anchor = builder.anchor;
                if (anchor == null || anchor.getWindowToken() == null) return;
                View content = popup.getContentView();
                content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                // LEFT, RIGHT and CENTER all end up below the anchor here, whereas the library
                // places them beside or over it.
                int y = builder.gravity == Gravity.TOP ? -anchor.getHeight() - content.getMeasuredHeight() : 0;
                popup.showAsDropDown(anchor, 0, y);
                shown.add(this);
                if (builder.duration > 0) handler.postDelayed(popup::dismiss, builder.duration);
            }, builder.showDelay);
        }
    }
}
