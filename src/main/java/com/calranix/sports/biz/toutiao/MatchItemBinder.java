/*
 * Fills a match row from a Match. It looks up the row's views by id and writes the start time, a
 * status label with its colour, the team names, and the logos loaded through SportGlide in the
 * given scope. It then sets the scores, colours the winning side, and installs a click that opens
 * match.routePath through Router. As a static helper it keeps no state, so it can be called again
 * on a recycled view.
 */
package com.calranix.sports.biz.toutiao;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calranix.sports.R;
import com.calranix.sports.framework.ScopeContext;
import com.calranix.sports.glide.SportGlide;
import com.calranix.sports.repos.models.Match;
import com.calranix.sports.router.Router;
import com.calranix.sports.support.DateUtils;
import com.calranix.sports.support.ViewUtils;

public class MatchItemBinder {

    public static void bindMatchItem(ScopeContext scopeContext, View view, Match match) {
        TextView dayView = view.findViewById(R.id.item_match_time_day_tv);
        TextView timeView = view.findViewById(R.id.item_match_time_tv);
        TextView stateView = view.findViewById(R.id.item_match_state_tv);
        TextView hNameView = view.findViewById(R.id.item_match_home_name_tv);
        TextView aNameView = view.findViewById(R.id.item_match_away_name_tv);
        TextView hScoreView = view.findViewById(R.id.item_match_home_score_tv);
        TextView aScoreView = view.findViewById(R.id.item_match_away_score_tv);
        ImageView hIconView = view.findViewById(R.id.item_match_home_icon_iv);
        ImageView aIconView = view.findViewById(R.id.item_match_away_icon_iv);
        // The day label is always this fixed text, whatever startTime holds.
        dayView.setText("今天");
        timeView.setText(DateUtils.formatMatchTime(match.startTime));
        // Only these three statuses set the label. Any other value leaves stateView with the text
        // and colour from its previous bind, and a null status throws NullPointerException from
        // the string switch.
        switch (match.status) {
            case "not_started":
                ViewUtils.setTextColorRes(stateView, R.color.color_00);
                stateView.setText("即将开始");
                break;
            case "living":
                ViewUtils.setTextColorRes(stateView, R.color.color_2828);
                stateView.setText("直播中");
                break;
            case "closed":
                ViewUtils.setTextColorRes(stateView, R.color.color_99);
                stateView.setText("已结束");
                break;
        }
        hNameView.setText(match.homeName);
        SportGlide.with(scopeContext).load(match.homeLogo).into(hIconView);
        aNameView.setText(match.awayName);
        SportGlide.with(scopeContext).load(match.awayLogo).into(aIconView);
        hScoreView.setText(String.valueOf(match.homeScore));
        aScoreView.setText(String.valueOf(match.awayScore));
        // A draw falls into the else branch, so at 2-2 the away score gets color_00 and the home
        // score color_99, the same as an away lead.
        if (match.homeScore > match.awayScore) {
            ViewUtils.setTextColorRes(hScoreView, R.color.color_00);
            ViewUtils.setTextColorRes(aScoreView, R.color.color_99);
        } else {
            ViewUtils.setTextColorRes(hScoreView, R.color.color_99);
            ViewUtils.setTextColorRes(aScoreView, R.color.color_00);
        }
        // The lambda captures this match, so rebinding the view replaces the listener with one for
        // the new match.
        view.setOnClickListener(v -> {
            Router.create()
                    .path(match.routePath)
                    .open();
        });
    }
}
