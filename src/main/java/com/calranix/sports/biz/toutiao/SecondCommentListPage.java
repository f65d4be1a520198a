/*
 * Shows one comment with its replies, loaded page by page. The comment arrives as the "comment"
 * argument and is put first in items when the view is created, so it shows before any network
 * result. onEnter then loads the first reply page, and pull-up loads more. items holds the main
 * comment, an index row when replies exist, then one CommentItem per reply, and the adapter
 * assigns row types by position over that list. The publish button opens PublishCommentPage with
 * this comment's id.
 */
package com.calranix.sports.biz.toutiao;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XRefreshViewFooter;
import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.calranix.sports.R;
import com.calranix.sports.biz.toutiao.items.CommentItem;
import com.calranix.sports.biz.toutiao.items.IndexItem;
import com.calranix.sports.biz.toutiao.items.Item;
import com.calranix.sports.biz.toutiao.viewholders.CommentViewHolder;
import com.calranix.sports.framework.BasePage;
import com.calranix.sports.repos.CategoryRepository;
import com.calranix.sports.repos.RepoProvider;
import com.calranix.sports.repos.models.Comment;
import com.calranix.sports.router.Router;
import com.calranix.sports.router.annotation.Route;

import java.util.ArrayList;
import java.util.List;

@Route
public class SecondCommentListPage extends BasePage {

    @BindView(R.id.sports_comment_list_xrv)
    XRefreshView xRefreshView;
    @BindView(R.id.sports_comment_list_rv)
    RecyclerView recyclerView;

    private Adapter adapter;

    /**
     * Paging position from the last reply page; a refresh ignores it and sends 0.
     */
    private long cursor = 0;

    /**
     * Row order is main comment at 0, IndexItem at 1, then replies; the adapter relies on this
     * order.
     */
    private List<Item> items = new ArrayList<>();

    public SecondCommentListPage() {
        Router.register("secondComments", this);
    }

