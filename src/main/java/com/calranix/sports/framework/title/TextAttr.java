/*
 * Text item for a title bar, carrying the string, size, color, typeface and click listener,
 * assembled by a fluent Builder whose setters each return the builder.
 */
package com.calranix.sports.framework.title;

import android.graphics.Typeface;
import android.view.View;

public class TextAttr implements TitleAttribute {

    String text;
    int textSize;
    int textColor;
    Typeface textType;
    View.OnClickListener listener;

    /**
     * Private, so a TextAttr exists only through Builder.build, which copies the builder's current
     * values.
     */
    private TextAttr(Builder builder) {
        this.text = builder.text;
        this.textSize = builder.textSize;
        this.textColor = builder.textColor;
        this.textType = builder.textType;
        this.listener = builder.listener;
    }

    public String getText() {
        return text;
    }

    public int getTextSize() {
        return textSize;
    }

    public int getTextColor() {
        return textColor;
    }

    public Typeface getTextType() {
        return textType;
    }

    public View.OnClickListener getListener() {
        return listener;
    }

    public static class Builder {
        String text;
        int textSize;
        int textColor;
        Typeface textType;
        View.OnClickListener listener;

        /**
         * Only the text is required; an unset size or color stays 0, and an unset typeface or
         * listener stays null.
         */
        public Builder(String text) {
            this.text = text;
        }

        public Builder size(int textSize) {
            this.textSize = textSize;

            return this;
        }

        public Builder color(int textColor) {
            this.textColor = textColor;

            return this;
        }

        public Builder type(Typeface textType) {
            this.textType = textType;

            return this;
        }

        public Builder click(View.OnClickListener listener) {
            this.listener = listener;

            return this;
        }

        /**
         * Each call makes a new TextAttr from the fields as they are now, so later builder changes
         * do not alter ones already built.
         */
        public TextAttr build() {
            return new TextAttr(this);
        }
    }
}
