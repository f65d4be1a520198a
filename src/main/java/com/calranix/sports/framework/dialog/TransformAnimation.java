package com.calranix.sports.framework.dialog;

import android.view.View;

/**
 * Animates a dialog's view in (enter) or out, then runs end.
 */
public interface TransformAnimation {

    void start(View view, boolean enter, Runnable end);
}
