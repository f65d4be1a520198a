/*
 * Connects SettingPage to its layout. For each of six clickable views it finds the required view
 * by id, keeps it in a private field, and sets a debounced listener that calls the page's handler.
 * The three category buttons are also cast to Button and stored in the page's fields, and all
 * three pass the clicked view to onTypeClick. unbind clears the page fields, detaches every
 * listener and nulls target.
 */
package com.calranix.sports.biz.mine;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calranix.sports.R;

public class SettingPage_ViewBinding<T extends SettingPage> implements Unbinder {

    protected T target;

    /**
     * The six private views are kept only so unbind can remove their listeners.
     */
    private View typeAllView;

    private View typeZuqiuView;

    private View typeLanqiuView;

    private View clearCacheView;

    private View aboutView;

    private View logoutView;

    public SettingPage_ViewBinding(final T target, View view){
        this.target = target;

        View source;

        // One lookup serves both the field and the click handler, so castView only checks the type
        // of the view already found.
        source = Utils.findRequiredView(view, R.id.user_type_all, "field 'typeAll' and method 'onTypeClick'");
        typeAllView = source;
        target.typeAll = Utils.castView(source, R.id.user_type_all, "field 'typeAll'", Button.class);
        // ButterKnife's debouncing listener ignores further clicks until it re-enables itself
        // after the current one, so a rapid double tap calls the handler once.
        source.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // clickedView is passed on because onTypeClick chooses the category from its id.
                target.onTypeClick(clickedView);
            }
        });

        source = Utils.findRequiredView(view, R.id.user_type_zuqiu, "field 'typeZuqiu' and method 'onTypeClick'");
        typeZuqiuView = source;
        target.typeZuqiu = Utils.castView(source, R.id.user_type_zuqiu, "field 'typeZuqiu'", Button.class);
        source.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onTypeClick(clickedView);
            }
        });

        source = Utils.findRequiredView(view, R.id.user_type_lanqiu, "field 'typeLanqiu' and method 'onTypeClick'");
        typeLanqiuView = source;
        target.typeLanqiu = Utils.castView(source, R.id.user_type_lanqiu, "field 'typeLanqiu'", Button.class);
        source.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onTypeClick(clickedView);
            }
        });

        // These three views only take clicks, so no page field is assigned for them.
        source = Utils.findRequiredView(view, R.id.clearCache, "method 'onClearCache'");
        clearCacheView = source;
        source.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClearCache();
            }
        });

        source = Utils.findRequiredView(view, R.id.about, "method 'onAbout'");
        aboutView = source;
        source.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onAbout();
            }
        });

        source = Utils.findRequiredView(view, R.id.logout, "method 'onLogout'");
        logoutView = source;
        source.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onLogout();
            }
        });
    }


    @Override
    public void unbind() {
        T target = this.target;
        // A null target means the bindings were already cleared, and a second unbind throws.
        if(target == null) throw new IllegalStateException("Bindings already cleared.");

        // Clearing the page's button fields lets the page and its views be released separately
        // from this binding.
        target.typeAll = null;
        target.typeZuqiu = null;
        target.typeLanqiu = null;

        // Listeners are removed through the kept views, because the page fields just nulled no
        // longer reach them and three of the views never had page fields.
        typeAllView.setOnClickListener(null);
        typeAllView = null;
        typeZuqiuView.setOnClickListener(null);
        typeZuqiuView = null;
        typeLanqiuView.setOnClickListener(null);
        typeLanqiuView = null;
        clearCacheView.setOnClickListener(null);
        clearCacheView = null;
        aboutView.setOnClickListener(null);
        aboutView = null;
        logoutView.setOnClickListener(null);
        logoutView = null;

        this.target = null;
    }
}