    @Override
    protected String getTitle() {
        return "回复";
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.sports_layout_second_comment_list, container, false);
    }

    @Override
    protected void onViewCreated(View view) {
        super.onViewCreated(view);

        // Pull-down refresh is off; reloading from the start happens only through onEnter.
        xRefreshView.setPullRefreshEnable(false);
        xRefreshView.setPullLoadEnable(true);

        adapter = new Adapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        adapter.setCustomLoadMoreView(new XRefreshViewFooter(this));

        // The main comment row shows before any reply page arrives.
        items.add(new CommentItem(getComment()));
        adapter.notifyDataSetChanged();

        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {

            @Override
            public void onLoadMore(boolean isSilence) {
                super.onLoadMore(isSilence);
                loadComments(false);
            }
        });
    }

    /**
     * Reloads replies from the first page whenever onEnter is called.
     */
    @Override
    protected void onEnter() {
        super.onEnter();
        loadComments(true);
    }

    /**
     * A refresh sends cursor 0 and rebuilds items from the main comment; a load-more sends the
     * stored cursor and appends.
     */
    private void loadComments(final boolean isRefresh) {
        RepoProvider.getRepo(CategoryRepository.class).loadReplyPage(getScopeContext(), getComment().id, isRefresh ? 0 : cursor, (result) -> {
            if (isRefresh) {
                items.clear();
                items.add(new CommentItem(getComment()));
            }

            // the index title row sits only directly below the main comment
            if (items.size() == 1 && result.list.length > 0) {
                items.add(new IndexItem(result.list.length));
            }

            // Example: a refresh returning 10 replies gives the main comment, IndexItem(10) and 10
            // replies, 12 rows in all. A following load-more of 5 adds only the 5 replies, since
            // items then holds more than one entry.
            for (int i = 0; i < result.list.length; i++) {
                items.add(new CommentItem(result.list[i]));
            }

            cursor = result.cursor;
            // A 0 cursor from the server means no further pages, so load-more is marked complete;
            // a refresh with more pages offers load-more again.
            if (cursor == 0) {
                xRefreshView.stopLoadMore(true);
                xRefreshView.setLoadComplete(true);
            } else {
                xRefreshView.stopLoadMore(false);
                xRefreshView.setLoadComplete(false);
            }

            adapter.notifyDataSetChanged();
        });
    }

    /**
     * The comment passed under "comment", used for the header row, the reply request and the
     * publish button.
     */
    public Comment getComment() {
        return getArguments().getParcelable("comment");
    }

    @OnClick
    public void onPushComment() {
        // Passes only "commentId", so PublishCommentPage takes its replyComment path.
        Router.builder()
                .path("publishComment")
                .putString("commentId", getComment().id)
                .open();
    }

    /**
     * Row type depends only on position: 0 is the main comment, 1 the index title, and every later
     * position a reply. This matches items only while position 1 holds the IndexItem.
     */
    class Adapter extends BaseRecyclerAdapter<ViewHolder> {

        public static final int Type_List_Title = 0;
        public static final int Type_List_All_Title = 1;
        public static final int Type_Item_Comment = 2;

        /**
         * Holder for non-data views such as the load-more footer.
         */
        @Override
        public ViewHolder getViewHolder(View view) {
            return new FootVH(view);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            ViewHolder holder = null;
            if (viewType == Type_List_Title) {
                View view = inflater.inflate(R.layout.layout_item_comment_wrapper, parent, false);
                holder = new CommentTitleVH(view);
            } else if (viewType == Type_List_All_Title) {
                View view = inflater.inflate(R.layout.layout_item_second_comments_title, parent, false);
                holder = new TitleVH(view);
            } else {
                View view = inflater.inflate(R.layout.sports_item_comment, parent, false);
                holder = new TinyCommentVH(view);
            }
            return holder;
        }

        /**
         * The header row binds from getComment() directly and the title row binds nothing. Reply
         * rows cast their item to CommentItem, which holds for positions 2 and up.
         */
        @Override
        public void onBindViewHolder(ViewHolder holder, int position, boolean isItem) {
            if (holder instanceof CommentTitleVH) {
                ((CommentTitleVH) holder).setComment(getComment());
            } else if (holder instanceof TinyCommentVH) {
                CommentItem item = (CommentItem) items.get(position);
                ((TinyCommentVH) holder).setComment(item.comment);
            }
        }

        @Override
        public int getAdapterItemViewType(int position) {
            if (position == 0) {
                return Type_List_Title;
            } else if (position == 1) {
                return Type_List_All_Title;
            }
            return Type_Item_Comment;
        }

        @Override
        public int getAdapterItemCount() {
            return items.size();
        }
    }

    private static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    private class FootVH extends ViewHolder {
        public FootVH(View itemView) {
            super(itemView);
        }
    }

    /**
     * Header row: the full comment view plus a go-back button that closes the page.
     */
    private class CommentTitleVH extends ViewHolder {

        private CommentViewHolder vh;

        public CommentTitleVH(View itemView) {
            super(itemView);
            // onCommentClick is left empty, so tapping the comment does nothing here.
            vh = new CommentViewHolder(getScopeContext(), itemView) {
                @Override
                protected void onCommentClick(Comment comment) {

                }
            };
        }

        public void setComment(Comment comment) {
            vh.setData(comment);
            itemView.findViewById(R.id.item_comment_wrapper_go_back)
                    .setOnClickListener((v) -> {
                        finish();
                    });
        }
    }

    /**
     * Index title row; nothing is bound to it at run time.
     */
    private class TitleVH extends ViewHolder {
        public TitleVH(View itemView) {
            super(itemView);
        }
    }

    /**
     * Reply row that uses the comment view in tiny mode, with comment clicks doing nothing.
     */
    private class TinyCommentVH extends ViewHolder {

        private CommentViewHolder vh;

        public TinyCommentVH(View itemView) {
            super(itemView);
            vh = new CommentViewHolder(getScopeContext(), itemView) {
                @Override
                protected void onCommentClick(Comment comment) {

                }
            };
            vh.setTinyMode();
        }

        public void setComment(Comment comment) {
            vh.setData(comment);
        }
    }
}
