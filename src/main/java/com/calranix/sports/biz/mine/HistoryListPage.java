/*
 * Shows a paged, grouped history list with an edit mode for deleting entries. loadData asks
 * UserRepo for a page from a cursor and flattens each group into a title row followed by its feed
 * rows. A refresh replaces the shared items list, and a load-more appends to it. The adapter and
 * view holders read items, editMode and selectedFeeds directly, so every change to them is
 * followed by notifyDataSetChanged. Edit mode shows the bottom bar and a select button on each
 * row, and deleting the selection reloads from the first page.
 */
package com.calranix.sports.biz.mine;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XRefreshViewFooter;
import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.calranix.sports.R;
import com.calranix.sports.biz.interceptors.LoginInterceptor;
import com.calranix.sports.framework.BasePage;
import com.calranix.sports.framework.title.TextAttr;
import com.calranix.sports.glide.SportGlide;
import com.calranix.sports.repos.RepoProvider;
import com.calranix.sports.repos.UserRepo;
import com.calranix.sports.repos.models.Highlight;
import com.calranix.sports.repos.result.HistoryListResult;
import com.calranix.sports.router.Router;
import com.calranix.sports.router.annotation.Route;
import com.calranix.sports.support.ViewUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@Route(interceptors = {
        LoginInterceptor.class
})
public class HistoryListPage extends BasePage {
    @BindView(R.id.sports_layout_list_xrv)
    XRefreshView xRefreshView;

    @BindView(R.id.sports_layout_list_rv)
    RecyclerView recyclerView;
    @BindView(R.id.sports_layout_list_empty_tv)
    TextView emptyTv;
    @BindView(R.id.checkBox2)
    CheckBox selectAllBtn;
    @BindView(R.id.sports_layout_list_bottom_bar)
    View bottomBar;
    // The paging position sent to fetchHistory on load-more. It is replaced by each result's
    // cursor, and a returned 0 is treated as the last page.
    private long cursor;

    // Flat list of title and feed rows in display order; adapter positions index straight into it.
    private List<Item> items = new ArrayList<>();

    // FeedVH reads this on every bind to show or hide the select buttons.
    private boolean editMode;

    Adapter adapter;
    // Feeds picked for deletion. Membership is checked with contains and remove, so it depends on
    // how Highlight compares for equality.
    private List<Highlight> selectedFeeds = new ArrayList<>();

