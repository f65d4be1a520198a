/*
 * Page navigation: push a page, show a tagged dialog, finish, or pop to root.
 */
package com.calranix.sports.framework;

import com.calranix.sports.framework.dialog.BaseDialog;

public interface Navigator {

    void push(PageContext page);

    void showDialog(BaseDialog dialog, String dialogTag);

    void finish();

    void popToRoot();

}
