/*
 * Lists an article's comments in a RecyclerView wrapped in an XRefreshView that supports only
 * pull-up loading. The items list is a flat sequence: a CountItem header with the hot comments,
 * then an IndexItem header with paged CommentItems. The inner Adapter maps each item class to a
 * view type and holder. cursor is shared state: it is 0 before the first page, then holds the
 * server's next cursor, and returns to 0 after the last page. Calls run in a fixed order: hot
 * comments, then the first page, then further pages on each load-more.
 */
package com.calranix.sports.biz.toutiao;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XRefreshViewFooter;
import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.calranix.sports.R;
import com.calranix.sports.biz.toutiao.items.CommentItem;
import com.calranix.sports.biz.toutiao.items.CountItem;
import com.calranix.sports.biz.toutiao.items.IndexItem;
import com.calranix.sports.biz.toutiao.items.Item;
import com.calranix.sports.framework.BasePage;
import com.calranix.sports.repos.CategoryRepository;
import com.calranix.sports.repos.RepoProvider;
import com.calranix.sports.repos.models.Comment;
import com.calranix.sports.repos.result.CommentListResult;
import com.calranix.sports.router.Router;
import com.calranix.sports.router.annotation.Route;

import java.util.ArrayList;
import java.util.List;

@Route
public class CommentListPage extends BasePage {

    @BindView(R.id.sports_comment_list_xrv)
    XRefreshView xRefreshView;
    @BindView(R.id.sports_comment_list_rv)
    RecyclerView recyclerView;
    /**
     * The adapter indexes this list directly by position, so every change to it is followed by
     * notifyDataSetChanged.
     */
    public List<Item> items = new ArrayList<>();
    private long cursor = 0;
    private Adapter adapter;

