/*
 * Shows a match's lineup as one scrolling list. onViewCreated asks MatchRepo for the lineup of the
 * "matchId" argument and flattens the result into row models in a fixed order: an optional
 * formation header, one row per pair of starters, then a bench header and one row per pair of
 * substitutes. It hands that list to a new Adapter. The Adapter picks a view type from each
 * model's class, builds the header rows in code and inflates item_line_up for player rows. In each
 * player row the home player fills the "1" fields and the away player the "2" fields. onCreateView
 * must run first, because onViewCreated uses the list it creates.
 */
package com.calranix.sports.biz.match;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calranix.sports.R;
import com.calranix.sports.framework.BasePage;
import com.calranix.sports.repos.MatchRepo;
import com.calranix.sports.repos.RepoProvider;
import com.calranix.sports.repos.result.LineupResult;
import com.calranix.sports.support.ViewUtils;
import com.calranix.sports.support.BundleBuilder;

import java.util.ArrayList;
import java.util.List;

public class LineupPage extends BasePage {

    /**
     * Common base for row models; Adapter.getItemViewType picks the view type by checking which
     * subclass an item is.
     */
    static class Item {
    }

    /**
     * Marks where the bench header row goes in the list; the header's views and visible text are
     * built in onCreateViewHolder, not read from this object.
     */
    public class BenchTitle extends Item {
        public String title = "替补";

    }

    /**
     * One bench row pairing the i-th home and i-th away substitute. A null player leaves that
     * side's name and number as empty strings so the row still binds: with 7 home and 5 away
     * substitutes, rows 5 and 6 have an empty away side.
     */
    public class BenchItem extends Item {
        public String name1 = "", number1 = "", name2 = "", number2 = "";

        public BenchItem(LineupResult.SportsMan sportsMan1, LineupResult.SportsMan sportsMan2) {
            if (sportsMan1 != null) {
                this.name1 = sportsMan1.name;
                this.number1 = sportsMan1.number;
            }
            if (sportsMan2 != null) {
                this.name2 = sportsMan2.name;
                this.number2 = sportsMan2.number;
            }
        }
    }

    /**
     * One starter row. For a null player all three of that side's fields stay empty strings, so
     * the bind step shows an empty position label rather than hiding it.
     */
    static class FormationItem extends Item {

        public String name1 = "", number1 = "", position1 = "", name2 = "", number2 = "",
                position2 = "";


        /**
         * The two flags receive whether that side's formation string was non-null. When a flag is
         * true, the player's position is used as an index into POSITIONS_ZuQiu, so it must be in
         * range for that array. When it is false the position becomes null, which makes
         * onBindViewHolder hide the label.
         */
        public FormationItem(LineupResult.SportsMan sportsMan1, LineupResult.SportsMan sportsMan2,
                             boolean type1Zuqiu, boolean type2Zuqiu) {
            if (sportsMan1 != null) {
                this.name1 = sportsMan1.name;
                this.number1 = sportsMan1.number;
                this.position1 =
                        type1Zuqiu ? LineupResult.SportsMan.POSITIONS_ZuQiu[sportsMan1.position] :
                                null;
            }
            if (sportsMan2 != null) {
                this.name2 = sportsMan2.name;
                this.number2 = sportsMan2.number;
                this.position2 =
                        type2Zuqiu ? LineupResult.SportsMan.POSITIONS_ZuQiu[sportsMan2.position] :
                                null;
            }
        }
    }

    /**
     * Header row text for each side, already built with the label prefix in onViewCreated.
     */
    static class Formation extends Item {
        public String home;
        public String away;
    }

    /**
     * Created in onCreateView; its layout manager and adapter are set in onViewCreated.
     */
    RecyclerView list;

    public LineupPage() {
    }

    /**
     * Stores the match id under the same "matchId" key that getMatchId reads back.
     */
    public LineupPage(String matchId) {
        super(new BundleBuilder(new Bundle()).putString("matchId", matchId).build());
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        // The page's whole view is this RecyclerView filling its container; no layout file is
        // inflated.
        list = new RecyclerView(this);
        list.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return list;
    }

