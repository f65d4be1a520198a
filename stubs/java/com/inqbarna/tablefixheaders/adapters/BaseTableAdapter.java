// Stand-in for TableFixHeaders' adapter base class (com.inqbarna.tablefixheaders).
package com.inqbarna.tablefixheaders.adapters;

public abstract class BaseTableAdapter implements TableAdapter {
}
