/*
 * Shows the stats area as a tab strip over a pager, with one web page per tab. Once the view
 * exists, each category emission triggers a stats-tab fetch. Each fetch result goes to setupTabs,
 * which installs a fresh pager adapter built from that result's list and then links the tab strip
 * to the pager.
 */
package com.calranix.sports.biz.data;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.calranix.sports.R;
import com.calranix.sports.biz.WebPage;
import com.calranix.sports.framework.BasePage;
import com.calranix.sports.framework.PageAdapter;
import com.calranix.sports.framework.PageContext;
import com.calranix.sports.repos.CategoryRepository;
import com.calranix.sports.repos.RepoProvider;
import com.calranix.sports.repos.UserRepo;
import com.calranix.sports.repos.result.TabListResult;

/**
 * 数据页
 */
public class DataPage extends BasePage {
    @BindView(R.id.sports_tt_title_tl) TabLayout tabLayout;
    @BindView(R.id.sports_tt_container_vp) ViewPager viewPager;

    @Override protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.sports_layout_stats, container, false);
    }

    @Override protected void onViewCreated(View v) {
        super.onViewCreated(v);
        setTitleBarVisible(false);

        // Every category emission fetches the stats tabs again, and every tabs result rebuilds the
        // tabs. The data handed to setupTabs is the tab list itself.
        RepoProvider.getRepo(CategoryRepository.class).observeCategory(getScopeContext(), category ->
                RepoProvider.getRepo(UserRepo.class)
                        .fetchStatsTabs(getScopeContext(),
                                data -> setupTabs(data)));
    }

    /**
     * Replaces any earlier adapter, so a later fetch rebuilds all pages and tabs from the new
     * list. Count, titles and pages all index the same data.list. Position 2 gives the third
     * entry's title and a WebPage for that entry's link.
     */
    void setupTabs(TabListResult data) {
        viewPager.setAdapter(new PageAdapter(this) {
            @Override public PageContext instantiatePage(int position) {
                WebPage webPage = new WebPage(data.list[position].link);
                webPage.setTitleBarVisible(false);
                return webPage;
            }

            @Override public int getCount() {
                return data.list.length;
            }

            @Override public CharSequence getPageTitle(int position) {
                return data.list[position].title;
            }
        });
        // Runs after setAdapter so that the tab strip takes its tabs from the adapter's count and
        // page titles.
        tabLayout.setupWithViewPager(viewPager);
    }
}
