/*
 * Holds three mutable static boolean switches shared across the process; enabled starts true,
 * while debugMode and strictMode start false.
 */
package com.calranix.sports.framework.internal;

import android.support.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class RuntimeFlags {
    public static boolean enabled = true;
    public static boolean debugMode = false;
    public static boolean strictMode = false;
}
