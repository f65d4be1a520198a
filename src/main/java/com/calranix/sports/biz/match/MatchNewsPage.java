/*
 * Shows the highlight feed of one match, given by the match id in the arguments, as a single list.
 * onViewCreated turns pull-up loading and pull refresh off, then calls loadNews(true). The
 * loadNews callback replaces the feeds list and refreshes DataAdapter, which builds a
 * FeedViewHolder for each Highlight. The listener's refresh resets nextCursor and reloads the same
 * way, and its load-more callback does nothing.
 */
package com.calranix.sports.biz.match;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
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
import com.calranix.sports.repos.MatchRepo;
import com.calranix.sports.repos.RepoProvider;
import com.calranix.sports.repos.models.Highlight;
import com.calranix.sports.router.Router;
import com.calranix.sports.support.BundleBuilder;
import com.calranix.sports.support.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class MatchNewsPage extends BasePage {

    @BindView(R.id.sports_news_list_xrv)
    XRefreshView xRefreshView;
    @BindView(R.id.sports_news_list_rv)
    RecyclerView recyclerView;
    /**
     * Entries shown by DataAdapter, one row per Highlight, in the order the repo returned them.
     */
    private List<Highlight> feeds = new ArrayList<>();
    /**
     * Cursor from the latest result. It is -1 before any result and set to 0 when a refresh
     * starts.
     */
    private long nextCursor = -1;
    private DataAdapter adapter;

    public MatchNewsPage() {

    }

    public MatchNewsPage(String matchId) {
        super(new BundleBuilder(new Bundle()).putString("matchId", matchId).build());
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.sports_layout_news_list, container, false);
    }

    @Override
    protected void onViewCreated(View view) {
        super.onViewCreated(view);
        setTitleBarVisible(false);

        // 设置xRefreshView
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setAutoLoadMore(false);
        // This later call wins over the first one, so loading more by pulling up is off.
        xRefreshView.setPullLoadEnable(false);
        xRefreshView.enableReleaseToLoadMore(false);
        xRefreshView.enableRecyclerViewPullUp(false);
        xRefreshView.enablePullUpWhenLoadCompleted(true);

        adapter = new DataAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.list_divider_line));
        recyclerView.addItemDecoration(itemDecoration);

        adapter.setCustomLoadMoreView(new XRefreshViewFooter(this));

        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                super.onRefresh(isPullDown);
                nextCursor = 0;
                loadNews(true);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
            }
        });

        // Pull-down is turned off as well, so the load below is the only fetch this setup starts.
        xRefreshView.setPullRefreshEnable(false);
        xRefreshView.setAutoLoadMore(false);
        loadNews(true);
    }

    @Override
    protected void onDestroyView() {
        super.onDestroyView();
    }

    public String getMatchId() {
        return getArguments().getString("matchId");
    }

    /**
     * Fetches the feed for the page's match id. A refresh replaces the list and stops the refresh
     * indicator. Otherwise the result is appended and load-more is stopped.
     */
    private void loadNews(boolean isRefresh) {
        RepoProvider.getRepo(MatchRepo.class).fetchFeed(getScopeContext(), getMatchId(), result -> {
            if (isRefresh) {
                // The list is cleared only when the result arrives, so old entries stay visible
                // until then.
                feeds.clear();
                feeds.addAll(result.list);
                xRefreshView.stopRefresh();
            } else {
                feeds.addAll(result.list);
                xRefreshView.stopLoadMore();
            }

            nextCursor = result.cursor;
            adapter.notifyDataSetChanged();
        });
    }

    private static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    private static class FeedViewHolder extends ViewHolder {
        private ImageView iconView;
        private TextView title;
        private TextView content;
        private TextView hot;
        private ImageView playIcon;
        /**
         * Passed in because a static nested class has no outer page. It is used for image loading.
         */
        private ScopeContext mScopeContext;

        public FeedViewHolder(ScopeContext scopeContext, View itemView) {
            super(itemView);
            mScopeContext = scopeContext;
            iconView = itemView.findViewById(R.id.sports_item_feed_image);
            title = itemView.findViewById(R.id.sports_item_feed_title);
            content = itemView.findViewById(R.id.sports_item_feed_content);
            hot = itemView.findViewById(R.id.sports_item_feed_hot);
            playIcon = itemView.findViewById(R.id.sports_new_play_icon);
        }

        public void setData(Highlight feed) {
            SportGlide.with(mScopeContext).load(feed.image).into(iconView);
            title.setText(feed.title);
            // The comparison ignores case, so "VIDEO" also shows the play icon.
            if (feed.category.equalsIgnoreCase("video")) {
                ViewUtils.show(playIcon);
            } else {
                ViewUtils.hide(playIcon);
            }

            // Only a null description hides the text. An empty string keeps the view shown but
            // blank.
            if (feed.description != null) {
                ViewUtils.show(content);
                content.setText(feed.description);
            } else {
                ViewUtils.hide(content);
            }

            // A heat of 0 or less hides the view. A heat of 120 shows the number followed by the
            // heat label.
            if (feed.heat > 0) {
                ViewUtils.show(hot);
                hot.setText(feed.heat + "热度");
            } else {
                ViewUtils.hide(hot);
            }

            itemView.setOnClickListener(v -> {
                // Opens feed.link through Router and passes feed.target under the article id key.
                Router.create().path(feed.link).putString("ArticleDetailPage.Key.ArticleId", feed.target).open();
            });
        }
    }

    private static class FootViewHolder extends ViewHolder {
        public FootViewHolder(View itemView) {
            super(itemView);
        }
    }

    private class DataAdapter extends BaseRecyclerAdapter<ViewHolder> {
        @Override
        public ViewHolder getViewHolder(View view) {
            // Wraps the load-more footer view, which setData never reaches.
            return new FootViewHolder(view);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // No view types are declared, so every entry gets a FeedViewHolder.
            return new FeedViewHolder(getScopeContext(), inflater.inflate(R.layout.sports_item_news_feed, parent, false));
        }

        /**
         * Casts to FeedViewHolder, the only holder that onCreateViewHolder creates.
         */
        @Override
        public void onBindViewHolder(ViewHolder holder, int position, boolean isItem) {
            ((FeedViewHolder) holder).setData(feeds.get(position));
        }

        @Override
        public int getAdapterItemCount() {
            return feeds.size();
        }
    }

}
