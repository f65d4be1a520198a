/*
 * Builds the league-standings section of a match screen. onCreate adds a title row, then a table
 * for the home side followed by one for the away side. addRankTable skips a side whose rank array
 * is null or empty. Otherwise it fills the table's header strip with the team logo and name and
 * turns the rank rows into an ordered map from column name to string values. It then hands that
 * map to the inner adapter, which serves each cell by finding the column's key and indexing into
 * that key's list.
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
import com.calranix.sports.repos.result.AnalyzeResult;
import com.calranix.sports.repos.result.MatchInfoResult;
import com.calranix.sports.support.ViewUtils;
import com.calranix.sports.table.BaseTableAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RankingComponent extends Component {
    private ViewGroup container;
    private MatchInfoResult matchInfo;
    private AnalyzeResult analyzeResult;

    public RankingComponent(ViewGroup container, MatchInfoResult matchInfo, AnalyzeResult analyzeResult) {
        super(container);
        this.container = container;
        this.matchInfo = matchInfo;
        this.analyzeResult = analyzeResult;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        // 联赛积分
        TextView title = createText(R.dimen.sports_font_size_14, R.color.color_00);
        title.setText("联赛积分");
        title.setBackgroundColor(ContextCompat.getColor(container.getContext(), R.color.color_f1f1fe));
        title.setPadding((int) ViewUtils.getDimension(container.getContext(), R.dimen.sports_15dp),
                (int) ViewUtils.getDimension(container.getContext(), R.dimen.sports_7dp),
                (int) ViewUtils.getDimension(container.getContext(), R.dimen.sports_15dp),
                (int) ViewUtils.getDimension(container.getContext(), R.dimen.sports_7dp));
        container.addView(title);

        // 主队积分表格
        addRankTable(matchInfo.match.homeLogo, matchInfo.match.homeName, analyzeResult.ranks.home);

        // 客队积分榜
        addRankTable(matchInfo.match.awayLogo, matchInfo.match.awayName, analyzeResult.ranks.away);
    }

    void addRankTable(String squadIcon, String squadName, AnalyzeResult.Rank[] ranks) {
        // A missing or empty array adds no view for that side, while the section title above is
        // still shown.
        if (ranks != null && ranks.length != 0) {
            View view = LayoutInflater.from(container.getContext()).inflate(R.layout.layout_item_table_new, container, false);
            LinearLayout linearLayout = view.findViewById(R.id.title_container);
            TableFixHeaders table = view.findViewById(R.id.table);

            ImageView imageView = new ImageView(container.getContext());
            imageView.setLayoutParams(new LinearLayout.LayoutParams((int) ViewUtils.getDimension(container.getContext(), R.dimen.sports_25dp),
                    (int) ViewUtils.getDimension(container.getContext(), R.dimen.sports_25dp)));
            // The logo loads through SportGlide tied to the page's scope context, so the image can
            // arrive after the table is added.
            SportGlide.with(getScopeContext()).load(squadIcon).into(imageView);
            TextView textView = createText(R.dimen.sports_font_size_12, R.color.color_00);
            // Left padding is in raw pixels.
            textView.setPadding(20, 0, 0, 0);
            textView.setText(squadName);

            linearLayout.addView(imageView);
            linearLayout.addView(textView);

            // LinkedHashMap keeps insertion order, which becomes the column order in the adapter.
            // The first key fills header column -1 and the other eight fill columns 0 to 7.
            Map<String, List<String>> data = new LinkedHashMap<>();
            data.put("全场", new ArrayList<>());
            data.put("赛", new ArrayList<>());
            data.put("胜", new ArrayList<>());
            data.put("平", new ArrayList<>());
            data.put("负", new ArrayList<>());
            data.put("得", new ArrayList<>());
            data.put("失", new ArrayList<>());
            data.put("积分", new ArrayList<>());
            data.put("排名", new ArrayList<>());

            // Each list gets one value per rank, in the same order, so index i of every list
            // belongs to ranks[i].
            for (int i = 0; i < ranks.length; i++) {
                data.get("全场").add(ranks[i].title);
                data.get("赛").add(String.valueOf(ranks[i].matches));
                data.get("胜").add(String.valueOf(ranks[i].wins));
                data.get("平").add(String.valueOf(ranks[i].draws));
                data.get("负").add(String.valueOf(ranks[i].losses));
                data.get("得").add(String.valueOf(ranks[i].goalsScored));
                data.get("失").add(String.valueOf(ranks[i].goalsAgainst));
                data.get("积分").add(String.valueOf(ranks[i].points));
                data.get("排名").add(String.valueOf(ranks[i].rank));
            }

            MyAdapter adapter = new MyAdapter(container.getContext(), data);
            // The constructor leaves rowCount at 0, so it must be set here before setAdapter;
            // otherwise the table would have no data rows.
            adapter.rowCount = ranks.length;
            table.setAdapter(adapter);
            container.addView(view);
        }

    }

    private TextView createText(int fontSizeId, int colorId) {
        TextView textView = new TextView(container.getContext());
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        ViewUtils.setTextSizeRes(textView, fontSizeId);
        ViewUtils.setTextColorRes(textView, colorId);
        textView.setLayoutParams(linearLayoutParams);
        return textView;
    }

    public class MyAdapter extends BaseTableAdapter {
        private final int width;
        private final int height;
        Map<String, List<String>> data;
        int rowCount;
        String[] keys;

        public MyAdapter(Context context, Map<String, List<String>> data) {
            super(context);

            // Nine equal columns: eight data columns plus the header column.
            width = ViewUtils.getScreenWidth(context) / 9;
            height = context.getResources().getDimensionPixelSize(R.dimen.sports_27dp);

            this.data = data;
            keys = new String[data.size()];
            // Copies the keys in map order, so keys[0] is the title column and keys[8] the last
            // data column.
            data.keySet().toArray(keys);
        }

        @Override
        public int getRowCount() {
            return rowCount;
        }

        @Override
        public int getColumnCount() {
            // Eight data columns; the ninth key is served as header column -1.
            return 8;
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
            // Column -1 maps to keys[0] and column 7 to keys[8].
            String key = keys[column + 1];

            // 第一行为列标题，其余为该列的数据
            List<String> cells = new ArrayList<>();
            cells.add(key);
            cells.addAll(data.get(key));

            // Index 0 holds the key, so row -1 returns the column title and data row r returns
            // that column's value at r. Example: row 0, column 0 reads keys[1], builds [key,
            // matches of ranks[0], ...] and returns the matches of ranks[0]. The list is rebuilt
            // on every call.
            return cells.get(row + 1);
        }

        @Override
        public int getLayoutResource(int row, int column) {
            return R.layout.item_table_text;
        }

        @Override
        public int getItemViewType(int row, int column) {
            // A single view type is enough because no cell here gets styling of its own.
            return 0;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }
    }

}
