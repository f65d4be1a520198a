/*
 * Shows one tab's news feed as a pull-to-refresh list, with an optional banner pager row and an
 * optional match row above the feed rows. The tab arrives as the "tab" argument. onViewCreated
 * wires the list and the refresh listener, fetches banners and matches for a home tab, and then
 * starts a refresh. Refresh and load-more both go through loadFeeds, which fills the shared feeds
 * list and stores the paging cursor that the next load-more sends. DataAdapter derives row count,
 * row type and feed index from feeds, banners and matches, so all three methods must read those
 * fields the same way.
 */
package com.calranix.sports.biz.toutiao;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XRefreshViewFooter;
import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.calranix.sports.R;
import com.calranix.sports.framework.BasePage;
import com.calranix.sports.framework.ScopeContext;
import com.calranix.sports.glide.SportGlide;
import com.calranix.sports.repos.CategoryRepository;
import com.calranix.sports.repos.RepoProvider;
import com.calranix.sports.repos.models.Highlight;
import com.calranix.sports.repos.models.Match;
import com.calranix.sports.repos.models.Tab;
import com.calranix.sports.repos.result.FeedListResult;
import com.calranix.sports.router.Router;
import com.calranix.sports.support.BundleBuilder;
import com.calranix.sports.support.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class NewsListPage extends BasePage {

    @BindView(R.id.sports_news_list_xrv)
    XRefreshView xRefreshView;
    @BindView(R.id.sports_news_list_rv)
    RecyclerView recyclerView;

    private DataAdapter adapter;

    /**
     * Feed rows in display order. A refresh replaces them and a load-more extends them;
     * DataAdapter reads them after the banner and match rows.
     */
    private List<Highlight> feeds = new ArrayList<>();
    /**
     * Banners and matches stay null until the recommend list returns, and they are only fetched
     * for a home tab; null or empty means that row is left out.
     */
    private FeedListResult.Banner[] banners;
    private Match[] matches;

    /**
     * Paging position sent with each feed request. It starts at -1, is set to 0 before each
     * refresh, and after each response holds result.cursor, so a load-more continues where the
     * last page ended.
     */
    private long cursor = -1;

    /**
     * Packs the tab into the page arguments under "tab", the key getTab reads back.
     */
    public NewsListPage(Tab tab) {
        super(new BundleBuilder(new Bundle())
                .put("tab", tab)
                .build());
    }

    /**
     * Supplies no arguments of its own.
     */
    public NewsListPage() {

    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.sports_layout_news_list, container, false);
    }

    @Override
    protected void onViewCreated(View view) {
        super.onViewCreated(view);

        setTitleBarVisible(false);

        // Load-more happens only on pull-up and release, not automatically at the list end, and
        // pull-up stays allowed after a load has completed.
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setAutoLoadMore(false);
        xRefreshView.setPullLoadEnable(true);

        xRefreshView.enableReleaseToLoadMore(true);
        xRefreshView.enableRecyclerViewPullUp(true);
        xRefreshView.enablePullUpWhenLoadCompleted(true);

        adapter = new DataAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Draws a vertical-list divider between rows using the list_divider_line drawable.
        DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(this, R.drawable.list_divider_line));
        recyclerView.addItemDecoration(divider);

        // Gives the adapter the footer that shows load-more progress; DataAdapter.getViewHolder
        // wraps it.
        adapter.setCustomLoadMoreView(new XRefreshViewFooter(this));

        // Pull-down refresh restarts paging at cursor 0 and replaces the feed; load-more keeps the
        // stored cursor and appends.
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {

            @Override
            public void onRefresh(boolean isPullDown) {
                super.onRefresh(isPullDown);
                cursor = 0;
                loadFeeds(true);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                loadFeeds(false);
            }
        });

        // Only a home tab shows banners and matches. This request runs alongside the first feed
        // refresh and may finish before or after it; the notify afterwards shifts feed rows down
        // by one for each non-empty array.
        if (getTab().home) {
            RepoProvider.getRepo(CategoryRepository.class).loadRecommendList(getScopeContext(), (result) -> {
                this.banners = result.banners;
                this.matches = result.matches;
                adapter.notifyDataSetChanged();
            });
        }

        // Called after the listener is set so the refresh it starts reaches onRefresh, which loads
        // the first page.
        xRefreshView.startRefresh();
    }

    @Override
    protected void onEnter() {
        super.onEnter();
    }

    /**
     * Reads the tab stored by the one-argument constructor; loadFeeds uses its name and
     * onViewCreated its home flag.
     */
    public Tab getTab() {
        return getArguments().getParcelable("tab");
    }

    /**
     * Asks the repository for the page after cursor for this tab's name. isRefresh decides whether
     * the page replaces or extends feeds and which spinner, refresh or load-more, is stopped.
     */
    private void loadFeeds(final boolean isRefresh) {
        RepoProvider.getRepo(CategoryRepository.class).loadFeedPage(getScopeContext(), getTab().name, cursor, (result) -> {
            if (isRefresh) {
                feeds.clear();
                feeds.addAll(result.list);
                xRefreshView.stopRefresh();
            } else {
                feeds.addAll(result.list);
                xRefreshView.stopLoadMore();
            }
            // Saved for the next load-more; a refresh resets it to 0 first.
            cursor = result.cursor;

            adapter.notifyDataSetChanged();
        });
    }

    /**
     * Maps adapter positions to rows: banner at 0 when banners is non-empty, match next when
     * matches is non-empty, then one row per feed. Example with both present and 5 feeds: count 7,
     * position 0 is the banner, 1 the match, and 2 to 6 are feeds 0 to 4.
     */
    private class DataAdapter extends BaseRecyclerAdapter<ViewHolder> {

        /**
         * Row types returned by getAdapterItemViewType and checked in onCreateViewHolder.
         */
        public int VIEW_TYPE_BANNER = 101;
        public int VIEW_TYPE_MATCH = 102;
        public int VIEW_TYPE_FEED = 103;

        public DataAdapter() {
        }

        /**
         * Holder for views the base adapter shows outside the data rows, such as the custom
         * load-more footer.
         */
        @Override
        public ViewHolder getViewHolder(View view) {
            return new FootViewHolder(view);
        }

        /**
         * Any type other than banner or match gets a feed row.
         */
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
            if (viewType == VIEW_TYPE_BANNER) {
                return new BannerViewHolder(getScopeContext(), LayoutInflater.from(parent.getContext()).inflate(R.layout.sports_item_news_banner, parent, false));
            } else if (viewType == VIEW_TYPE_MATCH) {
                return new MatchViewHolder(getScopeContext(), LayoutInflater.from(parent.getContext()).inflate(R.layout.sports_item_news_match, parent, false));
            } else {
                return new FeedViewHolder(getScopeContext(), LayoutInflater.from(parent.getContext()).inflate(R.layout.sports_item_news_feed, parent, false));
            }
        }

        /**
         * Binding dispatches on the holder class created for the row's type rather than on the
         * position.
         */
        @Override
        public void onBindViewHolder(ViewHolder holder, int position, boolean isItem) {
            if (holder instanceof BannerViewHolder) {
                ((BannerViewHolder) holder).setData(banners);
            } else if (holder instanceof MatchViewHolder) {
                ((MatchViewHolder) holder).setMatches(matches);
            } else {
                // feed rows come after the optional banner and match rows
                int index = position;
                // Example: with banners and matches both non-empty, position 3 gives index 1; with
                // only matches, position 3 gives index 2.
                if (banners != null && banners.length > 0) {
                    index--;
                }
                if (matches != null && matches.length > 0) {
                    index--;
                }

                ((FeedViewHolder) holder).setData(feeds.get(index));
            }
        }

        /**
         * Must agree with getAdapterItemViewType and with the index shift in onBindViewHolder.
         */
        @Override
        public int getAdapterItemCount() {
            int count = 0;
            if (banners != null && banners.length > 0) {
                count++;
            }
            if (matches != null && matches.length > 0) {
                count++;
            }
            return count + feeds.size();
        }

        @Override
        public int getAdapterItemViewType(int position) {
            // offset counts the banner row, so the match row sits at position 1 when a banner
            // exists and at 0 otherwise.
            int offset = 0;
            if (banners != null && banners.length > 0) {
                offset++;
                if (position == 0) {
                    return VIEW_TYPE_BANNER;
                }
            }
            if (matches != null && matches.length > 0) {
                if (position - offset == 0) {
                    return VIEW_TYPE_MATCH;
                }
            }
            return VIEW_TYPE_FEED;
        }
    }

    /**
     * Binds up to two matches into one row.
     */
    private class MatchViewHolder extends ViewHolder {

        private final ScopeContext mScopeContext;

        public MatchViewHolder(ScopeContext scopeContext, View itemView) {
            super(itemView);
            this.mScopeContext = scopeContext;
        }

        /**
         * One match shows the single-match layout. Two or more show the two-match layout with the
         * first two matches, and any beyond that are not shown.
         */
        public void setMatches(Match[] matches) {
            if (matches == null || matches.length == 0) {
                return;
            }
            if (matches.length == 1) {
                itemView.findViewById(R.id.item_news_match_one).setVisibility(View.VISIBLE);
                MatchItemBinder.bindMatchItem(mScopeContext, itemView, matches[0]);
            } else {
                itemView.findViewById(R.id.item_news_match_two).setVisibility(View.VISIBLE);
                View view1 = itemView.findViewById(R.id.item_match_two_1);
                View view2 = itemView.findViewById(R.id.item_match_two_2);
                MatchItemBinder.bindMatchItem(mScopeContext, view1, matches[0]);
                MatchItemBinder.bindMatchItem(mScopeContext, view2, matches[1]);
            }
        }
    }

    /**
     * Binds a Highlight into image, title, description, heat and pinned label, and sets the row's
     * click target.
     */
    private static class FeedViewHolder extends ViewHolder {
        private ImageView iconView;
        private TextView title;
        private TextView content;
        private TextView hot;
        private ImageView playIcon;
        private TextView topLabel;

        private ScopeContext mScopeContext;

        public FeedViewHolder(ScopeContext scopeContext, View itemView) {
            super(itemView);

            this.mScopeContext = scopeContext;

            iconView = itemView.findViewById(R.id.sports_item_feed_image);
            title = itemView.findViewById(R.id.sports_item_feed_title);
            content = itemView.findViewById(R.id.sports_item_feed_content);
            hot = itemView.findViewById(R.id.sports_item_feed_hot);
            playIcon = itemView.findViewById(R.id.sports_new_play_icon);
            topLabel = itemView.findViewById(R.id.sports_item_feed_set_top);
        }

        public void setData(Highlight feed) {
            // Each view below is shown or hidden on every bind, so a reused holder does not keep
            // state from an earlier feed.
            SportGlide.with(mScopeContext).load(feed.image).into(iconView);

            title.setText(feed.title);

            // A "video" category, in any letter case, shows the play icon.
            if (feed.category.equalsIgnoreCase("video")) {
                ViewUtils.show(playIcon);
            } else {
                ViewUtils.hide(playIcon);
            }

            if (feed.description != null) {
                ViewUtils.show(content);
                content.setText(feed.description);
            } else {
                ViewUtils.hide(content);
            }

            // Heat above zero is shown as the number followed by "热度", so 120 shows "120热度"; zero
            // or less hides the view.
            if (feed.heat > 0) {
                ViewUtils.show(hot);
                hot.setText(feed.heat + "热度");
            } else {
                ViewUtils.hide(hot);
            }
            // Hidden first, then shown only if some attribute equals "top" ignoring case; the loop
            // stops at the first match.
            ViewUtils.hide(topLabel);
            if (feed.attrs != null) {
                for (String attr : feed.attrs) {
                    if (attr.equalsIgnoreCase("top")) {
                        ViewUtils.show(topLabel);
                        topLabel.setText("置顶");
                        break;
                    }
                }
            }

            // Opens the feed's link with the feed target as the article id; the listener is
            // replaced on each bind.
            itemView.setOnClickListener(v -> {
                Router.builder()
                        .path(feed.link)
                        .putString("ArticleDetailPage.Key.ArticleId", feed.target)
                        .open();
            });
        }
    }

    /**
     * The row's root view is itself the ViewPager, so the banner layout's root must be one.
     */
    private static class BannerViewHolder extends ViewHolder {

        private ViewPager mViewPager;
        private ScopeContext mScopeContext;

        public BannerViewHolder(ScopeContext scopeContext, View v) {
            super(v);
            this.mScopeContext = scopeContext;
            mViewPager = (ViewPager) v;
        }

        /**
         * Each bind installs a new PagerAdapter over the given array, one page per banner.
         */
        public void setData(FeedListResult.Banner[] banners) {
            mViewPager.setAdapter(new PagerAdapter() {
                @Override
                public int getCount() {
                    return banners.length;
                }

                @Override
                public boolean isViewFromObject(View view, Object object) {
                    // Pages are keyed by the view itself, which is why instantiateItem returns the
                    // page view it added.
                    return view == object;
                }

                @Override
                public Object instantiateItem(ViewGroup container, int position) {
                    View pageView = LayoutInflater.from(container.getContext())
                            .inflate(R.layout.sports_item_banner, container, false);

                    ImageView imageView = pageView.findViewById(R.id.sports_banner_image);
                    TextView titleText = pageView.findViewById(R.id.sports_banner_title);

                    SportGlide.with(mScopeContext).load(banners[position].image).into(imageView);
                    titleText.setText(banners[position].title);
                    // Tapping a page opens that banner's link.
                    pageView.setOnClickListener((v) -> {
                        Router.builder()
                                .path(banners[position].link)
                                .open();
                    });

                    container.addView(pageView);
                    return pageView;
                }

                @Override
                public void destroyItem(ViewGroup container, int position, Object object) {
                    // Removes the page that instantiateItem added.
                    container.removeView((View) object);
                }
            });
        }
    }

    /**
     * Wraps the load-more footer; it binds no data.
     */
    private static class FootViewHolder extends ViewHolder {
        public FootViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Common holder type for DataAdapter rows.
     */
    private static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
