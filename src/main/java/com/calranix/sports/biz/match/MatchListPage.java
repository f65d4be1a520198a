/*
 * Shows one tab's matches as a list that pages in both directions, with each group title followed
 * by its matches, loaded from MatchRepo. onViewCreated sets up the refresh container and adapter,
 * then loads the first batch downward from cursor 0. After that, pull-up loading uses cursorDown
 * and appends to the end, and pull-down refresh uses cursorUp and inserts at the front. The flat
 * items list is shared by loadMatches and Adapter, which picks a title, match or tv row for each
 * entry. A MatchRepo refresh event clears the list and both cursors, then restarts loading.
 */
package com.calranix.sports.biz.match;

import android.os.Bundle;
import android.os.Handler;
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
import com.calranix.sports.glide.SportGlide;
import com.calranix.sports.repos.MatchRepo;
import com.calranix.sports.repos.RepoProvider;
import com.calranix.sports.repos.models.Match;
import com.calranix.sports.repos.models.Tab;
import com.calranix.sports.router.Router;
import com.calranix.sports.support.ViewUtils;
import com.calranix.sports.support.BundleBuilder;
import com.calranix.sports.support.DateUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class MatchListPage extends BasePage {

    private Adapter adapter;
    @BindView(R.id.sports_news_list_rv)
    RecyclerView recyclerView;
    @BindView(R.id.sports_news_list_xrv)
    XRefreshView xRefreshView;
    /**
     * Cursor for the next downward fetch, taken from the last downward result. A value of 0 after
     * a result means no more pages and marks loading complete.
     */
    private long cursorDown;
    /**
     * Cursor for the next upward fetch, taken from the last upward result. It stays 0 until an
     * upward fetch returns, and a 0 result turns pull refresh off.
     */
    private long cursorUp;
    /**
     * Title and match entries in display order. Adapter positions index straight into this list,
     * so every change to it is followed by notifyDataSetChanged.
     */
    private List<Item> items = new ArrayList<>();
    /**
     * Makes the jump to the index title happen at most once. It is reset only in onViewCreated,
     * not by the repo refresh.
     */
    private boolean scrolledToIndex = false;

    public MatchListPage() {

    }

    public MatchListPage(Tab tab) {
        super(new BundleBuilder(new Bundle()).put("tab", tab).build());
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.sports_layout_news_list, container, false);
    }

    @Override
    protected void onViewCreated(View view) {
        super.onViewCreated(view);
        setTitleBarVisible(false);
        // A recreated view starts without the jump done, so the index title is scrolled to again.
        scrolledToIndex = false;

        // 设置xRefreshView
        xRefreshView.setPullLoadEnable(true);
        // Loading more is manual: the user pulls and releases, and pulling up is still allowed
        // after loading is marked complete.
        xRefreshView.setAutoLoadMore(false);
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.enableReleaseToLoadMore(true);
        xRefreshView.enableRecyclerViewPullUp(true);
        xRefreshView.enablePullUpWhenLoadCompleted(true);

        adapter = new Adapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.list_divider_line));
        recyclerView.addItemDecoration(itemDecoration);

        // The adapter shows this footer as its load-more view after the last entry.
        adapter.setCustomLoadMoreView(new XRefreshViewFooter(this));

        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // Pull-down fetches in the upward direction, so the result is inserted at the
                // front of the list.
                loadMatches(cursorUp, false);
                xRefreshView.startRefresh();
            }

            @Override
            public void onLoadMore(boolean isLoadMore) {
                // Pull-up fetches from cursorDown, so the result is appended to the list.
                loadMatches(cursorDown, true);
            }
        });

        // The first load goes downward from 0 and sets only cursorDown. The first pull-down
        // therefore also asks with cursor 0.
        loadMatches(0, true);

        // On a repo refresh the list and both cursors are cleared and paging is offered both ways
        // again; startRefresh then fetches from the start.
        RepoProvider.getRepo(MatchRepo.class).subscribeRefresh(getScopeContext(), refreshed -> {
            items.clear();
            cursorDown = 0;
            cursorUp = 0;
            xRefreshView.setLoadComplete(false);
            xRefreshView.setPullRefreshEnable(true);
            // The cleared list is announced before refreshing starts, so no row is bound to a
            // position that no longer exists.
            adapter.notifyDataSetChanged();
            xRefreshView.startRefresh();
        });
    }

    @Override
    protected void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Fetches groups for the tab's name from the given cursor and direction. The callback updates
     * only that direction's cursor and stops that direction's indicator. It then flattens the
     * groups into entries and adds them at the end (down) or the front (up).
     */
    private void loadMatches(long cursor, boolean isDown) {
        RepoProvider.getRepo(MatchRepo.class)
                .fetchMatchGroups(getScopeContext(), getTab().name, cursor, isDown, result -> {
                    if (isDown) {
                        cursorDown = result.cursorDown;
                        xRefreshView.stopLoadMore(true);
                        // For example, a downward result with cursorDown 0 marks loading complete,
                        // while any other value keeps the footer loading.
                        if (cursorDown == 0) {
                            xRefreshView.setLoadComplete(true);
                        }
                    } else {
                        cursorUp = result.cursorUp;
                        xRefreshView.stopRefresh(true);
                        if (cursorUp == 0) {
                            xRefreshView.setPullRefreshEnable(false);
                        }
                    }

                    // The key order of the group map sets the title order. Groups A:[m1,m2] and
                    // B:[m3] flatten to [A, m1, m2, B, m3].
                    Set<String> titles = result.group.keySet();
                    // This local batch shadows the field. The field is reached through this.items
                    // below.
                    List<Item> items = new ArrayList<>();
                    TitleItem titleItem = null;
                    for (String title : titles) {
                        TitleItem item = new TitleItem(title);
                        items.add(item);
                        for (Match match : result.group.get(title)) {
                            items.add(new MatchItem(match));
                        }
                        // Titles are map keys and so are unique, which means at most one TitleItem
                        // matches indexTitle.
                        if (title.equals(result.indexTitle)) {
                            titleItem = item;
                        }
                    }
                    // Decided from this batch before it is merged, so only a batch that contains
                    // the index title can trigger the jump.
                    boolean scrollTo = !scrolledToIndex && titleItem != null;

                    if (isDown) {
                        this.items.addAll(items);
                    } else {
                        // Inserting the whole batch at 0 keeps its order: [C, m4] plus the batch
                        // [A, m1] gives [A, m1, C, m4].
                        this.items.addAll(0, items);
                    }

                    // Scroll once to the group named by the index title
                    if (scrollTo) {
                        // The position is looked up after merging, so it counts any entries in
                        // front of it. Item does not override equals, so indexOf finds this exact
                        // object.
                        int index = this.items.indexOf(titleItem);
                        if (index >= 0) {
                            // The scroll runs 500 ms later, after notifyDataSetChanged below has
                            // been posted. The null check covers a view that was unbound in the
                            // meantime, since unbind sets recyclerView to null.
                            new Handler().postDelayed(() -> {
                                if (recyclerView != null) recyclerView.scrollToPosition(index);
                            }, 500);
                        }
                        // Set even when the title was not found, so the jump is attempted only
                        // once.
                        scrolledToIndex = true;
                    }

                    // The whole list is refreshed because the batch may have gone in at either
                    // end.
                    adapter.notifyDataSetChanged();
                });
    }


    /**
     * Reads the Tab stored under "tab" by the one-argument constructor. Its name selects the
     * groups in loadMatches.
     */
    public Tab getTab() {
        return getArguments().getParcelable("tab");
    }

    public class MatchVH extends VH {
        TextView competitionName;
        TextView homeName;
        ImageView homeIcon;
        TextView homeScore;
        TextView timeTv;
        ImageView awayIcon;
        TextView awayName;
        TextView awayScore;
        TextView matchState;
        TextView source;

        public MatchVH(View itemView) {
            super(itemView);
            competitionName = itemView.findViewById(R.id.item_match_competition_name_tv);
            homeName = itemView.findViewById(R.id.item_match_home_name_tv);
            homeIcon = itemView.findViewById(R.id.item_match_home_icon_iv);
            homeScore = itemView.findViewById(R.id.item_match_home_score_tv);
            timeTv = itemView.findViewById(R.id.item_match_time_tv);
            awayIcon = itemView.findViewById(R.id.item_match_away_icon_iv);
            awayName = itemView.findViewById(R.id.item_match_away_name_tv);
            awayScore = itemView.findViewById(R.id.item_match_away_score_tv);
            matchState = itemView.findViewById(R.id.item_match_state_tv);
            source = itemView.findViewById(R.id.item_match_source_tv);

        }

        /**
         * Fills the home and away sides, the start time, and the state and source texts for one
         * MatchItem whose type is "match".
         */
        void setMatchItem(MatchItem matchItem) {
            // The league name and round are joined by one space, for example "League Round
            // 3".
            competitionName.setText(matchItem.match.leagueName + " " + matchItem.match.round);
            homeName.setText(matchItem.match.homeName);
            homeScore.setText(String.valueOf(matchItem.match.homeScore));
            SportGlide.with(getScopeContext()).load(matchItem.match.homeLogo).into(homeIcon);
            awayName.setText(matchItem.match.awayName);
            awayScore.setText(String.valueOf(matchItem.match.awayScore));
            SportGlide.with(getScopeContext()).load(matchItem.match.awayLogo).into(awayIcon);
            timeTv.setText(DateUtils.formatTime(matchItem.match.startTime));
            // Holders are reused, so the state color is reset to grey first. Only not_started sets
            // it to blue.
            ViewUtils.setTextColorRes(matchState, R.color.color_99);
            // For a status other than these three, the state and source texts are left unchanged.
            switch (matchItem.match.status) {
                case "not_started":
                    matchState.setText("未开始");
                    ViewUtils.setTextColorRes(matchState, R.color.color_238CEB);
                    // The first source title is shown. A null or empty lives array shows the
                    // placeholder text instead.
                    if ((matchItem.match.lives != null && matchItem.match.lives.length > 0)) {
                        source.setText(matchItem.match.lives[0].title);
                    } else {
                        source.setText("直播待更新");
                    }
                    ViewUtils.setTextColorRes(source, R.color.color_99);
                    break;
                case "living":
                    matchState.setText("直播中");
                    // Live and closed matches show the same source text in the primary color.
                    source.setText("录像/集锦");
                    ViewUtils.setTextColorRes(source, R.color.colorPrimary);
                    break;
                case "closed":
                    matchState.setText("已结束");
                    source.setText("录像/集锦");
                    ViewUtils.setTextColorRes(source, R.color.colorPrimary);
                    break;
            }

            // A tap opens the match's routePath through Router.
            itemView.setOnClickListener(v -> Router.create().path(matchItem.match.routePath).open());
        }
    }

    /**
     * Row for a MatchItem whose type is "tv": title, cover image, start time and state.
     */
    public class TvVH extends VH {

        ImageView icon;
        TextView timeTv;
        TextView titleTv;
        TextView matchState;
        TextView source;

        public TvVH(View itemView) {
            super(itemView);
            titleTv = itemView.findViewById(R.id.item_tv_title_tv);
            icon = itemView.findViewById(R.id.item_tv_icon_iv);
            timeTv = itemView.findViewById(R.id.item_tv_time_tv);
            matchState = itemView.findViewById(R.id.item_tv_status_tv);
        }

        void setMatchItem(MatchItem matchItem) {
            titleTv.setText(matchItem.match.title);
            SportGlide.with(getScopeContext()).load(matchItem.match.cover).into(icon);
            timeTv.setText(DateUtils.formatTime(matchItem.match.startTime));
            switch (matchItem.match.status) {
                case "not_started":
                    matchState.setText("未开始");
                    break;
                case "living":
                    matchState.setText("直播中");
                    break;
                case "closed":
                    matchState.setText("已结束");
                    break;
            }

            // A tap pushes a TvDetailPage built from the match, instead of routing by path.
            itemView.setOnClickListener(v -> push(new TvDetailPage(matchItem.match)));
        }
    }

    /**
     * Title entry. Its title is one key of the fetched group map.
     */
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

    /**
     * Base entry whose checks all return false. Subclasses each override the checks that apply to
     * them.
     */
    class Item {

        boolean isTitle() {
            return false;
        }

        boolean isMatch() {
            return false;
        }

        boolean isTV() {
            return false;
        }
    }

    class MatchItem extends Item {

        private Match match;

        public MatchItem(Match match) {
            this.match = match;
        }

        @Override
        boolean isMatch() {
            // A MatchItem whose type is neither "match" nor "tv" returns false for both checks,
            // and getAdapterItemViewType then gives it the Tv type.
            return "match".equals(match.type);
        }

        @Override
        boolean isTV() {
            return "tv".equals(match.type);
        }

    }

    public class TitleVH extends VH {

        private TextView textView;

        public TitleVH(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.textView);
        }

        public void setTitle(TitleItem titleItem) {
            textView.setText(titleItem.title);
        }
    }

    /**
     * Common holder type, so Adapter can return all three row holders and the footer holder.
     */
    class VH extends RecyclerView.ViewHolder {
        public VH(View itemView) {
            super(itemView);
        }
    }

    /**
     * Lists the page's items field. Each entry's row type is chosen from that entry's checks.
     */
    class Adapter extends BaseRecyclerAdapter<VH> {

        public static final int ITEM_TYPE_Title = 0;
        public static final int ITEM_TYPE_Match = 1;
        public static final int ITEM_TYPE_Tv = 2;

        @Override
        public VH getViewHolder(View view) {
            // Wraps the load-more footer view. A plain VH matches none of the checks in
            // onBindViewHolder, so it is never bound.
            return new VH(view);
        }

        @Override
        public VH onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
            VH vh = null;
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            switch (viewType) {
                case ITEM_TYPE_Title:
                    vh = new TitleVH(inflater.inflate(R.layout.layout_comments_item_all_title, parent, false));
                    break;
                case ITEM_TYPE_Match:
                    vh = new MatchVH(inflater.inflate(R.layout.item_match, parent, false));
                    break;
                case ITEM_TYPE_Tv:
                    vh = new TvVH(inflater.inflate(R.layout.item_match_tv, parent, false));
                    break;
            }
            return vh;
        }

        @Override
        public void onBindViewHolder(VH holder, int position, boolean isItem) {
            // Dispatches on the holder class. The casts hold because the holder type was chosen
            // from the same entry's view type.
            if (holder instanceof TitleVH) {
                ((TitleVH) holder).setTitle((TitleItem) items.get(position));
            } else if (holder instanceof MatchVH) {
                ((MatchVH) holder).setMatchItem((MatchItem) items.get(position));
            } else if (holder instanceof TvVH) {
                ((TvVH) holder).setMatchItem((MatchItem) items.get(position));
            }
        }

        @Override
        public int getAdapterItemViewType(int position) {
            Item item = items.get(position);
            // For example, a TitleItem gives 0, a MatchItem of type "match" gives 1, and a
            // MatchItem of any other type gives 2.
            return item.isTitle() ? ITEM_TYPE_Title : (item.isMatch() ? ITEM_TYPE_Match : ITEM_TYPE_Tv);
        }

        @Override
        public int getAdapterItemCount() {
            return items.size();
        }
    }
}
