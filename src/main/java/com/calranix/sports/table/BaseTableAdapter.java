/*
 * Adapts the fixed-header table library to plain text cells: subclasses supply a layout and a
 * string for each cell. getView inflates only when no recycled view is passed in, then always
 * rewrites the text, so reused cells never keep old content.
 */
package com.calranix.sports.table;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Text-cell table adapter: each cell inflates getLayoutResource and shows getCellString in its
 * android.R.id.text1. Row -1 is the header row, column -1 the fixed first column.
 */
public abstract class BaseTableAdapter extends com.inqbarna.tablefixheaders.adapters.BaseTableAdapter {

    private final Context context;
    private final LayoutInflater inflater;

    public BaseTableAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public Context getContext() {
        return context;
    }

    @Override
    public View getView(int row, int column, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(getLayoutResource(row, column), parent, false);
        }
        setText(convertView, getCellString(row, column), row, column);
        return convertView;
    }

    /**
     * Every layout from getLayoutResource needs a TextView with id text1, or this lookup fails.
     * Subclasses can override this to style cells by row and column.
     */
    protected void setText(View view, String text, int row, int column) {
        ((TextView) view.findViewById(android.R.id.text1)).setText(text);
    }

    public abstract String getCellString(int row, int column);

    public abstract int getLayoutResource(int row, int column);
}
