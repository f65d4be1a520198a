/*
 * Tab page showing the current user's avatar, name, province and city. The layout is inflated with
 * data binding, and the cached current user and the MineViewModel presenter are set as binding
 * variables. bindUser writes the user into the ButterKnife-bound views. It runs from the cached
 * user on resume and on login-state changes, and with a fetchUserInfo result on resume or on
 * current-user changes while logged in.
 */
package com.calranix.sports.biz.mine;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.calranix.sports.R;
import com.calranix.sports.biz.BaseTabPage;
import com.calranix.sports.framework.Presenter;
import com.calranix.sports.glide.SportGlide;
import com.calranix.sports.repos.RepoProvider;
import com.calranix.sports.repos.UserRepo;
import com.calranix.sports.repos.models.User;
import com.calranix.sports.support.CircleTransform;

public class MyPage extends BaseTabPage {

    @BindView(R.id.sports_mine_avatar_im)
    ImageView avatarIv;
    @BindView(R.id.sports_mine_name_tv)
    TextView nameTv;
    @BindView(R.id.sports_mine_address_tv)
    TextView addressTv;

    @Override
    protected Presenter createPresenter() {
        // The presenter is the MineViewModel that createViewModel builds, and it is also bound
        // into the layout below.
        return createViewModel();
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        // The binding is handled through the ViewDataBinding base type, so variables are set by
        // numeric id rather than by typed setters.
        ViewDataBinding binding = DataBindingUtil.inflate(inflater, R.layout.sports_layout_mine, container, false);
        // 绑定用户
        binding.setVariable(1, RepoProvider.getRepo(UserRepo.class).getCurrentUser());
        binding.setVariable(2, getPresenter());
        return binding.getRoot();
    }

    @Override
    protected void onViewCreated(View view) {
        super.onViewCreated(view);

        // This page draws its own header, so the shared title bar is hidden.
        setTitleBarVisible(false);

        // Every login-state change rebinds from the cached user, so a null user after logout
        // resets the views through bindUser's else branch.
        RepoProvider.getRepo(UserRepo.class).subscribeLoginState(getScopeContext(),
                loggedIn -> {
                    bindUser(RepoProvider.getRepo(UserRepo.class).getCurrentUser());
                });

        // A fresh fetch is requested only while logged in, and its result goes through bindUser.
        RepoProvider.getRepo(UserRepo.class).subscribeCurrentUser(getScopeContext(),
                user -> {
                    if (RepoProvider.getRepo(UserRepo.class).isLoggedIn()) {
                        RepoProvider.getRepo(UserRepo.class).fetchUserInfo(getScopeContext(),
                                this::bindUser);
                    }
                });
    }

    /**
     * Overridable factory that createPresenter uses, so a subclass can supply a different
     * MineViewModel.
     */
    protected MineViewModel createViewModel() {
        return new MineViewModel();
    }


    @Override
    protected void onResume() {
        super.onResume();

        // The cached user is shown at once, then replaced by the fetched one if the user is logged
        // in.
        bindUser(RepoProvider.getRepo(UserRepo.class).getCurrentUser());
        if (RepoProvider.getRepo(UserRepo.class).isLoggedIn()) {
            RepoProvider.getRepo(UserRepo.class).fetchUserInfo(getScopeContext(),
                    this::bindUser);
        }
    }

    void bindUser(User user) {
        // With no user the avatar resets to the launcher icon and name and address are emptied.
        if (user != null) {
            SportGlide.with(getScopeContext())
                    .load(user.avatar)
                    .transform(new CircleTransform(this))
                    .into(avatarIv);
            nameTv.setText(user.name);
            // Province and city are joined with a space; a null part prints as "null" through
            // string concatenation.
            addressTv.setText(user.province + " " + user.city);
        } else {
            SportGlide.with(getScopeContext())
                    .load(R.mipmap.ic_launcher)
                    .transform(new CircleTransform(this))
                    .into(avatarIv);
            nameTv.setText("");
            addressTv.setText("");
        }
    }
}
