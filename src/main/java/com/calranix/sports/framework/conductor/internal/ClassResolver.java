package com.calranix.sports.framework.conductor.internal;

import android.text.TextUtils;

public final class ClassResolver {

    /**
     * Returns null for an empty name when allowEmpty is set; otherwise an unknown class throws.
     */
    public static Class loadClass(String className, boolean allowEmpty) {
        if (allowEmpty && TextUtils.isEmpty(className)) {
            return null;
        }
        try {
            return Class.forName(className);
        } catch (Exception e) {
            throw new RuntimeException("Cannot load class " + className, e);
        }
    }
}
