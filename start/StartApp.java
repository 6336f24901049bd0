/*
 * Runs the showHomeScreen test, which waits for the home fragment and prints the toolbar title,
 * all visible non-empty texts, the banner count and the category count. The fragment's grid holds
 * the banner list in its first row. So the test waits for that inner list to get an adapter before
 * it walks the window's view tree.
 */
package com.melnetec;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melnetec.activity.MainActivity;
import com.melnetec.fragment.HomeFragment;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/**
 * The start: runs the shop's stand-in server and the real MainActivity under Robolectric (which
 * plays Android), waits for the home screen to load and prints what it shows. See README.md.
 */
public class StartApp extends AppTestCase {

    @Test
    public void showHomeScreen() {
        launch();
        HomeFragment home = waitForScreen(HomeFragment.class);
        RecyclerView grid = home.getView().findViewById(R.id.rv_categories);
        RecyclerView banners = (RecyclerView) row(grid, 0).findViewById(R.id.rv_banners);
        // The banner list's adapter must exist before the counts below are read, since they call
        // getItemCount on it.
        waitUntil(() -> banners.getAdapter() != null);
        List<String> texts = new ArrayList<>();
        // Position 0 is the banner row, so category rows start at 1. This matches the minus one on
        // the category count printed at the end.
        for (int position = 1; position < grid.getAdapter().getItemCount(); position++) {
            row(grid, position);
        }
        collectTexts(activity.getWindow().getDecorView(), texts);
        System.out.println("Toolbar: " + MainActivity.toolbarTx.getText()
                + (MainActivity.toolbarImage.getVisibility() == View.VISIBLE ? " (logo shown)" : ""));
        System.out.println("Texts on screen: " + texts);
        System.out.println("Banners: " + banners.getAdapter().getItemCount());
        System.out.println("Categories: " + (grid.getAdapter().getItemCount() - 1));
    }

    private static void collectTexts(View view, List<String> texts) {
        // Returning here also skips every child, so texts inside a hidden container are left out
        // even when the children are visible themselves.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Texts are gathered depth-first in child order, and empty TextViews add nothing.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
