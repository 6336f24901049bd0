/*
 * Tests adapters by attaching them to throwaway lists inside a launched MainActivity, fed with
 * data fetched straight from the shop API through callShop and parsed with Gson. Attaching the
 * lists to the main_fragment container gets them laid out, so row() can return real rows, and taps
 * on those rows can replace the current screen. The tests cover product price cards and like
 * toggling, each kind of section on the sectioned home page, row reuse on rebind, the shop list
 * and the category grid.
 */
package com.melnetec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.slider.library.SliderLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melnetec.Extra.ConstantValues;
import com.melnetec.activity.LoginSignUpActivity;
import com.melnetec.adapter.AllProductsAdapter;
import com.melnetec.adapter.CategoryGridAdapter;
import com.melnetec.adapter.FassonHomeAdapter;
import com.melnetec.adapter.ShopListAdapter;
import com.melnetec.fragment.HomeFragment;
import com.melnetec.fragment.MainCatalogsListFragment;
import com.melnetec.fragment.Product_Description;
import com.melnetec.models.FasoonIndia.HomePageRESP;
import com.melnetec.models.category_model.CategoryDetails;
import com.melnetec.models.product_model.ProductData;
import com.melnetec.models.product_model.ProductDetails;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapters that no screen of the app creates yet, bound inside MainActivity to the shop's
 * data.
 */
public class PartsTest extends AppTestCase {

    /**
     * Adds a vertical list to the main_fragment container so it gets laid out. Every call adds
     * another list, and earlier ones stay.
     */
    private RecyclerView show(RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        ((ViewGroup) activity.findViewById(R.id.main_fragment)).addView(list);
        return list;
    }

    private HomePageRESP home() {
        // Passing a null body makes callShop send a GET.
        return new Gson().fromJson(callShop("getHomePageData", null), HomePageRESP.class);
    }

    /**
     * Sends one POST per id with customers_id "1", so each returned isLiked flag is that
     * customer's. Results are concatenated in the order the ids are given.
     */
    private List<ProductDetails> products(int... ids) {
        List<ProductDetails> products = new ArrayList<>();
        for (int id : ids) {
            products.addAll(new Gson().fromJson(callShop("getAllProducts", "{\"products_id\":\"" + id + "\",\"customers_id\":\"1\"}"),
                    ProductData.class).getProductData());
        }
        return products;
    }

    @Test
    public void productCardsShowPricesAndOpenTheProduct() throws Exception {
        launch();
        waitForScreen(HomeFragment.class);
        RecyclerView list = show(new AllProductsAdapter(activity, products(101, 103), false, activity));
        // Product 101 is discounted from RM120.00 to RM90.00. The percentage label shows (120 -
        // 90) / 120 = 0.25, that is "25% OFF".
        View discounted = row(list, 0);
        assertEquals("Silk Saree Red", text(discounted, R.id.product_title));
        assertEquals("RM90.00", text(discounted, R.id.product_price_new));
        assertEquals("RM120.00", text(discounted, R.id.product_price_old));
        assertEquals("25% OFF", text(discounted, R.id.tv_price_percentage));
        View plain = row(list, 1);
        assertEquals("RM80.00", text(plain, R.id.product_price_new));
        // Product 103 has no old price, so that view is hidden rather than left empty.
        assertEquals(View.GONE, plain.findViewById(R.id.product_price_old).getVisibility());

        plain.findViewById(R.id.product_cover).performClick();
        Product_Description page = waitForScreen(Product_Description.class);
        // The product page loads its details after it opens, so the test waits for the title
        // rather than reading it at once.
        waitUntil(() -> text(page.getView(), R.id.tv_category_name).equals("Georgette Saree Green"));
    }

