package com.calranix.sports.framework.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calranix.sports.framework.PageHost;

/**
 * A dialog shown over the pages, in the host's dialog container. While shown it takes back first.
 */
public abstract class BaseDialog {

    DialogInstrument instrument;
    View view;

    public abstract View createView(LayoutInflater inflater, ViewGroup root);

    /** Shown, or shown again when the dialog above it is dismissed. */
    public void onShow() {
    }

    /** Covered by another dialog. */
    public void onHide() {
    }

    public void onDismiss() {
    }

    /** Null shows or hides at once. */
    public TransformAnimation enterAnimation() {
        return null;
    }

    public TransformAnimation exitAnimation() {
        return null;
    }

    public void show(PageHost host, String tag) {
        host.getDialogs().show(this, tag);
    }

    public void dismiss() {
        if (instrument != null) instrument.dismiss(this);
    }
}
