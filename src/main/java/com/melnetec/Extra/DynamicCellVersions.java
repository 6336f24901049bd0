/*
 * Builds a vertical column from the home page's categories. Each row holds a square,
 * centre-cropped image loaded by ImageLoader, then the category name. Tapping a row goes through
 * CategoriesVersions.openCategory, so it opens the same catalog list as the category tabs.
 */
package com.melnetec.Extra;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnetec.models.FasoonIndia.HomePageRESP;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Builds the home page's left-image section: one cell per category, its image on the left and
 * its name beside it; a tap opens that category's catalogs.
 */
public class DynamicCellVersions {

    private final Context context;
    private final Activity activity;

    public DynamicCellVersions(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    public View setLeftToRightCells(List<HomePageRESP.SubData> cells) {
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        // Images are square, half the screen width in pixels. On a screen 1080 px wide each is
        // 540×540, and the name gets 54 px of left padding.
        int imageSize = context.getResources().getDisplayMetrics().widthPixels / 2;
        for (HomePageRESP.SubData cell : cells) {
            LinearLayout row = new LinearLayout(context);
            ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            row.addView(image, new LinearLayout.LayoutParams(imageSize, imageSize));
            ImageLoader.getInstance().displayImage(ConstantValues.IMAGE_URL + cell.getImage(), image);
            TextView name = new TextView(context);
            name.setText(cell.getName());
            name.setPadding(imageSize / 10, 0, 0, 0);
            row.addView(name);
            // The lambda captures this loop's cell, so each row opens its own category.
            row.setOnClickListener(v -> CategoriesVersions.openCategory(activity, cell.getId(), cell.getName()));
            column.addView(row);
        }
        return column;
    }
}