    public HistoryListPage() {
        Router.register("history", this);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.page_layout_list_empty, container, false);
    }

    @Override
    protected String getPageTitle() {
        return "历史";
    }

    // 更新右上角按钮状态
    private void updateActionButton() {
        // Each click flips editMode and calls this method again, so the button always offers the
        // opposite action: 取消 while editing, 编辑 otherwise.
        if (editMode) {
            getTitleBar().setRight(new TextAttr.Builder("取消")
                    .color(ContextCompat.getColor(HistoryListPage.this, R.color.color_ff))
                    .click(v -> {
                        editMode = !editMode;
                        updateActionButton();

                        bottomBar.setVisibility(View.GONE);
                        // Leaving edit mode drops the selection, so those feeds cannot be deleted
                        // later by accident.
                        selectedFeeds.clear();

                        adapter.notifyDataSetChanged();
                    })
                    .build());
        } else {
            getTitleBar().setRight(new TextAttr.Builder("编辑")
                    .color(ContextCompat.getColor(HistoryListPage.this, R.color.color_ff))
                    .click(v -> {
                        editMode = !editMode;
                        updateActionButton();

                        bottomBar.setVisibility(View.VISIBLE);
                        // Entering edit mode also starts with an empty selection.
                        selectedFeeds.clear();

                        adapter.notifyDataSetChanged();
                    })
                    .build());
        }
    }

    @OnClick
    public void onDeleteHistory() {
        // No request is sent when nothing is selected.
        if (selectedFeeds.isEmpty()) {
            return;
        }

        UserRepo userRepo = RepoProvider.getRepo(UserRepo.class);
        userRepo.deleteHistoryItems(getScopeContext(), selectedFeeds, result -> {
            selectedFeeds.clear();
            // After deletion the selection is cleared and the list reloads from cursor 0, so
            // removed entries disappear and paging restarts.
            loadData(true);
        });
    }

    @Override
    protected void initViews(View root) {
        super.initViews(root);

        // Load-more is manual: auto load is off, while release-to-load and pull-up after
        // completion let the user pull for the next page.
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setAutoLoadMore(false);
        xRefreshView.setPullLoadEnable(true);

        xRefreshView.enableReleaseToLoadMore(true);
        xRefreshView.enableRecyclerViewPullUp(true);
        xRefreshView.enablePullUpWhenLoadCompleted(true);

        adapter = new Adapter();
        // Footer view the adapter shows while loading more.
        adapter.setCustomLoadMoreView(new XRefreshViewFooter(this));
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.list_divider_line));
        recyclerView.addItemDecoration(dividerItemDecoration);


        // Pull-down reloads from cursor 0; load-more continues from the stored cursor.
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                loadData(true);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                loadData(false);
            }
        });

        // The listener is registered before this call so the first load goes through onRefresh.
        xRefreshView.startRefresh();
        // Sets the initial 编辑 button, since editMode starts false.
        updateActionButton();

        selectAllBtn.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Checking selects every feed row loaded so far and skips title rows; unchecking
            // leaves the selection empty.
            selectedFeeds.clear();

            if (isChecked) {
                for (Item item : items) {
                    if (item.isFeed()) {
                        selectedFeeds.add(((FeedItem) item).feed);
                    }
                }
            }

            adapter.notifyDataSetChanged();
        });
    }

    void loadData(boolean refresh) {
        UserRepo userRepo = RepoProvider.getRepo(UserRepo.class);
        // A refresh always asks for cursor 0, the first page.
        userRepo.fetchHistory(getScopeContext(), refresh ? 0 : cursor, result -> {
            Set<String> keys = result.group.keySet();
            List<Item> items = new ArrayList<>();
            // Groups are flattened in the map's key order. A group with two entries becomes one
            // TitleItem followed by two FeedItems.
            for (String key : keys) {
                items.add(new TitleItem(key));
                List<HistoryListResult.HistoryItem> group = result.group.get(key);
                for (HistoryListResult.HistoryItem item : group) {
                    items.add(new FeedItem(item));
                }
            }

            // The cursor is stored before branching. A value of 0 marks the load as complete in
            // both branches; a refresh with more pages offers load-more again.
            cursor = result.cursor;
            if (refresh) {
                this.items.clear();
                this.items.addAll(items);
                xRefreshView.stopRefresh(true);

                if (cursor == 0) {
                    xRefreshView.stopLoadMore(true);
                    xRefreshView.setLoadComplete(true);
                } else {
                    xRefreshView.setLoadComplete(false);
                }

                // An empty result after a refresh hides the list and shows the empty text instead.
                if (this.items.isEmpty()) {
                    ViewUtils.show(emptyTv);
                    ViewUtils.hide(xRefreshView);
                } else {
                    ViewUtils.show(xRefreshView);
                    ViewUtils.hide(emptyTv);
                }
            } else {
                // Load-more only appends the new rows after the existing ones.
                this.items.addAll(items);
                xRefreshView.stopLoadMore();

                if (cursor == 0) {
                    xRefreshView.setLoadComplete(true);
                }
            }

            adapter.notifyDataSetChanged();
        });
    }

    // Base row type. Each subclass overrides one flag, and the adapter uses isTitle to pick the
    // view type and the holder.
    class Item {
        boolean isTitle() {
            return false;
        }

        boolean isFeed() {
            return false;
        }
    }

    class TitleItem extends Item {
        String title;

        public TitleItem(String title) {
            this.title = title;
        }

        @Override
        boolean isTitle() {
            return true;
        }
    }

    class FeedItem extends Item {
        private Highlight feed;

        public FeedItem(Highlight feed) {
            this.feed = feed;
        }

        @Override
        boolean isFeed() {
            return true;
        }
    }

    class Adapter extends BaseRecyclerAdapter<VH> {
        @Override
        public VH getViewHolder(View view) {
            return new VH(view);
        }

        @Override
        public VH onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
            // Type 0 comes from getAdapterItemViewType for title rows; any other type builds a
            // feed holder.
            if (viewType == 0) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_comments_item_all_title, parent, false);
                return new TitleVH(view);
            }
            View feedView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout_history, parent, false);
            return new FeedVH(feedView);
        }

        @Override
        public void onBindViewHolder(VH holder, int position, boolean isItem) {
            // The casts below rely on getAdapterItemViewType having picked the holder from the
            // same isTitle flag.
            Item item = items.get(position);
            if (item.isTitle()) {
                ((TitleVH) holder).setTitle(((TitleItem) item));
            } else {
                ((FeedVH) holder).setFeed(((FeedItem) item).feed);
            }
        }

        @Override
        public int getAdapterItemViewType(int position) {
            // Title rows are type 0, feed rows type 1.
            return items.get(position).isTitle() ? 0 : 1;
        }

        @Override
        public int getAdapterItemCount() {
            return items.size();
        }
    }

    public class TitleVH extends VH {
        private TextView textView;

        public TitleVH(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.textView);
        }

        public void setTitle(TitleItem item) {
            textView.setText(item.title);
        }
    }

    private class VH extends RecyclerView.ViewHolder {
        public VH(View itemView) {
            super(itemView);
        }
    }

    private class FeedVH extends VH {
        ImageButton selectBtn;
        ImageView iconView;
        TextView title;
        TextView content;
        TextView hot;
        ImageView playIcon;

        public FeedVH(View itemView) {
            super(itemView);
            selectBtn = itemView.findViewById(R.id.item_my_fav_select_ib);
            iconView = itemView.findViewById(R.id.sports_item_feed_image);
            title = itemView.findViewById(R.id.sports_item_feed_title);
            content = itemView.findViewById(R.id.sports_item_feed_content);
            hot = itemView.findViewById(R.id.sports_item_feed_hot);
            playIcon = itemView.findViewById(R.id.sports_new_play_icon);
        }

        void setFeed(Highlight feed) {
            SportGlide.with(getScopeContext()).load(feed.image).into(iconView);
            title.setText(feed.title);

            //  编辑模式
            selectBtn.setVisibility(editMode ? View.VISIBLE : View.GONE);
            selectBtn.setSelected(selectedFeeds.contains(feed));
            // The listener is set again on each bind, so it toggles the feed bound now rather than
            // one from an earlier row. The whole list is then redrawn.
            selectBtn.setOnClickListener(v -> {
                if (selectedFeeds.contains(feed)) {
                    selectedFeeds.remove(feed);
                } else {
                    selectedFeeds.add(feed);
                }

                adapter.notifyDataSetChanged();
            });

            // 视频显示播放图标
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

            // Heat is shown only when positive; for example, 120 becomes 120热度.
            if (feed.heat > 0) {
                ViewUtils.show(hot);
                hot.setText(feed.heat + "热度");
            } else {
                ViewUtils.hide(hot);
            }

            itemView.setOnClickListener(v -> {
                // Opens the feed's link through the router, passing feed.target as the article id.
                Router.create().path(feed.link).putString("ArticleDetailPage.Key.ArticleId", feed.target).open();
            });
        }
    }

}
