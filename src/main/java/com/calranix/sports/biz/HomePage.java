/*
 * Builds a four-page home screen: a ViewPager fed by an anonymous PageAdapter that creates one
 * page per position 0 to 3, linked to a TabLayout whose tabs then get custom icon-and-label views.
 * Page changes drive updateTitleBar, which rebuilds the title bar per position. On positions 0 and
 * 1 the title opens a popup that reads and writes the current category in CategoryRepository.
 * onViewCreated also creates the article and match routers on this page's host and subscribes to
 * ErrorRepo errors for the page scope. Order matters there: initTabs needs the tabs that
 * setupWithViewPager creates, so it must run after it.
 */
package com.calranix.sports.biz;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.calranix.sports.R;
import com.calranix.sports.biz.data.DataPage;
import com.calranix.sports.biz.match.MatchPage;
import com.calranix.sports.biz.mine.MyPage;
import com.calranix.sports.biz.route.ArticleRouter;
import com.calranix.sports.biz.route.MatchRouter;
import com.calranix.sports.biz.toutiao.TTPage;
import com.calranix.sports.foundation.network.CookieManager;
import com.calranix.sports.framework.BasePage;
import com.calranix.sports.framework.PageAdapter;
import com.calranix.sports.framework.PageContext;
import com.calranix.sports.framework.title.IconAttr;
import com.calranix.sports.framework.title.TitleAttr;
import com.calranix.sports.repos.CategoryRepository;
import com.calranix.sports.repos.ErrorRepo;
import com.calranix.sports.repos.MatchRepo;
import com.calranix.sports.repos.RepoProvider;
import com.calranix.sports.router.Router;
import com.calranix.sports.support.ViewUtils;
import com.calranix.sports.support.toast.Toast;
import com.zyyoona7.lib.EasyPopup;

public class HomePage extends BasePage {
    @BindView(R.id.home_table_layout)
    TabLayout mTabLayout;
    @BindView(R.id.home_view_pager)
    ViewPager mViewPager;

