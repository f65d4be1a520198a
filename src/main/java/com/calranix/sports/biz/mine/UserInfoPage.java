/*
 * Profile page at path userInfo, behind LoginInterceptor. It shows the current user's name, phone
 * and province-city, and lets each be changed. Each time the page is entered, the three texts are
 * reloaded from UserRepo.getCurrentUser. Name and phone changes open other pages. The address
 * opens a bottom dialog whose choice is shown at once and sent with updateCity. The avatar goes
 * through an image picker started with request code 100, then uploadAvatar and updateAvatar in
 * turn. Repository callbacks write the accepted values back into the cached current user.
 */
package com.calranix.sports.biz.mine;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.smarttop.library.bean.Street;
import com.smarttop.library.widget.AddressSelector;
import com.calranix.sports.R;
import com.calranix.sports.biz.interceptors.LoginInterceptor;
import com.calranix.sports.framework.BasePage;
import com.calranix.sports.repos.RepoProvider;
import com.calranix.sports.repos.UserRepo;
import com.calranix.sports.repos.models.User;
import com.calranix.sports.router.Router;
import com.calranix.sports.router.annotation.Route;
import com.calranix.sports.support.SportsImageLoader;
import com.calranix.sports.support.toast.Toast;

import java.util.ArrayList;

/**
 * The page itself acts as the address dialog's selection, close and position listener, registered
 * in onAddress.
 */
@Route(interceptors = LoginInterceptor.class)
public class UserInfoPage extends BasePage implements AddressSelector.OnDialogCloseListener, AddressSelector.onSelectorAreaPositionListener, com.smarttop.library.widget.OnAddressSelectedListener{

    @BindView(R.id.user_info_name_tv)
    TextView nameTv;

    @BindView(R.id.user_info_phone_tv)
    TextView phoneTv;

    @BindView(R.id.user_info_address_tv)
    TextView addressTv;

    /**
     * A new dialog is made on each address tap and kept so dialogclose can dismiss it. It is null
     * before the first tap.
     */
    private com.smarttop.library.widget.BottomDialog addressDialog;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.page_user_info, container, false);
    }

    /**
     * Shows the chosen province and city at once, ignoring area and town. The cached current user
     * is updated only after updateCity calls back.
     */
    @Override
    public void onAddressSelected(com.smarttop.library.bean.Province province, com.smarttop.library.bean.City city, com.smarttop.library.bean.County area, Street town) {
        addressTv.setText(province.name + " " + city.name);
        // Province and city are read in the callback from the parameters captured here, so the
        // values written are the ones that were sent.
        RepoProvider.getRepo(UserRepo.class).updateCity(getScopeContext(), province.name, city.name, result -> {
            RepoProvider.getRepo(UserRepo.class).getCurrentUser().province = province.name;
            RepoProvider.getRepo(UserRepo.class).getCurrentUser().city = city.name;
        });
    }

    @Override
    public void dialogclose() {
        // Guards against a close notice arriving when no dialog was ever created.
        if(addressDialog != null)
            addressDialog.dismiss();
    }

    @Override
    public void selectorAreaPosition(int provincePosition, int cityPosition, int areaPosition, int townPosition) {
    }

    public UserInfoPage(){
        Router.register("userInfo", this);
    }

    @Override
    protected String getTitle() {
        return "个人资料";
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
    }

    @Override
    protected void onEnter() {
        // Reloads on every onEnter, so changes made on ModifyNamePage or the phone page show when
        // the user returns here.
        super.onEnter();
        refreshUserInfo();
    }

    protected void refreshUserInfo() {
        // If getCurrentUser() returns null, the three views keep whatever text they had before.
        // 更新个人信息
        User user = RepoProvider.getRepo(UserRepo.class).getCurrentUser();
        if(user != null){
            nameTv.setText(user.name);
            phoneTv.setText(user.phone);
            // Example: province A and city B show as "A B". A null field shows as the text null,
            // because of Java string concatenation.
            addressTv.setText(user.province + " " + user.city);
        }
    }

    @OnClick
    public void onNameClick(){
        // The name editor is pushed as a page instance, while phone goes through the router by
        // path.
        push(new ModifyNamePage());
    }

    @OnClick
    public void onAvatarClick(){
        // The picker is a shared singleton, so it is set up right before each launch, and the grid
        // activity reads these settings.
        configImagePicker();
        // Request code 100 is the one onActivityResult checks for.
        startPageForResult(new Intent(this, ImageGridActivity.class), 100);
    }

    @OnClick
    public void onPhoneClick(){
        Router.build().path("phone").open();
    }

    @OnClick
    public void onAddress(){
        addressDialog = new com.smarttop.library.widget.BottomDialog(this);
        addressDialog.setIndicatorBackgroundColor(R.color.colorPrimary);
        addressDialog.setOnAddressSelectedListener(this);
        addressDialog.setDialogDismisListener(this);
        addressDialog.setSelectorAreaPositionListener(this);
        addressDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code ImagePicker.RESULT_CODE_ITEMS together with request 100 and non-null
        // data is handled. Every other result is ignored.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if(requestCode == 100 && data != null){
                // The picker is limited to one image, so items.get(0) is the chosen, cropped file.
                ArrayList<ImageItem> items = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                // 上传头像
                Toast.showLoading(this, "正在上传头像...");
                // The profile is updated only with the URL the upload returns. The cached user's
                // avatar changes after that second call succeeds, and an upload error only shows a
                // retry toast.
                RepoProvider.getRepo(UserRepo.class).uploadAvatar(getScopeContext(), items.get(0).path, avatarUrl -> {
                    // 修改用户头像
                    RepoProvider.getRepo(UserRepo.class).updateAvatar(getScopeContext(), avatarUrl, result -> {
                        Toast.showSuccess(getApplicationContext(), "头像修改成功");
                        RepoProvider.getRepo(UserRepo.class).getCurrentUser().avatar = avatarUrl;
                    });
                }, error -> {
                    Toast.showError(this, "头像上传失败，请重试");
                });
            }
        }
    }

    /**
     * Single image, no camera, rectangular crop. Example: a 1080-pixel-wide screen gives a 1080 by
     * 1080 crop frame and output.
     */
    private void configImagePicker(){
        int width = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new SportsImageLoader());
        imagePicker.setMultiMode(false);
        imagePicker.setShowCamera(false);
        imagePicker.setCrop(true);
        imagePicker.setSaveRectangle(true);
        imagePicker.setSelectLimit(1);
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);
        // all size settings use the screen width
        imagePicker.setFocusWidth(width);
        imagePicker.setFocusHeight(width);
        imagePicker.setOutPutX(width);
        imagePicker.setOutPutY(width);
    }
}
