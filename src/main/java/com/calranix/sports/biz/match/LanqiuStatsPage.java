/*
 * Shows basketball match statistics as one vertical list of mixed rows. The match info given to
 * the one-argument constructor lives in the page arguments. onViewCreated fetches the stats for
 * that match's id and turns the result into a flat list of Item objects: section titles, a
 * period-score table, per-player tables and per-team stat bars. The inner Adapter maps each Item
 * class to a view type, builds the matching view and binds it. The score and player rows hand
 * their data to ScoreAdapter and TeamStatsAdapter, which also read team names from the arguments.
 */
package com.calranix.sports.biz.match;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.inqbarna.tablefixheaders.TableFixHeaders;
import com.calranix.sports.R;
import com.calranix.sports.framework.BasePage;
import com.calranix.sports.repos.MatchRepo;
import com.calranix.sports.repos.RepoProvider;
import com.calranix.sports.repos.result.LanQiuStatsResult;
import com.calranix.sports.repos.result.MatchInfoResult;
import com.calranix.sports.support.AnimateHorizontalProgressBar;
import com.calranix.sports.support.BundleBuilder;
import com.calranix.sports.support.ViewUtils;
import com.calranix.sports.table.BaseTableAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 篮球赛事统计
 */
public class LanqiuStatsPage extends BasePage {
    public LanqiuStatsPage() {}

    /**
     * Stores the match info under "matchInfo", the key that getMatchId, getMatchInfo and both
     * table adapters read back.
     */
    public LanqiuStatsPage(MatchInfoResult matchInfo) {
        super(new BundleBuilder(new Bundle())
                .put("matchInfo", matchInfo)
                .build());
    }

