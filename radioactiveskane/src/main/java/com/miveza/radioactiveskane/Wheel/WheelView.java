/*
 * Draws a vertical list of adapter views, rebuilt around currentItem on every measure and draw,
 * shifted by scrollingOffset and crossed by a tinted band at the middle row. Touches go to a
 * GestureDetector: drags call doScroll directly, while flings start a Scroller whose positions
 * computeScroll feeds into doScroll frame by frame. doScroll turns each whole itemHeight of
 * accumulated offset into a step of setCurrentItem, so currentItem changes while the wheel moves
 * and scrollingOffset keeps only the remainder. finishScrolling drops that remainder when the
 * finger lifts with no fling running, or when a fling stops. Scroll listeners hear one start and
 * one finish per gesture.
 */
package com.miveza.radioactiveskane.Wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker wheel. Its items come from a {@link WheelViewAdapter}; dragging or flinging
 * turns it, a tap on an item is reported, and the item under the centre line is the current one.
 * In cyclic mode the items wrap around.
 */
public class WheelView extends View {

    private WheelViewAdapter viewAdapter;
    private int currentItem = 0;
    private int visibleItems = 5;
    /**
     * Row height in pixels, set by onMeasure. While it is still zero, taps are ignored and
     * doScroll derives a height from the view's own.
     */
    private int itemHeight = 0;
    private boolean isCyclic = false;
    /**
     * Pixels moved past currentItem, positive when dragged down. After doScroll steps, its size is
     * below itemHeight.
     */
    private int scrollingOffset;
    private boolean isScrollingPerformed;
    /**
     * Last Scroller y passed on, so each frame moves the wheel only by the change. It is reset to
     * 0 because a fling starts at y 0.
     */
    private int lastScrollY;
    private final LinearLayout itemsLayout;
    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    private final Paint centerPaint = new Paint();

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
    private final List<OnWheelClickedListener> clickingListeners = new ArrayList<>();

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Re-clamps currentItem to the adapter's new count and redraws. setCurrentItem leaves
            // currentItem alone when the count is zero.
            setCurrentItem(currentItem);
            invalidate();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        scroller = new Scroller(context);
        centerPaint.setColor(Color.argb(60, 255, 145, 0));
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Stops a running fling at touch-down, so a drag starts from where the wheel
                // stands. Returning true lets the detector go on to report scroll, fling and tap
                // for this gesture.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                startScrolling();
                // distanceY is the old y minus the new y, so it is negated to make a downward drag
                // positive.
                doScroll((int) -distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                startScrolling();
                lastScrollY = 0;
                // Flings from y 0 with the touch velocity and limits of Integer.MIN_VALUE+1 and
                // Integer.MAX_VALUE. postInvalidateOnAnimation makes the next frame run
                // computeScroll, which moves the wheel.
                scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -0x7FFFFFFF, 0x7FFFFFFF);
                postInvalidateOnAnimation();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (itemHeight > 0) {
                    // Counts rows from the centre. With height 500 and itemHeight 100, a tap at y
                    // 380 gives floor((380 - 250 + 50) / 100) = 1, the item below the current one.
                    // Any y from 200 up to 299 gives 0.
                    int index = currentItem + (int) Math.floor((e.getY() - getHeight() / 2f + itemHeight / 2f) / itemHeight);
                    if (isValidItemIndex(index)) {
                        int count = viewAdapter.getItemsCount();
                        for (OnWheelClickedListener listener : clickingListeners) {
                            // Wraps the index into 0..count-1. With count 10 in cyclic mode, index
                            // -1 becomes 9. A non-cyclic index is already inside.
                            listener.onItemClicked(WheelView.this, (index % count + count) % count);
                        }
                    }
                }
                return true;
            }
        });
    }

    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    /**
     * Moves dataObserver from the old adapter to the new one, so only the current adapter's
     * changes redraw this view. It then re-clamps currentItem and asks for measuring, because row
     * heights come from the adapter's views.
     */
    public void setViewAdapter(WheelViewAdapter adapter) {
        if (viewAdapter != null) {
            viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        viewAdapter = adapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
        }
        setCurrentItem(currentItem);
        requestLayout();
    }

    public void setVisibleItems(int count) {
        // The measured height is itemHeight times this count, so a new layout is requested.
        visibleItems = count;
        requestLayout();
    }

    public void setCyclic(boolean isCyclic) {
        this.isCyclic = isCyclic;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Makes index the current item; in cyclic mode it wraps around, otherwise it is kept within
     * the items.
     */
    public void setCurrentItem(int index) {
        // With no adapter or no items the call is ignored. Otherwise, with 12 items, index 14
        // becomes 2 in cyclic mode and 11 when not cyclic. Listeners hear only an actual change.
        int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
        if (count == 0) {
            return;
        }
        if (isCyclic) {
            index = (index % count + count) % count;
        } else {
            index = Math.max(0, Math.min(count - 1, index));
        }
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, currentItem);
            }
            invalidate();
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }


    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }


    public void addClickingListener(OnWheelClickedListener listener) {
        clickingListeners.add(listener);
    }


    private boolean isValidItemIndex(int index) {
        int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
        // A cyclic wheel accepts any index, and the caller wraps it.
        return count > 0 && (isCyclic || (index >= 0 && index < count));
    }

    private void startScrolling() {
        // The guard makes a drag followed by a fling report a single start.
        if (!isScrollingPerformed) {
            isScrollingPerformed = true;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingStarted(this);
            }
        }
    }

    private void finishScrolling() {
        // Dropping the remainder snaps the wheel onto currentItem's row.
        scrollingOffset = 0;
        invalidate();
        if (isScrollingPerformed) {
            isScrollingPerformed = false;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingFinished(this);
            }
        }
    }

    /**
     * Moves the wheel by delta pixels; each whole item height passed turns it one item.
     */
    private void doScroll(int delta) {
        if (itemHeight == 0) {
            // Before the first measure, the row height is estimated as the view height shared over
            // visibleItems. It is at least 1, so the division below can't be by zero.
            itemHeight = Math.max(1, getHeight() / visibleItems);
        }
        scrollingOffset += delta;
        // Integer division truncates toward zero. With itemHeight 100, an offset of 250 gives 2
        // steps, moving two items back and leaving 50. An offset of -130 gives -1, moving one item
        // forward and leaving -30.
        int steps = scrollingOffset / itemHeight;
        if (steps != 0) {
            int target = currentItem - steps;
            int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
            if (!isCyclic) {
                // At either end the target is clamped, and steps is recomputed as the steps
                // actually taken. This way only the distance used is taken off the offset.
                target = Math.max(0, Math.min(count - 1, target));
                steps = currentItem - target;
            }
            setCurrentItem(target);
            scrollingOffset -= steps * itemHeight;
            if (!isCyclic && (target == 0 || target == count - 1)) {
                // Once a drag would pass an end, the leftover is capped at half a row each way.
                scrollingOffset = Math.max(-itemHeight / 2, Math.min(itemHeight / 2, scrollingOffset));
            }
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are consumed even when the view is disabled or has no adapter.
        if (!isEnabled() || viewAdapter == null) {
            return true;
        }
        gestureDetector.onTouchEvent(event);
        // A fling is started inside the detector call just above, so lifting after a fling leaves
        // the finish to computeScroll.
        if (event.getAction() == MotionEvent.ACTION_UP && scroller.isFinished()) {
            finishScrolling();
        }
        return true;
    }

    @Override
    public void computeScroll() {
        // Each frame moves the wheel by the fling's change in y since the last frame. It then
        // either finishes scrolling or asks for another frame.
        if (!scroller.isFinished() && scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            doScroll(y - lastScrollY);
            lastScrollY = y;
            if (scroller.isFinished()) {
                finishScrolling();
            } else {
                postInvalidateOnAnimation();
            }
        }
    }

    /**
     * Fills the item layout with the items around the current one; places outside a non-cyclic
     * wheel's items are left empty.
     */
    private void buildItems() {
        itemsLayout.removeAllViews();
        if (viewAdapter == null) {
            return;
        }
        int count = viewAdapter.getItemsCount();
        // Rows run from visibleItems/2 + 1 above the current item to as many below. So 5 visible
        // items give 7 rows, with a spare above and below for rows shown partly while scrolling.
        for (int i = currentItem - visibleItems / 2 - 1; i <= currentItem + visibleItems / 2 + 1; i++) {
            View view;
            if (count > 0 && (isCyclic || (i >= 0 && i < count))) {
                // Positions are wrapped, so a cyclic wheel shows the last items above the first. A
                // null convertView makes the adapter create a fresh view for each row.
                view = viewAdapter.getItem((i % count + count) % count, null, itemsLayout);
            } else {
                view = viewAdapter.getEmptyItem(null, itemsLayout);
            }
            // A null from the adapter still fills a row, keeping the row count that centring
            // relies on.
            if (view == null) {
                view = new View(getContext());
            }
            itemsLayout.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        buildItems();
        // The rows are measured with unlimited height so each takes its natural height. itemHeight
        // is their average height, and the view asks for visibleItems rows of it.
        itemsLayout.measure(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int rows = Math.max(1, itemsLayout.getChildCount());
        itemHeight = Math.max(1, itemsLayout.getMeasuredHeight() / rows);
        int width = resolveSize(itemsLayout.getMeasuredWidth(), widthMeasureSpec);
        int height = resolveSize(itemHeight * visibleItems, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        buildItems();
        itemsLayout.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        itemsLayout.layout(0, 0, getWidth(), itemsLayout.getMeasuredHeight());
        canvas.save();
        // The current item is row visibleItems/2 + 1, and this places its row on the centre line.
        // With height 500, itemHeight 100 and 5 visible, top = 250 - 300 - 50 = -100, so that row
        // spans 200 to 300.
        int top = getHeight() / 2 - itemHeight * (visibleItems / 2 + 1) - itemHeight / 2;
        canvas.translate(0, top + scrollingOffset);
        itemsLayout.draw(canvas);
        canvas.restore();
        int center = getHeight() / 2;
        // The band is drawn after the items, so it tints the centre row over them.
        canvas.drawRect(0, center - itemHeight / 2, getWidth(), center + itemHeight / 2, centerPaint);
    }
}
