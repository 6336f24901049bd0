/*
 * Checks the home screen against the reset shop data: the toolbar's title, logo and three menu
 * items, and the category grid, whose row 0 is a banner strip and whose later rows are categories.
 * It also checks that a category tap or a banner with a redirect opens MainCatalogsListFragment.
 */
package com.melnetec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melnetec.activity.MainActivity;
import com.melnetec.fragment.HomeFragment;
import com.melnetec.fragment.MainCatalogsListFragment;

import org.junit.Test;

public class HomeTest extends AppTestCase {

    @Test
    public void homeGridShowsCategoriesAndOpensTheTappedOne() {
        launch();
        HomeFragment home = waitForScreen(HomeFragment.class);
        assertEquals("MelneTec", MainActivity.toolbarTx.getText().toString());
        assertEquals(View.VISIBLE, MainActivity.toolbarImage.getVisibility());
        for (int item : new int[]{R.id.toolbar_ic_search, R.id.toolbar_ic_fav, R.id.toolbar_ic_cart}) {
            assertTrue(MainActivity.toolbar.getMenu().findItem(item).isVisible());
        }
        RecyclerView grid = home.getView().findViewById(R.id.rv_categories);
        // Categories start at row 1 because row 0 holds the banners.
        assertEquals("Sarees", ((TextView) row(grid, 1).findViewById(R.id.tv_category_name)).getText().toString());
        assertEquals("Dupattas", ((TextView) row(grid, 3).findViewById(R.id.tv_category_name)).getText().toString());

        row(grid, 2).performClick();
        MainCatalogsListFragment list = waitForScreen(MainCatalogsListFragment.class);
        RecyclerView catalogs = list.getView().findViewById(R.id.rv_main_catalogs);
        assertEquals("Kurti Classics", ((TextView) row(catalogs, 0).findViewById(R.id.tv_catalog_name)).getText().toString());
    }

    @Test
    public void bannerWithRedirectOpensItsCategoryAndOneWithoutDoesNothing() {
        launch();
        HomeFragment home = waitForScreen(HomeFragment.class);
        RecyclerView grid = home.getView().findViewById(R.id.rv_categories);
        RecyclerView banners = row(grid, 0).findViewById(R.id.rv_banners);
        assertEquals(2, banners.getAdapter().getItemCount());

        row(banners, 1).performClick();
        // An always-true condition still runs the looper once for 50 ms, so any navigation the tap
        // queued would have happened before the screen is checked.
        waitUntil(() -> true);
        assertTrue(screen() instanceof HomeFragment);

        // Banner 0 carries a redirect to the "Kurtis" category, which the header of the opened
        // list shows.
        row(banners, 0).performClick();
        MainCatalogsListFragment list = waitForScreen(MainCatalogsListFragment.class);
        assertEquals("Kurtis", text(list.getView(), R.id.tv_category_name));
    }
}
