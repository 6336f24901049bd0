/*
 * Turns the home page's category list into a horizontally scrolling row of inflated tabs, each
 * showing a category's name and image. Tapping a tab calls openCategory, which puts
 * MainCatalogsListFragment into main_fragment with the category's id and name. DynamicCellVersions
 * reuses the same method for its cells.
 */
package com.melnetec.Extra;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.melnetec.R;
import com.melnetec.fragment.MainCatalogsListFragment;
import com.melnetec.models.FasoonIndia.HomePageRESP;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Builds the home page's category list in its second version: a row of category tabs, each
 * opening that category's catalogs.
 */
public class CategoriesVersions {

    private final Activity context;
    /**
     * Both fields take an Activity. context builds the views; activity must be a FragmentActivity,
     * because openCategory casts it to reach the fragment manager.
     */
    private final Activity activity;

    public CategoriesVersions(Activity context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    public View setCategoryVersion_2(List<HomePageRESP.SubData> categories) {
        HorizontalScrollView scrollView = new HorizontalScrollView(context);
        LinearLayout row = new LinearLayout(context);
        scrollView.addView(row);
        for (HomePageRESP.SubData category : categories) {
            // Passing row as the parent with attachToRoot false gives the tab LinearLayout params;
            // the tab is then added to the row explicitly below.
            View tab = LayoutInflater.from(context).inflate(R.layout.layout_grid_tabs, row, false);
            ((TextView) tab.findViewById(R.id.myTabs_text)).setText(category.getName());
            ImageLoader.getInstance().displayImage(ConstantValues.IMAGE_URL + category.getImage(), (ImageView) tab.findViewById(R.id.myTabs_icon));
            tab.setOnClickListener(v -> openCategory(activity, category.getId(), category.getName()));
            row.addView(tab);
        }
        return scrollView;
    }

    static void openCategory(Activity activity, int categoryId, String categoryName) {
        Bundle bundle = new Bundle();
        bundle.putInt("CategoryID", categoryId);
        bundle.putString("CategoryName", categoryName);
        Fragment fragment = new MainCatalogsListFragment();
        // The arguments are set before the transaction. The screen then replaces main_fragment and
        // goes on the back stack, so Back returns to the page that holds the tab.
        fragment.setArguments(bundle);
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_fragment, fragment)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .addToBackStack(null)
                .commit();
    }
}
