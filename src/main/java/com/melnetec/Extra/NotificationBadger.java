/*
 * Puts a count on an icon's badge layer. It reuses the BadgeDrawable already in that layer, or
 * makes one when the layer holds anything else. The nested BadgeDrawable paints a red circle in
 * the top right of its bounds, with the count centred in white, and draws nothing for "" or "0".
 */
package com.melnetec.Extra;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

import com.melnetec.R;

/**
 * Draws a count into the badge layer (R.id.ic_badge) of an icon such as toggle_ic_cart.
 */
public class NotificationBadger {

    public static void setBadgeCount(Context context, LayerDrawable icon, String count) {
        Drawable reuse = icon.findDrawableByLayerId(R.id.ic_badge);
        // Later calls reuse the drawable that the first call put in place of the layer's original
        // content.
        BadgeDrawable badge = reuse instanceof BadgeDrawable ? (BadgeDrawable) reuse
                : new BadgeDrawable(context.getResources().getDisplayMetrics().density);
        badge.setCount(count);
        // mutate() gives this icon its own drawable state before the layer changes, so other users
        // of the same resource keep their state.
        icon.mutate();
        icon.setDrawableByLayerId(R.id.ic_badge, badge);
    }

    /**
     * A red circle with the count in white at the top right, drawn only for a count other than
     * "0" or "".
     */
    public static class BadgeDrawable extends Drawable {

        private final Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private String count = "";

        BadgeDrawable(float density) {
            badgePaint.setColor(Color.RED);
            textPaint.setColor(Color.WHITE);
            textPaint.setTextSize(10 * density);
            textPaint.setTextAlign(Paint.Align.CENTER);
        }

        public String getCount() {
            return count;
        }

        void setCount(String count) {
            this.count = count;
            invalidateSelf();
        }

        @Override
        public void draw(Canvas canvas) {
            if (count.isEmpty() || count.equals("0")) {
                return;
            }
            Rect bounds = getBounds();
            // The radius is a quarter of the smaller side. For 96×96 bounds it is 24, so the
            // circle's centre lies 24 px in from the top and right edges.
            float radius = Math.min(bounds.width(), bounds.height()) / 4f;
            float x = bounds.right - radius, y = bounds.top + radius;
            canvas.drawCircle(x, y, radius, badgePaint);
            Rect text = new Rect();
            textPaint.getTextBounds(count, 0, count.length(), text);
            // Adding half the text height to the baseline centres the digits vertically on the
            // circle.
            canvas.drawText(count, x, y + text.height() / 2f, textPaint);
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            // Translucent because the badge covers only part of its bounds and leaves the rest
            // see-through.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
