/*
 * Shows a match's football statistics as one scrolling list. The match id travels in the page
 * arguments. onCreateView builds a bare RecyclerView. onViewCreated asks MatchRepo for the stats
 * and, in its callback, flattens each team entry into a title row followed by that entry's stat
 * rows. Adapter picks a plain TextView or an inflated stats layout for each row type, and
 * StatsItem turns each side's text value into the integer its progress bar draws.
 */
package com.calranix.sports.biz.match;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calranix.sports.R;
import com.calranix.sports.framework.BasePage;
import com.calranix.sports.repos.MatchRepo;
import com.calranix.sports.repos.RepoProvider;
import com.calranix.sports.repos.result.ZuQiuStatsResult;
import com.calranix.sports.support.AnimateHorizontalProgressBar;
import com.calranix.sports.support.BundleBuilder;
import com.calranix.sports.support.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class ZuqiuStatsPage extends BasePage {

    private RecyclerView recyclerView;

    public ZuqiuStatsPage() {

    }

    /**
     * Stores matchId in a fresh arguments Bundle under MATCH_ID, where getMatchId reads it back.
     */
    public ZuqiuStatsPage(String matchId) {
        super(new BundleBuilder(new Bundle())
                .putString(MATCH_ID, matchId)
                .build());
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        // The list is the page's whole content view. It is kept in a field because onViewCreated
        // attaches the layout manager to it and, once data arrives, the adapter.
        recyclerView = new RecyclerView(this);
        recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return recyclerView;
    }

    private static final String MATCH_ID = "matchId";

    public String getMatchId() {
        return getArguments().getString(MATCH_ID);
    }

    @Override
    protected void onViewCreated(View view) {
        super.onViewCreated(view);
        setTitleBarVisible(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The callback rebuilds the rows from scratch: a TitleItem for each team entry, then one
        // StatsItem per stat. Two entries with three stats each give eight rows: title, three
        // stats, title, three stats.
        RepoProvider.getRepo(MatchRepo.class).fetchFootballStats(getScopeContext(), getMatchId(), result -> {
            List<Item> itemList = new ArrayList<>();
            for (int i = 0; i < result.team.length; i++) {
                ZuQiuStatsResult.TeamItem teamItem = result.team[i];
                itemList.add(new TitleItem(teamItem.title));

                for (int j = 0; j < teamItem.stats.length; j++) {
                    itemList.add(new StatsItem(teamItem.stats[j]));
                }
            }
            // A new Adapter is created and installed for every result, so no rows from an earlier
            // result survive.
            Adapter adapter = new Adapter();
            adapter.items.addAll(itemList);
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        });

    }

    class Adapter extends RecyclerView.Adapter<VH> {

        List<Item> items = new ArrayList<>();

        @Override
        public VH onCreateViewHolder(ViewGroup parent, int viewType) {
            // view type 0 is a team title row, anything else a stats row
            if (viewType == 0) {
                TextView titleTv = new TextView(ZuqiuStatsPage.this);
                ViewUtils.setTextSizeRes(titleTv, R.dimen.sports_font_size_14);
                ViewUtils.setTextColorRes(titleTv, R.color.color_00);
                titleTv.setBackgroundColor(ContextCompat.getColor(ZuqiuStatsPage.this, R.color.color_f1f1fe));
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) ViewUtils.getDimension(ZuqiuStatsPage.this, R.dimen.sports_34dp));
                titleTv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                titleTv.setPadding((int) ViewUtils.getDimension(ZuqiuStatsPage.this, R.dimen.sports_15dp), 0, 0, 0);
                titleTv.setLayoutParams(params);
                return new VH(titleTv);
            } else {
                return new VH(LayoutInflater.from(ZuqiuStatsPage.this).inflate(R.layout.layout_item_stats_zuqiu, parent, false));
            }
        }

        @Override
        public void onBindViewHolder(VH holder, int position) {
            // Rows are looked up by position here and in getItemViewType, so both read the same
            // items list.
            Item item = items.get(position);
            if (item instanceof TitleItem) {
                // The cast holds because getItemViewType returns 0 for a TitleItem, and type 0
                // holders wrap a bare TextView.
                TextView titleTv = (TextView) holder.itemView;
                titleTv.setText(((TitleItem) item).title);
            } else {
                StatsItem statsItem = (StatsItem) item;
                TextView titleTv = holder.itemView.findViewById(R.id.item_stats_title_tv);
                TextView homeTv = holder.itemView.findViewById(R.id.item_stats_home_tv);
                TextView awayTv = holder.itemView.findViewById(R.id.itm_stats_away_tv);
                AnimateHorizontalProgressBar homeProgressBar = holder.itemView.findViewById(R.id.item_stats_home_progress);
                AnimateHorizontalProgressBar awayProgressBar = holder.itemView.findViewById(R.id.item_stats_away_progress);

                titleTv.setText(statsItem.title);
                homeTv.setText(statsItem.home);
                awayTv.setText(statsItem.away);
                // Both bars share the max homeProgress + awayProgress, so each bar shows that
                // side's share of the total. "55%" and "45%" give max 100 with progress 55 and 45;
                // values 3 and 1 give max 4 with progress 3 and 1.
                homeProgressBar.setMax(statsItem.homeProgress + statsItem.awayProgress);
                awayProgressBar.setMax(statsItem.homeProgress + statsItem.awayProgress);
                homeProgressBar.setProgress(statsItem.homeProgress);
                awayProgressBar.setProgress(statsItem.awayProgress);

                // The larger side gets color_238CEB and the smaller gets color_99. Equal values,
                // including 0 and 0, color both bars color_238CEB.
                if (statsItem.homeProgress > statsItem.awayProgress) {
                    homeProgressBar.setProgressColor(R.color.color_238CEB, false);
                    awayProgressBar.setProgressColor(R.color.color_99, true);
                } else if (statsItem.homeProgress < statsItem.awayProgress) {
                    homeProgressBar.setProgressColor(R.color.color_99, false);
                    awayProgressBar.setProgressColor(R.color.color_238CEB, true);
                } else {
                    homeProgressBar.setProgressColor(R.color.color_238CEB, false);
                    awayProgressBar.setProgressColor(R.color.color_238CEB, true);
                }
            }
        }

        @Override
        public int getItemViewType(int position) {
            Item item = items.get(position);
            return (item instanceof TitleItem) ? 0 : 1;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    class VH extends RecyclerView.ViewHolder {

        public VH(View itemView) {
            super(itemView);
        }
    }

    /**
     * Empty marker type. The adapter tells rows apart only with instanceof TitleItem and treats
     * every other Item as a StatsItem.
     */
    class Item {

    }

    public class TitleItem extends Item {
        public String title;

        TitleItem(String title) {
            this.title = title;
        }
    }

    /**
     * Holds one stat line: both sides' display texts, plus the integers parsed from them for the
     * bars.
     */
    public class StatsItem extends Item {

        public String title;
        public String home;
        public String away;
        public int homeProgress;
        public int awayProgress;

        public StatsItem(ZuQiuStatsResult.Stats stats) {
            this.title = stats.title;
            this.home = stats.home;
            this.away = stats.away;
            // values may be given as percentages, e.g. "55%"
            if (home.endsWith("%")) {
                // The trailing percent sign is cut before parsing, so "55%" becomes 55. Any text
                // Integer.parseInt rejects, such as "1.5", leaves homeProgress at its default 0.
                try {
                    homeProgress = Integer.parseInt(home.substring(0, home.length() - 1));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    homeProgress = Integer.parseInt(home);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The away value follows the same rule: "45%" parses to 45, and unparsable text leaves
            // awayProgress at 0. The plain-number branch prints no stack trace.
            if (away.endsWith("%")) {
                try {
                    awayProgress = Integer.parseInt(away.substring(0, away.length() - 1));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    awayProgress = Integer.parseInt(away);
                } catch (Exception e) {
                }
            }
        }
    }

}
