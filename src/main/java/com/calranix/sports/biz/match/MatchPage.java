/*
 * Shows a tab strip over a pager of match lists. Whenever CategoryRepository reports a category,
 * the page fetches the match tabs again. Each result replaces the pager adapter with one
 * MatchListPage per tab entry and rebuilds the TabLayout from that adapter.
 */
package com.calranix.sports.biz.match;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.calranix.sports.R;
import com.calranix.sports.biz.BaseTabPage;
import com.calranix.sports.framework.PageAdapter;
import com.calranix.sports.framework.PageContext;
import com.calranix.sports.repos.CategoryRepository;
import com.calranix.sports.repos.MatchRepo;
import com.calranix.sports.repos.RepoProvider;
import com.calranix.sports.repos.result.TabListResult;
import com.calranix.sports.support.RpcCallback;

import io.reactivex.functions.Consumer;

public class MatchPage extends BaseTabPage {
  @BindView(R.id.sports_matchs_title_tl)
  TabLayout tabLayout;
  
  @BindView(R.id.sports_matchs_container_vp)
  ViewPager viewPager;
  
  @Override
  protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
    return inflater.inflate(R.layout.sports_layout_matchs, container, false);
  }
  
  @Override
  protected void onViewCreated(View view) {
    super.onViewCreated(view);
  
    setTitleBarVisible(false);
  
    // The category value itself is not passed on. Each emission only triggers a new fetchMatchTabs
    // call, so every emission that gets a result replaces the pager contents.
    RepoProvider.getRepo(CategoryRepository.class)
      .observeCategory(getScopeContext(), new Consumer<Integer>() {
        @Override
        public void accept(Integer category) throws Exception {
          RepoProvider.getRepo(MatchRepo.class)
            .fetchMatchTabs(getScopeContext(), new RpcCallback<TabListResult>() {
              @Override
              public void onRpcResult(TabListResult data) {
                showMatchTabs(data);
              }
            });
        }
      });
  }
  
  /**
   * data.list must be non-null, since getCount reads its length. Pages are created per position on
   * demand, with titles taken from the same entries. setupWithViewPager runs after setAdapter, so
   * the tabs are built from this adapter's titles.
   */
  void showMatchTabs(final TabListResult data) {
    viewPager.setAdapter(new PageAdapter(this) {
      @Override
      public PageContext instantiatePage(int position) {
        return new MatchListPage(data.list[position]);
      }
      
      @Override
      public int getCount() {
        return data.list.length;
      }
  
      @Override
      public CharSequence getPageTitle(int position) {
        return data.list[position].title;
      }
    });
    
    tabLayout.setupWithViewPager(viewPager);
  }
}
