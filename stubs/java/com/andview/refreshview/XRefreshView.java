// Stand-in for XRefreshView (com.andview.refreshview): pull-to-refresh / load-more container around a list.
package com.andview.refreshview;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;

public class XRefreshView extends LinearLayout {

    public interface XRefreshViewListener {
        void onRefresh(boolean isPullDown);

        void onLoadMore(boolean isSilence);
    }

    public static class SimpleXRefreshListener implements XRefreshViewListener {
        @Override
        public void onRefresh(boolean isPullDown) {
        }

        @Override
        public void onLoadMore(boolean isSilence) {
        }
    }

    private final TextView header;
    private final int threshold;
    private final int touchSlop;
    private XRefreshViewListener listener;
    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable;
    private boolean autoLoadMore = true;
    private boolean refreshing;
    private boolean loading;
    private boolean loadComplete;
    private RecyclerView.Adapter<?> observedAdapter;
    private float downY;
    private int dragMode;

    public XRefreshView(Context context) {
        this(context, null);
    }

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        threshold = (int) (56 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setTextColor(Color.GRAY);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (content() instanceof RecyclerView) {
            ((RecyclerView) content()).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (autoLoadMore && dy > 0 && !recyclerView.canScrollVertically(1)) {
                        loadMore();
                    }
                }
            });
        }
    }

    private View content() {
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    private XRefreshViewFooter footer() {
        if (!(content() instanceof RecyclerView)) {
            return null;
        }
        RecyclerView.Adapter<?> adapter = ((RecyclerView) content()).getAdapter();
        if (adapter != null && adapter != observedAdapter) {
            observedAdapter = adapter;
            adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    if (loading) {
                        stopLoadMore(false);
                    }
                }
            });
        }
        View view = adapter instanceof BaseRecyclerAdapter ? ((BaseRecyclerAdapter<?>) adapter).getCustomLoadMoreView() : null;
        if (view instanceof XRefreshViewFooter) {
            view.setOnClickListener(v -> loadMore());
            return (XRefreshViewFooter) view;
        }
        return null;
    }

    private void setFooterState(int state) {
        XRefreshViewFooter footer = footer();
        if (footer != null) {
            footer.setState(loadComplete ? XRefreshViewFooter.STATE_COMPLETE : state);
        }
    }

    private void setHeader(int height, String text) {
        header.getLayoutParams().height = height;
        header.setText(text);
        header.requestLayout();
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        setFooterState(enable ? XRefreshViewFooter.STATE_NORMAL : XRefreshViewFooter.STATE_HIDDEN);
    }

    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
    }

    /**
     * This and the next two setters are empty here, so their settings have no effect, while the
     * library acts on them.
     */
    public void enableReleaseToLoadMore(boolean enable) {
    }

    public void enablePullUpWhenLoadCompleted(boolean enable) {
    }

    public void enableRecyclerViewPullUp(boolean enable) {
    }

    public void setXRefreshViewListener(XRefreshViewListener listener) {
        this.listener = listener;
    }

    public void startRefresh() {
        refresh(false);
    }

    private void refresh(boolean isPullDown) {
        if (!pullRefreshEnable || refreshing) {
            return;
        }
        refreshing = true;
        setHeader(threshold, "正在刷新...");
        if (listener != null) {
            listener.onRefresh(isPullDown);
        }
    }

    public void stopRefresh() {
        stopRefresh(true);
    }

    /**
     * success is ignored here; the library's header shows whether the refresh succeeded.
     */
    public void stopRefresh(boolean success) {
        refreshing = false;
        setHeader(0, "");
        if (!loading) {
            setFooterState(pullLoadEnable ? XRefreshViewFooter.STATE_NORMAL : XRefreshViewFooter.STATE_HIDDEN);
        }
    }

    private void loadMore() {
        if (!pullLoadEnable || loading || loadComplete || refreshing) {
            return;
        }
        loading = true;
        setFooterState(XRefreshViewFooter.STATE_LOADING);
        if (listener != null) {
            listener.onLoadMore(false);
        }
    }

    public void stopLoadMore() {
        stopLoadMore(true);
    }

    public void stopLoadMore(boolean hideFooter) {
        loading = false;
        setFooterState(hideFooter ? XRefreshViewFooter.STATE_HIDDEN : XRefreshViewFooter.STATE_NORMAL);
    }

    public void setLoadComplete(boolean complete) {
        loadComplete = complete;
        if (complete) {
            loading = false;
        }
        setFooterState(XRefreshViewFooter.STATE_NORMAL);
    }

    private void detectDrag(float dy) {
        View content = content();
        if (content == null) {
            return;
        }
        if (dy > touchSlop && pullRefreshEnable && !refreshing && !content.canScrollVertically(-1)) {
            dragMode = 1;
        } else if (dy < -touchSlop && pullLoadEnable && !loading && !loadComplete && !content.canScrollVertically(1)) {
            dragMode = -1;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragMode = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && dragMode == 0) {
            detectDrag(ev.getY() - downY);
        }
        return dragMode != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragMode == 0) {
                    detectDrag(dy);
                }
                if (dragMode == 1) {
                    setHeader((int) Math.max(0, dy / 2), dy / 2 > threshold ? "松开刷新" : "下拉刷新");
                } else if (dragMode == -1 && content() != null) {
                    content().setTranslationY(Math.min(0, dy / 2));
                    setFooterState(-dy / 2 > threshold ? XRefreshViewFooter.STATE_READY : XRefreshViewFooter.STATE_NORMAL);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean release = ev.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(dy / 2) > threshold;
                if (dragMode == 1) {
                    if (release) {
                        refresh(true);
                    } else {
                        setHeader(0, "");
                    }
                } else if (dragMode == -1 && content() != null) {
                    content().setTranslationY(0);
                    if (release) {
                        loadMore();
                    } else {
                        setFooterState(XRefreshViewFooter.STATE_NORMAL);
                    }
                }
                dragMode = 0;
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
