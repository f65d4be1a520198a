/*
 * Shows a single Match passed as a Parcelable argument: cover image, formatted start time, title,
 * subtitle and a status label. The match is read back from the arguments on each use. Statuses
 * "not_started" and "living" both show the watch-live label and open a LiveSourceDialog on tap,
 * and "closed" shows the ended label with no click handler. Any other status leaves the status
 * view as the layout defined it. The back button finishes the page through the click wired up in
 * the binding class.
 */
package com.calranix.sports.biz.match;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calranix.sports.R;
import com.calranix.sports.dialog.LiveSourceDialog;
import com.calranix.sports.framework.BasePage;
import com.calranix.sports.glide.SportGlide;
import com.calranix.sports.repos.models.Match;
import com.calranix.sports.support.BundleBuilder;
import com.calranix.sports.support.DateUtils;

public class TvDetailPage extends BasePage {
  @BindView(R.id.tv_detail_icon_iv)
  ImageView tvIcon;
  @BindView(R.id.tv_detail_time_tv)
  TextView timeTv;
  @BindView(R.id.tv_detail_title_tv)
  TextView titleTv;
  @BindView(R.id.tv_detail_subtitle_tv)
  TextView subTitleTv;
  @BindView(R.id.tv_detail_status_tv)
  TextView statusTv;
  
  public TvDetailPage(){}
  
  /**
   * Stores the match under "match", the key getMatch reads back.
   */
  public TvDetailPage(Match match) {
    super(new BundleBuilder(new Bundle())
      .put("match", match)
      .build());
  }
  
  @Override
  protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
    return inflater.inflate(R.layout.page_tv_detail, container, false);
  }
  
  public Match getMatch() {
    return getArguments().getParcelable("match");
  }
  
  /**
   * The annotation names no view id; the binding class attaches this handler to
   * sports_ib_title_bar_menu_back.
   */
  @OnClick
  public void onBack() {
    finish();
  }
  
  @Override
  protected void onViewCreated(View view) {
    super.onViewCreated(view);
  
    getTitleBar().setHidden(true);
    
    SportGlide.with(getScopeContext())
      .load(getMatch().cover)
      .into(tvIcon);
    timeTv.setText(DateUtils.format(getMatch().startTime));
    titleTv.setText(getMatch().title);
    subTitleTv.setText(getMatch().subtitle);
    // The "living" case is last, so the missing break has no effect.
    switch (getMatch().status) {
      case "not_started":
        statusTv.setText("观看直播");
        statusTv.setOnClickListener(v -> showLives(getMatch().lives));
        break;
      case "closed":
        statusTv.setText("已结束");
        break;
      case "living":
        statusTv.setText("观看直播");
        statusTv.setOnClickListener(v -> showLives(getMatch().lives));
    }
  }
  
  /**
   * A null or empty source array returns without opening a dialog. Otherwise the dialog is shown
   * under the tag "lives".
   */
  void showLives(Match.LiveSource[] lives) {
    if (null == lives || 0 == lives.length)  return;
    
    showDialog(new LiveSourceDialog(lives), "lives");
  }
}
