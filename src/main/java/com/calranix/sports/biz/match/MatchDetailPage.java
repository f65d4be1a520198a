/*
 * Shows one match as a header above a tab strip and a pager. onStart creates the header component.
 * onViewCreated fetches the match info for the "matchId" argument; when it arrives, the callback
 * stores it, updates the header and installs a pager adapter built from the returned tabs. Each
 * tab's page is chosen by the tab's name, or is a web page for its link when the name is null. The
 * callback uses header, so onStart must have run before the result is delivered.
 */
package com.calranix.sports.biz.match;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.calranix.sports.R;
import com.calranix.sports.biz.WebPage;
import com.calranix.sports.biz.match.components.MatchHeaderComponent;
import com.calranix.sports.framework.BasePage;
import com.calranix.sports.framework.PageContext;
import com.calranix.sports.framework.PageAdapter;
import com.calranix.sports.repos.MatchRepo;
import com.calranix.sports.repos.RepoProvider;
import com.calranix.sports.repos.models.Tab;
import com.calranix.sports.repos.result.MatchInfoResult;

public class MatchDetailPage extends BasePage {

    @BindView(R.id.page_match_header)
    FrameLayout headerContainer;

    @BindView(R.id.page_match_tabs)
    TabLayout tabLayout;

    @BindView(R.id.page_match_view_pager)
    ViewPager viewPager;

    MatchHeaderComponent header;

    /**
     * Set by the fetch callback before setupTabs runs, so pages built by the adapter read it only
     * after it is assigned.
     */
    private MatchInfoResult matchInfo;

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.page_match_detail, container, false);
    }

    @Override
    protected void onViewCreated(View rootView) {
        super.onViewCreated(rootView);

        getTitleBar().setHidden(true);

        RepoProvider.getRepo(MatchRepo.class).fetchMatchInfo(getScopeContext(), getMatchId(), result -> {
            this.matchInfo = result;
            header.updateMatch(result.match);
            setupTabs(result.tabs);
        });

        // Tabs are linked to the pager before any adapter exists; once setupTabs sets one, the tab
        // titles come from getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void onStart() {
        // Built from the bound headerContainer; the fetch callback in onViewCreated calls
        // updateMatch on it.
        header = new MatchHeaderComponent(headerContainer);
        addComponent(header);
    }

    String getMatchId() {
        return getArguments().getString("matchId");
    }

    private void setupTabs(Tab[] tabs) {
        viewPager.setAdapter(new PageAdapter(MatchDetailPage.this) {
            @Override
            public PageContext instantiatePage(int position) {
                // A null name gives a web page for the tab's link with back disabled. Known names
                // map to their page classes, and any other name falls back to AnalyzePage.
                String key = tabs[position].name;
                BasePage page = null;

                if (key == null) {
                    WebPage webPage = new WebPage(tabs[position].link);
                    page = webPage;
                    webPage.setBackEnabled(false);
                } else {
                    switch (key) {
                        case "analyze":
                            page = new AnalyzePage(matchInfo);
                            break;
                        case "lineup":
                            page = new LineupPage(matchInfo.match.id);
                            break;
                        case "match":
                            page = new MatchOutsPage(matchInfo.match.id);
                            break;
                        case "news":
                            page = new MatchNewsPage(matchInfo.match.id);
                            break;
                        case "stats":
                            // match.sportType must be non-null. Only "zuqiu" selects ZuqiuStatsPage,
                            // and every other value gets LanqiuStatsPage.
                            page = matchInfo.match.sportType.equals("zuqiu") ? new ZuqiuStatsPage(matchInfo.match.id) : new LanqiuStatsPage(matchInfo);
                            break;
                        default:
                            page = new AnalyzePage(matchInfo);
                            break;
                    }
                }
                return page;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabs[position].title;
            }

            @Override
            public int getCount() {
                return tabs.length;
            }
        });
    }
}
