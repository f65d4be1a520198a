/*
 * Builds a dialog listing a match's live sources, one row per source with its title, a free badge
 * when the source is free, and an announcer line when one is set. Tapping a row asks the system to
 * view that source's link, and the cancel button dismisses the dialog. The show, hide and dismiss
 * hooks do nothing, and entry and exit both use the default transform animation.
 */
package com.calranix.sports.dialog;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calranix.sports.R;
import com.calranix.sports.framework.dialog.BaseDialog;
import com.calranix.sports.framework.dialog.DefaultTransformAnimation;
import com.calranix.sports.framework.dialog.TransformAnimation;
import com.calranix.sports.repos.models.Match;
import com.calranix.sports.support.ViewUtils;

public class LiveSourceDialog extends BaseDialog {

    private Match.LiveSource[] sources;

    /**
     * The array is kept as passed, not copied, and is read only when createView runs.
     */
    public LiveSourceDialog(Match.LiveSource[] sources) {
        this.sources = sources;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup root) {
        View view = inflater.inflate(R.layout.layout_dialog_lives, root, false);

        view.findViewById(R.id.dialog_cancel).setOnClickListener(v -> dismiss());

        // With a null or empty array the dialog shows just its static layout and the cancel
        // button.
        if (sources == null || sources.length == 0) {
            return view;
        }

        final LinearLayout livesContainer = view.findViewById(R.id.lives_container);
        for (Match.LiveSource source : sources) {
            // Inflated with attachToRoot false so the row gets the container's layout params but
            // is added only once, by addView below.
            final View record = inflater.inflate(R.layout.item_dialog_live, livesContainer, false);
            ((TextView) record.findViewById(R.id.item_live_source_tv)).setText(source.title);

            final View free = record.findViewById(R.id.item_live_flag_free_tv);
            if (source.free) {
                ViewUtils.show(free);
            } else {
                ViewUtils.hide(free);
            }

            final TextView announcer = record.findViewById(R.id.item_dialog_announcer_tv);
            // A null announcer hides the line; otherwise the text is a fixed label prefix followed
            // by the name.
            if (source.announcer != null) {
                announcer.setText("解说: " + source.announcer);
            } else {
                ViewUtils.hide(announcer);
            }

            livesContainer.addView(record);
            record.setOnClickListener(v -> {
                // Any failure while parsing or launching, such as no app able to open the link, is
                // printed and the dialog stays open.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(source.link));
                    v.getContext().startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }

        return view;
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {

    }

    @Override
    public void onDismiss() {

    }

    @Override
    public TransformAnimation enterAnimation() {
        return new DefaultTransformAnimation();
    }

    @Override
    public TransformAnimation exitAnimation() {
        return new DefaultTransformAnimation();
    }
}
