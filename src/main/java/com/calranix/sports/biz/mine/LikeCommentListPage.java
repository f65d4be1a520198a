/*
 * Shows a pull-to-refresh list of comment messages fetched page by page through
 * UserRepo.fetchReplies, and lets each row open a linked route. initViews configures the
 * XRefreshView, installs the adapter and starts a refresh. The refresh and load-more callbacks
 * both run loadComments, whose result handler changes the shared comments list and cursor and then
 * notifies the adapter. Adapter and VH read that same list, which is changed only inside the
 * result handler, each time followed by notifyDataSetChanged.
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
import com.calranix.sports.support.ViewUtils;
import com.calranix.sports.support.CircleTransform;
import com.calranix.sports.support.DateUtils;

import java.util.ArrayList;
import java.util.List;

@Route(interceptor = LoginInterceptor.class)
public class LikeCommentListPage extends BasePage {
  @BindView(R.id.sports_layout_list_xrv)
  XRefreshView xRefreshView;
  @BindView(R.id.sports_layout_list_rv)
  RecyclerView recyclerView;
  @BindView(R.id.sports_layout_list_empty_tv)
  TextView emptyTv;

  /**
   * Shared with Adapter, which reads sizes and items from it directly; it is cleared on refresh
   * and appended to on load-more.
   */
  private List<MessageCommentListResult.MessageComment> comments = new ArrayList<>();
  /**
   * Paging position sent with each load-more and replaced by the cursor in each result; 0 before
   * the first load and 0 again once the server has no more pages.
   */
  private long cursor = 0;

  Adapter adapter;

  public LikeCommentListPage() {
    Router.register("messages/like", this);
  }

  @Override
  protected View createContentView(LayoutInflater inflater, ViewGroup group) {
    return inflater.inflate(R.layout.page_layout_list_empty, group, false);
  }

  @Override
  protected String getPageTitle() {
    return "点赞评论";
  }

  @Override
  protected void initViews(View rootView) {
    super.initViews(rootView);

    // Auto load-more is off and release-to-load is on, so load-more starts only after a pull-up
    // and release. Pull-up stays possible after the list has been marked load-complete.
    xRefreshView.setPullLoadEnable(true);
    xRefreshView.setAutoLoadMore(false);
    xRefreshView.setPullLoadEnable(true);
    xRefreshView.enableReleaseToLoadMore(true);
    xRefreshView.enableRecyclerViewPullUp(true);
    xRefreshView.enablePullUpWhenLoadCompleted(true);

    adapter = new Adapter();
    // The load-more footer belongs to the adapter, not to the RecyclerView layout.
    adapter.setCustomLoadMoreView(new XRefreshViewFooter(this));
    recyclerView.setAdapter(adapter);
    recyclerView.setHasFixedSize(true);
    recyclerView.setLayoutManager(new LinearLayoutManager(this));

    DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
    itemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.list_divider_line));
    recyclerView.addItemDecoration(itemDecoration);

    // Both gestures go to the same loader, and only the refresh flag differs between them.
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

    // Fires onRefresh, so the first page loads as soon as the views are set up, without any user
    // gesture.
    xRefreshView.startRefresh();

    // The text is set here but shown only when a refresh returns no items.
    emptyTv.setText("暂无点赞评论");
  }

  /**
   * refresh=true clears the list before adding the result; refresh=false appends to it. A refresh
   * asks from 0; a load-more sends the cursor as it stands when called.
   */
  private void loadComments(boolean refresh) {
    RepoProvider.getRepo(UserRepo.class).fetchReplies(getScopeContext(), refresh ? 0 : cursor, (MessageCommentListResult result) -> {
      if (refresh) {
        // Clearing inside the callback, rather than before the request, keeps the old rows on
        // screen until the new page arrives.
        comments.clear();
        xRefreshView.stopRefresh(true);
      } else {
        xRefreshView.stopLoadMore();
      }
      comments.addAll(result.list);
      // Example: a refresh answered with cursor 20 makes the next load-more ask from 20.
      cursor = result.cursor;
      adapter.notifyDataSetChanged();
      // A load-more always takes the else branch and keeps the list visible, even when it added
      // nothing.
      if (refresh && comments.isEmpty()) {
        emptyTv.setVisibility(View.VISIBLE);
        xRefreshView.setVisibility(View.GONE);
      } else {
        emptyTv.setVisibility(View.GONE);
        xRefreshView.setVisibility(View.VISIBLE);
      }
      // A result cursor of 0 is the last page, so the list is marked load-complete; a refresh
      // with more pages offers load-more again.
      if (cursor == 0) {
        xRefreshView.stopLoadMore(true);
        xRefreshView.setLoadComplete(true);
      } else if (refresh) {
        // Only a refresh clears load-complete; a load-more with more pages leaves the state that
        // stopLoadMore set.
        xRefreshView.setLoadComplete(false);
      }
    });
  }

  /**
   * getAdapterItemCount counts only the data rows held in comments.
   */
  class Adapter extends BaseRecyclerAdapter<VH> {

    @Override
    public VH getViewHolder(View itemView) {
      return new VH(itemView);
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
      return new VH(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_message_comment, parent, false));
    }

    @Override
    public void onBindViewHolder(VH holder, int position, boolean isItem) {
      holder.setMessageComment(comments.get(position));
    }

    @Override
    public int getAdapterItemCount() {
      return comments.size();
    }
  }

  private class VH extends RecyclerView.ViewHolder {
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
      // The content line is hidden for every row, and this holder never shows it again.
      ViewUtils.hide(content);
    }

    void setMessageComment(MessageCommentListResult.MessageComment comment) {
      // The avatar is loaded through Glide scoped to the page's scope context and cropped to a
      // circle. A recycled holder simply reloads into the same ImageView.
      SportGlide.with(getScopeContext()).load(comment.user.avatar).transform(new CircleTransform(getBaseContext())).into(userIcon);
      userName.setText(comment.user.name);
      messageText.setText(comment.text);
      targetText.setText(comment.target.text);
      time.setText(DateUtils.formatTime(comment.time));
      // Both listeners are replaced on each bind, so a recycled row opens the links of the comment
      // it now shows. The target text opens the target's link, and the rest of the row opens the
      // comment's own link.
      targetText.setOnClickListener(view -> Router.build().path(comment.target.link).open());
      itemView.setOnClickListener(view -> Router.build().path(comment.link).open());
    }
  }
}
