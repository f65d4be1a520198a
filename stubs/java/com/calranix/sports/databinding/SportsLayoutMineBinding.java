// Stand-in for the data-binding class generated from layout sports_layout_mine (variables 1 = user, 2 = viewModel).
package com.calranix.sports.databinding;

import android.databinding.Observable;
import android.databinding.ViewDataBinding;
import android.os.Looper;
import android.view.View;

import com.calranix.sports.R;
import com.calranix.sports.biz.mine.MineViewModel;

public class SportsLayoutMineBinding extends ViewDataBinding {

    private final View loginTv;
    private final View userLl;
    private MineViewModel viewModel;

    private final Observable.OnPropertyChangedCallback loggedInCallback = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            // Applies at once on the main thread; generated bindings instead schedule the rebind
            // for a later frame.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                applyLoggedIn();
            } else {
                getRoot().post(() -> applyLoggedIn());
            }
        }
    };

    public SportsLayoutMineBinding(View root) {
        super(root);
        loginTv = root.findViewById(R.id.sports_mine_login_tv);
        userLl = root.findViewById(R.id.sports_mine_user_ll);
        loginTv.setOnClickListener(v -> {
            if (viewModel != null) viewModel.openLogin();
        });
        root.findViewById(R.id.sports_mine_fav_tv).setOnClickListener(v -> {
            if (viewModel != null) viewModel.openFavorites();
        });
        root.findViewById(R.id.sports_mine_history_tv).setOnClickListener(v -> {
            if (viewModel != null) viewModel.openHistory();
        });
        root.findViewById(R.id.sports_mine_comment_msg_tv).setOnClickListener(v -> {
            if (viewModel != null) viewModel.openCommentMessages();
        });
        root.findViewById(R.id.sports_mine_like_msg_tv).setOnClickListener(v -> {
            if (viewModel != null) viewModel.openLikeMessages();
        });
        root.findViewById(R.id.sports_mine_system_msg_tv).setOnClickListener(v -> {
            if (viewModel != null) viewModel.openSystemMessages();
        });
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == 1) {
            // user: avatar, name and address are filled in by MyPage.bindUser
            return true;
        }
        if (variableId == 2) {
            viewModel = (MineViewModel) value;
            if (viewModel != null) {
                viewModel.loggedIn.addOnPropertyChangedCallback(loggedInCallback);
            }
            applyLoggedIn();
            return true;
        }
        return false;
    }

    private void applyLoggedIn() {
        boolean loggedIn = viewModel != null && Boolean.TRUE.equals(viewModel.loggedIn.get());
        loginTv.setVisibility(loggedIn ? View.GONE : View.VISIBLE);
        userLl.setVisibility(loggedIn ? View.VISIBLE : View.GONE);
    }
}
