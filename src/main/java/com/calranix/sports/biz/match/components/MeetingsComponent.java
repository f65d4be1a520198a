/*
 * Builds the head-to-head section of a match screen. The constructor only stores its arguments,
 * and all views are made in onCreate. When the analysis result has meetings, onCreate appends a
 * shaded title row with the meeting count, then a fixed-header table, both added straight into the
 * container. The inner adapter fills the table cell by cell from the meetings array. It uses row
 * -1 for column titles and column -1 for the date, and gives the score cell a background chosen by
 * the outcome.
 */
package com.calranix.sports.biz.match.components;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.inqbarna.tablefixheaders.TableFixHeaders;
import com.calranix.sports.R;
import com.calranix.sports.framework.Component;
import com.calranix.sports.repos.result.AnalyzeResult;
import com.calranix.sports.repos.result.MatchInfoResult;
import com.calranix.sports.support.DateUtils;
import com.calranix.sports.support.ViewUtils;
import com.calranix.sports.table.BaseTableAdapter;

public class MeetingsComponent extends Component {
    /**
     * There are five titles for four data columns plus the header column. getCellString reads
     * index column + 1, so column -1 maps to index 0.
     */
    private static String[] columnTitles = new String[]{"日期", "赛事", "主队", "比分", "客队"};
    private ViewGroup container;
    private MatchInfoResult matchInfo;
    private AnalyzeResult analyzeResult;

    public MeetingsComponent(ViewGroup container, MatchInfoResult matchInfo, AnalyzeResult analyzeResult) {
        super(container);

        // 历史对阵
        this.container = container;
        this.matchInfo = matchInfo;
        this.analyzeResult = analyzeResult;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        // A null or empty meetings array adds nothing at all, not even the title row.
        if (analyzeResult.meetings != null && analyzeResult.meetings.length != 0) {
            // 最近N场比赛
            LinearLayout title = new LinearLayout(container.getContext());
            title.setBackgroundColor(ContextCompat.getColor(container.getContext(), R.color.color_f1f1fe));
            title.setMinimumHeight((int) ViewUtils.getDimension(container.getContext(), R.dimen.sports_34dp));
            title.setOrientation(LinearLayout.HORIZONTAL);
            title.setGravity(Gravity.CENTER_VERTICAL);

            TextView textView = createText(R.dimen.sports_font_size_14, R.color.color_00);
            LinearLayout.LayoutParams textLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            textView.setText("历史对阵");
            // Replaces the MATCH_PARENT params from createText so the label takes only its own
            // width, leaving the rest of the row to the count text after it.
            textView.setLayoutParams(textLp);
            textView.setPadding((int) ViewUtils.getDimension(container.getContext(), R.dimen.sports_15dp), 0, (int) ViewUtils.getDimension(container.getContext(), R.dimen.sports_15dp), 0);
            title.addView(textView);

            TextView tipsText = createText(R.dimen.sports_font_size_12, R.color.color_66);
            // With 6 meetings the text reads 最近6场交锋.
            tipsText.setText("最近" + analyzeResult.meetings.length + "场交锋");
            title.addView(tipsText);
            container.addView(title);

            // 添加对阵表格
            addMeetingTable(matchInfo.match.homeLogo, matchInfo.match.homeName, analyzeResult.meetings);
        }
    }

    /**
     * The view is inflated with attachToRoot false, so it is added to container explicitly at the
     * end.
     */
    private void addMeetingTable(String homeIcon, String homeName, AnalyzeResult.Meeting[] meetings) {
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.layout_item_table_new, container, false);
        LinearLayout linearLayout = view.findViewById(R.id.title_container);
        // The table's own title strip is hidden because the row built in onCreate already labels
        // this section.
        linearLayout.setVisibility(View.GONE);
        TableFixHeaders tableFixHeaders = view.findViewById(R.id.table);
        tableFixHeaders.setAdapter(new MyAdapter(container.getContext(), meetings));
        container.addView(view);
    }

    private TextView createText(int fontSizeId, int colorId) {
        TextView textView = new TextView(container.getContext());
        // Full width by default; a caller that needs a narrower label sets its own params
        // afterwards.
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        ViewUtils.setTextSizeRes(textView, fontSizeId);
        ViewUtils.setTextColorRes(textView, colorId);
        textView.setLayoutParams(linearLayoutParams);
        return textView;
    }

    public class MyAdapter extends BaseTableAdapter {
        /**
         * Each column gets a fifth of the screen width, since four data columns plus the header
         * column make five.
         */
        private final int width;
        private final int height;
        AnalyzeResult.Meeting[] meetings;
        int rowCount;

        public MyAdapter(Context context, AnalyzeResult.Meeting[] meetings) {
            super(context);

            width = ViewUtils.getScreenWidth(context) / 5;
            height = context.getResources().getDimensionPixelSize(R.dimen.sports_30dp);
            this.meetings = meetings;
            // The row count is taken once here, one row per meeting.
            this.rowCount = this.meetings.length;
        }

        @Override
        public int getRowCount() {
            return rowCount;
        }

        @Override
        public int getColumnCount() {
            // Four data columns, 0 to 3. The date sits in header column -1, so the table shows
            // five columns in all.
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

        @Override
        public String getCellString(int row, int column) {
            String text = "";

            // Row -1 is the header row. For example, (-1, 2) reads columnTitles[3], the score
            // title, and (-1, -1) reads columnTitles[0].
            if (row == -1) {
                text = columnTitles[column + 1];
            } else {
                AnalyzeResult.Meeting meeting = meetings[row];
                switch (column) {
                    // Column -1 is the frozen first column and holds the formatted meeting time.
                    case -1:
                        text = DateUtils.formatDate(meeting.time);
                        break;
                    case 0:
                        text = meeting.competitionName;
                        break;
                    case 1:
                        text = meeting.homeName;
                        break;
                    case 2:
                        // Scores 2 and 1 give the text 2 - 1.
                        text = meeting.homeScore + " - " + meeting.awayScore;
                        break;
                    case 3:
                        text = meeting.awayName;
                        break;
                }
            }

            return text;
        }

        @Override
        protected void setText(View convertView, String text, int row, int column) {
            super.setText(convertView, text, row, column);

            TextView textView = convertView.findViewById(android.R.id.text1);
            // Only data cells of the score column get this styling; the header cell at row -1
            // keeps the look set by the superclass.
            if (column == 2 && row != -1) {
                AnalyzeResult.Meeting meeting = meetings[row];
                ViewUtils.setTextColorRes(textView, R.color.color_ff);
                // Padding here is in raw pixels, not dimension resources.
                textView.setPadding(7, 3, 7, 3);

                // The outcome is judged from the home side: 2-1 picks red, 1-1 green, 0-2 blue.
                if (meeting.homeScore > meeting.awayScore) {
                    textView.setBackgroundResource(R.drawable.bg_score_color_red);
                } else if (meeting.homeScore == meeting.awayScore) {
                    textView.setBackgroundResource(R.drawable.bg_score_color_green);
                } else {
                    textView.setBackgroundResource(R.drawable.bg_score_color_blue);
                }
            }
        }

        @Override
        public int getLayoutResource(int row, int column) {
            return R.layout.item_table_text_small;
        }

        @Override
        public int getItemViewType(int row, int column) {
            // The score column gets its own view type, so cells given a coloured background in
            // setText are recycled within that type and not reused for plain cells.
            return column == 2 ? 1 : 0;
        }

        @Override
        public int getViewTypeCount() {
            // Must cover both values returned by getItemViewType.
            return 2;
        }
    }

}
