/*
 * About screen registered with the router under the path about. It inflates page_about, shows a
 * fixed version string in the bound TextView and supplies the page title.
 */
package com.calranix.sports.biz.mine;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.calranix.sports.R;
import com.calranix.sports.framework.BasePage;
import com.calranix.sports.router.Router;
import com.calranix.sports.router.annotation.Route;

@Route
public class AboutPage extends BasePage {
    @BindView(R.id.version_name_tv)
    TextView versionName;

    public AboutPage() {
        Router.register("about", this);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.page_about, container, false);
    }

    @Override
    protected void initViews(View root) {
        super.initViews(root);
        // The version text is a fixed literal in code.
        versionName.setText("当前版本: 1.1.0");
    }

    @Override
    protected String getPageTitle() {
        return "关于";
    }
}
