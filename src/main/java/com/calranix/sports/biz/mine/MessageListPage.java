/*
 * Shows a pull-to-refresh list of messages loaded in pages through UserRepo.fetchMessages, with
 * each row opening its link through Router. initViews sets up the XRefreshView and the adapter,
 * then starts a refresh. The refresh and load-more callbacks both run loadMessages, which updates
 * the shared messages list and cursor in its result handler and then notifies the adapter. A
 * refresh replaces the list and decides the empty state, while a load-more only appends and
 * adjusts the load-complete flag.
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
import com.calranix.sports.repos.result.MessageListResult;
import com.calranix.sports.router.Router;
import com.calranix.sports.router.annotation.Route;
import com.calranix.sports.support.ViewUtils;
import com.calranix.sports.support.DateUtils;

import java.util.ArrayList;
import java.util.List;

@Route(interceptor = LoginInterceptor.class)
public class MessageListPage extends BasePage {
  @BindView(R.id.sports_layout_list_xrv)
  XRefreshView xRefreshView;
  @BindView(R.id.sports_layout_list_rv)
  RecyclerView recyclerView;
  @BindView(R.id.sports_layout_list_empty_tv)
  TextView emptyTv;
  @BindView(R.id.sports_layout_list_bottom_bar)
  View bottomBar;

  /**
   * Backs the adapter directly; cursor is sent with each load-more and replaced by the cursor in
   * each result.
   */
  private List<MessageListResult.Message> messages = new ArrayList<>();
  /**
   * Starts at 0, the same value every refresh requests; a result cursor of 0 marks the last page
   * below.
   */
  private long cursor = 0;

  Adapter adapter;

  public MessageListPage() {
    Router.register("messages/system", this);
  }

  @Override
  protected View createContentView(LayoutInflater inflater, ViewGroup group) {
    return inflater.inflate(R.layout.page_layout_list_empty, group, false);
  }

  @Override
  protected String getPageTitle() {
    return "系统消息";
  }

  @Override
  protected void initViews(View rootView) {
    super.initViews(rootView);

    // Load-more starts on a pull-up and release rather than automatically, and pull-up stays
    // enabled after the list is marked complete.
    xRefreshView.setPullLoadEnable(true);
    xRefreshView.setAutoLoadMore(false);
    xRefreshView.setPullLoadEnable(true);
    xRefreshView.enableReleaseToLoadMore(true);
    xRefreshView.enableRecyclerViewPullUp(true);
    xRefreshView.enablePullUpWhenLoadCompleted(true);

    adapter = new Adapter();
    adapter.setCustomLoadMoreView(new XRefreshViewFooter(this));
    recyclerView.setAdapter(adapter);
    recyclerView.setHasFixedSize(true);
    recyclerView.setLayoutManager(new LinearLayoutManager(this));

    DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
    itemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.list_divider_line));
    recyclerView.addItemDecoration(itemDecoration);

    xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
      @Override
      public void onRefresh(boolean isPullDown) {
        loadMessages(true);
      }

      @Override
      public void onLoadMore(boolean isSilence) {
        loadMessages(false);
      }
    });

    // Starts the first refresh right away, which runs loadMessages(true).
    xRefreshView.startRefresh();
  }

  private void loadMessages(boolean refresh) {
    // A refresh always asks from 0, while a load-more sends the cursor as it stands at call time.
    RepoProvider.getRepo(UserRepo.class).fetchMessages(getScopeContext(), refresh ? 0 : cursor, (MessageListResult result) -> {
      if (refresh) {
        xRefreshView.stopRefresh(true);

        messages.clear();
        messages.addAll(result.list);
        cursor = result.cursor;
        // The empty state is decided only after a refresh; a load-more never changes which view is
        // shown.
        if (messages.size() == 0) {
          ViewUtils.show(emptyTv);
          ViewUtils.hide(xRefreshView);
        } else {
          ViewUtils.hide(emptyTv);
          ViewUtils.show(xRefreshView);
        }

        // A result cursor of 0 after a refresh means a single page, so the list is marked
        // load-complete straight away; otherwise load-more is offered again.
        if (cursor == 0) {
          xRefreshView.stopLoadMore(true);
          xRefreshView.setLoadComplete(true);
        } else {
          xRefreshView.setLoadComplete(false);
        }
      } else {
        // Appends without touching the empty state. For example, with 20 rows and a page of 10
        // returning cursor 0, the list grows to 30 rows and is marked complete.
        messages.addAll(result.list);
        if (result.cursor == 0) {
          xRefreshView.setLoadComplete(true);
          xRefreshView.stopLoadMore(true);
        } else {
          xRefreshView.stopLoadMore(false);
        }
        // Stored after the check above, which reads result.cursor directly.
        cursor = result.cursor;
      }
      // A single notify covers both branches, once the list has been changed.
      adapter.notifyDataSetChanged();
    });
  }

  class Adapter extends BaseRecyclerAdapter<VH> {

    @Override
    public VH getViewHolder(View itemView) {
      return new VH(itemView);
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
      return new VH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message, parent, false));
    }

    @Override
    public void onBindViewHolder(VH holder, int position, boolean isItem) {
      // Rows index messages directly, so getAdapterItemCount has to stay in step with this list.
      holder.setMessage(messages.get(position));
    }

    @Override
    public int getAdapterItemCount() {
      return messages.size();
    }
  }

  private class VH extends RecyclerView.ViewHolder {
    ImageView image;
    TextView time;
    TextView text;

    public VH(View itemView) {
      super(itemView);
      image = itemView.findViewById(R.id.item_message_image_iv);
      time = itemView.findViewById(R.id.item_message_time_tv);
      text = itemView.findViewById(R.id.item_message_text_tv);
    }

    void setMessage(MessageListResult.Message message) {
      SportGlide.with(getScopeContext()).load(message.image).into(image);
      time.setText(DateUtils.formatDate(message.createdAt));
      text.setText(message.text);
      // The click listener is reset on each bind, so a recycled row opens the link of the message
      // it now shows.
      itemView.setOnClickListener(view -> Router.build().path(message.link).open());
    }
  }
}
