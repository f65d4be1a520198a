/*
 * Holds one persistent cookie jar, an in-memory cache backed by shared preferences, which
 * ApiClient's HTTP clients share. init must run before any other method, since the rest use the
 * jar without a null check.
 */
package com.calranix.sports.foundation.network;

import android.app.Application;

import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Cookie 管理
 */

public class CookieManager {

    private static PersistentCookieJar cookieJar = null;

    public static void init(Application application) {
        cookieJar = new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(application));
    }

    public static PersistentCookieJar getCookieJar() {
        return cookieJar;
    }

    public static void clearCookies() {
        // Empties both the in-memory cache and the stored cookies.
        cookieJar.clear();
    }

    /**
     * Cookies are loaded for backendUrl.
     * Returns value() of the first cookie whose name() equals name, else null.
     */
    public static String getCookieValue(String backendUrl, String name) {
        List<Cookie> cookies = cookieJar.loadForRequest(HttpUrl.parse(backendUrl));

        if (cookies == null || cookies.isEmpty()) {
            return null;
        }

        for (Cookie cookie : cookies) {
            // Names compare case-sensitively, so with cookies session=a and Token=b, looking up
            // "token" returns null.
            if (cookie.name().equals(name)) {
                return cookie.value();
            }
        }

        return null;
    }
}
