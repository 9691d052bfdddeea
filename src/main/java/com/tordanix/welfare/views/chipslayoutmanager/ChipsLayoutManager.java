package com.tordanix.welfare.views.chipslayoutmanager;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.tordanix.welfare.views.AutoLineFeedLayoutManager;

/**
 * Chips in rows (HORIZONTAL: left to right, wrapping to the next row). Built with newBuilder;
 * with scrolling enabled the rows scroll vertically when they are taller than the list.
 */
public class ChipsLayoutManager extends AutoLineFeedLayoutManager {
    /** Rows filled left to right, the only orientation laid out. */
    public static final int HORIZONTAL = 1;

    private final boolean scrollingEnabled;
    private int scrollY;
    private int contentHeight;

    private ChipsLayoutManager(boolean scrollingEnabled) {
        this.scrollingEnabled = scrollingEnabled;
        setAutoMeasureEnabled(true);
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        contentHeight = layoutLines(recycler, state, 0);
        scrollY = Math.max(0, Math.min(scrollY, contentHeight - getHeight()));
        if (scrollY > 0) {
            offsetChildrenVertical(-scrollY);
        }
    }

    @Override
    public boolean canScrollVertically() {
        return scrollingEnabled;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int target = Math.max(0, Math.min(scrollY + dy, contentHeight - getHeight()));
        int consumed = target - scrollY;
        scrollY = target;
        offsetChildrenVertical(-consumed);
        return consumed;
    }

    public static class Builder {
        private boolean scrollingEnabled = true;

        public Builder setScrollingEnabled(boolean scrollingEnabled) {
            this.scrollingEnabled = scrollingEnabled;
            return this;
        }

        /** HORIZONTAL, the only orientation laid out, so nothing changes. */
        public Builder setOrientation(int orientation) {
            return this;
        }

        public ChipsLayoutManager build() {
            return new ChipsLayoutManager(scrollingEnabled);
        }
    }
}