    @Test
    public void likeToggleCallsTheServerForACustomerAndSendsAGuestToLogin() throws Exception {
        launch();
        waitForScreen(HomeFragment.class);
        RecyclerView guestList = show(new AllProductsAdapter(activity, products(103), false, activity));
        ToggleButton guestLike = row(guestList, 0).findViewById(R.id.product_like_btn);
        // With no stored id the toggle sends the guest to login and must not stay checked.
        guestLike.performClick();
        assertEquals(LoginSignUpActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(!guestLike.isChecked());

        RuntimeEnvironment.getApplication().getSharedPreferences("UserInfo", Context.MODE_PRIVATE).edit().putString("userID", "1").commit();
        ConstantValues.IS_USER_LOGGED_IN = true;
        RecyclerView list = show(new AllProductsAdapter(activity, products(103), false, activity));
        row(list, 0).findViewById(R.id.product_like_btn).performClick();
        // Each click sends a like or unlike, and the test polls the server's own record for
        // product 103 until it reads "1", then "0".
        waitUntil(() -> products(103).get(0).getIsLiked().equals("1"));
        row(list, 0).findViewById(R.id.product_like_btn).performClick();
        waitUntil(() -> products(103).get(0).getIsLiked().equals("0"));
    }

    private View homeSection(HomePageRESP home, int section) {
        // subList(section, section + 1) gives a one-element list, so the adapter renders just that
        // section as row 0.
        RecyclerView list = show(new FassonHomeAdapter(activity, home.getData().subList(section, section + 1), activity));
        return row(list, 0);
    }

    @Test
    public void sectionedHomeRendersEachSectionAndOpensItsCategories() throws Exception {
        launch();
        waitForScreen(HomeFragment.class);
        HomePageRESP home = home();
        View banner = homeSection(home, 0);
        assertEquals(View.VISIBLE, banner.findViewById(R.id.banner_view).getVisibility());
        ((SliderLayout) banner.findViewById(R.id.cover_slider)).getCurrentSlider().getView().performClick();
        assertEquals("Kurtis", text(waitForScreen(MainCatalogsListFragment.class).getView(), R.id.tv_category_name));

        LinearLayout categories = homeSection(home, 1).findViewById(R.id.ll_dynamic_v1);
        // The V1 category section holds 3 categories, the second being "Kurtis". The same 3 items
        // fill the grid in the last test.
        assertEquals(3, categories.getChildCount());
        assertEquals("Kurtis", text(categories.getChildAt(1), R.id.tx_cat_name));
        categories.getChildAt(1).findViewById(R.id.tx_cat_name).performClick();
        assertEquals("Kurtis", text(waitForScreen(MainCatalogsListFragment.class).getView(), R.id.tv_category_name));

        View products = homeSection(home, 2);
        assertEquals("Kurtis", text(products, R.id.tx_sub_category_name));
        assertEquals(3, ((RecyclerView) products.findViewById(R.id.rec_sub_category)).getAdapter().getItemCount());

        // Section 3 puts its cells in the first child of ll_views. Cell 2 opens "Dupattas".
        ViewGroup cells = (ViewGroup) ((ViewGroup) homeSection(home, 3).findViewById(R.id.ll_views)).getChildAt(0);
        assertEquals(3, cells.getChildCount());
        cells.getChildAt(2).performClick();
        waitUntil(() -> screen() instanceof MainCatalogsListFragment && screen().getView() != null
                && text(screen().getView(), R.id.tv_category_name).equals("Dupattas"));

        // Rewriting the category section's version from V1 to V2 in the raw JSON makes the adapter
        // build a horizontally scrolling row of tabs instead of the V1 layout.
        HomePageRESP second = new Gson().fromJson(callShop("getHomePageData", null).replace(
                "\"type\":\"category_list\",\"version\":\"V1\"", "\"type\":\"category_list\",\"version\":\"V2\""), HomePageRESP.class);
        View tabs = ((ViewGroup) homeSection(second, 1).findViewById(R.id.ll_views)).getChildAt(0);
        assertTrue(tabs instanceof HorizontalScrollView);
        ViewGroup row = (ViewGroup) ((ViewGroup) tabs).getChildAt(0);
        assertEquals("Sarees", text(row.getChildAt(0), R.id.myTabs_text));
        row.getChildAt(0).performClick();
        waitUntil(() -> screen() instanceof MainCatalogsListFragment && screen().getView() != null
                && text(screen().getView(), R.id.tv_category_name).equals("Sarees"));
    }

    @Test
    public void sectionedHomeRowsShowOnlyTheirOwnContentWhenRebound() throws Exception {
        launch();
        waitForScreen(HomeFragment.class);
        HomePageRESP home = home();
        List<HomePageRESP.Data> sections = new ArrayList<>(List.of(home.getData().get(0)));
        RecyclerView list = show(new FassonHomeAdapter(activity, sections, activity));
        View row = row(list, 0);
        // A rebind must reuse the same row view and still show 2 slider indicators, so binding
        // again does not add duplicate dots.
        list.getAdapter().notifyDataSetChanged();
        assertSame(row, row(list, 0));
        assertEquals(2, ((ViewGroup) row.findViewById(R.id.slider_indicator)).getChildCount());
        // Rebinding the same view to section 3 must hide the banner left over from section 0.
        sections.set(0, home.getData().get(3));
        list.getAdapter().notifyDataSetChanged();
        assertSame(row, row(list, 0));
        assertEquals(View.GONE, row.findViewById(R.id.banner_view).getVisibility());

        // A second copy of the data with "Kurtis" renamed "Tunics" gives two category rows with
        // different content. Row 1 is bound first, so tapping row 0 must still open "Kurtis",
        // which shows that each row's click uses its own data.
        HomePageRESP other = new Gson().fromJson(callShop("getHomePageData", null).replace("\"Kurtis\"", "\"Tunics\""), HomePageRESP.class);
        RecyclerView lists = show(new FassonHomeAdapter(activity, List.of(home.getData().get(1), other.getData().get(1)), activity));
        row(lists, 1);
        ((ViewGroup) row(lists, 0).findViewById(R.id.ll_dynamic_v1)).getChildAt(1).findViewById(R.id.tx_cat_name).performClick();
        assertEquals("Kurtis", text(waitForScreen(MainCatalogsListFragment.class).getView(), R.id.tv_category_name));
    }

    private String categoriesJson(HomePageRESP home) {
        // Serializes section 1's items back to JSON so they can be read again as the
        // CategoryDetails type that ShopListAdapter takes.
        return new Gson().toJson(home.getData().get(1).getData());
    }

    @Test
    public void shopListOpensTheTappedCategory() throws Exception {
        launch();
        waitForScreen(HomeFragment.class);
        List<CategoryDetails> categories = new Gson().fromJson(categoriesJson(home()), new TypeToken<List<CategoryDetails>>() {
        }.getType());
        RecyclerView list = show(new ShopListAdapter(activity, categories));
        // Row 1 is "Kurtis", whose first catalog card is "Kurti Classics".
        row(list, 1).findViewById(R.id.iv_category_shop).performClick();
        MainCatalogsListFragment catalogs = waitForScreen(MainCatalogsListFragment.class);
        assertEquals("Kurtis", text(catalogs.getView(), R.id.tv_category_name));
        RecyclerView cards = catalogs.getView().findViewById(R.id.rv_main_catalogs);
        assertEquals("Kurti Classics", text(row(cards, 0), R.id.tv_catalog_name));
    }

    @Test
    public void categoryGridShowsEachCategoryAndALessCell() throws Exception {
        launch();
        waitForScreen(HomeFragment.class);
        List<HomePageRESP.SubData> categories = home().getData().get(1).getData();
        GridView grid = new GridView(activity);
        CategoryGridAdapter adapter = new CategoryGridAdapter(activity, categories);
        grid.setAdapter(adapter);
        // The 3 categories give a count of 4, because the grid adds a "Less" cell after them at
        // position 3. A null convertView makes each getView inflate a new cell.
        assertEquals(4, adapter.getCount());
        assertEquals("Dupattas", text(adapter.getView(2, null, grid), R.id.myTabs_text));
        assertEquals("Less", text(adapter.getView(3, null, grid), R.id.myTabs_text));
    }
}
