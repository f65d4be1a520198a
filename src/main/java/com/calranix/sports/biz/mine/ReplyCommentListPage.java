/*
 * Shows a paged list of reply-comment messages for the logged-in user, opened by the path
 * messages/comment behind LoginInterceptor. initView wraps a RecyclerView in an XRefreshView, and
 * both its refresh and load-more callbacks go to loadComments. loadComments asks
 * UserRepo.fetchComments with cursor 0 on refresh, or with the saved cursor otherwise. Its
 * callback replaces or extends the shared comments list, stores the returned cursor, switches
 * between the list and an empty text, and turns load-more off when the cursor comes back as 0.
 * Each row shows avatar, name, texts and formatted time, and opens routed links on tap.
 */
package com.calranix.sports.biz.mine;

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
import com.calranix.sports.biz.interceptors.LoginInterceptor;
import com.calranix.sports.framework.BasePage;
import com.calranix.sports.glide.SportGlide;
import com.calranix.sports.repos.RepoProvider;
import com.calranix.sports.repos.UserRepo;
import com.calranix.sports.repos.result.MessageCommentListResult;
import com.calranix.sports.router.Router;
import com.calranix.sports.router.annotation.Route;
import com.calranix.sports.support.CircleTransform;
import com.calranix.sports.support.DateUtils;

import java.util.ArrayList;
import java.util.List;

@Route(interceptors = LoginInterceptor.class)
public class ReplyCommentListPage extends BasePage {

    @BindView(R.id.sports_layout_list_xrv)
    XRefreshView xRefreshView;

    @BindView(R.id.sports_layout_list_rv)
    RecyclerView recyclerView;

    @BindView(R.id.sports_layout_list_empty_tv)
    TextView emptyTv;


    /**
     * Backing list for Adapter, changed only inside the fetch callback of loadComments: cleared on
     * refresh, appended on every load.
     */
    private List<MessageCommentListResult.MessageComment> comments = new ArrayList<>();
    /**
     * Paging cursor sent with every load-more; a refresh asks from 0. When the server returns 0
     * there are no more pages.
     */
    private long cursor = 0;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.page_layout_list_empty, container, false);
    }

    public ReplyCommentListPage(){
        Router.register("messages/comment", this);
    }

    @Override
    protected String getTitle() {
        return "回复评论";
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        // Load-more is manual here: it runs when the user pulls up and releases, not automatically
        // at the list end, and pulling stays possible after setLoadComplete.
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setAutoLoadMore(false);
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.enableReleaseToLoadMore(true);
        xRefreshView.enableRecyclerViewPullUp(true);
        xRefreshView.enablePullUpWhenLoadCompleted(true);
        // adapter must exist before the footer is attached and before startRefresh leads to
        // loadComments, whose callback calls adapter.notifyDataSetChanged.
        adapter = new Adapter();
        adapter.setCustomLoadMoreView(new XRefreshViewFooter(this));
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Draws the list_divider_line drawable between rows of the vertical list.
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.list_divider_line));
        recyclerView.addItemDecoration(itemDecoration);

        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                loadComments(true);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                loadComments(false);
            }
        });
        // Triggers the listener's onRefresh, so the first page loads as soon as the view is set
        // up.
        xRefreshView.startRefresh();

        // This text is seen only when a refresh returns no comments.
        emptyTv.setText("暂无回复评论");
    }


    /**
     * Example: a refresh sends 0 and gets 10 items with cursor 42, so the next load-more sends 42.
     * If that page returns cursor 0, load-more is switched off until a later refresh brings back a
     * nonzero cursor.
     */
    private void loadComments(boolean refresh){
        RepoProvider.getRepo(UserRepo.class).fetchComments(getScopeContext(), refresh ? 0 : cursor, result -> {
            // The refresh or load-more animation that started this fetch is stopped before the
            // data changes.
            if(refresh){
                comments.clear();
                xRefreshView.stopRefresh(true);
            }else {
                xRefreshView.stopLoadMore();
            }
            // On refresh this follows the clear above, so the list holds only the new page. On
            // load-more it is added after the rows already shown.
            comments.addAll(result.list);
            cursor = result.cursor;
            adapter.notifyDataSetChanged();
            // The empty page can appear only after a refresh. An empty load-more leaves the list
            // visible even if nothing new arrived.
            if(refresh && comments.isEmpty()){ // 显示空白页
                emptyTv.setVisibility(View.VISIBLE);
                xRefreshView.setVisibility(View.GONE);
            }else {
                emptyTv.setVisibility(View.GONE);
                xRefreshView.setVisibility(View.VISIBLE);
            }

            // A returned cursor of 0 marks the last page, so load-more is switched off; a
            // refresh with more pages switches it on again.
            if(cursor == 0){
                xRefreshView.stopLoadMore(true);
                xRefreshView.setLoadComplete(true);
            }else if(refresh){
                xRefreshView.setLoadComplete(false);
            }
        });
    }

    /**
     * Assigned in initView, so it is null until then.
     */
    Adapter adapter;
    /**
     * getAdapterItemCount reports only the comment rows; the custom footer set in initView is
     * handled by the base adapter.
     */
    class Adapter extends BaseRecyclerAdapter<VH>{
        @Override
        public VH getViewHolder(View view) {
            return new VH(view);
        }

        @Override
        public VH onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
            return new VH(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_message_comment, parent, false));
        }

        @Override
        public void onBindViewHolder(VH holder, int position, boolean isItem) {
            // Positions map directly onto the comments list.
            holder.setMessageComment(comments.get(position));
        }

        @Override
        public int getAdapterItemCount() {
            return comments.size();
        }
    }

    /**
     * Looks up the six row views once per holder, so binding only sets their content.
     */
    private class VH extends RecyclerView.ViewHolder{
        ImageView userIcon;
        TextView userName;
        TextView messageText;
        TextView targetText;
        TextView content;
        TextView time;
        public VH(View itemView) {
            super(itemView);
            userIcon = itemView.findViewById(R.id.item_user_avatar_iv);
            userName = itemView.findViewById(R.id.item_user_name_tv);
            messageText = itemView.findViewById(R.id.item_message_text_tv);
            targetText = itemView.findViewById(R.id.item_message_target_text_tv);
            content = itemView.findViewById(R.id.item_message_content_tv);
            time = itemView.findViewById(R.id.item_message_time_tv);
        }

        void setMessageComment(MessageCommentListResult.MessageComment messageComment){
            // The avatar loads through SportGlide tied to the page's scope and is cropped to a
            // circle.
            SportGlide.with(getScopeContext())
                    .load(messageComment.user.avatar)
                    .transform(new CircleTransform(getBaseContext())).into(userIcon);
            userName.setText(messageComment.user.name);
            messageText.setText(messageComment.text);
            targetText.setText(messageComment.target.text);
            content.setText(messageComment.content);
            time.setText(DateUtils.formatTime(messageComment.time));

            // Both listeners are replaced on every bind, so a recycled holder always opens the
            // links of the comment it currently shows.
            targetText.setOnClickListener(v -> Router.build().path(messageComment.target.link).open());

            itemView.setOnClickListener(v -> Router.build().path(messageComment.link).open());
        }
    }
}
