/*
 * Shows a match's analysis as a vertical list of four fixed sections: brief, meetings, ranking and
 * recent matches. The one-argument constructor stores the match info in the page arguments, and
 * getMatchInfo reads it back. onViewCreated fetches the analysis for that match's id and, on each
 * result, installs a new adapter holding the data. Each row is a bare vertical LinearLayout that
 * onBindViewHolder fills with the component for its position.
 */
package com.calranix.sports.biz.match;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.calranix.sports.R;
import com.calranix.sports.biz.match.components.AnalyzeBriefComponent;
import com.calranix.sports.biz.match.components.MatchesComponent;
import com.calranix.sports.biz.match.components.MeetingsComponent;
import com.calranix.sports.biz.match.components.RankingComponent;
import com.calranix.sports.framework.BasePage;
import com.calranix.sports.repos.MatchRepo;
import com.calranix.sports.repos.RepoProvider;
import com.calranix.sports.repos.result.AnalyzeResult;
import com.calranix.sports.repos.result.MatchInfoResult;
import com.calranix.sports.support.BundleBuilder;
import com.calranix.sports.support.ViewUtils;

public class AnalyzePage extends BasePage {
    @BindView(R.id.container) RecyclerView mContainer;

    public AnalyzePage() {}

    public AnalyzePage(MatchInfoResult matchInfo) {
        super(new BundleBuilder(new Bundle())
                .put("matchInfo", matchInfo)
                .build());
    }

    @Override protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.page_match_analyze, container, false);
    }

    @Override protected void onViewCreated(View v) {
        super.onViewCreated(v);
        setTitleBarVisible(false);
        mContainer.setLayoutManager(new LinearLayoutManager(this));
        // The match id comes from the arguments, so this page needs the "matchInfo" argument set
        // by the match-info constructor.
        RepoProvider.getRepo(MatchRepo.class).fetchAnalysis(getScopeContext(), getMatchInfo().match.id, data -> {
            Adapter adapter = new Adapter();
            adapter.data = data;
            mContainer.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        });
    }

    public MatchInfoResult getMatchInfo() {
        return getArguments().getParcelable("matchInfo");
    }

    class VH extends RecyclerView.ViewHolder {
        public VH(View itemView) {
            super(itemView);
        }
    }

    class Adapter extends RecyclerView.Adapter<VH> {
        /**
         * Assigned before the adapter is attached, and every bind reads it, so it has to be set
         * before any row is laid out.
         */
        AnalyzeResult data;

        @Override public VH onCreateViewHolder(ViewGroup parent, int viewType) {
            LinearLayout container = new LinearLayout(getBaseContext());
            container.setOrientation(LinearLayout.VERTICAL);
            // The 10dp bottom padding separates each section from the next. It stays even when a
            // row is left empty.
            container.setPadding(0, 0, 0, (int) ViewUtils.getDimension(getBaseContext(), R.dimen.sports_10dp));
            return new VH(container);
        }

        @Override public void onBindViewHolder(VH holder, int position) {
            LinearLayout container = (LinearLayout) holder.itemView;
            // a recycled row still holds the section it showed before
            container.removeAllViews();
            // Position picks the section. When that section's part of the data is null, the row
            // stays empty; the row count does not shrink.
            switch (position) {
                case 0:
                    if (data.brief != null) {
                        addComponent(new AnalyzeBriefComponent(container, getMatchInfo(), data));
                    }
                    break;
                case 1:
                    if (data.meetings != null) {
                        addComponent(new MeetingsComponent(container, getMatchInfo(), data));
                    }
                    break;
                case 2:
                    if (data.ranks != null) {
                        addComponent(new RankingComponent(container, getMatchInfo(), data));
                    }
                    break;
                case 3:
                    if (data.matches != null) {
                        addComponent(new MatchesComponent(container, getMatchInfo(), data));
                    }
                    break;
            }
        }

        @Override public int getItemCount() {
            // Always four rows, one per case above, whatever the data holds.
            return 4;
        }
    }
}
