/*
 * Forwards trace messages to a settable static tracer, prefixing each tag, but only when logging
 * is enabled and a tracer is set.
 */
package com.calranix.sports.framework.internal.tools;

import com.calranix.sports.framework.Framework;

public class FrameworkLog {
    public static Framework.Tracer tracer;

    public static boolean enabled = false;

    public static void trace(String tag, String info) {
        if (enabled && tracer != null) {
            tracer.trace("[Framework] " + tag, info);
        }
    }
}
