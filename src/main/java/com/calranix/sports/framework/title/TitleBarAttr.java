/*
 * Style settings for a title bar, created through Builder; TitleBarView applies a non-zero
 * background colour and restores its own background otherwise.
 */
package com.calranix.sports.framework.title;

/**
 * Look of the title bar; a colour of 0 keeps the default.
 */
public class TitleBarAttr {

    int backgroundColor;

    private TitleBarAttr(Builder builder) {
        this.backgroundColor = builder.backgroundColor;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public static class Builder {
        int backgroundColor;

        /**
         * Takes a colour int, not a resource id.
         */
        public Builder background(int color) {
            this.backgroundColor = color;

            return this;
        }

        public TitleBarAttr build() {
            return new TitleBarAttr(this);
        }
    }
}