    /**
     * Created in onViewCreated, so it is null until the view exists.
     */
    PageAdapter pagerAdapter;
    /**
     * Both routers are built in onViewCreated; their constructors register them with Router under
     * "matches" and "articles".
     */
    MatchRouter matchRouter;
    ArticleRouter articleRouter;

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup group) {
        return inflater.inflate(R.layout.page_home, group, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onViewCreated(View v) {
        super.onViewCreated(v);

        // Both routers get this page's host, so the detail pages they open are pushed onto the
        // same host as this page.
        articleRouter = new ArticleRouter(getPageHost());
        matchRouter = new MatchRouter(getPageHost());

        pagerAdapter = new PageAdapter(this) {
            @Override
            public PageContext instantiatePage(int position) {
                // A position outside 0 to 3 matches no case and returns null; getCount keeps the
                // pager within that range.
                BasePage basePage = null;
                switch (position) {
                    case 0:
                        basePage = new TTPage();
                        break;
                    case 1:
                        basePage = new MatchPage();
                        break;
                    case 2:
                        basePage = new DataPage();
                        break;
                    case 3:
                        basePage = new MyPage();
                        break;
                }
                return basePage;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // These labels repeat the ones createTabView puts in each custom tab view, which
                // is shown instead of this default tab text.
                String title = "";
                switch (position) {
                    case 0:
                        title = "头条";
                        break;
                    case 1:
                        title = "比赛";
                        break;
                    case 2:
                        title = "数据";
                        break;
                    case 3:
                        title = "我的";
                        break;
                }
                return title;
            }

            @Override
            public int getCount() {
                // Must stay equal to the number of cases handled in instantiatePage, getPageTitle,
                // updateTitleBar, createTabView and initTabs.
                return 4;
            }
        };

        mViewPager.setAdapter(pagerAdapter);
        // Creates one tab per adapter page, which is why initTabs can only run after this call.
        mTabLayout.setupWithViewPager(mViewPager);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Tab taps and swipes both change the pager page, so both end up refreshing the
                // title bar here.
                updateTitleBar(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // The listener fires only on a change, so the title for the initial page 0 is set
        // directly.
        updateTitleBar(0);

        initTabs();
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // getCustomView is non-null here because initTabs gave all four tabs a custom
                // view. The selected state is set on the container and on both children so each of
                // them reflects the current tab.
                tab.getCustomView().setSelected(true);
                tab.getCustomView().findViewById(R.id.home_tab_icon).setSelected(true);
                tab.getCustomView().findViewById(R.id.home_tab_name).setSelected(true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                tab.getCustomView().findViewById(R.id.home_tab_icon).setSelected(false);
                tab.getCustomView().findViewById(R.id.home_tab_name).setSelected(false);
                tab.getCustomView().setSelected(false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // 401 means the session is no longer valid
        RepoProvider.getRepo(ErrorRepo.class).subscribeErrors(getScopeContext(), e -> {
            // On 401 the cookies are cleared and no toast is shown; any other error code shows the
            // error message as a toast.
            if (e.getCode() == 401) {
                CookieManager.clearCookies();
            } else {
                Toast.show(this, e.getMessage());
            }
        });
    }

    /**
     * Positions 0 to 2 call the no-argument setRight() and setLeft() before setting a title.
     * Position 3 instead installs an edit icon that opens the "userInfo" route, a settings icon
     * that opens "setting", and a null title. Any other position leaves the bar as it is.
     */
    void updateTitleBar(int position) {

        switch (position) {
            case 0:
                getTitleBar().setRight();
                getTitleBar().setLeft();
                // Positions 0 and 1 share this title with an arrow drawable; tapping it opens the
                // category popup anchored below the tapped view.
                getTitleBar().setTitle(new TitleAttr.Builder("24体育", R.drawable.icon_nav_firstmenuarrow_nor)
                        .click(v -> {
                            showNewsPopup(v);
                        })
                        .build());
                break;
            case 2:
                getTitleBar().setRight();
                getTitleBar().setLeft();
                getTitleBar().setTitle(new TitleAttr.Builder("数据").build());
                break;
            case 1:
                getTitleBar().setRight();
                getTitleBar().setLeft();
                getTitleBar().setTitle(new TitleAttr.Builder("24体育", R.drawable.icon_nav_firstmenuarrow_nor)
                        .click(v -> {
                            showNewsPopup(v);
                        })
                        .build());
                break;
            case 3:
                getTitleBar().setLeft(new IconAttr.Builder(R.drawable.icon_user_nav_edit)
                        .click(v -> Router.getInstance().path("userInfo").open())
                        .build());
                getTitleBar().setRight(new IconAttr.Builder(R.drawable.icon_user_set)
                        .click(v -> Router.getInstance().path("setting").open())
                        .build());
                getTitleBar().setTitle(null);
                break;
        }
    }

    /**
     * Created lazily on the first showNewsPopup call and reused on every later call.
     */
    private EasyPopup popup;

    private void showNewsPopup(View v) {
        if (popup == null) {
            popup = new EasyPopup(this)
                    .setContentView(R.layout.layout_news_top_popup)
                    .setFocusAndOutsideEnable(true)
                    .createPopup();
        }
        // The category is compared with the indexes 0 to 2 of the three option views. For example,
        // category 1 colours the second view colorPrimary and the other two color_66. A category
        // outside 0 to 2 highlights none.
        int currentType = RepoProvider.getRepo(CategoryRepository.class).getCategory();

        TextView[] typeTextViews = new TextView[]{
                popup.getContentView().findViewById(R.id.news_popup_type_1),
                popup.getContentView().findViewById(R.id.news_popup_type_2),
                popup.getContentView().findViewById(R.id.news_popup_type_3)
        };


        for (int i = 0; i < typeTextViews.length; i++) {
            if (i == currentType) {
                ViewUtils.setTextColorRes(typeTextViews[i], R.color.colorPrimary);
            } else {
                ViewUtils.setTextColorRes(typeTextViews[i], R.color.color_66);
            }
            // This effectively final copy of i lets each lambda capture its own index. The
            // listeners are set again every time the popup is shown.
            int category = i;
            typeTextViews[i].setOnClickListener(item -> {
                // Only stores the choice and closes the popup; the highlight is recomputed from
                // the repository the next time the popup opens.
                RepoProvider.getRepo(CategoryRepository.class).setCategory(category);
                popup.dismiss();
            });
        }

        popup.showAsDropDown(v);
    }

    private void initTabs() {
        // getTabAt returns null if setupWithViewPager has not yet created this tab, which would
        // make this line throw.
        mTabLayout.getTabAt(0).setCustomView(createTabView(0));
        mTabLayout.getTabAt(1).setCustomView(createTabView(1));
        mTabLayout.getTabAt(2).setCustomView(createTabView(2));
        mTabLayout.getTabAt(3).setCustomView(createTabView(3));
    }

    private View createTabView(int position) {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_item_home_tab, null);
        ImageView iconView = view.findViewById(R.id.home_tab_icon);
        TextView nameTextView = view.findViewById(R.id.home_tab_name);

        switch (position) {
            case 0:
                iconView.setBackground(ContextCompat.getDrawable(this, R.drawable.home_tab_icon_headline));
                nameTextView.setText("头条");
                break;
            case 1:
                iconView.setBackground(ContextCompat.getDrawable(this, R.drawable.home_tab_icon_match));
                nameTextView.setText("比赛");
                // tapping the already selected match tab asks the match list to refresh
                view.setOnClickListener(v -> {
                    // Otherwise this only switches the pager to page 1, and the page-change
                    // listener then updates the title bar.
                    if (mTabLayout.getSelectedTabPosition() == 1) {
                        RepoProvider.getRepo(MatchRepo.class).signalRefresh();
                    } else {
                        mViewPager.setCurrentItem(1);
                    }
                });
                break;
            case 2:
                iconView.setBackground(ContextCompat.getDrawable(this, R.drawable.home_tab_icon_data));
                nameTextView.setText("数据");
                break;
            case 3:
                iconView.setBackground(ContextCompat.getDrawable(this, R.drawable.home_tab_icon_mine));
                nameTextView.setText("我的");
                break;
        }


        return view;
    }
}