    public String getMatchId() {
        return getArguments().getString("matchId");
    }

    @Override
    protected void onViewCreated(View rootView) {
        super.onViewCreated(rootView);

        setBackEnabled(false);

        list.setLayoutManager(new LinearLayoutManager(this));

        // The callback builds a new item list from scratch and attaches a new adapter, so each
        // delivered result redraws the whole list rather than merging into it.
        RepoProvider.getRepo(MatchRepo.class).fetchLineup(getScopeContext(), getMatchId(), result -> {

            List<Item> items = new ArrayList<>();

            // These flags record whether each side has a formation string; they later decide
            // whether that side's starters get a position label.
            boolean homeHasFormation = false, awayHasFormation = false;
            if (result.formation != null) {
                Formation formation = new Formation();
                // Each side's text is the bare label when that side has no formation, or the label
                // followed by ": " and the formation, so "4-4-2" gives the label plus ": 4-4-2".
                formation.home =
                        "阵型" + (result.formation.home == null ? "" : (": " + result.formation.home));
                formation.away =
                        "阵型" + (result.formation.away == null ? "" : (": " + result.formation.away));
                items.add(formation);
                homeHasFormation = result.formation.home != null;
                awayHasFormation = result.formation.away != null;
            }

            // 首发
            if (result.leadings != null) {
                // Starters are paired by index, and the shorter side is padded as the bench is.
                // Both arrays must be non-null.
                int count = Math.max(result.leadings.home.length, result.leadings.away.length);
                for (int i = 0; i < count; i += 1) {
                    items.add(
                            new FormationItem(i < result.leadings.home.length ? result.leadings.home[i] : null,
                                    i < result.leadings.away.length ? result.leadings.away[i] : null,
                                    homeHasFormation, awayHasFormation));
                }
            }

            // 替补
            if (result.backups != null) {
                // The bench header is added whenever backups is non-null, even when both arrays
                // are empty and no bench rows follow.
                items.add(new BenchTitle());

                // Same index pairing as the starters, so both backups arrays must be non-null too;
                // the row count is the longer side's length.
                int count = Math.max(result.backups.home.length, result.backups.away.length);
                for (int i = 0; i < count; i += 1) {

                    LineupResult.SportsMan sportsMan1 = null;
                    LineupResult.SportsMan sportsMan2 = null;
                    if (i < result.backups.home.length) {
                        sportsMan1 = result.backups.home[i];
                    }
                    if (i < result.backups.away.length) {
                        sportsMan2 = result.backups.away[i];
                    }

                    items.add(new BenchItem(sportsMan1, sportsMan2));
                }

            }

            // A new adapter per result; the items are copied in before it is attached, and
            // notifyDataSetChanged then refreshes the list.
            Adapter adapter = new Adapter();
            adapter.items.addAll(items);
            list.setAdapter(adapter);
            adapter.notifyDataSetChanged();

        });
    }

    /**
     * Maps row model classes to four view types. Header rows are built in code, while starter and
     * bench rows share the item_line_up layout and differ only in how they are bound.
     */
    class Adapter extends RecyclerView.Adapter<VH> {
        List<Item> items = new ArrayList<>();

        /**
         * View type ids; getItemViewType returns them, and both onCreateViewHolder and
         * onBindViewHolder switch on them.
         */
        final int type_formation_title = 0;

        final int type_formation_item = 1;

        final int type_bench_title = 2;

        final int type_bench_item = 3;

        @Override
        public VH onCreateViewHolder(ViewGroup parent, int viewType) {
            VH viewHolder = null;
            switch (viewType) {
                case type_formation_title:
                    // Formation header: a fixed-height frame whose first child is a 2-pixel
                    // divider at the bottom. onBindViewHolder relies on that divider being child 0
                    // when it clears the old text views.
                    FrameLayout frameLayout = new FrameLayout(LineupPage.this);
                    frameLayout.setLayoutParams(
                            new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                    (int) ViewUtils.getDimension(getBaseContext(),
                                            R.dimen.sports_35dp)));
                    // Bottom
                    View formationBottomLine = new View(LineupPage.this);
                    FrameLayout.LayoutParams formationBottomLineParams =
                            new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2);
                    formationBottomLineParams.gravity = Gravity.BOTTOM;
                    formationBottomLineParams.bottomMargin = 2;
                    ViewUtils.setBackgroundColorRes(formationBottomLine, R.color.color_f1f1fe);
                    formationBottomLine.setLayoutParams(formationBottomLineParams);
                    frameLayout.addView(formationBottomLine);