    private RecyclerView recyclerView;

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        // The list view is built in code rather than inflated. It is kept in a field so that
        // onViewCreated can attach the layout manager and adapter.
        recyclerView = new RecyclerView(this);
        recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return recyclerView;
    }

    /**
     * Same lookup as getMatchInfo, narrowed to the match id sent with the stats request.
     */
    public String getMatchId() {
        return ((MatchInfoResult)getArguments().getParcelable("matchInfo")).match.id;
    }

    public MatchInfoResult getMatchInfo() {
        return getArguments().getParcelable("matchInfo");
    }

    @Override
    protected void onViewCreated(View v) {
        super.onViewCreated(v);
        setTitleBarVisible(false);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        RepoProvider.getRepo(MatchRepo.class).fetchBasketballStats(getScopeContext(), getMatchId()
                , result -> {
                // Sections are added in a fixed order, each only when its part of the result is
                // non-null, and each starts with a TitleItem. With a score table and three team
                // stats, the list is Title, Score, Title, TeamTitle and three TeamStatItem rows,
                // seven in all.
                List<Item> items = new ArrayList<>();
                if (result.score != null) {
                    items.add(new TitleItem("分节比分"));
                    items.add(new Score(result.score));
                }
                if (result.player != null) {
                    items.add(new TitleItem("球员统计"));
                    items.add(new PlayerItem(result.player));
                }
                if (result.team != null) {
                    items.add(new TitleItem("球队统计"));
                    items.add(new TeamTitle());
                    // Adds one bar row per team statistic, after the TeamTitle row that names the
                    // two sides.
                    for(int i = 0; i < result.team.length; i ++)
                        items.add(new TeamStatItem(result.team[i]));
                }
                // A new adapter is built for each result, so a repeated callback replaces the
                // whole list.
                Adapter adapter = new Adapter();
                adapter.items.addAll(items);
                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
        });
    }

    /**
     * Base type for rows. The adapter tells rows apart by subclass, not by any field.
     */
    static class Item {

    }

    public static class TitleItem extends Item {
        public String title;

        public TitleItem(String title) {
            this.title = title;
        }
    }

    @Keep
    public static class ScoreTableData {
        public String column1;
        public String column2;
        public String column3;
        public String column4;
        public String column5;
        public String column6;
        public String column7;
        public String column8;
        public String column9;
        public String column10;
        public String column11;
        public String column12;
        public String column13;

    }

    /**
     * Holds one ScoreItem per table column. The table shows each item's title, home value and away
     * value.
     */
    public static class Score extends Item {
        LanQiuStatsResult.ScoreItem[] scores;

        Score(LanQiuStatsResult.ScoreItem[] scores) {
            this.scores = scores;
        }
    }


    class VH extends RecyclerView.ViewHolder {

        public VH(View itemView) {
            super(itemView);
        }
    }

    class Adapter extends RecyclerView.Adapter<VH> {
        /**
         * Filled in onViewCreated before the adapter is attached. An index in this list is the row
         * position.
         */
        List<Item> items = new ArrayList<>();

        @Override
        public VH onCreateViewHolder(ViewGroup parent, int type) {
            VH holder = null;
            // View types follow getItemViewType: 0 is title text, 1 the score table, 2 the player
            // tables, 3 the team header and 4 a team stat bar.
            switch (type) {
                case 0: {
                    TextView itemView = new TextView(LanqiuStatsPage.this);
                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams
                            (ViewGroup.LayoutParams.MATCH_PARENT, (int) ViewUtils.getDimension(getApplicationContext(), R.dimen.sports_34dp));
                    itemView.setPadding((int) ViewUtils.getDimension(getApplicationContext(),R.dimen.sports_15dp), 0,
                            0, 0);
                    itemView.setGravity(Gravity.CENTER_VERTICAL);
                    itemView.setLayoutParams(params);
                    itemView.setBackgroundResource(R.drawable.bg_gray_divide_dd);
                    ViewUtils.setTextSizeRes(itemView, R.dimen.sports_font_size_14);
                    ViewUtils.setTextColorRes(itemView, R.color.color_00);
                    holder = new VH(itemView);
                }
                break;
                case 1: {
                    // The table fills the row's width and wraps its own height.
                    TableFixHeaders itemView = new TableFixHeaders(parent.getContext());
                    itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams
                            .MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    holder = new VH(itemView);
                }
                break;
                case 2: {
                    // The inflated layout has to contain the table1 and table2 views that
                    // onBindViewHolder looks up for the home and away player tables.
                    holder = new VH(LayoutInflater.from(LanqiuStatsPage.this).inflate(R.layout.item_lanqiu_stats_tem, parent, false));
                }
                break;
                case 3: {
                    holder = new VH(LayoutInflater.from(LanqiuStatsPage.this).inflate(R.layout.layout_item_lanqiu_team_title, parent, false));
                }
                break;
                case 4: {
                    holder = new VH(LayoutInflater.from(LanqiuStatsPage.this).inflate(R.layout.layout_item_stats_zuqiu, parent, false));
                }
                break;
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(VH holder, int position) {
            // Binding dispatches on the Item subclass, matching the view types chosen in
            // getItemViewType, so each cast meets the view built for it.
            Item item = items.get(position);
            if (item instanceof TitleItem) {
                TextView textView = (TextView) holder.itemView;
                textView.setText(((TitleItem) item).title);
            } else if (item instanceof Score) {
                TableFixHeaders tableFixHeaders = (TableFixHeaders) holder.itemView;
                Score score = (Score) item;
                // A new ScoreAdapter is set on each bind, so a recycled table always shows this
                // item's scores.
                tableFixHeaders.setAdapter(new ScoreAdapter(LanqiuStatsPage.this, score.scores));
            } else if (item instanceof TeamStatItem) {
                TeamStatItem teamItem = (TeamStatItem) item;
                TextView itemStatsTitleTv = holder.itemView.findViewById(R.id.item_stats_title_tv);
                TextView homeTv = holder.itemView.findViewById(R.id.item_stats_home_tv);
                TextView awayTv = holder.itemView.findViewById(R.id.itm_stats_away_tv);
                AnimateHorizontalProgressBar homeProgress = holder.itemView.findViewById(R.id.item_stats_home_progress);
                AnimateHorizontalProgressBar awayProgress = holder.itemView.findViewById(R.id.item_stats_away_progress);
                itemStatsTitleTv.setText(teamItem.score.title);
                homeTv.setText(teamItem.score.home);
                awayTv.setText(teamItem.score.away);

                // Both bars share the scale home plus away. Values of 46 and 54 give a maximum of
                // 100, so the two bars stay directly comparable.
                homeProgress.setMax(teamItem.homeProgress + teamItem.awayProgress);
                awayProgress.setMax(teamItem.homeProgress + teamItem.awayProgress);
                homeProgress.setProgress(teamItem.homeProgress);
                awayProgress.setProgress(teamItem.awayProgress);
                // The larger side uses the 238CEB colour and the smaller uses 99. On a tie, both
                // use 238CEB.
                if (teamItem.homeProgress > teamItem.awayProgress) {
                    homeProgress.setProgressColor(R.color.color_238CEB, false);
                    awayProgress.setProgressColor(R.color.color_99,true);
                } else if (teamItem.homeProgress < teamItem.awayProgress) {
                    homeProgress.setProgressColor(R.color.color_99,false);
                    awayProgress.setProgressColor(R.color.color_238CEB,true);
                } else{
                    homeProgress.setProgressColor(R.color.color_238CEB,false);
                    awayProgress.setProgressColor(R.color.color_238CEB,true);
                }
            } else if (item instanceof TeamTitle) {
                TextView homeTitle = holder.itemView.findViewById(R.id.item_team_title_home_tv);
                TextView awayTitle = holder.itemView.findViewById(R.id.item_team_title_away_tv);
                // Team names come from the page arguments, not from the stats result.
                homeTitle.setText(getMatchInfo().match.homeName);
                awayTitle.setText(getMatchInfo().match.awayName);
            } else if (item instanceof PlayerItem) {
                PlayerItem playerItem = (PlayerItem) item;
                TableFixHeaders homeTable = holder.itemView.findViewById(R.id.table1);
                // Two adapters share the same player data, one per side, chosen by the boolean.
                homeTable.setAdapter(new TeamStatsAdapter(LanqiuStatsPage.this, playerItem.player,true));
                TableFixHeaders awayTable = holder.itemView.findViewById(R.id.table2);
                awayTable.setAdapter(new TeamStatsAdapter(LanqiuStatsPage.this, playerItem.player,false));
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Must stay in step with the cases in onCreateViewHolder. Any other Item subclass
            // yields -1.
            Item item = items.get(position);
            if (item instanceof TitleItem) {
                return 0;
            } else if (item instanceof Score) {
                return 1;
            } else if (item instanceof PlayerItem) {
                return 2;
            } else if (item instanceof TeamTitle) {
                return 3;
            } else if (item instanceof TeamStatItem) {
                return 4;
            } else {
                return -1;
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    /**
     * 球员统计
     */
    public static class PlayerItem extends Item {
        /**
         * Holds both teams' player rows and the shared column titles. TeamStatsAdapter reads
         * either home or away from it.
         */
        public LanQiuStatsResult.Player player;

        PlayerItem(LanQiuStatsResult.Player player) {
            this.player = player;
        }
    }

    /**
     * One team statistic row. The parsed whole numbers drive the two progress bars, while score
     * keeps the original strings for display.
     */
    public static class TeamStatItem extends Item {
        public LanQiuStatsResult.ScoreItem score;
        public int homeProgress;
        public int awayProgress;

        /**
         * A percent sign is dropped and a decimal rounded, so "45.5%" gives 46. If parsing fails,
         * the exception is printed and the fields keep whatever was already parsed. A null value
         * also throws NumberFormatException.
         */
        TeamStatItem(LanQiuStatsResult.ScoreItem item) {
            score = item;
            try {
                homeProgress = Math.round(Float.parseFloat(score.home.replace("%", "")));
                awayProgress = Math.round(Float.parseFloat(score.away.replace("%", "")));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    public static class TeamTitle extends Item {

    }

    /**
     * Period score table with a title row, then row 0 for home and row 1 for away, and team names
     * in the fixed left column, column -1. It is an inner class so that it can read the names
     * through getMatchInfo.
     */
    public class ScoreAdapter extends BaseTableAdapter {

        LanQiuStatsResult.ScoreItem[] mScoreItems;

        private final int width;
        private final int height;

        public ScoreAdapter(final Context context, LanQiuStatsResult.ScoreItem[] scoreItems) {
            super(context);
            height = context.getResources().getDimensionPixelSize(R.dimen.sports_27dp);
            mScoreItems = scoreItems;
            // Screen width is split evenly between the score columns and the name column: 1080
            // pixels with 4 score items gives 1080 / 5 = 216 each. Math.max keeps the divisor at
            // least 1.
            width = ViewUtils.getScreenWidth(context) / Math.max(1, mScoreItems.length + 1);
        }

        @Override
        public int getRowCount() {
            // Two data rows, home then away. The title row is row -1 and is not counted.
            return 2;
        }

        @Override
        public int getColumnCount() {
            return mScoreItems.length;
        }

        @Override
        public int getWidth(int column) {
            return width;
        }

        @Override
        public int getHeight(int row) {
            return height;
        }

        @Override
        public String getCellString(int row, int column) {
            // Row -1 is the title row and column -1 the name column. The cell where they cross is
            // blank.
            if (row == -1) {
                if (column == -1) {
                    return "";
                }
                return mScoreItems[column].title;
            } else if (row == 0) {
                if (column == -1) {
                    return getMatchInfo().match.homeName;
                }
                return mScoreItems[column].home;
            } else {
                if (column == -1) {
                    return getMatchInfo().match.awayName;
                }
               return mScoreItems[column].away;
            }
        }

        @Override
        public int getLayoutResource(int row, int column) {
            int layoutResource;
            // The title row uses the score text layout and data rows the plain one.
            // getItemViewType splits rows the same way, so each view type always gets the same
            // layout.
            switch (row) {
                case -1:
                    layoutResource = R.layout.item_table_text_score;
                    break;
                default:
                    layoutResource = R.layout.item_table_text;
                    break;
            }
            return layoutResource;
        }

        @Override
        public int getItemViewType(int row, int column) {
            if (row == -1) {
                return 0;
            } else {
                return 1;
            }
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }
    }

    /**
     * Player table for one side. Rows are that side's players, columns are the shared stat titles,
     * and the fixed left column holds player names under the team name.
     */
    public class TeamStatsAdapter extends BaseTableAdapter {
        LanQiuStatsResult.Player player;

        private final int height;
        int rowCount;
        private boolean home = false;

        public TeamStatsAdapter(final Context context, LanQiuStatsResult.Player player, boolean isHome) {
            super(context);
            height = context.getResources().getDimensionPixelSize(R.dimen.sports_27dp);
            this.player = player;
            if (isHome) {
                // The side is fixed at construction, so the row count is that side's player count.
                rowCount = this.player.home.length;
            } else {
                rowCount = this.player.away.length;
            }
            home = isHome;

        }

        @Override
        public int getRowCount() {
            return rowCount;
        }

        @Override
        public int getColumnCount() {
            return player.titles.length;
        }

        @Override
        public int getWidth(int column) {
            // The name column is 98dp wide, while each stat column is 45dp.
            if (column == -1) {
                return (int) ViewUtils.getDimension(getContext(), R.dimen.sports_98dp);
            } else {
                return (int) ViewUtils.getDimension(getContext(), R.dimen.sports_45dp);
            }
        }

        @Override
        public int getHeight(int row) {
            return height;
        }

        @Override
        public String getCellString(int row, int column) {
            if (row == -1) {
                if (column == -1) {
                    return home ? getMatchInfo().match.homeName : getMatchInfo().match.awayName;
                }
                return player.titles[column];
            } else {
                // Each player's stats array is indexed by column, in the same order as
                // player.titles.
                LanQiuStatsResult.PersonData[] data = home ? player.home : player.away;
                if (column == -1) {
                    return data[row].name;
                }
                return data[row].stats[column];
            }
        }

        @Override
        public int getLayoutResource(int row, int column) {
            int layoutResource;
            switch (row) {
                case -1:
                    // Header cells, both the team name and the stat titles, use the gray
                    // background layout.
                    layoutResource = R.layout.item_table_text_gray_bg;
                    break;
                default:
                    layoutResource = R.layout.item_table_text;
                    break;
            }
            return layoutResource;
        }

        @Override
        public int getItemViewType(int row, int column) {
            if (row == -1) {
                return 0;
            } else {
                return 1;
            }
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }
    }
}
