package com.calranix.sports.router;

import android.os.Bundle;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class UrlUtils {

    /**
     * Trims the path and strips its leading slashes.
     */
    public static String normalize(String path) {
        return path.trim().replaceFirst("^/+", "");
    }

    /**
     * Puts each decoded a=b pair of the query into params as a string.
     */
    public static void fillParams(String query, Bundle params) {
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            String[] kv = pair.split("=", 2);
            params.putString(decode(kv[0]), kv.length > 1 ? decode(kv[1]) : "");
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }
}
