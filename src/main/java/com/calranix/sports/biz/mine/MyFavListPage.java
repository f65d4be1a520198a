/*
 * Shows the signed-in user's favorites as a pull-to-refresh list. Pages of Highlight items are
 * loaded by cursor from CategoryRepository into favList, and the inner Adapter and VH render them.
 * Pull-down reloads from cursor 0 and pull-up continues from nextCursor. A title-bar action
 * toggles an edit mode that shows the bottom bar and a select button on each row. Chosen rows
 * collect in selectedFavs, and select-all copies the whole list. Delete sends the selection to
 * UserRepo.removeFavorites and then refreshes. The page, adapter and row holders all share
 * favList, selectedFavs, inEditMode and nextCursor.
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
import com.calranix.sports.repos.CategoryRepository;
import com.calranix.sports.repos.RepoProvider;
import com.calranix.sports.repos.UserRepo;
import com.calranix.sports.repos.models.Highlight;
import com.calranix.sports.router.Router;
import com.calranix.sports.router.annotation.Route;
import com.calranix.sports.support.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Routing to this page passes through LoginInterceptor.
 */
@Route(interceptor = LoginInterceptor.class)
public class MyFavListPage extends BasePage {

    @BindView(R.id.sports_layout_list_xrv)
    XRefreshView xRefreshView;
    @BindView(R.id.sports_layout_list_rv)
    RecyclerView recyclerView;
    @BindView(R.id.sports_layout_list_empty_tv)
    TextView emptyTv;
    @BindView(R.id.sports_layout_list_bottom_bar)
    View bottomBar;
    @BindView(R.id.checkBox2)
    CheckBox selectAllBtn;

    /**
     * Created in onViewCreated; row holders call it back to rebind after selection changes.
     */
    Adapter adapter;

    /**
     * Read by every VH.setFeed to show or hide the select button; only the title-bar actions flip
     * it.
     */
    private boolean inEditMode;

    /**
     * The adapter's backing list: a refresh clears it and a load-more appends to it.
     */
    private List<Highlight> favList = new ArrayList<>();
    /**
     * A request with 0 asks for the first page; a 0 in a response means no further pages.
     */
    private long nextCursor = 0;
    /**
     * Membership uses List.contains and remove, so Highlight equality decides which rows count as
     * selected.
     */
    private List<Highlight> selectedFavs = new ArrayList<>();

