/*
 * Builds Retrofit services against a base URL chosen by configure, caching one Retrofit per URL so
 * its OkHttp client is reused. That client carries the configured interceptor and the shared
 * cookie jar. configure and CookieManager.init must both run before the first service is created.
 */
package com.calranix.sports.foundation.network;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * 网络请求客户端
 */

public final class ApiClient {
    public static String baseUrl;
    private static Interceptor interceptor;

    // Retrofit instances cached per base URL
    private static android.support.v4.util.ArrayMap<String, Retrofit> retrofitCache = new android.support.v4.util.ArrayMap<>();

    /**
     * Uses whatever baseUrl holds at call time, which is null until configure runs.
     */
    public static <T> T getService(Class<T> serviceClass) {
        return createService(serviceClass, baseUrl);
    }

    public static void configure(boolean debug, Interceptor interceptor) {
        baseUrl = debug ? "http://app.staging.example/" : "https://app.sportslive.example/";
        // The system property sports.api.base, when set, overrides either host.
        baseUrl = System.getProperty("sports.api.base", baseUrl);
        ApiClient.interceptor = interceptor;
    }

    public static <T> T createService(Class<T> serviceClass, String baseUrl) {
        // The lock stops two threads from building separate clients for one URL. The interceptor
        // is read only when a URL is first cached, so a later configure does not change existing
        // entries.
        synchronized (retrofitCache) {
            Retrofit retrofit = retrofitCache.get(baseUrl);
            if (retrofit == null) {
                OkHttpClient okHttpClient = new OkHttpClient.Builder()
                        .addInterceptor(interceptor)
                        .cookieJar(CookieManager.getCookieJar())
                        .build();
                retrofit = new Retrofit.Builder()
                        .client(okHttpClient)
                        .baseUrl(baseUrl)
                        .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                        .addCallAdapterFactory(retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory.create())
                        .build();
                retrofitCache.put(baseUrl, retrofit);
            }
            // A new service proxy is made on every call, even when the Retrofit comes from the
            // cache.
            return retrofit.create(serviceClass);
        }
    }
}
