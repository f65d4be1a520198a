/*
 * Host for a stack of pages: a root page, pushing, back handling and pop checks, stack size, plus
 * lifecycle registration, a title bar and a dialog container with its dialogs.
 */
package com.calranix.sports.framework;

import android.support.annotation.RestrictTo;
import android.widget.FrameLayout;

import com.calranix.sports.framework.dialog.DialogInstrument;
import com.calranix.sports.framework.title.TitleBar;

public interface PageHost {

    void setDialogContainer(FrameLayout container);

    void addLifecycle(IPageLifecycle lifecycle);

    void setRootPage(PageContext page);

    void pushPage(PageContext page);

    void setTitleBar(TitleBar tb);

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    DialogInstrument getDialogs();

    boolean canPop();

    void onBackPressed();

    void removeLifecycle(IPageLifecycle lifecycle);

    boolean handleBack();

    int getStackSize();
}
