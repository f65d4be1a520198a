// Stand-in for TableFixHeaders' table adapter interface (com.inqbarna.tablefixheaders).
package com.inqbarna.tablefixheaders.adapters;

import android.view.View;
import android.view.ViewGroup;

/**
 * Unlike the library's interface, it declares no data-set observer registration.
 */
public interface TableAdapter {
    int getRowCount();

    int getColumnCount();

    View getView(int row, int column, View convertView, ViewGroup parent);

    int getWidth(int column);

    int getHeight(int row);

    int getItemViewType(int row, int column);

    int getViewTypeCount();
}
