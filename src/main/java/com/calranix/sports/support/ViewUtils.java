/*
 * Static shortcuts that resolve colour and dimension resources through each view's own context and
 * apply them. It also has visibility and screen-width helpers.
 */
package com.calranix.sports.support;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

public final class ViewUtils {

    /**
     * Unlike hide, show needs a non-null view.
     */
    public static void show(View view) {
        view.setVisibility(View.VISIBLE);
    }

    public static void hide(View view) {
        if (view != null) view.setVisibility(View.GONE);
    }

    public static void setTextColorRes(TextView view, @ColorRes int color) {
        view.setTextColor(ContextCompat.getColor(view.getContext(), color));
    }

    public static void setTextSizeRes(TextView view, @DimenRes int size) {
        // getDimension already returns pixels for the current density, so the size is set in PX to
        // avoid scaling it a second time.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDimension(view.getContext(), size));
    }

    public static void setBackgroundColorRes(View view, @ColorRes int color) {
        view.setBackgroundColor(ContextCompat.getColor(view.getContext(), color));
    }

    public static float getDimension(Context context, @DimenRes int dimen) {
        return context.getResources().getDimension(dimen);
    }

    public static int getScreenWidth(Context context) {
        // Pixel width from the current display metrics, which changes with orientation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
