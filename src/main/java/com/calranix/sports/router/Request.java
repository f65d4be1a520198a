/*
 * Carries one routing request: a parsed RouteResult, a parameter Bundle and the page class found
 * for it. The nested Builder collects a normalized path and parameters. Its build() turns them
 * into a Request: it fills a missing scheme and host from the router's defaults, copies URL query
 * values into the Bundle and looks up the target in RouteTable. open() passes the built Request to
 * the router's dispatch, either directly or posted on the main looper.
 */
package com.calranix.sports.router;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 每次请求路由回包含一个Request对象
 */
public class Request {
    private Bundle params;
    private RouteResult route;
    private Class<?> targetClass;
    private boolean syncCall = false;

    Request(RouteResult route, Bundle params, Class<?> targetClass) {
        this.route = route;
        this.params = params;
        this.targetClass = targetClass;
    }

    RouteResult getRoute() {
        return this.route;
    }

    public String getPath() {
        return this.route.getPath();
    }

    public Bundle getParams() {
        return this.params;
    }

    public Class<?> getTargetClass() {
        return this.targetClass;
    }

    public static class Builder {
        private Router router;
        private String path;
        private Bundle params;
        private boolean syncCall;

        Builder(Router router) {
            this.router = router;
        }

        public Builder path(String path) {
            // A null path is ignored, so any path set earlier is kept.
            if (path != null) {
                this.path = UrlUtils.normalize(path);
            }
            return this;
        }


        public Builder params(Bundle params) {
            // The first Bundle is stored by reference, so later put calls write into the caller's
            // object. Any later Bundle has its entries copied in with putAll.
            if (this.params == null) {
                this.params = params;
            } else {
                this.params.putAll(params);
            }
            return this;
        }

        public Builder putBundle(String name, Bundle value) {
            // Every put method creates the Bundle lazily on first use.
            if (params == null) {
                params = new Bundle();
            }
            params.putBundle(name, value);
            return this;
        }

        public Builder putInt(String name, int value) {
            if (params == null) {
                params = new Bundle();
            }
            params.putInt(name, value);
            return this;
        }

        public Builder putLong(String name, long value) {
            if (params == null) {
                params = new Bundle();
            }
            params.putLong(name, value);
            return this;
        }

        public Builder putDouble(String name, double value) {
            if (params == null) {
                params = new Bundle();
            }
            params.putDouble(name, value);
            return this;
        }

        public Builder putBoolean(String name, boolean value) {
            if (params == null) {
                params = new Bundle();
            }
            params.putBoolean(name, value);
            return this;
        }

        public Builder putString(String name, String value) {
            if (params == null) {
                params = new Bundle();
            }
            params.putString(name, value);
            return this;
        }

        public Builder putSerializable(String name, Serializable value) {
            if (params == null) {
                params = new Bundle();
            }
            params.putSerializable(name, value);
            return this;
        }

        public Builder putParcelable(String name, Parcelable value) {
            if (params == null) {
                params = new Bundle();
            }
            params.putParcelable(name, value);
            return this;
        }

        public Builder setSyncCall(boolean syncCall) {
            this.syncCall = syncCall;
            return this;
        }

        Request build() {
            RouteResult result = RouteResult.parse(path);
            // Only missing parts get defaults; a scheme or host given in the path is kept as
            // parsed.
            if (result.getScheme() == null) {
                result.setScheme(router.defaults.getDefaultScheme());
            }
            if (result.getHost() == null) {
                result.setHost(router.defaults.getDefaultHost());
            }
            // Query values from the path go into the same Bundle as the explicit params, which is
            // created when none was supplied.
            if (result.getQuery() != null) {
                if (params == null) {
                    params = new Bundle();
                }
                UrlUtils.fillParams(result.getQuery(), params);
            }
            // The route key is tried first and the bare path second; targetClass stays null when
            // neither is registered.
            Class<?> targetClass = RouteTable.lookup(result.getRoute());
            if (targetClass == null) {
                targetClass = RouteTable.lookup(result.getPath());
            }
            Request request = new Request(result, params, targetClass);
            request.syncCall = syncCall;
            return request;
        }

        public DispatchResult open() {
            DispatchResult result = null;
            // Only the synchronous mode returns a result; otherwise the request is posted with no
            // callback and null is returned.
            if (syncCall) {
                result = router.dispatch(build());
            } else {
                open(null);
            }
            return result;
        }

        // 异步调用，通知前台
        public void open(final RouteCallback callback) {
            open(callback, 0L);
        }

        // 异步调用，延迟数据返回
        public void open(final RouteCallback callback, long delayMills) {
            // The work is posted even with a zero delay, so dispatch and callback always run later
            // on the main thread, never inside this call. build() runs inside the Runnable, so
            // builder changes made before it executes are included.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    DispatchResult result = router.dispatch(build());
                    if (callback != null) {
                        callback.onResult(result);
                    }
                }
            }, delayMills);
        }
    }
}
