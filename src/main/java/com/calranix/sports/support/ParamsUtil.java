package com.calranix.sports.support;

import java.util.Map;

public final class ParamsUtil {

    /**
     * Form fields sent with every content POST; the same fields as the user POSTs.
     */
    public static Map<String, String> buildParams() {
        return CommonParams.build();
    }
}