    public CommentListPage() {
        // registers this page under the "comments" route
        Router.register("comments", this);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.sports_layout_comment_list, container, false);
    }

    @Override
    protected void onViewCreated(View view) {
        super.onViewCreated(view);

        // Pull-to-refresh is off; new data only arrives through load-more.
        this.xRefreshView.setPullRefreshEnable(false);
        this.xRefreshView.setPullLoadEnable(true);

        this.adapter = new Adapter();
        this.recyclerView.setAdapter(this.adapter);
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));

        this.adapter.setCustomLoadMoreView(new XRefreshViewFooter(this));
        // Paging starts only after the hot comments arrive, because showHotComments clears items and
        // would wipe any page already added.
        RepoProvider.getRepo(CategoryRepository.class).loadHotComments(getScopeContext(), getArticleId(), hotComments -> {
            this.showHotComments(hotComments);
            this.loadComments();
        });

        this.xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onLoadMore(boolean isSilence) {
                // the first page is asked for once the hot comments are in
                if (cursor != 0) loadComments();
            }
        });
    }

    private void loadComments() {
        RepoProvider.getRepo(CategoryRepository.class).loadCommentPage(getScopeContext(), getArticleId(), this.cursor, result -> {
            // An empty page adds nothing and leaves the cursor, the footer and the adapter
            // untouched.
            if (result.list.length == 0) {
                return;
            }

            // The "all comments" header is added only before the first page and holds that page's
            // size; a first page of 20 comments adds IndexItem(20).
            if (this.cursor == 0) {
                this.items.add(new IndexItem(result.list.length));
            }

            for (Comment comment : result.list) {
                this.items.add(new CommentItem(comment));
            }

            this.cursor = result.cursor;

            // a zero cursor means there are no further pages
            if (result.cursor == 0) {
                // A last page both stops the current load and marks loading complete; otherwise
                // only the current load is stopped, so the next pull-up can ask for the page at
                // the new cursor.
                this.xRefreshView.stopLoadMore(true);
                this.xRefreshView.setLoadComplete(true);
            } else {
                this.xRefreshView.stopLoadMore(false);
            }
            this.adapter.notifyDataSetChanged();
        });
    }

    /**
     * A null or empty hot list returns and leaves items as they are. Otherwise items are replaced;
     * 3 hot comments give [CountItem(3), CommentItem×3].
     */
    void showHotComments(CommentListResult hotComments) {
        if (hotComments.list == null || hotComments.list.length == 0) {
            return;
        }

        this.items.clear();
        this.items.add(new CountItem(hotComments.list.length));

        for (Comment comment : hotComments.list) {
            this.items.add(new CommentItem(comment));
        }
        this.adapter.notifyDataSetChanged();
    }

    @Override
    protected String getPageTitle() {
        return "评论";
    }

    private String getArticleId() {
        return this.getArguments().getString("ArticleDetailPage.Key.ArticleId");
    }

    /**
     * Maps item classes to three view types and builds a matching holder. The footer holder comes
     * from getViewHolder.
     */
    private class Adapter extends BaseRecyclerAdapter<ViewHolder> {

        public static final int Type_Title_Hot = 0;
        public static final int Type_Title_All_Comment = 1;
        public static final int Type_Comment = 2;

        @Override
        public ViewHolder getViewHolder(View foot) {
            return new FootViewHolder(foot);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isFoot) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            switch (viewType) {
                case Type_Title_Hot: {
                    View view = inflater.inflate(R.layout.layout_comments_item_hot_title, parent, false);
                    return new HotTitleViewHolder(view);
                }
                case Type_Title_All_Comment: {
                    View view = inflater.inflate(R.layout.layout_comments_item_all_title, parent, false);
                    return new AllTitleViewHolder(view);
                }
                case Type_Comment: {
                    View view = inflater.inflate(R.layout.sports_item_comment, parent, false);
                    return new CommentViewHolder(view);
                }
            }

            return null;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position, boolean isItem) {
            holder.setData(items.get(position));
        }

        /**
         * CountItem gets the hot title, IndexItem gets the all-comments title, and any other item
         * is drawn as a comment row.
         */
        @Override
        public int getAdapterItemViewType(int position) {
            Item item = items.get(position);
            if (item instanceof CountItem) {
                return Type_Title_Hot;
            } else if (item instanceof IndexItem) {
                return Type_Title_All_Comment;
            } else {
                return Type_Comment;
            }
        }

        @Override
        public int getAdapterItemCount() {
            return items.size();
        }
    }

    /**
     * Wraps the shared comment holder and overrides its click so that a comment opens the
     * secondComments route, carrying the Comment as a Parcelable.
     */
    private class CommentViewHolder extends ViewHolder {

        private com.calranix.sports.biz.toutiao.viewholders.CommentViewHolder innerHolder;

        public CommentViewHolder(View itemView) {
            super(itemView);

            this.innerHolder = new com.calranix.sports.biz.toutiao.viewholders.CommentViewHolder(CommentListPage.this.getScopeContext(), itemView) {
                @Override
                protected void onCommentClick(Comment comment) {
                    Router.create().path("secondComments").putParcelable("comment", comment).open();
                }
            };
        }

        @Override
        public void setData(Item data) {
            // The cast holds because only items that are neither CountItem nor IndexItem get
            // Type_Comment, and this page adds no other item class.
            CommentItem item = (CommentItem) data;
            this.innerHolder.setData(item.comment);
        }
    }

    private static class FootViewHolder extends ViewHolder {

        public FootViewHolder(View view) {
            super(view);
        }
    }

    private static class HotTitleViewHolder extends ViewHolder {

        private TextView count;

        public HotTitleViewHolder(View itemView) {
            super(itemView);
            this.count = itemView.findViewById(R.id.comments_item_hot_title_count_tv);
        }

        @Override
        public void setData(Item item) {
            CountItem countItem = (CountItem) item;
            this.count.setText(String.valueOf(countItem.count));
        }
    }

    private static class AllTitleViewHolder extends ViewHolder {

        private final TextView count;

        public AllTitleViewHolder(View itemView) {
            super(itemView);
            this.count = itemView.findViewById(R.id.comments_item_hot_title_count_tv);
        }

        @Override
        public void setData(Item item) {
            IndexItem indexItem = (IndexItem) item;
            this.count.setText(String.valueOf(indexItem.count));
        }
    }

    /**
     * Base holder whose setData does nothing by default; the footer holder relies on that default.
     */
    private static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View view) {
            super(view);
        }

        public void setData(Item item) {
        }
    }
}
