package com.tordanix.welfare.views;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays items out left to right and starts a new line when the next item no longer fits, like
 * words in a paragraph. Turn on auto-measure for a wrap_content list.
 */
public class AutoLineFeedLayoutManager extends RecyclerView.LayoutManager {

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        layoutLines(recycler, state, 0);
    }

    /**
     * Adds and places every item, the first line at top - offsetY; returns the height of all
     * lines.
     */
    protected int layoutLines(RecyclerView.Recycler recycler, RecyclerView.State state, int offsetY) {
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        int x = left;
        int lineTop = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < state.getItemCount(); i++) {
            View view = recycler.getViewForPosition(i);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
            int width = getDecoratedMeasuredWidth(view) + params.leftMargin + params.rightMargin;
            int height = getDecoratedMeasuredHeight(view) + params.topMargin + params.bottomMargin;
            if (x + width > right && x > left) {
                x = left;
                lineTop += lineHeight;
                lineHeight = 0;
            }
            layoutDecoratedWithMargins(view, x, lineTop - offsetY, x + width, lineTop - offsetY + height);
            x += width;
            lineHeight = Math.max(lineHeight, height);
        }
        return lineTop + lineHeight + getPaddingBottom();
    }
}
