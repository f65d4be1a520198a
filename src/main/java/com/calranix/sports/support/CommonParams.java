/*
 * Builds a fresh mutable map on each call, so callers can add their own fields. ts is in whole
 * epoch seconds: 1700000000999 ms becomes "1700000000".
 */
package com.calranix.sports.support;

import java.util.HashMap;
import java.util.Map;

public final class CommonParams {

    /**
     * Form fields sent with every user POST.
     */
    public static Map<String, String> build() {
        Map<String, String> params = new HashMap<>();
        params.put("platform", "android");
        params.put("ts", String.valueOf(System.currentTimeMillis() / 1000));
        return params;
    }
}