                    viewHolder = new VH(frameLayout);
                    break;
                case type_formation_item:
                    viewHolder = new VH(
                            LayoutInflater.from(getBaseContext()).inflate(R.layout.item_line_up,
                                    parent, false));
                    break;
                case type_bench_title:
                    // Bench header: a frame with 2-pixel dividers at top and bottom and a centred
                    // fixed title. It is complete once built here, so its bind case does nothing.
                    FrameLayout benchFrameLayout = new FrameLayout(LineupPage.this);
                    benchFrameLayout.setLayoutParams(
                            new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                    (int) ViewUtils.getDimension(LineupPage.this,
                                            R.dimen.sports_50dp)));
                    // Top
                    View benchTopLine = new View(LineupPage.this);
                    FrameLayout.LayoutParams benchTopLineParams =
                            new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2);
                    benchTopLineParams.gravity = Gravity.TOP;
                    benchTopLineParams.topMargin = 2;
                    ViewUtils.setBackgroundColorRes(benchTopLine, R.color.color_f1f1fe);
                    benchTopLine.setLayoutParams(benchTopLineParams);
                    benchFrameLayout.addView(benchTopLine);

                    // Bottom
                    View bottomLine = new View(LineupPage.this);
                    FrameLayout.LayoutParams bottomLineParams =
                            new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2);
                    bottomLineParams.gravity = Gravity.BOTTOM;
                    bottomLineParams.bottomMargin = 2;
                    ViewUtils.setBackgroundColorRes(bottomLine, R.color.color_f1f1fe);
                    bottomLine.setLayoutParams(bottomLineParams);
                    benchFrameLayout.addView(bottomLine);

                    TextView benchTitleTextView = new TextView(LineupPage.this);
                    ViewUtils.setTextSizeRes(benchTitleTextView, R.dimen.sports_font_size_14);
                    ViewUtils.setTextColorRes(benchTitleTextView, R.color.color_00);
                    FrameLayout.LayoutParams params =
                            new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.gravity = Gravity.CENTER;
                    benchTitleTextView.setLayoutParams(params);
                    benchTitleTextView.setText("替补");
                    benchFrameLayout.addView(benchTitleTextView);

                    viewHolder = new VH(benchFrameLayout);
                    break;
                case type_bench_item:
                    // Bench rows inflate the same layout as starter rows. Because RecyclerView
                    // reuses holders only within one view type, the INVISIBLE set on bench rows
                    // never reaches a starter row.
                    viewHolder = new VH(
                            LayoutInflater.from(getBaseContext()).inflate(R.layout.item_line_up,
                                    parent, false));
                    break;
            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(VH holder, int position) {
            switch (getItemViewType(position)) {
                case type_formation_title:
                    Formation formation = (Formation) items.get(position);
                    FrameLayout itemViewFormationTitle = (FrameLayout) holder.itemView;
                    // The text views are recreated on every bind. Clearing all but the divider line
                    // first stops a recycled holder from stacking copies.
                    itemViewFormationTitle.removeViews(1, itemViewFormationTitle.getChildCount() - 1);

                    TextView homeTextView = new TextView(LineupPage.this);
                    ViewUtils.setTextSizeRes(homeTextView, R.dimen.sports_font_size_12);
                    ViewUtils.setTextColorRes(homeTextView, R.color.color_00);
                    FrameLayout.LayoutParams homeTextViewParams =
                            new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Home text sits at the left and away text at the right, each inset by
                    // sports_15dp and vertically centred in the fixed-height frame.
                    homeTextViewParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                    homeTextViewParams.leftMargin =
                            (int) ViewUtils.getDimension(LineupPage.this, R.dimen.sports_15dp);
                    homeTextView.setLayoutParams(homeTextViewParams);
                    homeTextView.setText(formation.home);
                    itemViewFormationTitle.addView(homeTextView);

                    TextView awayTextView = new TextView(LineupPage.this);
                    ViewUtils.setTextSizeRes(awayTextView, R.dimen.sports_font_size_12);
                    ViewUtils.setTextColorRes(awayTextView, R.color.color_00);
                    FrameLayout.LayoutParams awayTextViewParams =
                            new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT);
                    awayTextViewParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                    awayTextViewParams.rightMargin =
                            (int) ViewUtils.getDimension(LineupPage.this, R.dimen.sports_15dp);
                    awayTextView.setLayoutParams(awayTextViewParams);
                    awayTextView.setText(formation.away);
                    itemViewFormationTitle.addView(awayTextView);
                    break;
                case type_formation_item:
                    FormationItem formationItem = (FormationItem) items.get(position);
                    // Child views are looked up by id on every bind, since VH keeps no references
                    // to them.
                    TextView name1 = holder.itemView.findViewById(R.id.sports_man_name_1_tv);
                    TextView number1 = holder.itemView.findViewById(R.id.sports_man_number_1_tv);
                    TextView position1 =
                            holder.itemView.findViewById(R.id.sports_man_position_1_tv);
                    TextView name2 = holder.itemView.findViewById(R.id.sports_man_name_2_tv);
                    TextView number2 =
                            holder.itemView.findViewById(R.id.sports_man_number_2_tv);
                    TextView position2 =
                            holder.itemView.findViewById(R.id.sports_man_position_2_tv);

                    name1.setText(formationItem.name1);
                    number1.setText(formationItem.number1);
                    // A null position means that side had no formation, so the label is hidden.
                    // The empty string left by a missing player shows an empty label instead.
                    if (formationItem.position1 != null) {
                        position1.setText(formationItem.position1);
                        ViewUtils.show(position1);
                    } else {
                        ViewUtils.hide(position1);
                    }

                    name2.setText(formationItem.name2);
                    number2.setText(formationItem.number2);
                    if (formationItem.position2 != null) {
                        position2.setText(formationItem.position2);
                        ViewUtils.show(position2);
                    } else {
                        ViewUtils.hide(position2);
                    }
                    break;
                case type_bench_item:
                    BenchItem benchItem = (BenchItem) items.get(position);
                    TextView benchName1 = holder.itemView.findViewById(R.id.sports_man_name_1_tv);
                    TextView benchNumber1 = holder.itemView.findViewById(R.id.sports_man_number_1_tv);
                    TextView benchName2 = holder.itemView.findViewById(R.id.sports_man_name_2_tv);
                    TextView benchNumber2 = holder.itemView.findViewById(R.id.sports_man_number_2_tv);

                    benchName1.setText(benchItem.name1);
                    benchNumber1.setText(benchItem.number1);
                    benchName2.setText(benchItem.name2);
                    benchNumber2.setText(benchItem.number2);

                    // Bench rows hide this part of the shared layout instead of binding it;
                    // INVISIBLE keeps its space, so bench rows line up with starter rows.
                    holder.itemView.findViewById(R.id.linearLayout).setVisibility(View.INVISIBLE);
                    break;
                case type_bench_title:
                    break;
            }
        }

        @Override
        public int getItemViewType(int position) {
            // The type is decided only by the item's class. The four row classes each extend Item
            // directly, so the order of these checks does not change the result.
            int type = -1;
            Item item = items.get(position);
            if (item instanceof Formation) {
                type = type_formation_title;
            } else if (item instanceof FormationItem) {
                type = type_formation_item;
            } else if (item instanceof BenchTitle) {
                type = type_bench_title;
            } else if (item instanceof BenchItem) {
                type = type_bench_item;
            }
            return type;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }


    /**
     * Plain holder; rows look up their child views with findViewById at each bind rather than
     * caching them here.
     */
    class VH extends RecyclerView.ViewHolder {

        public VH(View itemView) {
            super(itemView);
        }
    }
}
