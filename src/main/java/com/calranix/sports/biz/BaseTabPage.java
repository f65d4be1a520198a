/*
 * Abstract BasePage subtype that declares no members of its own.
 */
package com.calranix.sports.biz;

import com.calranix.sports.framework.BasePage;

public abstract class BaseTabPage extends BasePage {

}
