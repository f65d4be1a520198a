/*
 * Connects MatchHeaderView to its inflated layout. The constructor looks up each view by id and
 * stores it in the target's fields, and it routes clicks on the state text and the back button to
 * onStateClick and onBackClick. unbind reverses all of this and may run only once.
 */
package com.calranix.sports.biz.match.components;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calranix.sports.R;

public class MatchHeaderView_ViewBinding<T extends MatchHeaderView> implements Unbinder {
    protected T target;

    private View stateView;

    private View backView;

    /**
     * findRequiredView and findRequiredViewAsType fail when an id is missing from source or has
     * the wrong view type, so the layout must contain all ten ids. Both click listeners are
     * DebouncingOnClickListener instances, which filter repeated clicks.
     */
    public MatchHeaderView_ViewBinding(final T target, View source) {
        this.target = target;

        target.bgImage = Utils.findRequiredViewAsType(source, R.id.match_header_bg_iv, "field 'bgImage'", ImageView.class);
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.martch_header_title_tv, "field 'titleTv'", TextView.class);
        target.homeIcon = Utils.findRequiredViewAsType(source, R.id.match_header_home_icon_iv, "field 'homeIcon'", ImageView.class);
        target.awayIcon = Utils.findRequiredViewAsType(source, R.id.match_header_away_icon_iv, "field 'awayIcon'", ImageView.class);
        target.homeName = Utils.findRequiredViewAsType(source, R.id.match_header_home_name_tv, "field 'homeName'", TextView.class);
        target.homeScore = Utils.findRequiredViewAsType(source, R.id.match_header_home_score_tv, "field 'homeScore'", TextView.class);
        target.awayName = Utils.findRequiredViewAsType(source, R.id.match_header_away_name_tv, "field 'awayName'", TextView.class);
        target.awayScore = Utils.findRequiredViewAsType(source, R.id.match_header_away_score_tv, "field 'awayScore'", TextView.class);

        View view = Utils.findRequiredView(source, R.id.match_header_state_tv, "field 'stateTv' and method 'onStateClick'");
        target.stateTv = Utils.castView(view, R.id.match_header_state_tv, "field 'stateTv'", TextView.class);
        // The state and back views are kept so that unbind can clear their listeners.
        stateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onStateClick();
            }
        });

        view = Utils.findRequiredView(source, R.id.sports_ib_title_bar_menu_back, "method 'onBackClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackClick();
            }
        });
    }

    /**
     * Nulls each bound field, detaches both click listeners and clears target. A second call finds
     * target null and throws IllegalStateException.
     */
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.bgImage = null;
        target.titleTv = null;
        target.homeIcon = null;
        target.awayIcon = null;
        target.homeName = null;
        target.homeScore = null;
        target.awayName = null;
        target.awayScore = null;
        target.stateTv = null;

        stateView.setOnClickListener(null);
        stateView = null;
        backView.setOnClickListener(null);
        backView = null;

        this.target = null;
    }
}
