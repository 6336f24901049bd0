/*
 * Drives the browsing screens through the helpers of AppTestCase. Each test launches the app,
 * either plainly or with a VIEW intent whose URI carries a productId and a catalogId. It then
 * waits for a fragment and reads text, tags and visibility from item views of that fragment's
 * RecyclerViews. Most tests enter through openCategory or productPage. The names, prices and
 * counts asserted are the data served by shop, so changing that data means changing these asserts.
 */
package com.melnetec.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.slider.library.SliderLayout;
import com.melnetec.AppTestCase;
import com.melnetec.Extra.ConstantValues;
import com.melnetec.Extra.NotificationBadger;
import com.melnetec.Extra.PinCodeDialog;
import com.melnetec.R;
import com.melnetec.activity.ProductImageDetail;
import com.melnetec.adapter.MainCatalogListAdapter;
import com.melnetec.utills.App;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BrowseTest extends AppTestCase {

    /**
     * Clicks the home grid item at the given position and returns the catalog list the click leads
     * to. In the tests below, position 1 is a category with catalogs, 2 is used for failing images
     * elsewhere, and 3 is a category with none.
     */
    private RecyclerView openCategory(int row) {
        launch();
        RecyclerView grid = waitForScreen(HomeFragment.class).getView().findViewById(R.id.rv_categories);
        row(grid, row).performClick();
        return waitForScreen(MainCatalogsListFragment.class).getView().findViewById(R.id.rv_main_catalogs);
    }

    /**
     * Starts the app with a VIEW intent whose catalogId is 0. It returns item 0 of the detail
     * list, which is the item carrying the product's title, prices, tags, slider and pincode
     * views.
     */
    private View productPage(int productId) {
        launch(new Intent(Intent.ACTION_VIEW, Uri.parse("https://catalog.example@productId=" + productId + "@catalogId=0")));
        CatalogDetailsFragment page = waitForScreen(CatalogDetailsFragment.class);
        return row(page.getView().findViewById(R.id.rv_product_details), 0);
    }

    /**
     * Collects the text of each child of ll_dynamic_views in layout order. Every child is cast to
     * TextView, so a non-text child there would make this throw ClassCastException.
     */
    private static List<String> tags(View card) {
        LinearLayout tags = card.findViewById(R.id.ll_dynamic_views);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < tags.getChildCount(); i++) {
            texts.add(((TextView) tags.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    @Test
    public void catalogListShowsCardsAndLoadsPagesAsItScrolls() {
        // The first card must show two tags, the "+1" count in tv_count_products and a visible
        // ll_three_more, with 4 catalogs on the first page.
        RecyclerView catalogs = openCategory(1);
        View card = row(catalogs, 0);
        assertEquals("Festive Silks", text(card, R.id.tv_catalog_name));
        assertEquals("Starting From RM120.00", text(card, R.id.tv_catalog_price));
        assertEquals(List.of("Silk", "Festive"), tags(card));
        assertEquals(View.VISIBLE, card.findViewById(R.id.ll_three_more).getVisibility());
        assertEquals("+1", text(card, R.id.tv_count_products));
        assertEquals(4, catalogs.getAdapter().getItemCount());

        // Reaching row 3, the last loaded one, is what asks for the next page. After that, row 5
        // exists and pageNumber settles at 3.
        row(catalogs, 3);
        assertEquals("Wedding Reds", text(row(catalogs, 5), R.id.tv_catalog_name));
        MainCatalogsListFragment list = (MainCatalogsListFragment) screen();
        waitUntil(() -> list.pageNumber == 3);
        // Scrolling to the last row of what is now the final page must not ask for more:
        // pageNumber stays 3 and the count stays 6.
        row(catalogs, 5);
        assertEquals(3, list.pageNumber);
        assertEquals(6, catalogs.getAdapter().getItemCount());
        // Building a second adapter with an empty list must not change the count of the shown
        // adapter. This means rows must not be kept in state shared by every adapter instance.
        new MainCatalogListAdapter(activity, new ArrayList<>(), null, null, false);
        assertEquals(6, catalogs.getAdapter().getItemCount());

        // Clicking a catalog card opens its product list, whose item 0 repeats the catalog name as
        // a header.
        row(catalogs, 0).performClick();
        SubCatalogListFragment catalog = waitForScreen(SubCatalogListFragment.class);
        assertEquals("Festive Silks", text(row(catalog.getView().findViewById(R.id.rv_main_catalogs), 0), R.id.tv_product_name));
    }

    @Test
    public void emptyCategoryShowsItsNoCatalogText() {
        openCategory(3);
        View list = screen().getView();
        // The no-catalog text is polled because it appears after the load answers; the list is
        // then expected to be GONE, not merely empty.
        waitUntil(() -> list.findViewById(R.id.tv_no_catalog).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.findViewById(R.id.rv_main_catalogs).getVisibility());
    }

    @Test
    public void catalogShowsHeaderAndProductCardsAndOpensTheProduct() {
        RecyclerView catalogs = openCategory(1);
        row(catalogs, 1).performClick();
        RecyclerView products = waitForScreen(SubCatalogListFragment.class).getView().findViewById(R.id.rv_main_catalogs);
        // Item 0 of a catalog's product list is a header with name and description, and products
        // start at item 1. The description is trimmed, so surrounding whitespace is tolerated.
        View header = row(products, 0);
        assertEquals("Daily Cottons", text(header, R.id.tv_product_name));
        assertEquals("Cotton for every day.", text(header, R.id.tv_product_description).trim());
        View product = row(products, 1);
        assertEquals("Cotton Saree Blue", text(product, R.id.tv_catalog_name));
        assertEquals("RM55.00", text(product, R.id.tv_catalog_price));
        assertEquals(List.of("Cotton"), tags(product));

        product.performClick();
        CatalogDetailsFragment page = waitForScreen(CatalogDetailsFragment.class);
        // The detail title is filled after that screen's own load, so it is polled instead of read
        // at once.
        waitUntil(() -> text(page.getView(), R.id.tv_category_name).equals("Cotton Saree Blue"));
    }

    @Test
    public void sharedLinkOpensTheCatalogOrTheProduct() {
        // A link whose productId is 0 opens the catalog's product list instead of a product page.
        // Item 2 is the second product after the header.
        launch(new Intent(Intent.ACTION_VIEW, Uri.parse("https://catalog.example@productId=0@catalogId=7")));
        RecyclerView products = waitForScreen(SubCatalogListFragment.class).getView().findViewById(R.id.rv_main_catalogs);
        assertEquals("Kurti Classics", text(row(products, 0), R.id.tv_product_name));
        assertEquals("Straight Kurti", text(row(products, 2), R.id.tv_catalog_name));

        // The same link form with a nonzero productId opens that product's page directly.
        View product = productPage(202);
        assertEquals("Straight Kurti", text(product, R.id.product_title));
    }

    @Test
    public void productPageShowsTheProductAndItsImages() {
        View product = productPage(101);
        assertEquals("Silk Saree Red", text(product, R.id.product_title));
        assertEquals("SR-101", text(product, R.id.sku_num));
        assertEquals("RM90.00", text(product, R.id.product_price_new));
        TextView oldPrice = product.findViewById(R.id.product_price_old);
        assertEquals("RM120.00", oldPrice.getText().toString());
        // The old price must be drawn struck through, which is checked through the paint flags
        // rather than the text.
        assertTrue((oldPrice.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals("In Stock", text(product, R.id.product_stock));
        assertEquals("4.5", text(product, R.id.tv_review));
        assertEquals(List.of("Silk", "Festive"), tags(product));
        RecyclerView choices = product.findViewById(R.id.product_attributes_recycler);
        // The first attribute row is Size, with a visible size-chart link and two value views in
        // ll_dynamic.
        View sizes = row(choices, 0);
        assertEquals("Size", text(sizes, R.id.tx_attr_name));
        assertEquals(View.VISIBLE, sizes.findViewById(R.id.tx_size_chart).getVisibility());
        assertEquals(2, ((ViewGroup) sizes.findViewById(R.id.ll_dynamic)).getChildCount());

        SliderLayout slider = product.findViewById(R.id.product_cover_slider);
        Map<String, Intent> opened = new HashMap<>();
        // Each slider image is clicked through its parent, and the started intent is stored under
        // its productimg extra. Views repeated for the same image collapse into one key, so a map
        // size of 2 counts distinct images.
        for (View image : imagesIn(slider)) {
            ((View) image.getParent()).performClick();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            opened.put(intent.getStringExtra("productimg"), intent);
        }
        assertEquals(2, opened.size());
        // The intent for image "1" carries every image URL in order. ProductImageDetail started
        // with it must open its slider at position 1.
        Intent second = opened.get("1");
        assertEquals(List.of(shop.url() + "images/red.png", shop.url() + "images/orange.png"), second.getStringArrayListExtra("product"));
        ProductImageDetail detail = Robolectric.buildActivity(ProductImageDetail.class, second).setup().get();
        assertEquals(1, ((SliderLayout) detail.findViewById(R.id.image_slider)).getCurrentPosition());
    }

    /**
     * Walks the view tree depth first and collects every view whose id is daimajia_slider_image. A
     * view with that id is not searched further.
     */
    private static List<View> imagesIn(View view) {
        List<View> images = new ArrayList<>();
        if (view.getId() == R.id.daimajia_slider_image) {
            images.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                images.addAll(imagesIn(((ViewGroup) view).getChildAt(i)));
            }
        }
        return images;
    }

    @Test
    public void productWithoutDiscountShowsOnePriceAndItsStock() {
        // Product 104 has no old price, so only the new price shows. It is also out of stock and
        // its review text is hidden.
        View product = productPage(104);
        assertEquals("RM70.00", text(product, R.id.product_price_new));
        assertEquals(View.GONE, product.findViewById(R.id.product_price_old).getVisibility());
        assertEquals("Out of Stock", text(product, R.id.product_stock));
        assertEquals(View.GONE, product.findViewById(R.id.tv_review).getVisibility());
    }

    /**
     * Opens the pincode dialog from the card, waits until it is attached and has a view, types the
     * code and presses check. It returns without waiting for the answer, so callers poll for the
     * result.
     */
    private PinCodeDialog askPincode(View product, String pincode) {
        product.findViewById(R.id.tv_enter_pin).performClick();
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("") instanceof PinCodeDialog);
        PinCodeDialog dialog = (PinCodeDialog) activity.getSupportFragmentManager().findFragmentByTag("");
        waitUntil(() -> dialog.getView() != null);
        ((EditText) dialog.getView().findViewById(R.id.et_pincode)).setText(pincode);
        dialog.getView().findViewById(R.id.btn_check_pincode).performClick();
        return dialog;
    }

    @Test
    public void pincodeIsCheckedWithTheServerAndAnEmptyOneIsRefused() {
        View product = productPage(101);
        PinCodeDialog empty = askPincode(product, "");
        // An empty code must leave an error on the field. The dialog stays open, so it is
        // dismissed before the next try.
        assertNotEquals(null, ((EditText) empty.getView().findViewById(R.id.et_pincode)).getError());
        empty.dismiss();

        askPincode(product, "50450");
        // The card is fetched anew after the check. Tags and slider indicator children stay at
        // two, showing the rebound item does not add them a second time.
        View page = row(((CatalogDetailsFragment) screen()).getView().findViewById(R.id.rv_product_details), 0);
        waitUntil(() -> text(page, R.id.tv_pincode_msg).equals("Delivery available to 50450"));
        assertEquals("50450", text(page, R.id.tv_pincode));
        assertEquals(List.of("Silk", "Festive"), tags(page));
        assertEquals(2, ((ViewGroup) page.findViewById(R.id.product_slider_indicator)).getChildCount());

        // A second check must replace the message. The row is re-fetched inside each poll so every
        // try reads the current item view.
        askPincode(page, "99999");
        waitUntil(() -> text(row(((CatalogDetailsFragment) screen()).getView().findViewById(R.id.rv_product_details), 0),
                R.id.tv_pincode_msg).equals("Sorry, we do not deliver to 99999"));
    }

    @Test
    public void productPageCartIconShowsTheStoredCountAndOpensTheCart() {
        // A cart line for product 103 is put on the server under guest-3, and the same session
        // plus a stored cart size of "1" are saved. The page therefore starts with a badge of 1,
        // and the cart shows that line.
        callShop("addToCart", "{\"products_id\":103,\"quantity\":1,\"session_id\":\"guest-3\"}");
        RuntimeEnvironment.getApplication().getSharedPreferences("UserInfo", Context.MODE_PRIVATE).edit().putString("sessionId", "guest-3").commit();
        App.setString(RuntimeEnvironment.getApplication(), ConstantValues.CART_SIZE, "1");
        productPage(101);
        ImageView cart = screen().getView().findViewById(R.id.iv_shopping_bag);
        LayerDrawable icon = (LayerDrawable) cart.getDrawable();
        assertEquals("1", ((NotificationBadger.BadgeDrawable) icon.findDrawableByLayerId(R.id.ic_badge)).getCount());
        cart.performClick();
        RecyclerView lines = waitForScreen(My_Cart.class).getView().findViewById(R.id.cart_items_recycler);
        assertEquals("Georgette Saree Green", text(row(lines, 0), R.id.tv_cart_name));
    }

    @Test
    public void searchFindsCatalogsByTextPageByPage() {
        launch();
        waitForScreen(HomeFragment.class);
        // Search opens from the toolbar menu item, and results follow the text as it is set, with
        // no submit step.
        shadowOf(activity).clickMenuItem(R.id.toolbar_ic_search);
        SearchCatalogFragment search = waitForScreen(SearchCatalogFragment.class);
        EditText field = search.getView().findViewById(R.id.search_editText);
        RecyclerView results = search.getView().findViewById(R.id.rvCatalogs);

        field.setText("silk");
        waitUntil(() -> results.getAdapter() != null && results.getAdapter().getItemCount() == 3);
        assertEquals("Festive Silks", text(row(results, 0), R.id.tv_catalog_name));

        // A query with no hits must show tv_no_catalog.
        field.setText("zzz");
        waitUntil(() -> search.getView().findViewById(R.id.tv_no_catalog).getVisibility() == View.VISIBLE);

        // Clearing the field first makes "saree" a fresh search. Its first page of 4 grows to 6
        // once row 3 is reached.
        field.setText("");
        field.setText("saree");
        waitUntil(() -> results.getVisibility() == View.VISIBLE && results.getAdapter().getItemCount() == 4);
        row(results, 3);
        waitUntil(() -> results.getAdapter().getItemCount() == 6);

        // A new query replaces paged results instead of adding to them, giving 3 rather than 9.
        // Clearing the field must leave the list with no children.
        field.setText("silk");
        waitUntil(() -> results.getAdapter().getItemCount() == 3);
        assertEquals("Festive Silks", text(row(results, 0), R.id.tv_catalog_name));
        field.setText("");
        waitUntil(() -> results.getChildCount() == 0);
    }
}
