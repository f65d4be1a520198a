// Stand-in for the data-binding runtime's ViewDataBinding (android.databinding).
package android.databinding;

import android.view.View;

/**
 * Holds only the root view; the real class also schedules and runs the layout's bindings.
 */
public abstract class ViewDataBinding {

    private final View root;

    protected ViewDataBinding(View root) {
        this.root = root;
    }

    public abstract boolean setVariable(int variableId, Object value);

    public View getRoot() {
        return root;
    }
}
