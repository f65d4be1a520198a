/*
 * Empty Presenter subclass that adds no fields or behavior to its base.
 */
package com.calranix.sports.biz.match.components;

import com.calranix.sports.framework.Presenter;

public class MatchHeaderPresenter extends Presenter {
}
