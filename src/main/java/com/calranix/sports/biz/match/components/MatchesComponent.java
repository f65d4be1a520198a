/*
 * Shows recent results for both teams of a match. onCreate appends a shaded heading, then one
 * table for the home team and one for the away team, skipping a team with no matches. Each table
 * is an inflated layout: its title strip holds the team logo and name, and its TableFixHeaders
 * grid is fed by MyAdapter. MyAdapter serves a fixed date column plus four data columns, takes
 * header labels from headerTitles, and colors each score cell by whether the given team won, drew
 * or lost.
 */
package com.calranix.sports.biz.match.components;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.inqbarna.tablefixheaders.TableFixHeaders;
import com.calranix.sports.R;
import com.calranix.sports.framework.Component;
import com.calranix.sports.glide.SportGlide;
import com.calranix.sports.repos.models.Match;
import com.calranix.sports.repos.result.AnalyzeResult;
import com.calranix.sports.repos.result.MatchInfoResult;
import com.calranix.sports.support.DateUtils;
import com.calranix.sports.support.ViewUtils;
import com.calranix.sports.table.BaseTableAdapter;

public class MatchesComponent extends Component {

    /**
     * Five labels in grid order: index 0 belongs to the fixed date column, and indices 1 to 4 to
     * columns 0 to 3.
     */
    private static String[] headerTitles = new String[]{"日期", "赛事", "主队", "比分", "客队"};
    private MatchInfoResult matchInfo;
    private AnalyzeResult analyzeResult;
    private ViewGroup container;

    public MatchesComponent(ViewGroup container, MatchInfoResult matchInfo, AnalyzeResult analyzeResult) {
        super(container);
        this.container = container;
        this.matchInfo = matchInfo;
        this.analyzeResult = analyzeResult;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        TextView view = this.createTextView(R.dimen.sports_font_size_14, R.color.color_00);
        view.setText("近期战绩");
        view.setBackgroundColor(ContextCompat.getColor(container.getContext(), R.color.color_f1f1fe));
        view.setPadding((int) ViewUtils.getDimension(container.getContext(), R.dimen.sports_15dp),
                (int) ViewUtils.getDimension(container.getContext(), R.dimen.sports_7dp),
                (int) ViewUtils.getDimension(container.getContext(), R.dimen.sports_15dp),
                (int) ViewUtils.getDimension(container.getContext(), R.dimen.sports_7dp));
        container.addView(view);

        // The home table is added before the away table, so they appear under the heading in that
        // order.
        this.addTable(matchInfo.match.homeLogo, matchInfo.match.homeName, matchInfo.match.homeId, analyzeResult.matches.home);
        this.addTable(matchInfo.match.awayLogo, matchInfo.match.awayName, matchInfo.match.awayId, analyzeResult.matches.away);
    }

    /**
     * Inflates with attachToRoot false and adds the table to container only after the logo, name
     * and adapter are set. A null or empty matches array adds nothing.
     */
    private void addTable(String logoUrl, String name, String teamId, Match[] matches) {
        if (matches == null || matches.length == 0) {
            return;
        }
        View table = LayoutInflater.from(container.getContext()).inflate(R.layout.layout_item_table_new, container, false);
        LinearLayout titleContainer = table.findViewById(R.id.title_container);
        TableFixHeaders fixHeaders = table.findViewById(R.id.table);

        ImageView logoIv = new ImageView(container.getContext());
        logoIv.setLayoutParams(new LinearLayout.LayoutParams((int) ViewUtils.getDimension(container.getContext(), R.dimen.sports_25dp),
                (int) ViewUtils.getDimension(container.getContext(), R.dimen.sports_25dp)));
        SportGlide
                .with(getScopeContext())
                .load(logoUrl)
                .into(logoIv);

        TextView nameTv = createTextView(R.dimen.sports_font_size_12, R.color.color_00);
        // The 20 here is a raw pixel count, not a dimension resource.
        nameTv.setPadding(20, 0, 0, 0);
        nameTv.setText(name);

        titleContainer.addView(logoIv);
        titleContainer.addView(nameTv);

        fixHeaders.setAdapter(new MyAdapter(container.getContext(), matches, teamId));
        container.addView(table);
    }


