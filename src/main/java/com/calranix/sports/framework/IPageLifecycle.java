package com.calranix.sports.framework;

import android.os.Bundle;

public interface IPageLifecycle {

    /**
     * Stages in the order BaseActivity reports them, from Initialize through Finalize.
     */
    enum PageStatus {
        Initialize,
        Create,
        Resume,
        Pause,
        Destroy,
        Finalize,
    }

    void onInitialize(PageContext reason);

    void onCreate(PageContext reason);

    void onResume(PageContext reason);

    void onPause(PageContext reason);

    void onDestroy(PageContext reason);

    void onFinalize(PageContext reason);

    void onSaveInstanceState(PageContext reason, Bundle bundle);

    void onRestoreInstanceState(PageContext reason, Bundle bundle);

    /**
     * Returns whether the observer was accepted; NoOpPageLifecycle always returns false.
     */
    boolean addObserver(LifecycleObserver observer);

    PageStatus currentStatus();

}
