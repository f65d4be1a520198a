/*
 * Completes sign-up with a display name and an avatar. The header button opens the ImagePicker
 * grid, configured for one square cropped image. The picked file's path goes to
 * UserRepo.uploadAvatar, and the returned URL is kept in avatarUrl. Commit needs that URL, a
 * non-empty name and a "token" page argument, then calls register and closes the page on success.
 * configureImagePicker runs in onViewCreated and sets the shared ImagePicker instance before the
 * picker can be opened.
 */
package com.calranix.sports.biz.mine;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.calranix.sports.R;
import com.calranix.sports.framework.BasePage;
import com.calranix.sports.repos.RepoProvider;
import com.calranix.sports.repos.UserRepo;
import com.calranix.sports.router.Router;
import com.calranix.sports.router.annotation.Route;
import com.calranix.sports.support.SportsImageLoader;
import com.calranix.sports.support.toast.Toast;

import java.util.ArrayList;

@Route
public class RegistryPage extends BasePage {

    @BindView(R.id.registry_set_bane_edt)
    EditText nameEdt;

    /**
     * Stays null until an upload succeeds, and commit does nothing while it is null.
     */
    private String avatarUrl = null;

    public RegistryPage() {
        // Each instance registers itself with the Router under "registry".
        Router.register("registry", this);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.component_layout_registry, container, false);
    }

    @Override
    protected String getTitle() {
        return "登录/注册";
    }

    @Override
    protected void onViewCreated(View view) {
        super.onViewCreated(view);

        configureImagePicker();
    }

    @OnClick(R.id.registry_set_header_btn)
    public void onHeadClick() {
        Intent intent = new Intent(this, ImageGridActivity.class);
        // The request code 100 is the one onActivityResult checks for.
        startPageForResult(intent, 100);
    }

    @OnClick(R.id.registry_commit_btn)
    public void onCommit() {
        // Missing input returns silently, with no message to the user.
        if (avatarUrl == null || nameEdt.getText().length() == 0) {
            return;
        }

        // A missing token closes the page without registering.
        String token = getArguments().getString("token");
        if (token == null) {
            finish();
            return;
        }

        String name = nameEdt.getText().toString();
        RepoProvider.getRepo(UserRepo.class).register(getScopeContext(),
                name,
                avatarUrl,
                token,
                result -> {
                    // The page closes first; the toast uses the application context, so it still
                    // shows after the page is gone.
                    finish();

                    Toast.show(getApplicationContext(), "注册成功");
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only results with both this request code and result code ImagePicker.RESULT_CODE_ITEMS
        // are handled.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS && requestCode == 100) {
            if (data == null) {
                return;
            }
            // The selection limit is 1, so the first item is the picked and cropped image.
            ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
            RepoProvider.getRepo(UserRepo.class).uploadAvatar(getScopeContext(),
                    images.get(0).path,
                    url -> {
                        Toast.show(getApplicationContext(), "头像上传完成");
                        // Set only on success; a failed upload leaves the previous value in place.
                        avatarUrl = url;
                    },
                    error -> {
                        Toast.showError(this, "头像上传失败，请重试");
                    });
        }
    }

    private void configureImagePicker() {
        // The screen width in pixels sets both sides of the crop box and of the output, so a
        // 1080-pixel-wide screen yields a 1080×1080 avatar.
        int width = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();

        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new SportsImageLoader());
        // Single selection with no camera entry and cropping on, so exactly one gallery image is
        // cropped before it is returned.
        imagePicker.setMultiMode(false);
        imagePicker.setShowCamera(false);
        imagePicker.setCrop(true);
        imagePicker.setSaveRectangle(true);
        imagePicker.setSelectLimit(1);
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);
        imagePicker.setFocusWidth(width);
        imagePicker.setFocusHeight(width);
        imagePicker.setOutPutX(width);
        imagePicker.setOutPutY(width);
    }
}
