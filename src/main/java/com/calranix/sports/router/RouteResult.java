package com.calranix.sports.router;

/**
 * A parsed route: "scheme://host/..." or a relative path such as "matches/123", with its query.
 */
public class RouteResult {
    private String scheme;
    private String host;
    private String path;
    private String query;

    /**
     * A null url gives an empty result. The path is the url without its query; an absolute url
     * keeps its scheme and host in the path, so it never matches an app path.
     */
    public static RouteResult parse(String url) {
        RouteResult result = new RouteResult();
        if (url == null) {
            return result;
        }
        int q = url.indexOf('?');
        result.path = q < 0 ? url : url.substring(0, q);
        result.query = q < 0 ? null : url.substring(q + 1);
        int s = result.path.indexOf("://");
        if (s > 0) {
            result.scheme = result.path.substring(0, s);
            result.host = result.path.substring(s + 3).split("/")[0];
        }
        return result;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getQuery() {
        return query;
    }

    public String getPath() {
        return path;
    }

    /**
     * The route key "scheme#host", e.g. "diRouter#webview".
     */
    public String getRoute() {
        return scheme == null || host == null ? null : scheme + "#" + host;
    }
}
