/*
 * Title-bar icon item built through its Builder from either a resource id or a Drawable, with an
 * optional click listener.
 */
package com.calranix.sports.framework.title;

import android.graphics.drawable.Drawable;
import android.view.View;

public class IconAttr implements TitleAttribute {

    int iconRes;

    Drawable icon;

    View.OnClickListener listener;

    /**
     * Package-private, so code outside the package gets instances only from Builder.build.
     */
    IconAttr(Builder builder) {
        this.iconRes = builder.iconRes;
        this.icon = builder.icon;
        this.listener = builder.listener;
    }

    public int getIconRes() {
        return iconRes;
    }

    public Drawable getIcon() {
        return icon;
    }

    public View.OnClickListener getListener() {
        return listener;
    }

    public static class Builder {
        int iconRes;
        Drawable icon;
        View.OnClickListener listener;

        /**
         * The icon source not given keeps its default: iconRes stays 0 when a Drawable is used,
         * and icon stays null when a resource id is used.
         */
        public Builder(int iconRes) {
            this.iconRes = iconRes;
        }

        public Builder(Drawable icon) {
            this.icon = icon;
        }

        public Builder click(View.OnClickListener listener) {
            this.listener = listener;

            return this;
        }

        public IconAttr build() {
            return new IconAttr(this);
        }
    }
}
