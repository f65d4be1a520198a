/*
 * Contract for a page's lifecycle: the six stage callbacks, state save and restore, observer
 * registration and a status query. PageStatus names those stages in order. The callers shown here
 * pass null as the page.
 */
package com.calranix.sports.framework;

import android.os.Bundle;

public interface IPageLifecycle {

    enum PageStatus {
        Initialize,
        Create,
        Resume,
        Pause,
        Destroy,
        Finalize,
    }

    void onInitialize(PageContext page);

    void onCreate(PageContext page);

    void onResume(PageContext page);

    void onPause(PageContext page);

    void onDestroy(PageContext page);

    void onFinalize(PageContext page);

    void onSaveInstanceState(PageContext page, Bundle bundle);

    void onRestoreInstanceState(PageContext page, Bundle bundle);

    boolean addObserver(LifecycleObserver observer);

    PageStatus currentStatus();

}