    private TextView createTextView(int textSizeId, int textColorId) {
        TextView view = new TextView(container.getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout
                .LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ViewUtils.setTextSizeRes(view, textSizeId);
        ViewUtils.setTextColorRes(view, textColorId);
        view.setLayoutParams(layoutParams);
        return view;
    }

    public class MyAdapter extends BaseTableAdapter {

        private final int width;
        private final int height;
        private String teamId;

        int rowCount;
        Match[] mMatches;

        /**
         * Every column, the fixed one included, is a fifth of the screen width, matching the five
         * headerTitles. Row height is the 30dp dimension in pixels. rowCount is fixed from
         * matches.length here.
         */
        public MyAdapter(Context context, Match[] matches, String teamId) {
            super(context);
            width = ViewUtils.getScreenWidth(context) / 5;
            height = context.getResources().getDimensionPixelSize(R.dimen.sports_30dp);
            this.mMatches = matches;
            this.rowCount = this.mMatches.length;
            this.teamId = teamId;
        }

        @Override
        public int getRowCount() {
            return rowCount;
        }

        /**
         * Counts only columns 0 to 3. The fixed date column at -1 comes on top of these, giving
         * five in all.
         */
        @Override
        public int getColumnCount() {
            return 4;
        }

        @Override
        public int getWidth(int column) {
            return width;
        }

        @Override
        public int getHeight(int row) {
            return height;
        }

        // row -1 is the header row, column -1 the fixed first column
        @Override
        public String getCellString(int row, int column) {
            // Header cells use headerTitles[column + 1], so column -1 reads index 0 and column 3
            // reads index 4. Data cells show the date, league, home team, "homeScore - awayScore"
            // such as "2 - 1", and away team.
            if (row == -1) {
                return headerTitles[column + 1];
            } else {
                Match match = this.mMatches[row];
                switch(column) {
                    case -1:
                        return DateUtils.formatDate(match.startTime);
                    case 0:
                        return match.leagueName;
                    case 1:
                        return match.homeName;
                    case 2:
                        return match.homeScore + " - " + match.awayScore;
                    case 3:
                        return match.awayName;
                    default :
                        return "";
                }
            }
        }

        @Override
        protected void setText(View tvContent, String text, int row, int column) {
            super.setText(tvContent, text, row, column);
            TextView textView = tvContent.findViewById(android.R.id.text1);
            // Only score cells in data rows are colored. teamAtHome is true when teamId played at
            // home, so red means teamId won, blue that it lost, and green a draw.
            if (column == 2 && row != -1) {
                Match match = this.mMatches[row];
                // Every colored score cell gets white text and 7/3 pixel padding.
                ViewUtils.setTextColorRes(textView, R.color.color_ff);
                textView.setPadding(7,3,7,3);
                boolean teamAtHome = match.homeId.equalsIgnoreCase(this.teamId);
                // Example: home 2, away 1 with teamAtHome true takes the red background. The same
                // score with teamId as the away side takes blue. equalsIgnoreCase matches the ids
                // regardless of letter case.
                if (match.homeScore > match.awayScore) {
                    if (teamAtHome) {
                        textView.setBackgroundResource(R.drawable.bg_score_color_red);
                    } else {
                        textView.setBackgroundResource(R.drawable.bg_score_color_blue);
                    }
                } else {
                    if (match.homeScore == match.awayScore) {
                        textView.setBackgroundResource(R.drawable.bg_score_color_green);
                    } else {
                        if (teamAtHome) {
                            textView.setBackgroundResource(R.drawable.bg_score_color_blue);
                        } else {
                            textView.setBackgroundResource(R.drawable.bg_score_color_red);
                        }
                    }
                }
            }
        }

        @Override
        public int getLayoutResource(int row, int column) {
            return R.layout.item_table_text_small;
        }

        /**
         * Score cells get their own view type, so a cell restyled with a colored background and
         * padding is recycled only into column 2, never into a plain column.
         */
        @Override
        public int getItemViewType(int row, int column) {
            if (column == 2) {
                return 1;
            }
            return 0;
        }

        /**
         * Must match the two values getItemViewType returns, 0 and 1.
         */
        @Override
        public int getViewTypeCount() {
            return 2;
        }
    }
}
