/*
 * Draws a row of page dots across the bottom of a horizontal RecyclerView and reserves room under
 * each item for them.
 */
package com.melnetec.Extra;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Dots under a horizontal pager list, one per item, the current one filled.
 */
public class CirclePagerIndicatorDecoration extends RecyclerView.ItemDecoration {

    private final float density = Resources.getSystem().getDisplayMetrics().density;
    private final float radius = 3 * density;
    private final float spacing = 10 * density;
    private final int height = (int) (16 * density);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    @Override
    public void onDrawOver(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDrawOver(canvas, parent, state);
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        // A list with zero or one item gets no dots.
        if (count < 2) {
            return;
        }
        // Needs a LinearLayoutManager. When no item is fully visible, as during a swipe, the
        // position is -1 and every dot is gray.
        int active = ((LinearLayoutManager) parent.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
        // Centres the row. With 3 items at density 3 in a list 1080 px wide, spacing is 30 and the
        // dots sit at x 510, 540 and 570.
        float startX = (parent.getWidth() - spacing * (count - 1)) / 2f;
        float y = parent.getHeight() - height / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == active ? Color.WHITE : Color.GRAY);
            canvas.drawCircle(startX + i * spacing, y, radius, paint);
        }
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Each item gets a bottom offset of height, so the dots, drawn half that height above the
        // bottom edge, stay clear of the content.
        outRect.bottom = height;
    }
}
