/*
 * Edits the current user's nickname. The field is prefilled from UserRepo's current user, and the
 * save action on the right of the title bar sends the typed name to updateNickname. On success the
 * cached user's name is updated locally, a toast is shown and the page closes.
 */
package com.calranix.sports.biz.mine;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;

import com.calranix.sports.R;
import com.calranix.sports.framework.BasePage;
import com.calranix.sports.framework.title.TextAttr;
import com.calranix.sports.repos.RepoProvider;
import com.calranix.sports.repos.UserRepo;
import com.calranix.sports.support.toast.Toast;

public class ModifyNamePage extends BasePage {
  @BindView(R.id.name_edt)
  EditText nameEdit;

  @Override
  protected View createContentView(LayoutInflater inflater, ViewGroup group) {
    return inflater.inflate(R.layout.page_modify_name, group, false);
  }

  @Override
  protected void initViews(View rootView) {
    super.initViews(rootView);

    getTitleBar().setRight(new TextAttr.Builder("保存").color(ContextCompat.getColor(this, R.color.color_ff))
        .click(view -> {
          String nickname = nameEdit.getText().toString();
          // A name that is empty or only whitespace is ignored. Otherwise the untrimmed text is
          // sent, so any leading and trailing spaces are kept.
          if (TextUtils.isEmpty(nickname.trim())) {
            return;
          }

          RepoProvider.getRepo(UserRepo.class).updateNickname(getScopeContext(), nickname, r -> {
            // Writes the new name into the repo's current user object, so later reads see it
            // without a refetch.
            RepoProvider.getRepo(UserRepo.class).getCurrentUser().name = nickname;
            Toast.show(getApplicationContext(), "用户名设置成功");
            finish();
          });
        }).build());
    // Runs after the save action is installed; the action reads the field only when tapped.
    nameEdit.setText(RepoProvider.getRepo(UserRepo.class).getCurrentUser().name);
  }

  @Override
  protected String getPageTitle() {
    return "修改用户名";
  }
}
