/*
 * Empty marker shared by IconAttr, TextAttr and TitleAttr for TitleBar's side slots.
 */
package com.calranix.sports.framework.title;

public interface TitleAttribute {
}
