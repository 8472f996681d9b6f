/*
 * getItemOffsets reserves room below each row, or to its right when horizontal, and onDraw paints
 * the divider drawable into that room. Both read the same orientation, so the space and the
 * drawing stay in step. Orientation is compared only with LinearLayoutManager.VERTICAL, and any
 * other value is treated as horizontal.
 */
package br.com.braleria.principal.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws the theme's list divider after each row, indented by margin dp at its start.
 */
public class MyDividerItemDecoration extends RecyclerView.ItemDecoration {

    private Drawable mDivider;
    private int mOrientation;
    private int margin;

    public MyDividerItemDecoration(Context context, int orientation, int margin) {
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        mDivider = a.getDrawable(0);
        a.recycle();
        this.mOrientation = orientation;
        // Converts dp to pixels: a margin of 16 at density 2.0 gives 32 px.
        this.margin = Math.round(margin * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (mOrientation == LinearLayoutManager.VERTICAL) {
                // getBottom ignores translation, so during an item animation the divider stays
                // where the row sits in the layout.
                int top = child.getBottom();
                mDivider.setBounds(parent.getPaddingLeft() + margin, top,
                        parent.getWidth() - parent.getPaddingRight(), top + mDivider.getIntrinsicHeight());
            } else {
                int left = child.getRight();
                // In horizontal mode the margin is taken from the top, not the start.
                mDivider.setBounds(left, parent.getPaddingTop() + margin,
                        left + mDivider.getIntrinsicWidth(), parent.getHeight() - parent.getPaddingBottom());
            }
            mDivider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
        }
    }
}
