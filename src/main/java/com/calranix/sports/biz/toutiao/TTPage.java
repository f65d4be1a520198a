/*
 * Hosts the news tabs as a TabLayout over a ViewPager, with one NewsListPage per tab. Each value
 * from observeCategory triggers loadFeedTabs. showTabs then installs a new pager adapter and links
 * the tab strip to it again.
 */
package com.calranix.sports.biz.toutiao;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.calranix.sports.R;
import com.calranix.sports.biz.BaseTabPage;
import com.calranix.sports.framework.PageAdapter;
import com.calranix.sports.framework.PageContext;
import com.calranix.sports.repos.CategoryRepository;
import com.calranix.sports.repos.RepoProvider;
import com.calranix.sports.repos.result.TabListResult;

import io.reactivex.functions.Consumer;

public class TTPage extends BaseTabPage {

    @BindView(R.id.sports_tt_title_tl)
    TabLayout tabLayout;
    @BindView(R.id.sports_tt_container_vp)
    ViewPager viewPager;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.sports_layout_tt, container, false);
    }

    @Override
    protected void onViewCreated(View view) {
        super.onViewCreated(view);

        setTitleBarVisible(false);
        RepoProvider.getRepo(CategoryRepository.class)
                .observeCategory(this.getScopeContext(), new Consumer<Integer>() {
                    @Override
                    public void accept(Integer category) throws Exception {
                        // The emitted category is not passed on; every emission reloads the whole
                        // tab list.
                        RepoProvider.getRepo(CategoryRepository.class)
                                .loadFeedTabs(getScopeContext(), data -> showTabs(data));
                    }
                });
    }

    /**
     * Pages come from data.list: the page count is its length, each tab title is the entry's
     * title, and each page gets its own Tab.
     */
    void showTabs(TabListResult data) {
        viewPager.setAdapter(new PageAdapter(this) {

            @Override
            public PageContext instantiatePage(int position) {
                return new NewsListPage(data.list[position]);
            }

            @Override
            public int getCount() {
                return data.list.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return data.list[position].title;
            }
        });

        // Called after setAdapter so the tab strip takes its tabs from the new adapter's titles.
        tabLayout.setupWithViewPager(viewPager);
    }
}
