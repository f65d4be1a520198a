// Stand-in for XRefreshView's load-more footer (com.andview.refreshview).
package com.andview.refreshview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shows only a text line; the real footer also has a progress bar and implements XRefreshView's
 * footer callback, so the library itself drives its states.
 */
public class XRefreshViewFooter extends LinearLayout {

    public static final int STATE_NORMAL = 0;
    public static final int STATE_READY = 1;
    public static final int STATE_LOADING = 2;
    public static final int STATE_COMPLETE = 3;
    public static final int STATE_HIDDEN = 4;

    private final TextView textView;

    public XRefreshViewFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        textView = new TextView(context);
        textView.setTextColor(Color.GRAY);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        textView.setPadding(pad, pad, pad, pad);
        addView(textView);
        setState(STATE_NORMAL);
    }

    public void setState(int state) {
        textView.setVisibility(state == STATE_HIDDEN ? View.GONE : View.VISIBLE);
        switch (state) {
            case STATE_READY:
                textView.setText("松开加载更多");
                break;
            case STATE_LOADING:
                textView.setText("正在加载...");
                break;
            case STATE_COMPLETE:
                textView.setText("没有更多了");
                break;
            default:
                textView.setText("点击或上拉加载更多");
                break;
        }
    }
}
