/*
 * Shows a WebView whose URL and optional title come from the page arguments; the one-argument
 * constructor supplies "url". Both constructors register the page with Router under
 * "diRouter#webview". onViewCreated configures the WebView, loads the URL, and sets the title only
 * when the "title" argument is non-empty. It then installs a client that keeps link navigation
 * inside the WebView. The page's resume and pause are forwarded to the WebView, and the WebView is
 * destroyed with the page, after which it must not be used.
 */
package com.calranix.sports.biz;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.calranix.sports.R;
import com.calranix.sports.framework.BasePage;
import com.calranix.sports.framework.title.TitleAttr;
import com.calranix.sports.router.Router;
import com.calranix.sports.router.annotation.Route;
import com.calranix.sports.support.BundleBuilder;
import com.calranix.sports.support.WebViewHelper;

@Route
public class WebPage extends BasePage {

    @BindView(R.id.webview)
    WebView mWebView;

    public WebPage() {
        Router.register("diRouter#webview", this);
    }

    public WebPage(String url) {
        super(new BundleBuilder(new Bundle()).putString("url", url).build());
        Router.register("diRouter#webview", this);
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup group) {
        return inflater.inflate(R.layout.sports_layout_web, group, false);
    }

    @Override
    protected void onViewCreated(View view) {
        super.onViewCreated(view);

        WebViewHelper.configure(mWebView);
        // A missing "url" argument yields null, and loadUrl then loads nothing.
        loadUrl(getArguments().getString("url"));
        if (!TextUtils.isEmpty(getArguments().getString("title", ""))) {
            getTitleBar().setTitle(new TitleAttr.Builder(getArguments().getString("title")).build());
        }
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load the link itself instead of handing it to
                // another app.
                return false;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        mWebView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mWebView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mWebView.destroy();
    }

    protected void loadUrl(String url) {
        if (url != null) {
            mWebView.loadUrl(url);
        }
    }
}
