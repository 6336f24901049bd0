/*
 * Exercises the cart from end to end: adding from a product page, changing quantities, deleting
 * lines, the address form, checkout, orders, late network answers, and the static helpers of
 * My_Cart. Carts are seeded on the server with callShop. Before launch, the matching sessionId or
 * userID is written to UserInfo so the app shows that cart. Product 103 costs RM80.00 in these
 * tests, and the other totals are worked out from that price.
 */
package com.melnetec.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.melnetec.AppTestCase;
import com.melnetec.Extra.AddToCartDialog;
import com.melnetec.Extra.ConstantValues;
import com.melnetec.Extra.NotificationBadger;
import com.melnetec.R;
import com.melnetec.activity.MainActivity;
import com.melnetec.models.cart_model.CartProduct;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;

import stubs.ShopServer;

public class CartTest extends AppTestCase {

    /**
     * Holds sessionId and userID. The first guest add writes sessionId here, and tests write these
     * keys before launch to tie the app to a seeded cart.
     */
    private static SharedPreferences userInfo() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
    }

    /**
     * Opens the product page from a link and fetches detail item 0, so the list has bound before
     * the cart button is clicked.
     */
    private CatalogDetailsFragment productPage(int productId) {
        launch(new Intent(Intent.ACTION_VIEW, Uri.parse("https://catalog.example@productId=" + productId + "@catalogId=0")));
        CatalogDetailsFragment page = waitForScreen(CatalogDetailsFragment.class);
        row(page.getView().findViewById(R.id.rv_product_details), 0);
        return page;
    }

    private RecyclerView cartRows() {
        My_Cart cart = waitForScreen(My_Cart.class);
        return cart.getView().findViewById(R.id.cart_items_recycler);
    }

    /**
     * Fills a cart on the server, as the app would have earlier, and returns to the app with it.
     */
    private void cartOnServer(String owner, int... productIds) throws Exception {
        // owner is a raw JSON member spliced into each body, either a session_id or a customer_id
        // pair, so it must carry its own quotes. Each id adds one line of quantity 1.
        for (int productId : productIds) {
            callShop("addToCart", "{\"products_id\":" + productId + ",\"quantity\":1," + owner + "}");
        }
    }

    private String badge() {
        // Reads the count from the ic_badge layer of the cart menu icon, reached through the
        // static MainActivity.toolbar.
        LayerDrawable icon = (LayerDrawable) MainActivity.toolbar.getMenu().findItem(R.id.toolbar_ic_cart).getIcon();
        return ((NotificationBadger.BadgeDrawable) icon.findDrawableByLayerId(R.id.ic_badge)).getCount();
    }

    @Test
    public void productWithoutAttributesIsAddedAtOnceUnderTheGuestsSession() {
        // Product 103 has no attributes, so one click adds it and opens the cart. The add must
        // also store a non-empty guest sessionId.
        productPage(103).getView().findViewById(R.id.product_cart_btn).performClick();
        assertEquals("Georgette Saree Green", text(row(cartRows(), 0), R.id.tv_cart_name));
        String session = userInfo().getString("sessionId", "");
        assertFalse(session.isEmpty());

        // A second add must reuse that session instead of starting a new cart: the cart has two
        // lines, the id is unchanged and the badge reads 2.
        productPage(105).getView().findViewById(R.id.product_cart_btn).performClick();
        RecyclerView rows = cartRows();
        waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);
        assertEquals(session, userInfo().getString("sessionId", ""));
        assertEquals("2", badge());
    }

    @Test
    public void attributesChosenInTheDialogAreAddedWithTheirPrices() {
        CatalogDetailsFragment page = productPage(101);
        page.getView().findViewById(R.id.product_cart_btn).performClick();
        // Product 101 has attributes, so the cart button opens AddToCartDialog in the page's child
        // fragment manager instead of adding at once.
        waitUntil(() -> page.getChildFragmentManager().findFragmentByTag("") instanceof AddToCartDialog);
        AddToCartDialog dialog = (AddToCartDialog) page.getChildFragmentManager().findFragmentByTag("");
        waitUntil(() -> dialog.getView() != null);
        RecyclerView attributes = dialog.getView().findViewById(R.id.rv_attributes);
        // Picks the value at index 1 in each of the first two attribute rows.
        chip(row(attributes, 0), 1).performClick();
        chip(row(attributes, 1), 1).performClick();

        // The size chart opens a plain Dialog holding img_size. It is checked and closed before
        // Done is pressed.
        row(attributes, 0).findViewById(R.id.tx_size_chart).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.img_size) != null);
        ShadowDialog.getLatestDialog().dismiss();

        dialog.getView().findViewById(R.id.btn_done).performClick();
        View line = row(cartRows(), 0);
        // The line names both chosen values and costs RM95.00, while the page sale price is
        // RM90.00. The RM5.00 difference comes from the chosen values.
        assertEquals("Size: XL, color: Plain", text(line, R.id.tv_cart_attributes));
        assertEquals("RM95.00", text(line, R.id.tv_cart_price));
    }

    /**
     * Returns the tx_value_name view of the value at index in a row's ll_dynamic, which is the
     * view that takes the click.
     */
    private static View chip(View row, int index) {
        return ((ViewGroup) row.findViewById(R.id.ll_dynamic)).getChildAt(index).findViewById(R.id.tx_value_name);
    }

    @Test
    public void cartQuantitiesAndDeletesFollowTheServerDownToEmpty() throws Exception {
        // Seeds two lines for guest-1, product 103 and product 105. Waiting for a badge of 2 shows
        // the launch has read that cart.
        cartOnServer("\"session_id\":\"guest-1\"", 103, 105);
        userInfo().edit().putString("sessionId", "guest-1").commit();
        launch();
        waitUntil(() -> "2".equals(badge()));

        shadowOf(activity).clickMenuItem(R.id.toolbar_ic_cart);
        RecyclerView rows = cartRows();
        View cart = screen().getView();
        // 130 = 80 for product 103 + 50 for product 105. Shipping is shown separately and is not
        // in the total.
        waitUntil(() -> text(cart, R.id.tv_total_price).equals("TOTAL : RM130.00"));
        waitUntil(() -> text(cart, R.id.tv_shipping_charge).equals("+ Shipping Charges (Approx): RM10.00"));

        // Row 0 is the RM80.00 line. Two increases make quantity 3, giving 3 × 80 + 50 = 290. One
        // decrease gives 2 × 80 + 50 = 210, and the server must also hold quantity 2.
        row(rows, 0).findViewById(R.id.btn_increase).performClick();
        waitUntil(() -> text(row(rows, 0), R.id.tv_cart_quantity).equals("2"));
        row(rows, 0).findViewById(R.id.btn_increase).performClick();
        waitUntil(() -> text(cart, R.id.tv_total_price).equals("TOTAL : RM290.00"));
        row(rows, 0).findViewById(R.id.btn_decrease).performClick();
        waitUntil(() -> text(cart, R.id.tv_total_price).equals("TOTAL : RM210.00"));
        assertTrue(callShop("getCartList?session_id=guest-1", null).contains("\"customers_basket_quantity\":2"));

        // Deleting the RM50.00 line leaves 2 × 80 = 160. Deleting the last line must show the
        // empty view and reset the badge to 0.
        row(rows, 1).findViewById(R.id.btn_delete).performClick();
        waitUntil(() -> rows.getAdapter().getItemCount() == 1 && text(cart, R.id.tv_total_price).equals("TOTAL : RM160.00"));
        row(rows, 0).findViewById(R.id.btn_delete).performClick();
        waitUntil(() -> cart.findViewById(R.id.cart_view_empty).getVisibility() == View.VISIBLE);
        waitUntil(() -> "0".equals(badge()));

        cart.findViewById(R.id.continue_shopping_btn).performClick();
        waitForScreen(HomeFragment.class);
    }

    private static void fill(View form, int id, String value) {
        ((EditText) form.findViewById(id)).setText(value);
    }

    /**
     * Launches the app and opens the cart from the toolbar. It waits for the first cart row so
     * checkout has lines, then returns the Shipping_Address form.
     */
    private View addressFormFromTheCart() {
        launch();
        waitForScreen(HomeFragment.class);
        shadowOf(activity).clickMenuItem(R.id.toolbar_ic_cart);
        row(cartRows(), 0);
        screen().getView().findViewById(R.id.cart_checkout_btn).performClick();
        return waitForScreen(Shipping_Address.class).getView();
    }

    @Test
    public void guestGivesAnAddressChecksOutAndGoesHome() throws Exception {
        cartOnServer("\"session_id\":\"guest-2\"", 103);
        userInfo().edit().putString("sessionId", "guest-2").commit();
        View form = addressFormFromTheCart();
        fill(form, R.id.et_firstname, "Asha");
        fill(form, R.id.et_street, "1 Jalan Ampang");
        fill(form, R.id.et_city, "Kuala Lumpur");
        fill(form, R.id.et_country, "Malaysia");
        fill(form, R.id.et_zone_id, "2309");
        // Saving without a contact number must toast address_required and stay on the form.
        form.findViewById(R.id.btn_save_address).performClick();
        assertEquals(activity.getString(R.string.address_required), ShadowToast.getTextOfLatestToast());
        assertTrue(screen() instanceof Shipping_Address);

        fill(form, R.id.et_contact_no, "0123456789");
        form.findViewById(R.id.btn_save_address).performClick();
        View checkout = waitForScreen(Checkout.class).getView();
        // 105 = the RM80.00 line + RM25.00 shipping for this zone id.
        waitUntil(() -> text(checkout, R.id.tv_checkout_total).equals("TOTAL : RM105.00"));
        assertEquals("Georgette Saree Green x 1 = RM80.00", text(checkout, R.id.tv_checkout_items));
        assertEquals("Shipping: RM25.00", text(checkout, R.id.tv_checkout_shipping));

        // For a guest, placing the order goes back home and empties guest-2's cart on the server.
        checkout.findViewById(R.id.btn_place_order).performClick();
        waitForScreen(HomeFragment.class);
        assertTrue(callShop("getCartList?session_id=guest-2", null).contains("\"data\":[]"));
    }

    @Test
    public void customersAddressIsSavedAndTheOrderShowsInOrders() throws Exception {
        // A signed-in customer is set through the stored userID and the static IS_USER_LOGGED_IN
        // flag, and the cart is seeded under customer_id 1.
        userInfo().edit().putString("userID", "1").commit();
        ConstantValues.IS_USER_LOGGED_IN = true;
        cartOnServer("\"customer_id\":1", 202);
        View form = addressFormFromTheCart();
        fill(form, R.id.et_zone_id, "2308");
        fill(form, R.id.et_contact_no, "0123456789");
        form.findViewById(R.id.btn_save_address).performClick();
        View checkout = waitForScreen(Checkout.class).getView();
        // For a customer, the address is saved on the server, which shows up as its contact_no in
        // getAllAddress.
        assertTrue(callShop("getAllAddress?customers_id=1", null).contains("\"contact_no\":\"0123456789\""));
        waitUntil(() -> text(checkout, R.id.tv_checkout_total).equals("TOTAL : RM30.00"));

        // A customer's order leads to My_Orders, where the new order is Pending at the checkout
        // total. The server cart must be emptied.
        checkout.findViewById(R.id.btn_place_order).performClick();
        RecyclerView orders = waitForScreen(My_Orders.class).getView().findViewById(R.id.orders_recycler);
        View order = row(orders, 0);
        assertEquals("Pending", text(order, R.id.tv_order_status));
        assertEquals("RM30.00", text(order, R.id.tv_order_total));
        assertTrue(text(order, R.id.tv_order_number).startsWith("Order #"));
        assertTrue(callShop("getCartList?customers_id=1", null).contains("\"data\":[]"));
    }

    @Test
    public void ordersShowTheEmptyTextAndReloadWhenTheConnectionIsBack() throws Exception {
        userInfo().edit().putString("userID", "1").commit();
        ConstantValues.IS_USER_LOGGED_IN = true;
        launch();
        waitForScreen(HomeFragment.class);
        // The port is kept so the shop can be restarted at the same address after it is stopped.
        int port = URI.create(shop.url()).getPort();
        shop.stop();
        // Opens the drawer entry at position 4, which leads to My_Orders, while the shop is down.
        activity.<android.widget.ExpandableListView>findViewById(R.id.main_drawer_list).performItemClick(null, 4, 4);
        View screen = waitForScreen(My_Orders.class).getView();
        // The orders load shows a ProgressDialog, which must close once the request fails.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        shop = ShopServer.start(port);
        // An INTENET_ACTION broadcast with IS_ONLINE true makes the screen load again. With no
        // orders yet, it shows empty_record.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent(ConstantValues.INTENET_ACTION).putExtra(ConstantValues.IS_ONLINE, true));
        waitUntil(() -> screen.findViewById(R.id.empty_record).getVisibility() == View.VISIBLE);

        cartOnServer("\"customer_id\":1", 201);
        callShop("placeOrder", "{\"customer_id\":\"1\"}");
        // An offline broadcast must not reload. After queued work runs, the list still has no
        // adapter, even though an order now exists.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent(ConstantValues.INTENET_ACTION).putExtra(ConstantValues.IS_ONLINE, false));
        waitUntil(() -> true);
        RecyclerView orders = screen.findViewById(R.id.orders_recycler);
        assertNull(orders.getAdapter());
        // Going online again must load the new RM40.00 order.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent(ConstantValues.INTENET_ACTION).putExtra(ConstantValues.IS_ONLINE, true));
        assertEquals("RM40.00", text(row(orders, 0), R.id.tv_order_total));
    }

    @Test
    public void answersThatComeAfterTheAppClosedAreLeftAlone() {
        // the shop answers only once the app has closed
        synchronized (shop) {
            // Launching and closing happen while the lock is held. waitFor then gives the held
            // answers time to reach the closed screen, and the test passes if nothing fails on
            // them.
            launch();
            closeNow();
        }
        waitFor(1000);

        launch();
        View sarees = row(waitForScreen(HomeFragment.class).getView().findViewById(R.id.rv_categories), 1);
        synchronized (shop) {
            // Opens a category and backs out before its answer can arrive.
            sarees.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            activity.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
        }
        waitFor(1000);
        synchronized (shop) {
            // Opens the cart and closes the app before its load is answered.
            shadowOf(activity).clickMenuItem(R.id.toolbar_ic_cart);
            shadowOf(Looper.getMainLooper()).idle();
            closeNow();
        }
        waitFor(1000);
    }

    @Test
    public void localCartStoreKeepsLinesThroughMyCartsHelpers() {
        Gson gson = new Gson();
        // The static helpers of My_Cart keep CartProduct lines parsed here from JSON. The list is
        // cleared first so no earlier lines count.
        My_Cart.ClearCart();
        My_Cart.AddCartItem(gson.fromJson("{\"products_id\":101,\"final_price\":95.0,\"customers_basket_product\":{\"customers_basket_quantity\":2}}", CartProduct.class));
        My_Cart.AddCartItem(gson.fromJson("{\"products_id\":103,\"final_price\":80.0,\"customers_basket_product\":{\"customers_basket_quantity\":1}}", CartProduct.class));
        assertEquals(2, My_Cart.getCartSize());
        assertTrue(My_Cart.checkCartHasProduct(103));
        assertFalse(My_Cart.checkCartHasProduct(104));

        CartProduct line = My_Cart.GetCartProduct(101);
        assertEquals(2, line.getCustomersBasketProduct().getCustomersBasketQuantity());
        line.getCustomersBasketProduct().setCustomersBasketQuantity(5);
        // UpdateCartItem must return 1 here, and reading the line back must give the new quantity
        // of 5.
        assertEquals(1, My_Cart.UpdateCartItem(line));
        assertEquals(5, My_Cart.GetCartProduct(101).getCustomersBasketProduct().getCustomersBasketQuantity());

        My_Cart.DeleteCartItem(line.getCustomersBasketId());
        assertNull(My_Cart.GetCartProduct(101));
        assertEquals(1, My_Cart.getCartSize());
        My_Cart.ClearCart();
        assertEquals(0, My_Cart.getCartSize());
    }
}
