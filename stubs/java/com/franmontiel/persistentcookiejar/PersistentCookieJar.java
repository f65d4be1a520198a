// Stand-in for PersistentCookieJar's cookie jar (com.franmontiel.persistentcookiejar).
package com.franmontiel.persistentcookiejar;

import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class PersistentCookieJar implements CookieJar {

    private final SetCookieCache cache;
    private final SharedPrefsCookiePersistor persistor;

    public PersistentCookieJar(SetCookieCache cache, SharedPrefsCookiePersistor persistor) {
        this.cache = cache;
        this.persistor = persistor;
        cache.addAll(persistor.loadAll());
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        cache.addAll(cookies);
        for (Cookie cookie : cookies) {
            if (cookie.persistent()) {
                persistor.save(cookie);
            } else {
                // Session cookies are removed from storage here; the library only saves persistent
                // cookies and removes nothing on save.
                persistor.remove(cookie);
            }
        }
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (Iterator<Cookie> it = cache.iterator(); it.hasNext(); ) {
            Cookie cookie = it.next();
            if (cookie.expiresAt() < now) {
                it.remove();
                persistor.remove(cookie);
            } else if (cookie.matches(url)) {
                result.add(cookie);
            }
        }
        return result;
    }

    public synchronized void clear() {
        cache.clear();
        persistor.clear();
    }
}
