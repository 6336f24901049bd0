/*
 * Puts a red count label over a corner of another view by moving that view and the label into a
 * new FrameLayout at the target's old place. Until show() runs, the label is detached and gone.
 * hide() only makes it gone again and leaves the frame in place.
 */
package com.melnetec.Extra;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A small count shown over a corner of the target view. The target is wrapped in a frame the
 * first time the badge is shown.
 */
public class BadgeView extends AppCompatTextView {

    public static final int POSITION_TOP_LEFT = 1;
    /**
     * Any value other than POSITION_TOP_LEFT puts the badge in the top end corner.
     */
    public static final int POSITION_TOP_RIGHT = 2;

    private final View target;
    private int badgePosition = POSITION_TOP_RIGHT;

    public BadgeView(Context context, View target) {
        super(context);
        this.target = target;
        setBackgroundColor(Color.RED);
        setPadding(8, 0, 8, 0);
        setVisibility(GONE);
    }

    public void setBadgePosition(int badgePosition) {
        this.badgePosition = badgePosition;
    }

    public void show() {
        // Wraps only once, because after the first show the badge has a parent. A target outside
        // any ViewGroup is never wrapped, so for it only the visibility changes.
        if (getParent() == null && target.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) target.getParent();
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams params = target.getLayoutParams();
            parent.removeView(target);
            FrameLayout container = new FrameLayout(getContext());
            parent.addView(container, index, params);
            container.addView(target);
            int gravity = Gravity.TOP | (badgePosition == POSITION_TOP_LEFT ? Gravity.START : Gravity.END);
            container.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
        }
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
