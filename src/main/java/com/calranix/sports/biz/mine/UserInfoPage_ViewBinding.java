/*
 * Binds UserInfoPage to its layout. The name, phone and address TextViews go straight into the
 * page's fields. Four container views get debounced click listeners that call onNameClick,
 * onAvatarClick, onPhoneClick and onAddress. Each container is kept in a private field so unbind
 * can remove its listener.
 */
package com.calranix.sports.biz.mine;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calranix.sports.R;

public class UserInfoPage_ViewBinding<T extends UserInfoPage> implements Unbinder {

    protected T target;

    /**
     * These container fields exist only so unbind can detach the click listeners set in the
     * constructor.
     */
    private View nameContainerView;

    private View avatarContainerView;

    private View phoneContainerView;

    private View addressContainerView;

    public UserInfoPage_ViewBinding(final T target, View view){
        this.target = target;

        // The page reads and writes these three texts in refreshUserInfo and onAddressSelected, so
        // they must be bound before the page is entered.
        target.nameTv = Utils.findRequiredViewAsType(view, R.id.user_info_name_tv, "field 'nameTv'", TextView.class);
        target.phoneTv = Utils.findRequiredViewAsType(view, R.id.user_info_phone_tv, "field 'phoneTv'", TextView.class);
        target.addressTv = Utils.findRequiredViewAsType(view, R.id.user_info_address_tv, "field 'addressTv'", TextView.class);

        View source;

        // Taps land on the container views, not on the TextViews bound above, so the container ids
        // must exist in the layout too.
        source = Utils.findRequiredView(view, R.id.user_info_name_container, "method 'onNameClick'");
        nameContainerView = source;
        source.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onNameClick();
            }
        });

        // The avatar has a container and a handler but no view field in the page, since the image
        // is not shown here.
        source = Utils.findRequiredView(view, R.id.user_info_avatar_container, "method 'onAvatarClick'");
        avatarContainerView = source;
        source.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onAvatarClick();
            }
        });

        source = Utils.findRequiredView(view, R.id.user_info_phone_container, "method 'onPhoneClick'");
        phoneContainerView = source;
        source.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onPhoneClick();
            }
        });

        // The address container opens the bottom dialog. The chosen text later goes into
        // addressTv, bound above.
        source = Utils.findRequiredView(view, R.id.user_info_address_container, "method 'onAddress'");
        addressContainerView = source;
        source.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onAddress();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran, and calling it again throws
        // IllegalStateException.
        if(target == null) throw new IllegalStateException("Bindings already cleared.");

        // The page's text fields are nulled first, then each kept container loses its listener and
        // reference.
        target.nameTv = null;
        target.phoneTv = null;
        target.addressTv = null;

        nameContainerView.setOnClickListener(null);
        nameContainerView = null;
        avatarContainerView.setOnClickListener(null);
        avatarContainerView = null;
        phoneContainerView.setOnClickListener(null);
        phoneContainerView = null;
        addressContainerView.setOnClickListener(null);
        addressContainerView = null;

        this.target = null;
    }
}
