/*
 * Draws a thin line along the bottom edge of every child currently attached to the RecyclerView,
 * spanning the width inside the list's left and right padding.
 */
package com.cyvelix.musicdownload.adapters;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cyvelix.musicdownload.utils.Utils;

/**
 * Draws a thin line under each row of a list.
 */
public class SimpleDividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();

    public SimpleDividerItemDecoration(Context context) {
        paint.setColor(0xFFDDDDDD);
        // Math.max keeps the stroke at least one pixel wide whatever the dp conversion returns.
        paint.setStrokeWidth(Math.max(1, Utils.dp2Px(1, context)));
    }

    /**
     * Runs after the children have drawn, so the lines sit on top of row content.
     */
    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            float y = child.getBottom();
            canvas.drawLine(left, y, right, y, paint);
        }
    }
}
