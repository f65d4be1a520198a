package com.calranix.sports.framework.internal.page;

import android.os.Bundle;
import android.support.annotation.RestrictTo;

import com.calranix.sports.framework.Framework;
import com.calranix.sports.framework.conductor.Controller;
import com.calranix.sports.framework.conductor.ControllerChangeHandler;
import com.calranix.sports.framework.conductor.ControllerChangeType;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public abstract class FrameworkController extends Controller {

    /**
     * True once a change ending with a non-enter type has run, meaning the controller is leaving.
     */
    private boolean pendingRelease;

    protected FrameworkController(Bundle args) {
        super(args);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only controllers that left through a change are watched on onDestroy(), not ones dropped
        // otherwise.
        if (pendingRelease)
            Framework.watchReference(this);
    }

    @Override
    protected void onChangeEnded(ControllerChangeHandler changeHandler, ControllerChangeType changeType) {
        super.onChangeEnded(changeHandler, changeType);

        // Recomputed on every change end, so a later enter clears an earlier exit.
        this.pendingRelease = !changeType.isEnter;
        // Also watched immediately when isBeingDestroyed() holds, without waiting for onDestroy().
        if (isBeingDestroyed()) Framework.watchReference(this);
    }
}