    public MyFavListPage() {
        // Each instance registers itself with the Router under "myFav".
        Router.register("myFav", this);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.page_layout_list_empty, container, false);
    }

    @Override
    protected String getTitle() {
        return "收藏";
    }

    @Override
    protected void onViewCreated(View view) {
        super.onViewCreated(view);


        // Auto load-more is off, so the next page loads only when the user pulls up and releases,
        // and pulling up stays possible after loading completes.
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
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.list_divider_line));
        recyclerView.addItemDecoration(dividerItemDecoration);

        // Pull-down maps to a refresh from cursor 0 and load-more to the next cursor.
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                super.onRefresh(isPullDown);

                loadFavs(true);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                loadFavs(false);
            }
        });

        // This triggers onRefresh, which performs the first load.
        xRefreshView.startRefresh();
        // inEditMode starts false, so this installs the "编辑" action.
        refreshRightAction();

        emptyTv.setText("暂无收藏");

        // Delete also calls setChecked(false), which runs this listener and empties the selection
        // again.
        selectAllBtn.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Clearing first keeps a re-check from adding every item twice.
            selectedFavs.clear();

            if (isChecked) {
                selectedFavs.addAll(favList);
            }

            adapter.notifyDataSetChanged();
        });
    }

    @OnClick(R.id.sports_layout_list_delete_btn)
    public void onDeleteFavs() {
        // With nothing selected, no request is sent.
        if (selectedFavs.isEmpty()) {
            return;
        }

        RepoProvider.getRepo(UserRepo.class).removeFavorites(getScopeContext(),
                selectedFavs,
                result -> {
                    // After deletion the selection and select-all are emptied and the list reloads
                    // from the first page.
                    selectedFavs.clear();
                    selectAllBtn.setChecked(false);
                    loadFavs(true);
                });
    }

    private void loadFavs(boolean isRefresh) {
        // a refresh starts again from the first page
        RepoProvider.getRepo(CategoryRepository.class).loadFavorites(getScopeContext(),
                isRefresh ? 0 : nextCursor,
                result -> {

                    // Stops whichever indicator started this load: the refresh header or the
                    // load-more footer.
                    if (isRefresh) {
                        favList.clear();
                        xRefreshView.stopRefresh(true);
                    } else {
                        xRefreshView.stopLoadMore();
                    }
                    // After a refresh this replaces the list with the first page; after a
                    // load-more it extends it.
                    favList.addAll(result.list);
                    nextCursor = result.cursor;

                    adapter.notifyDataSetChanged();

                    // The empty view appears only when a refresh returns nothing; an empty
                    // load-more page leaves the existing list visible.
                    if (isRefresh && favList.isEmpty()) {
                        emptyTv.setVisibility(View.VISIBLE);
                        xRefreshView.setVisibility(View.GONE);
                    } else {
                        emptyTv.setVisibility(View.GONE);
                        xRefreshView.setVisibility(View.VISIBLE);
                    }

                    // Cursor 0 from the server ends paging, so load-more is marked complete; a
                    // refresh with more pages offers load-more again.
                    if (nextCursor == 0) {
                        xRefreshView.stopLoadMore(true);
                        xRefreshView.setLoadComplete(true);
                    } else if (isRefresh) {
                        xRefreshView.setLoadComplete(false);
                    }

                });
    }

    /**
     * Rows map one-to-one by position onto favList, and getAdapterItemCount reports its size.
     */
    class Adapter extends BaseRecyclerAdapter<VH> {
        @Override
        public VH getViewHolder(View view) {
            return new VH(view);
        }

        @Override
        public VH onCreateViewHolder(ViewGroup parent, int viewType, boolean fromPreLoad) {
            return new VH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout_my_fav, parent, false));
        }

        @Override
        public void onBindViewHolder(VH holder, int position, boolean fromPreLoad) {
            holder.setFeed(favList.get(position));
        }

        @Override
        public int getAdapterItemCount() {
            return favList.size();
        }
    }

    /**
     * Installs the title-bar action for the current mode. Each click flips inEditMode and calls
     * this method again to swap the label. "编辑" shows the bottom bar and "取消" hides it. Both empty
     * the selection and rebind the rows so the select buttons appear or disappear.
     */
    private void refreshRightAction() {
        if (inEditMode) {
            getTitleBar().setRight(new TextAttr.Builder("取消")
                    .color(ContextCompat.getColor(this, R.color.color_ff))
                    .click(v -> {
                        inEditMode = !inEditMode;
                        refreshRightAction();
                        bottomBar.setVisibility(View.GONE);

                        adapter.notifyDataSetChanged();
                        selectedFavs.clear();
                    })
                    .build());
        } else {
            getTitleBar().setRight(new TextAttr.Builder("编辑")
                    .color(ContextCompat.getColor(this, R.color.color_ff))
                    .click(v -> {
                        inEditMode = !inEditMode;
                        refreshRightAction();
                        bottomBar.setVisibility(View.VISIBLE);

                        selectedFavs.clear();
                        adapter.notifyDataSetChanged();
                    })
                    .build());
        }
    }

    /**
     * Holds one row's views, looked up by id once when the holder is created.
     */
    private class VH extends RecyclerView.ViewHolder {
        TextView title, content, hot;
        ImageView iconView, playIcon;
        ImageButton selectBtn;

        public VH(View itemView) {
            super(itemView);

            selectBtn = itemView.findViewById(R.id.item_my_fav_select_ib);
            iconView = itemView.findViewById(R.id.sports_item_feed_image);
            title = itemView.findViewById(R.id.sports_item_feed_title);
            content = itemView.findViewById(R.id.sports_item_feed_content);
            hot = itemView.findViewById(R.id.sports_item_feed_hot);
            playIcon = itemView.findViewById(R.id.sports_new_play_icon);
        }

        /**
         * Listeners are replaced on every bind, so a recycled holder always acts on the highlight
         * it currently shows.
         */
        void setFeed(Highlight highlight) {
            SportGlide.with(getScopeContext())
                    .load(highlight.image)
                    .into(iconView);

            title.setText(highlight.title);

            selectBtn.setVisibility(inEditMode ? View.VISIBLE : View.GONE);
            // The selected state is recomputed from selectedFavs on each bind rather than stored
            // in the view.
            selectBtn.setSelected(selectedFavs.contains(highlight));

            // Toggles this item's membership and rebinds every row so all selected states stay
            // consistent.
            selectBtn.setOnClickListener(v -> {
                if (selectedFavs.contains(highlight)) {
                    selectedFavs.remove(highlight);
                } else {
                    selectedFavs.add(highlight);
                }

                adapter.notifyDataSetChanged();
            });

            // The comparison ignores case, so "Video" also shows the play icon; category must be
            // non-null here.
            if (highlight.category.equalsIgnoreCase("video")) {
                ViewUtils.show(playIcon);
            } else {
                ViewUtils.hide(playIcon);
            }

            // Only null hides the description; an empty string still shows an empty text view.
            if (highlight.description != null) {
                ViewUtils.show(content);
                content.setText(highlight.description);
            } else {
                ViewUtils.hide(content);
            }

            // Heat 12 shows "12热度"; zero or negative heat hides the label.
            if (highlight.heat > 0) {
                ViewUtils.show(hot);
                hot.setText(highlight.heat + "热度");
            } else {
                ViewUtils.hide(hot);
            }

            // A row tap opens highlight.link through the Router with highlight.target as the
            // article id, whether or not edit mode is on.
            itemView.setOnClickListener(v -> {
                Router.newRequest()
                        .path(highlight.link)
                        .putString("ArticleDetailPage.Key.ArticleId", highlight.target)
                        .open();
            });
        }
    }
}
