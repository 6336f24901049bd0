/*
 * Drives login, sign-up, wishlist toggling, drawer navigation and connectivity broadcasts through
 * Robolectric, against the shop server that AppTestCase resets before each test. The login tests
 * fill LoginSignUpActivity's fields through submit and then read two pieces of state: the "userID"
 * entry in the "UserInfo" preferences and the static ConstantValues.IS_USER_LOGGED_IN flag. The
 * other tests either write that same state through logIn or run as a guest. They then launch
 * MainActivity and walk its screens with the row, waitForScreen and waitUntil helpers. Server
 * answers arrive later on the main looper, so most checks poll with waitUntil rather than
 * asserting right after a click.
 */
package com.melnetec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.melnetec.Extra.ConstantValues;
import com.melnetec.activity.LoginSignUpActivity;
import com.melnetec.activity.MainActivity;
import com.melnetec.adapter.MainCatalogListAdapter;
import com.melnetec.fragment.HomeFragment;
import com.melnetec.fragment.MainCatalogsListFragment;
import com.melnetec.fragment.My_Cart;
import com.melnetec.fragment.My_Orders;
import com.melnetec.fragment.SearchCatalogFragment;
import com.melnetec.fragment.SubCatalogListFragment;
import com.melnetec.fragment.WishList;
import com.melnetec.models.catalogs_model.GetCatalogListRESP;
import com.melnetec.utills.App;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class AccountsTest extends AppTestCase {

    /**
     * Builds a new LoginSignUpActivity with setup() (create, start, resume), so every call starts
     * with empty fields. It types the credentials and clicks the given button, which is
     * R.id.btn_login or R.id.btn_sign_up. The click only sends the request, so callers wait on the
     * returned controller, for example on isFinishing, before checking the outcome.
     */
    private ActivityController<LoginSignUpActivity> submit(String email, String password, int button) {
        ActivityController<LoginSignUpActivity> login = Robolectric.buildActivity(LoginSignUpActivity.class).setup();
        ((EditText) login.get().findViewById(R.id.et_email)).setText(email);
        ((EditText) login.get().findViewById(R.id.et_password)).setText(password);
        login.get().findViewById(button).performClick();
        return login;
    }

    /**
     * Falls back to "" when no id is stored, so an empty result means no customer was saved.
     */
    private static String userID() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("UserInfo", Context.MODE_PRIVATE).getString("userID", "");
    }

    @Test
    public void loginStoresTheCustomerAndSurvivesARestart() {
        ActivityController<LoginSignUpActivity> login = submit("asha@example.com", "secret1", R.id.btn_login);
        // A successful login closes the screen, and the server's answer is asynchronous, so the
        // test waits for the finish before reading the stored id.
        waitUntil(() -> login.get().isFinishing());
        // The seeded account answers with customer id "1".
        assertEquals("1", userID());
        assertTrue(ConstantValues.IS_USER_LOGGED_IN);

        // Clearing the flag and running App.onCreate again acts like a process restart: the flag
        // must come back from the stored preferences alone.
        ConstantValues.IS_USER_LOGGED_IN = false;
        ((App) RuntimeEnvironment.getApplication()).onCreate();
        assertTrue(ConstantValues.IS_USER_LOGGED_IN);
    }

    @Test
    public void signUpMakesANewCustomerButRefusesATakenEmail() {
        ActivityController<LoginSignUpActivity> signUp = submit("ravi@example.com", "pass", R.id.btn_sign_up);
        waitUntil(() -> signUp.get().isFinishing());
        // A new e-mail gets a fresh id, which must differ from the seeded customer's "1".
        assertFalse(userID().isEmpty());
        assertFalse(userID().equals("1"));

        // This e-mail already belongs to the seeded account, so the server refuses the sign-up and
        // the toast text must match exactly.
        ActivityController<LoginSignUpActivity> taken = submit("asha@example.com", "other", R.id.btn_sign_up);
        waitUntil(() -> "This e-mail is already registered".equals(ShadowToast.getTextOfLatestToast()));
        // On refusal the screen stays open for another try.
        assertFalse(taken.get().isFinishing());
    }

    @Test
    public void wrongPasswordOrEmptyFieldIsToldAndNothingIsStored() {
        ActivityController<LoginSignUpActivity> wrong = submit("asha@example.com", "nope", R.id.btn_login);
        waitUntil(() -> "Wrong password".equals(ShadowToast.getTextOfLatestToast()));
        // A rejected login leaves the screen open, the same as a refused sign-up.
        assertFalse(wrong.get().isFinishing());

        ActivityController<LoginSignUpActivity> empty = submit("asha@example.com", "", R.id.btn_login);
        // No waitUntil is needed here, so the empty-field check runs inside the click handler
        // before any request is sent.
        assertEquals(empty.get().getString(R.string.fill_all_fields), ShadowToast.getTextOfLatestToast());
        assertEquals("", userID());
        assertFalse(ConstantValues.IS_USER_LOGGED_IN);
    }

    /**
     * Writes the same state a successful login leaves, without going through the screen. commit()
     * rather than apply() makes the write finish before the app reads it.
     */
    private void logIn() {
        RuntimeEnvironment.getApplication().getSharedPreferences("UserInfo", Context.MODE_PRIVATE)
                .edit().putString("userID", "1").commit();
        ConstantValues.IS_USER_LOGGED_IN = true;
    }

    /**
     * Reads the adapter's own catalogList entry, so the checks see the data model rather than what
     * the row currently draws. The cast holds only while the list uses MainCatalogListAdapter.
     */
    private static GetCatalogListRESP.Datum shown(RecyclerView list, int index) {
        return ((MainCatalogListAdapter) list.getAdapter()).catalogList.get(index);
    }

    /**
     * Row 1 of the home grid is the "Sarees" category, because row 0 holds the banner strip (see
     * HomeTest). Returns the catalog list of the screen that tap opens.
     */
    private RecyclerView openSarees() {
        launch();
        RecyclerView grid = waitForScreen(HomeFragment.class).getView().findViewById(R.id.rv_categories);
        row(grid, 1).performClick();
        return waitForScreen(MainCatalogsListFragment.class).getView().findViewById(R.id.rv_main_catalogs);
    }

    @Test
    public void heartTogglesTheWishlistAndWishListShowsIt() {
        logIn();
        RecyclerView catalogs = openSarees();
        // Tapping the heart on the first catalog sets its isWishlist to 1 once the server
        // confirms.
        row(catalogs, 0).findViewById(R.id.ll_like).performClick();
        waitUntil(() -> shown(catalogs, 0).isWishlist() == 1);

        // Opens the first catalog's products and toggles the wishlist on its first product. After
        // going back, the catalog's flag reads 0 again, so a product-level toggle shows up in the
        // list that was already loaded.
        row(catalogs, 0).performClick();
        RecyclerView products = waitForScreen(SubCatalogListFragment.class).getView().findViewById(R.id.rv_main_catalogs);
        row(products, 0).findViewById(R.id.ll_wishlist).performClick();
        activity.getSupportFragmentManager().popBackStack();
        MainCatalogsListFragment list = waitForScreen(MainCatalogsListFragment.class);
        RecyclerView again = list.getView().findViewById(R.id.rv_main_catalogs);
        waitUntil(() -> shown(again, 0).isWishlist() == 0);

        // Likes the second catalog, so it becomes the only wished entry for the wishlist screen
        // below.
        row(again, 1).findViewById(R.id.ll_like).performClick();
        waitUntil(() -> shown(again, 1).isWishlist() == 1);

        shadowOf(activity).clickMenuItem(R.id.toolbar_ic_fav);
        WishList wishList = waitForScreen(WishList.class);
        RecyclerView wished = wishList.getView().findViewById(R.id.products_recycler);
        // Only the second catalog, "Daily Cottons", is left in the wishlist, because the first one
        // was toggled off through its product.
        assertEquals("Daily Cottons", text(row(wished, 0), R.id.tv_catalog_name));
        assertEquals(1, wished.getAdapter().getItemCount());
        // Unliking the last entry from inside the wishlist swaps the list for the empty-records
        // view, and the RecyclerView itself goes GONE.
        row(wished, 0).findViewById(R.id.ll_like).performClick();
        waitUntil(() -> wishList.getView().findViewById(R.id.ll_empty_records).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, wished.getVisibility());
    }

    @Test
    public void wishlistChangeReachesTheSearchResults() {
        logIn();
        launch();
        waitForScreen(HomeFragment.class);
        shadowOf(activity).clickMenuItem(R.id.toolbar_ic_search);
        SearchCatalogFragment search = waitForScreen(SearchCatalogFragment.class);
        ((EditText) search.getView().findViewById(R.id.search_editText)).setText("cotton");
        RecyclerView results = search.getView().findViewById(R.id.rvCatalogs);
        row(results, 0).performClick();
        RecyclerView products = waitForScreen(SubCatalogListFragment.class).getView().findViewById(R.id.rv_main_catalogs);
        row(products, 0).findViewById(R.id.ll_wishlist).performClick();
        activity.getSupportFragmentManager().popBackStack();
        RecyclerView shownAgain = waitForScreen(SearchCatalogFragment.class).getView().findViewById(R.id.rvCatalogs);
        waitUntil(() -> shown(shownAgain, 0).isWishlist() == 1);
    }

    @Test
    public void guestTappingAHeartOrAskingForWishlistOrOrdersIsSentToLogin() {
        // Runs as a guest because logIn is never called.
        RecyclerView catalogs = openSarees();
        row(catalogs, 0).findViewById(R.id.ll_like).performClick();
        // getNextStartedActivity removes the intent it returns, so each of these assertions sees
        // only the activity started by the click just before it.
        assertEquals(LoginSignUpActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        ExpandableListView drawer = activity.findViewById(R.id.main_drawer_list);
        // Drawer positions 3 and 4 are the wishlist and orders entries, as the drawer test shows,
        // and for a guest both redirect to login.
        drawer.performItemClick(null, 3, 3);
        assertEquals(LoginSignUpActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        drawer.performItemClick(null, 4, 4);
        assertEquals(LoginSignUpActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The redirects start another activity but leave the current fragment in place.
        assertTrue(screen() instanceof MainCatalogsListFragment);
    }

    @Test
    public void drawerOpensEachScreenAndItsSupportButtonsReachTheShop() {
        logIn();
        launch();
        RecyclerView grid = waitForScreen(HomeFragment.class).getView().findViewById(R.id.rv_categories);
        row(grid, 1).performClick();
        waitForScreen(MainCatalogsListFragment.class);
        // Going back from a category to home must bring back the drawer indicator, which the next
        // line checks.
        activity.onBackPressed();
        waitForScreen(HomeFragment.class);
        assertTrue(MainActivity.actionBarDrawerToggle.isDrawerIndicatorEnabled());
        // Clicks every ImageButton in the toolbar, the navigation button among them, so that the
        // drawer opens.
        for (int i = 0; i < MainActivity.toolbar.getChildCount(); i++) {
            if (MainActivity.toolbar.getChildAt(i) instanceof ImageButton) {
                MainActivity.toolbar.getChildAt(i).performClick();
            }
        }
        DrawerLayout drawerLayout = activity.findViewById(R.id.drawer_layout);
        // Each pass draws the whole window into a throwaway 320x480 bitmap, because the drawer's
        // slide toward open moves forward only as it is drawn.
        waitUntil(() -> {
            activity.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888)));
            return drawerLayout.isDrawerOpen(GravityCompat.START);
        });
        ExpandableListView drawer = activity.findViewById(R.id.main_drawer_list);
        // Drawer positions 0 to 4 open home, search, cart, wishlist and orders. After the reset,
        // customer "1" has no cart, wishlist or orders, so each of those screens ends on its empty
        // view.
        drawer.performItemClick(null, 1, 1);
        waitForScreen(SearchCatalogFragment.class);
        drawer.performItemClick(null, 2, 2);
        View cart = waitForScreen(My_Cart.class).getView();
        waitUntil(() -> cart.findViewById(R.id.cart_view_empty).getVisibility() == View.VISIBLE);
        drawer.performItemClick(null, 3, 3);
        View wishList = waitForScreen(WishList.class).getView();
        waitUntil(() -> wishList.findViewById(R.id.ll_empty_records).getVisibility() == View.VISIBLE);
        drawer.performItemClick(null, 4, 4);
        View orders = waitForScreen(My_Orders.class).getView();
        waitUntil(() -> orders.findViewById(R.id.empty_record).getVisibility() == View.VISIBLE);
        drawer.performItemClick(null, 0, 0);
        waitForScreen(HomeFragment.class);

        // Registers handler apps for https VIEW and mailto SENDTO intents, so the chat and e-mail
        // support buttons find a target. installApp also adds CATEGORY_DEFAULT.
        IntentFilter chat = new IntentFilter(Intent.ACTION_VIEW);
        chat.addDataScheme("https");
        installApp("com.whatsapp", chat);
        IntentFilter mail = new IntentFilter(Intent.ACTION_SENDTO);
        mail.addDataScheme("mailto");
        installApp("com.example.mail", mail);
        // Builds the support group view (group 5) straight from the drawer's adapter. A null
        // convertView makes it inflate a new view whose buttons can be clicked.
        View support = drawer.getExpandableListAdapter().getGroupView(5, false, null, drawer);
        support.findViewById(R.id.iv_customer_support).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial intent carries "tel:" followed by the support_phone string resource.
        assertEquals(Uri.parse("tel:" + activity.getString(R.string.support_phone)), dial.getData());
        support.findViewById(R.id.iv_whats_app).performClick();
        Intent whatsApp = shadowOf(activity).getNextStartedActivity();
        // The chat intent is pinned to the installed package, and its https link must match
        // character for character.
        assertEquals("com.whatsapp", whatsApp.getPackage());
        assertEquals("https://api.whatsapp.com/send?phone=60300000000&text=", whatsApp.getDataString());
        support.findViewById(R.id.iv_email).performClick();
        assertEquals("mailto:support@melnetec.example", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void connectionChangesAreBroadcastWithTheOnlineState() {
        launch();
        List<Boolean> states = new ArrayList<>();
        // Collects the IS_ONLINE extra of every local INTENET_ACTION broadcast. A broadcast
        // without that extra would be counted as false.
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                states.add(intent.getBooleanExtra(ConstantValues.IS_ONLINE, false));
            }
        }, new IntentFilter(ConstantValues.INTENET_ACTION));
        // Robolectric starts with a connected active network, so this first system broadcast
        // should be relayed as online (true).
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitUntil(() -> states.size() == 1);
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Removing the active network info makes the next relayed state offline (false).
        shadowOf(connectivity).setActiveNetworkInfo(null);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitUntil(() -> states.size() == 2);
        // The two states must arrive in the order the system broadcasts were sent.
        assertEquals(List.of(true, false), states);
    }
}
