/*
 * Fills the match detail header. The layout is inflated into the container, and the view binding
 * attaches the annotated views and both click handlers. bindMatch then writes a Match's title
 * line, background, team names, logos, scores and state button. The state button's text and click
 * behavior depend on match.status, and a click can open LiveSourceDialog through the navigator
 * when the match has live sources.
 */
package com.calranix.sports.biz.match.components;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calranix.sports.R;
import com.calranix.sports.dialog.LiveSourceDialog;
import com.calranix.sports.framework.LogicalView;
import com.calranix.sports.glide.SportGlide;
import com.calranix.sports.repos.models.Match;
import com.calranix.sports.support.DateUtils;

public class MatchHeaderView extends LogicalView {

    @BindView(R.id.match_header_bg_iv)
    ImageView bgImage;
    @BindView(R.id.martch_header_title_tv)
    TextView titleTv;
    @BindView(R.id.match_header_home_icon_iv)
    ImageView homeIcon;
    @BindView(R.id.match_header_away_icon_iv)
    ImageView awayIcon;
    @BindView(R.id.match_header_home_name_tv)
    TextView homeName;
    @BindView(R.id.match_header_home_score_tv)
    TextView homeScore;
    @BindView(R.id.match_header_away_name_tv)
    TextView awayName;
    @BindView(R.id.match_header_away_score_tv)
    TextView awayScore;
    @BindView(R.id.match_header_state_tv)
    TextView stateTv;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        // With attachToRoot true, inflate adds the layout to container and returns container
        // itself, not the inflated layout's root.
        return inflater.inflate(R.layout.component_match_detail_header, container, true);
    }

    @OnClick
    public void onBackClick() {
        getScopeContext().getNavigator().finish();
    }

    /**
     * The title joins the formatted start time, league name and round with single spaces.
     */
    public void bindMatch(final Match match) {
        titleTv.setText(DateUtils.formatDateTime(match.startTime) + " " + match.leagueName + " " + match.round);

        // Backgrounds follow sportType "zuqiu", "lanqiu" or "tv". Any other value leaves bgImage
        // untouched.
        switch (match.sportType) {
            case "zuqiu":
                SportGlide.with(getScopeContext())
                        .load(R.drawable.bg_matchdetail_teamagainst_football)
                        .into(bgImage);
                break;
            case "lanqiu":
                SportGlide.with(getScopeContext())
                        .load(R.drawable.bg_matchdetail_teamagainst_basketball)
                        .into(bgImage);
                break;
            case "tv":
                SportGlide.with(getScopeContext())
                        .load(R.drawable.bg_matchdetail_teamagainst_tvshow)
                        .into(bgImage);
                break;
        }

        homeName.setText(match.homeName);
        SportGlide.with(getScopeContext())
                .load(match.homeLogo)
                .into(homeIcon);

        awayName.setText(match.awayName);
        SportGlide.with(getScopeContext())
                .load(match.awayLogo)
                .into(awayIcon);

        // "living" shows the scores and a live button. "not_started" shows the live button without
        // scores. "closed" shows the scores and a finished label. Any other status changes none of
        // these views. A View holds only one click listener, so the setOnClickListener calls here
        // replace the one the binding installed for onStateClick.
        switch (match.status) {
            case "living":
                stateTv.setText("观看直播");
                homeScore.setText(String.valueOf(match.homeScore));
                awayScore.setText(String.valueOf(match.awayScore));
                stateTv.setBackgroundResource(R.drawable.sports_selector_common_btn_transparent_bg_white_bord);
                stateTv.setOnClickListener(v -> showLives(match));
                break;
            case "not_started":
                stateTv.setText("观看直播");
                stateTv.setBackgroundResource(R.drawable.sports_selector_common_btn_transparent_bg_white_bord);
                stateTv.setOnClickListener(v -> showLives(match));
                break;
            case "closed":
                stateTv.setText("已结束");
                homeScore.setText(String.valueOf(match.homeScore));
                awayScore.setText(String.valueOf(match.awayScore));
                break;
            default:
                break;
        }
    }

    /**
     * Opens the dialog under the tag "lives" only when at least one live source exists. With a
     * null or empty lives array the click does nothing.
     */
    private void showLives(Match match) {
        if (match.lives == null || match.lives.length == 0) {
            return;
        }
        getScopeContext().getNavigator().showDialog(new LiveSourceDialog(match.lives), "lives");
    }

    @OnClick
    public void onStateClick() {

    }

}
