/*
 * Reserves height pixels below each row through getItemOffsets and paints that gap in onDraw. Each
 * line therefore sits in space the row itself does not cover.
 */
package com.cytetor.tools;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** A 1 dp light grey line under every row of a vertical list. */
public class SimpleDividerDecoration extends RecyclerView.ItemDecoration {

    private final int height;
    private final Paint paint = new Paint();

    public SimpleDividerDecoration(Context context) {
        // Converts 1 dp to pixels with a floor of 1: density 2.75 rounds to 3 and density 0.75
        // rounds to 1.
        height = Math.max(1, Math.round(context.getResources().getDisplayMetrics().density));
        paint.setColor(0xFFE5E5E5);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.set(0, 0, 0, height);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Lines span the list's width inside its padding, not the child's own left and right
        // edges.
        int left = parent.getPaddingLeft(), right = parent.getWidth() - parent.getPaddingRight();
        // Only attached children are walked, so lines are drawn just for rows currently laid out
        // on screen.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int top = child.getBottom();
            c.drawRect(left, top, right, top + height, paint);
        }
    }
}
