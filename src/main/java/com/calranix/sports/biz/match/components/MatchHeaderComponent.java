/*
 * Wires up the match detail header. The component supplies a MatchHeaderPresenter and a
 * MatchHeaderView through overridable factory methods, and updateMatch forwards a Match to the
 * view's bindMatch.
 */
package com.calranix.sports.biz.match.components;

import android.view.ViewGroup;

import com.calranix.sports.framework.Component;
import com.calranix.sports.framework.LogicalView;
import com.calranix.sports.framework.Presenter;
import com.calranix.sports.repos.models.Match;

/**
 * 比赛详情大头组件.
 */
public class MatchHeaderComponent extends Component {

    @Override
    protected Presenter createPresenter() {
        return createDefaultPresenter();
    }

    @Override
    protected LogicalView createLogicalView() {
        return createHeaderView();
    }

    public MatchHeaderComponent(ViewGroup container) {
        super(container);
    }

    protected MatchHeaderView createHeaderView() {
        return new MatchHeaderView();
    }

    protected MatchHeaderPresenter createDefaultPresenter() {
        return new MatchHeaderPresenter();
    }

    /**
     * Casts getLogicalView to MatchHeaderView, so a subclass overriding createHeaderView must
     * still return that type.
     */
    public void updateMatch(Match match) {
        ((MatchHeaderView) getLogicalView()).bindMatch(match);
    }

}
