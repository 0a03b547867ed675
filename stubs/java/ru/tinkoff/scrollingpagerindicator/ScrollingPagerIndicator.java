/*
 * Stand-in for the ScrollingPagerIndicator library (ru.tinkoff.scroller:pagerindicator), which
 * no registry serves: a row of dots, one per item of an attached RecyclerView's adapter, with
 * the dot of the item in view drawn larger and in another colour.
 */
package ru.tinkoff.scrollingpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class ScrollingPagerIndicator extends View {

    private static final int DOT_COLOR = Color.argb(160, 158, 158, 158);
    private static final int SELECTED_DOT_COLOR = Color.WHITE;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int dotSize;
    private final int selectedDotSize;
    private final int spacing;

    private RecyclerView recyclerView;
    private RecyclerView.Adapter<?> adapter;
    private int dotCount;
    private int selected;

    private final RecyclerView.AdapterDataObserver dataObserver =
            new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    update();
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    update();
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    update();
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    update();
                }
            };

    private final RecyclerView.OnScrollListener scrollListener =
            new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView view, int dx, int dy) {
                    update();
                }
            };

    public ScrollingPagerIndicator(Context context) {
        this(context, null);
    }

    public ScrollingPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        dotSize = Math.round(6 * density);
        selectedDotSize = Math.round(8 * density);
        spacing = Math.round(6 * density);
    }

    /**
     * Shows one dot per item of the RecyclerView's current adapter and follows its scrolling.
     * Attaching again first detaches from the previous RecyclerView and adapter.
     */
    public void attachToRecyclerView(RecyclerView recyclerView) {
        detach();
        this.recyclerView = recyclerView;
        adapter = recyclerView.getAdapter();
        if (adapter != null) {
            adapter.registerAdapterDataObserver(dataObserver);
        }
        recyclerView.addOnScrollListener(scrollListener);
        update();
        // The items are laid out later; look again once they are.
        recyclerView.post(this::update);
    }

    private void detach() {
        if (adapter != null) {
            adapter.unregisterAdapterDataObserver(dataObserver);
            adapter = null;
        }
        if (recyclerView != null) {
            recyclerView.removeOnScrollListener(scrollListener);
            recyclerView = null;
        }
    }

    private void update() {
        int count = adapter == null ? 0 : adapter.getItemCount();
        int position = findItemInView();
        if (position != RecyclerView.NO_POSITION) {
            selected = position;
        }
        selected = Math.max(0, Math.min(selected, count - 1));
        if (count != dotCount) {
            dotCount = count;
            requestLayout();
        }
        invalidate();
    }

    /** The first completely visible item, or else the most visible one. */
    private int findItemInView() {
        if (recyclerView == null) {
            return RecyclerView.NO_POSITION;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return RecyclerView.NO_POSITION;
        }
        if (layoutManager instanceof LinearLayoutManager) {
            int position = ((LinearLayoutManager) layoutManager)
                    .findFirstCompletelyVisibleItemPosition();
            if (position != RecyclerView.NO_POSITION) {
                return position;
            }
        }
        boolean horizontal = layoutManager.canScrollHorizontally();
        int start = horizontal ? recyclerView.getPaddingLeft() : recyclerView.getPaddingTop();
        int end = horizontal
                ? recyclerView.getWidth() - recyclerView.getPaddingRight()
                : recyclerView.getHeight() - recyclerView.getPaddingBottom();
        int best = RecyclerView.NO_POSITION;
        int bestVisible = 0;
        for (int i = 0; i < layoutManager.getChildCount(); i++) {
            View child = layoutManager.getChildAt(i);
            if (child == null) {
                continue;
            }
            int childStart = horizontal ? child.getLeft() : child.getTop();
            int childEnd = horizontal ? child.getRight() : child.getBottom();
            int visible = Math.min(childEnd, end) - Math.max(childStart, start);
            if (visible > bestVisible) {
                bestVisible = visible;
                best = layoutManager.getPosition(child);
            }
        }
        return best;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getPaddingLeft() + getPaddingRight() + rowWidth();
        int height = getPaddingTop() + getPaddingBottom() + selectedDotSize;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    /** Width of the row of dots, each given the room of a selected dot. */
    private int rowWidth() {
        return dotCount == 0 ? 0 : dotCount * selectedDotSize + (dotCount - 1) * spacing;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        float x = getPaddingLeft() + (contentWidth - rowWidth()) / 2f + selectedDotSize / 2f;
        float y = getPaddingTop() + contentHeight / 2f;
        for (int i = 0; i < dotCount; i++) {
            boolean isSelected = i == selected;
            paint.setColor(isSelected ? SELECTED_DOT_COLOR : DOT_COLOR);
            canvas.drawCircle(x, y, (isSelected ? selectedDotSize : dotSize) / 2f, paint);
            x += selectedDotSize + spacing;
        }
    }
}
