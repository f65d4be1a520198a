/*
 * Contract for a title bar: side items, a title, a style and visibility.
 */
package com.calranix.sports.framework.title;

public interface TitleBar {

    void setLeft(TitleAttribute... attr);

    void setRight(TitleAttribute... attr);

    void setTitle(TitleAttr attr);

    void setStyle(TitleBarAttr attr);

    void setHidden(boolean hidden);
}
