/*
 * Builds a title bar from code: two item rows pinned to the start and end edges and a single-line
 * title centred over the whole bar. Callers fill the rows and the title from attribute objects.
 * Each set call clears what the previous call showed, so calls replace items rather than add them.
 * setStyle switches between a given colour and the background the view had when it was
 * constructed.
 */
package com.calranix.sports.framework.title;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The host's title bar: left items, a centred title with an optional icon after it, right items.
 */
public class TitleBarView extends FrameLayout implements TitleBar {

    private final LinearLayout left;
    private final LinearLayout right;
    private final TextView title;
    private final Drawable defaultBackground;

    public TitleBarView(Context context) {
        this(context, null);
    }

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Captured before anything else changes the background, so setStyle can put back the
        // inflated or theme background when no colour is given.
        defaultBackground = getBackground();
        left = side(Gravity.START);
        right = side(Gravity.END);
        title = text(18, Color.WHITE);
        title.setSingleLine();
        title.setCompoundDrawablePadding(dp(4));
        // Added after both rows, so the title is drawn on top of them where they overlap.
        addView(title, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    @Override
    public void setLeft(TitleAttribute... attr) {
        fill(left, attr);
    }

    @Override
    public void setRight(TitleAttribute... attr) {
        fill(right, attr);
    }

    /** Null clears the title. */
    @Override
    public void setTitle(TitleAttr attr) {
        title.setText(attr != null ? attr.getText() : null);
        // An icon drawable takes priority over a resource id, and an id of 0 means no icon. The
        // icon sits after the text, with the 4dp padding set in the constructor.
        Drawable icon = attr == null ? null
                : attr.getIcon() != null ? attr.getIcon()
                : attr.getIconRes() != 0 ? ContextCompat.getDrawable(getContext(), attr.getIconRes()) : null;
        title.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
        title.setOnClickListener(attr != null ? attr.getListener() : null);
        // Must follow setOnClickListener, which makes the view clickable even for a null listener;
        // this turns clickability back off when there is nothing to call.
        title.setClickable(attr != null && attr.getListener() != null);
    }

    /** Null restores the default look. */
    @Override
    public void setStyle(TitleBarAttr attr) {
        if (attr != null && attr.getBackgroundColor() != 0) {
            setBackgroundColor(attr.getBackgroundColor());
        } else {
            setBackground(defaultBackground);
        }
    }

    @Override
    public void setHidden(boolean hidden) {
        setVisibility(hidden ? GONE : VISIBLE);
    }

    private void fill(LinearLayout side, TitleAttribute[] attrs) {
        // Existing items are removed first, so passing null or an empty array empties the row.
        side.removeAllViews();
        if (attrs == null) return;
        for (TitleAttribute attr : attrs) {
            View item = item(attr);
            // Attribute types other than icon and text yield null and are skipped.
            if (item != null) {
                item.setPadding(dp(12), 0, dp(12), 0);
                side.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
    }

    private View item(TitleAttribute attr) {
        // For icon items a drawable wins; otherwise the resource id is shown.
        if (attr instanceof IconAttr) {
            IconAttr icon = (IconAttr) attr;
            ImageView view = new ImageView(getContext());
            if (icon.getIcon() != null) {
                view.setImageDrawable(icon.getIcon());
            } else {
                view.setImageResource(icon.getIconRes());
            }
            view.setOnClickListener(icon.getListener());
            return view;
        }
        if (attr instanceof TextAttr) {
            TextAttr text = (TextAttr) attr;
            // A size or colour of 0 falls back to 15sp or white, so an explicit 0 cannot be
            // requested.
            TextView view = text(text.getTextSize() != 0 ? text.getTextSize() : 15,
                    text.getTextColor() != 0 ? text.getTextColor() : Color.WHITE);
            view.setText(text.getText());
            if (text.getTextType() != null) view.setTypeface(text.getTextType());
            view.setOnClickListener(text.getListener());
            return view;
        }
        return null;
    }

    private LinearLayout side(int gravity) {
        LinearLayout side = new LinearLayout(getContext());
        side.setGravity(Gravity.CENTER_VERTICAL);
        addView(side, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, gravity | Gravity.CENTER_VERTICAL));
        return side;
    }

    private TextView text(int sizeSp, int color) {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        view.setTextColor(color);
        return view;
    }

    private int dp(int value) {
        // Converts dp to pixels, rounded to the nearest pixel; at density 2.75, dp(12) gives 33
        // and dp(4) gives 11.
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
