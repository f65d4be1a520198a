/*
 * Title item for a title bar: required text with an optional icon, given as a resource id or a
 * Drawable, plus an optional click listener, built through the nested Builder.
 */
package com.calranix.sports.framework.title;

import android.graphics.drawable.Drawable;
import android.view.View;

public class TitleAttr implements TitleAttribute {

    String text;

    int iconRes;

    Drawable icon;

    View.OnClickListener listener;

    private TitleAttr(Builder builder) {
        this.text = builder.text;
        this.iconRes = builder.iconRes;
        this.icon = builder.icon;
        this.listener = builder.listener;
    }

    public String getText() {
        return text;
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
        String text;
        int iconRes;
        Drawable icon;
        View.OnClickListener listener;

        /**
         * The three constructors choose text alone, text with a resource icon, or text with a
         * Drawable; the icon form not chosen stays 0 or null.
         */
        public Builder(String text) {
            this.text = text;
        }

        public Builder(String text, int iconRes) {
            this.text = text;
            this.iconRes = iconRes;
        }

        public Builder(String text, Drawable icon) {
            this.text = text;
            this.icon = icon;
        }

        public Builder click(View.OnClickListener listener) {
            this.listener = listener;

            return this;
        }

        /**
         * Copies the builder's fields into a new TitleAttr; the private constructor makes this the
         * only way to create one.
         */
        public TitleAttr build() {
            return new TitleAttr(this);
        }
    }
}
