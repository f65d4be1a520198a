/*
 * Builds the brief analysis block for a match by appending plain TextViews straight into the
 * container given at construction. onCreate adds a section for the home team and then one for the
 * away team, taking names from matchInfo and text from analyzeResult. Each section has a shaded
 * title row, a label and content pair per brief segment, and an absence row that lists each sick
 * entry's name and reason. createTextView gives every view the same full-width, wrap-height layout
 * parameters.
 */
package com.calranix.sports.biz.match.components;

import android.support.v4.content.ContextCompat;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calranix.sports.R;
import com.calranix.sports.framework.Component;
import com.calranix.sports.repos.result.AnalyzeResult;
import com.calranix.sports.repos.result.MatchInfoResult;
import com.calranix.sports.support.ViewUtils;

/**
 * 分析 简介 组件.
 */
public class AnalyzeBriefComponent extends Component {

    private MatchInfoResult matchInfo;
    private AnalyzeResult analyzeResult;
    private ViewGroup container;

    /**
     * Views are appended straight to container, in the order the sections are added.
     */
    public AnalyzeBriefComponent(ViewGroup container, MatchInfoResult matchInfo, AnalyzeResult analyzeResult) {
        super(container);
        this.container = container;
        this.matchInfo = matchInfo;
        this.analyzeResult = analyzeResult;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // When brief is null nothing is added, not even the team titles.
        if (analyzeResult.brief != null) {
            // A missing suspended block is replaced by an empty Suspended on analyzeResult itself.
            // The two calls below can then read its home and away fields instead of dereferencing
            // null.
            if (analyzeResult.suspended == null) {
                analyzeResult.suspended = new AnalyzeResult.Suspended();
            }
            addSection(matchInfo.match.homeName, analyzeResult.brief.home, analyzeResult.suspended.home);
            addSection(matchInfo.match.awayName, analyzeResult.brief.away, analyzeResult.suspended.away);
        }
    }

    /**
     * Appends views in a fixed order: title, then a larger black label over smaller grey content
     * for each segment, then the absence label and text. A null segments or null sicks array skips
     * only its own part. An empty sicks array still adds the label, with empty text.
     */
    private void addSection(String title, AnalyzeResult.Segment[] segments, AnalyzeResult.Sick[] sicks) {
        TextView titleView = this.createTextView(R.dimen.sports_font_size_14, R.color.color_00);
        titleView.setText(title);
        titleView.setBackgroundColor(ContextCompat.getColor(container.getContext(), R.color.color_f1f1fe));
        titleView.setPadding((int) ViewUtils.getDimension(container.getContext(), R.dimen.sports_15dp),
                (int) ViewUtils.getDimension(container.getContext(), R.dimen.sports_7dp),
                (int) ViewUtils.getDimension(container.getContext(), R.dimen.sports_15dp),
                (int) ViewUtils.getDimension(container.getContext(), R.dimen.sports_7dp));
        container.addView(titleView);
        if (segments != null) {
            for (final AnalyzeResult.Segment segment : segments) {
                TextView labelView = this.createTextView(R.dimen.sports_font_size_18, R.color.color_00);
                labelView.setText(segment.label);
                labelView.setPadding((int) ViewUtils.getDimension(container.getContext(), R.dimen.sports_15dp),
                        (int) ViewUtils.getDimension(container.getContext(), R.dimen.sports_5dp),
                        (int) ViewUtils.getDimension(container.getContext(), R.dimen.sports_15dp),
                        (int) ViewUtils.getDimension(container.getContext(), R.dimen.sports_15dp));
                container.addView(labelView);

                TextView contentView = this.createTextView(R.dimen.sports_font_size_16, R.color.color_33);
                contentView.setText(segment.content);
                container.addView(contentView);
                contentView.setPadding((int) ViewUtils.getDimension(container.getContext(), R.dimen.sports_15dp),
                        (int) ViewUtils.getDimension(container.getContext(), R.dimen.sports_5dp),
                        (int) ViewUtils.getDimension(container.getContext(), R.dimen.sports_15dp),
                        (int) ViewUtils.getDimension(container.getContext(), R.dimen.sports_15dp));
            }
        }

        if (sicks != null) {
            StringBuilder sb = new StringBuilder();
            // Joins entries as name(reason) with a comma and a space between them and nothing
            // after the last, so two entries give "A(x), B(y)".
            for (int i = 0; i < sicks.length; i++) {
                sb.append(sicks[i].name).append("(").append(sicks[i].reason).append(")");
                if (i != sicks.length - 1) {
                    sb.append(", ");
                }
            }
            TextView labelView = this.createTextView(R.dimen.sports_font_size_18, R.color.color_00);
            labelView.setText("缺席");
            labelView.setPadding((int) ViewUtils.getDimension(container.getContext(), R.dimen.sports_15dp),
                    (int) ViewUtils.getDimension(container.getContext(), R.dimen.sports_5dp),
                    (int) ViewUtils.getDimension(container.getContext(), R.dimen.sports_15dp),
                    (int) ViewUtils.getDimension(container.getContext(), R.dimen.sports_15dp));
            container.addView(labelView);

            TextView contentView = this.createTextView(R.dimen.sports_font_size_16, R.color.color_33);
            contentView.setText(sb.toString());
            container.addView(contentView);
            // The absence text closes the section, so its bottom padding is 0, unlike the 15dp
            // under segment contents.
            contentView.setPadding((int) ViewUtils.getDimension(container.getContext(), R.dimen.sports_15dp),
                    (int) ViewUtils.getDimension(container.getContext(), R.dimen.sports_5dp),
                    (int) ViewUtils.getDimension(container.getContext(), R.dimen.sports_15dp),
                    0);
        }
    }

    /**
     * Resources come from the container's context. MATCH_PARENT width and WRAP_CONTENT height make
     * each row span the container and grow with its text.
     */
    private TextView createTextView(int textSizeId, int textColorId) {
        TextView view = new TextView(container.getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout
                .LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ViewUtils.setTextSizeRes(view, textSizeId);
        ViewUtils.setTextColorRes(view, textColorId);
        view.setLayoutParams(layoutParams);
        return view;
    }
}
