// Stand-in for TableFixHeaders (com.inqbarna.tablefixheaders): a scrolling table with a fixed header row and column.
package com.inqbarna.tablefixheaders;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.inqbarna.tablefixheaders.adapters.TableAdapter;

import java.util.ArrayList;
import java.util.List;

public class TableFixHeaders extends ViewGroup {

    private TableAdapter adapter;
    private int[] widths = new int[0];
    private int[] heights = new int[0];
    private int totalWidth;
    private int totalHeight;
    private int offsetX;
    private int offsetY;
    private final List<List<View>> recycled = new ArrayList<>();
    private final List<int[]> cells = new ArrayList<>();
    private final int touchSlop;
    private float lastX;
    private float lastY;
    private boolean dragging;

    public TableFixHeaders(Context context) {
        this(context, null);
    }

    public TableFixHeaders(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(TableAdapter adapter) {
        // No observer is registered on the adapter; the library registers one and resets the table
        // when the data changes.
        this.adapter = adapter;
        offsetX = 0;
        offsetY = 0;
        removeAllViews();
        cells.clear();
        recycled.clear();
        for (int i = 0; i < adapter.getViewTypeCount(); i++) {
            recycled.add(new ArrayList<>());
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int columns = adapter == null ? -1 : adapter.getColumnCount();
        int rows = adapter == null ? -1 : adapter.getRowCount();
        widths = new int[columns + 1];
        heights = new int[rows + 1];
        totalWidth = 0;
        totalHeight = 0;
        for (int c = -1; c < columns; c++) {
            widths[c + 1] = adapter.getWidth(c);
            totalWidth += widths[c + 1];
        }
        for (int r = -1; r < rows; r++) {
            heights[r + 1] = adapter.getHeight(r);
            totalHeight += heights[r + 1];
        }
        int width = resolveSize(totalWidth, widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY && totalWidth > 0 && totalWidth < width) {
            int sum = 0;
            for (int i = 0; i < widths.length; i++) {
                widths[i] = widths[i] * width / totalWidth;
                sum += widths[i];
            }
            widths[widths.length - 1] += width - sum;
            totalWidth = width;
        }
        setMeasuredDimension(width, resolveSize(totalHeight, heightMeasureSpec));
    }

    /**
     * Every layout re-creates each visible cell from the adapter; the library moves existing views
     * while scrolling and only adds or removes cells at the edges.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            recycled.get(cells.get(i)[2]).add(getChildAt(i));
        }
        removeAllViewsInLayout();
        cells.clear();
        if (adapter == null) {
            return;
        }
        offsetX = Math.max(0, Math.min(offsetX, totalWidth - getWidth()));
        offsetY = Math.max(0, Math.min(offsetY, totalHeight - getHeight()));
        int fixedWidth = widths[0];
        int fixedHeight = heights[0];
        int y = fixedHeight - offsetY;
        for (int row = 0; row < heights.length - 1; row++) {
            int x = fixedWidth - offsetX;
            for (int column = 0; column < widths.length - 1; column++) {
                if (y + heights[row + 1] > fixedHeight && y < getHeight() && x + widths[column + 1] > fixedWidth && x < getWidth()) {
                    addCell(row, column, x, y);
                }
                x += widths[column + 1];
            }
            y += heights[row + 1];
        }
        int x = fixedWidth - offsetX;
        for (int column = 0; column < widths.length - 1; column++) {
            addCell(-1, column, x, 0);
            x += widths[column + 1];
        }
        y = fixedHeight - offsetY;
        for (int row = 0; row < heights.length - 1; row++) {
            addCell(row, -1, 0, y);
            y += heights[row + 1];
        }
        addCell(-1, -1, 0, 0);
    }

    private void addCell(int row, int column, int x, int y) {
        int type = adapter.getItemViewType(row, column);
        List<View> pool = recycled.get(type);
        View view = adapter.getView(row, column, pool.isEmpty() ? null : pool.remove(pool.size() - 1), this);
        int width = widths[column + 1];
        int height = heights[row + 1];
        LayoutParams params = view.getLayoutParams() != null ? view.getLayoutParams() : new LayoutParams(width, height);
        cells.add(new int[]{row, column, type});
        addViewInLayout(view, -1, params, true);
        view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        view.layout(x, y, x + width, y + height);
    }

    /**
     * No edge shadows are drawn here, unlike the library.
     */
    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        int[] cell = cells.get(indexOfChild(child));
        canvas.save();
        canvas.clipRect(cell[1] == -1 ? 0 : widths[0], cell[0] == -1 ? 0 : heights[0], getWidth(), getHeight());
        boolean result = super.drawChild(canvas, child, drawingTime);
        canvas.restore();
        return result;
    }

    private void startDragIfNeeded(MotionEvent event) {
        float dx = Math.abs(event.getX() - lastX);
        float dy = Math.abs(event.getY() - lastY);
        if ((dx > touchSlop && dx > dy && totalWidth > getWidth()) || (dy > touchSlop && dy > dx && totalHeight > getHeight())) {
            dragging = true;
            lastX = event.getX();
            lastY = event.getY();
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastX = event.getX();
            lastY = event.getY();
            dragging = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !dragging) {
            startDragIfNeeded(event);
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    startDragIfNeeded(event);
                } else {
                    offsetX += (int) (lastX - event.getX());
                    offsetY += (int) (lastY - event.getY());
                    lastX = event.getX();
                    lastY = event.getY();
                    requestLayout();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The drag ends without a fling; the library keeps scrolling with the release
                // velocity.
                dragging = false;
                return true;
        }
        return super.onTouchEvent(event);
    }
}
