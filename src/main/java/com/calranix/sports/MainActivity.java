package com.calranix.sports;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;

import com.calranix.sports.biz.HomePage;
import com.calranix.sports.foundation.network.ApiClient;
import com.calranix.sports.foundation.network.CookieManager;
import com.calranix.sports.framework.BaseActivity;
import com.calranix.sports.framework.PageHost;
import com.calranix.sports.framework.PageHostFactory;
import com.calranix.sports.framework.title.TitleBarView;
import com.calranix.sports.glide.SportGlide;
import com.calranix.sports.router.Router;
import com.calranix.sports.support.AppInit;

/**
 * The app's only activity: a title bar, the page stack with HomePage at its root, and a layer for
 * dialogs above both.
 */
public class MainActivity extends BaseActivity {

    /** The application the start-up below last ran for; it runs once per application. */
    private static Application started;

    private PageHost pageHost;
    private Bundle savedState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (started != getApplication()) {
            started = getApplication();
            CookieManager.init(getApplication());
            ApiClient.configure((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0,
                    chain -> chain.proceed(chain.request()));
            SportGlide.init(getApplication());
            AppInit.init(getApplication());
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void loadArguments(Bundle savedInstanceState) {
        this.savedState = savedInstanceState;
    }

    @Override
    protected void onPrepare() {
        pageHost = PageHostFactory.create(this, findViewById(R.id.framework_page_container), savedState);
        pageHost.setTitleBar((TitleBarView) findViewById(R.id.framework_title_bar));
        pageHost.setDialogContainer(findViewById(R.id.framework_dialog_container));
        Router.attach(this, pageHost);
        if (pageHost.getStackSize() == 0) {
            pageHost.setRootPage(new HomePage());
        }
    }

    @Override
    public PageHost getPageHost() {
        return pageHost;
    }

    /** Dialogs and pages take back first; at the root the activity closes. */
    @Override
    public void onBackPressed() {
        if (!pageHost.handleBack()) {
            super.onBackPressed();
        }
    }
}
