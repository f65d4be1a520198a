/*
 * Settings page at path setting, behind LoginInterceptor. It has three mutually exclusive category
 * buttons plus clear-cache, about and logout actions. initView reads the stored category from
 * AppInit under typeKey and marks the matching button as selected. onTypeClick selects the tapped
 * button at once, sends the new type to UserRepo.updateType, and writes it to AppInit only in that
 * call's callback. Logout asks UserRepo to log out and closes the page when it calls back.
 */
package com.calranix.sports.biz.mine;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.calranix.sports.R;
import com.calranix.sports.biz.interceptors.LoginInterceptor;
import com.calranix.sports.framework.BasePage;
import com.calranix.sports.repos.CategoryRepository;
import com.calranix.sports.repos.RepoProvider;
import com.calranix.sports.repos.UserRepo;
import com.calranix.sports.router.Router;
import com.calranix.sports.router.annotation.Route;
import com.calranix.sports.support.AppInit;
import com.calranix.sports.support.toast.Toast;

@Route(interceptors = LoginInterceptor.class)
public class SettingPage extends BasePage {

    @BindView(R.id.user_type_all)
    Button typeAll;

    @BindView(R.id.user_type_zuqiu)
    Button typeZuqiu;

    @BindView(R.id.user_type_lanqiu)
    Button typeLanqiu;

    /**
     * The key is the first entry of CategoryRepository.categoryTypes, the same entry initView uses
     * as the default value.
     */
    public static final String typeKey = CategoryRepository.categoryTypes[0];

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.page_setting, container, false);
    }

    public SettingPage(){
        Router.register("setting", this);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        // With nothing stored, the value falls back to categoryTypes[0]. The matching index picks
        // the button: 0 typeAll, 1 typeZuqiu, 2 typeLanqiu. A value that matches no entry, or an
        // index above 2, changes no button.
        String type = AppInit.getString(typeKey, CategoryRepository.categoryTypes[0]);
        for(int i = 0; i < CategoryRepository.categoryTypes.length; i++){
            if(CategoryRepository.categoryTypes[i].equals(type)){
                if(i == 0){
                    typeAll.setSelected(true);
                    typeZuqiu.setSelected(false);
                    typeLanqiu.setSelected(false);
                }
                else if(i == 1){
                    typeAll.setSelected(false);
                    typeZuqiu.setSelected(true);
                    typeLanqiu.setSelected(false);
                }
                else if(i == 2){
                    typeAll.setSelected(false);
                    typeZuqiu.setSelected(false);
                    typeLanqiu.setSelected(true);
                }
            }
        }
    }

    @Override
    protected String getTitle() {
        return "设置";
    }

    /**
     * SettingPage_ViewBinding sends all three category buttons here with the tapped view, and the
     * switch tells them apart by id.
     */
    @OnClick
    public void onTypeClick(View view){
        // all is also the value sent if the view id matches none of the three cases.
        String type = "all";
        switch (view.getId()){
            case R.id.user_type_all:
                typeAll.setSelected(true);
                typeZuqiu.setSelected(false);
                typeLanqiu.setSelected(false);
                type = "all";
                break;
            case R.id.user_type_zuqiu:
                typeAll.setSelected(false);
                typeZuqiu.setSelected(true);
                typeLanqiu.setSelected(false);
                type = "zuqiu";
                break;
            case R.id.user_type_lanqiu:
                typeAll.setSelected(false);
                typeZuqiu.setSelected(false);
                typeLanqiu.setSelected(true);
                type = "lanqiu";
                break;
        }
        // A final copy so the lambda can capture it, since type is reassigned inside the switch.
        String finalType = type;
        // The button selection changes before the server replies, while AppInit is written only
        // inside the updateType callback.
        RepoProvider.getRepo(UserRepo.class).updateType(getScopeContext(), type, result -> {
            AppInit.putString(typeKey, finalType);
        });
    }

    @OnClick
    public void onClearCache(){
        Toast.showSuccess(this, "缓存数据已清除");
    }

    @OnClick
    public void onAbout(){
        Router.build().path("about").open();
    }

    /**
     * finish runs in the logout callback, so the page stays open until UserRepo reports back.
     */
    @OnClick
    public void onLogout(){
        // 退出登录
        RepoProvider.getRepo(UserRepo.class).logout(getScopeContext(), result -> finish());
    }
}
