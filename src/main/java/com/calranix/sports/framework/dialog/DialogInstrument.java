/*
 * Keeps a stack of dialogs over one container. show wraps each dialog's view in a full-size layer,
 * calls onHide on the dialog below, and animates the layer in. dismiss removes the layer, after
 * the exit animation when there is one, and calls onShow again on the dialog below. While a dialog
 * is shown, its instrument and view fields tie it to this stack.
 */
package com.calranix.sports.framework.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The dialogs shown in one container, newest on top. Each sits on a dimmed layer that dismisses
 * it when tapped.
 */
public class DialogInstrument {

    private final FrameLayout container;
    private final List<BaseDialog> dialogs = new ArrayList<>();

    public DialogInstrument(FrameLayout container) {
        this.container = container;
    }

    /** A dialog already shown is not shown twice. */
    public void show(BaseDialog dialog, String tag) {
        if (dialogs.contains(dialog)) return;
        if (!dialogs.isEmpty()) dialogs.get(dialogs.size() - 1).onHide();
        FrameLayout layer = new FrameLayout(container.getContext());
        layer.setBackgroundColor(0x80000000);
        // A tap on the layer outside the content dismisses the dialog.
        layer.setOnClickListener(v -> dialog.dismiss());
        View content = dialog.createView(LayoutInflater.from(container.getContext()), layer);
        // Clickable content takes its own taps, so they never fall through to the layer and
        // dismiss it.
        content.setClickable(true);
        layer.addView(content);
        layer.setTag(tag);
        container.addView(layer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.instrument = this;
        dialog.view = layer;
        dialogs.add(dialog);
        TransformAnimation animation = dialog.enterAnimation();
        if (animation != null) animation.start(layer, true, null);
        dialog.onShow();
    }

    public void dismiss(BaseDialog dialog) {
        // A dialog that is not shown, or was already dismissed, is ignored.
        if (!dialogs.remove(dialog)) return;
        View layer = dialog.view;
        // The fields are cleared before the exit animation runs, so a second dismiss does nothing;
        // the layer stays visible until the animation ends and removes it.
        dialog.instrument = null;
        dialog.view = null;
        TransformAnimation animation = dialog.exitAnimation();
        if (animation != null) {
            animation.start(layer, false, () -> container.removeView(layer));
        } else {
            container.removeView(layer);
        }
        dialog.onDismiss();
        if (!dialogs.isEmpty()) dialogs.get(dialogs.size() - 1).onShow();
    }

    /** Dismisses the top dialog; true when one was shown. */
    public boolean handleBack() {
        if (dialogs.isEmpty()) return false;
        dialogs.get(dialogs.size() - 1).dismiss();
        return true;
    }
}
