/*
 * Wires the toolbar, a drawer toggle and an expandable drawer list in onCreate. All navigation
 * then goes through showScreen, which stacks a fragment on the back stack. For customer-only
 * screens, when IS_USER_LOGGED_IN is false, it opens LoginSignUpActivity instead. A local
 * CART_ACTION broadcast updates the count on the cart icon. A system connectivity receiver stays
 * registered from onCreate to onDestroy. A link in the launching intent is read only on a fresh
 * start.
 */
package com.melnetec.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.melnetec.Extra.ConstantValues;
import com.melnetec.R;
import com.melnetec.adapter.DrawerExpandableListAdapter;
import com.melnetec.fragment.CatalogDetailsFragment;
import com.melnetec.fragment.HomeFragment;
import com.melnetec.fragment.My_Cart;
import com.melnetec.fragment.My_Orders;
import com.melnetec.fragment.SearchCatalogFragment;
import com.melnetec.fragment.SubCatalogListFragment;
import com.melnetec.fragment.WishList;
import com.melnetec.models.drawer_model.Drawer_Items;
import com.melnetec.utills.App;
import com.melnetec.utills.NetworkChangeReceiver;
import com.melnetec.utills.Utilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Hosts every screen in main_fragment under one toolbar and drawer, starting with HomeFragment,
 * or with the catalog or product that a shared link names.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Static so other classes can reach the views of the most recently created MainActivity; each
     * onCreate overwrites them.
     */
    public static ActionBarDrawerToggle actionBarDrawerToggle;
    public static DrawerLayout drawerLayout;
    public static Toolbar toolbar;
    public static ImageView toolbarImage;
    public static TextView toolbarTx;

    /**
     * Set only in onCreateOptionsMenu, so it is null for a cart broadcast that arrives before the
     * menu exists.
     */
    private MenuItem cartItem;
    private final NetworkChangeReceiver networkChangeReceiver = new NetworkChangeReceiver();

    private final BroadcastReceiver cartSizeChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without CART_SIZE counts as an empty cart, 0.
            Utilities.setCartQty(cartItem, MainActivity.this, intent.getIntExtra(ConstantValues.CART_SIZE, 0));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        toolbar = findViewById(R.id.toolbar);
        toolbarImage = findViewById(R.id.toolbar_image);
        toolbarTx = findViewById(R.id.toolbar_title);
        drawerLayout = findViewById(R.id.drawer_layout);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.app_name, R.string.app_name);
        // When the drawer indicator is off, the toolbar icon acts as Back; the toggle calls this
        // listener only in that state.
        actionBarDrawerToggle.setToolbarNavigationClickListener(v -> onBackPressed());
        drawerLayout.addDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();
        getSupportFragmentManager().addOnBackStackChangedListener(() -> {
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                // An empty back stack means the home screen is showing again, so the drawer
                // indicator comes back.
                actionBarDrawerToggle.setDrawerIndicatorEnabled(true);
            }
        });
        setupDrawer();

        LocalBroadcastManager.getInstance(this).registerReceiver(cartSizeChangeReceiver, new IntentFilter(ConstantValues.CART_ACTION));
        // Connectivity uses the system-wide registration while the cart count uses the local
        // broadcast manager; onDestroy undoes both.
        registerReceiver(networkChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        // Only on a fresh start. After recreation the fragment manager restores the screens, and
        // replaying the link would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment, new HomeFragment()).commit();
            // Runs after HomeFragment is placed, so a linked screen sits on the back stack above
            // home and Back returns there.
            openSharedLink(getIntent().getDataString());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(cartSizeChangeReceiver);
        unregisterReceiver(networkChangeReceiver);
    }

    private void setupDrawer() {
        List<Drawer_Items> headers = new ArrayList<>();
        // The order of this list sets the group positions that the click listener below switches
        // on.
        headers.add(new Drawer_Items(R.drawable.ic_home, getString(R.string.actionHome)));
        headers.add(new Drawer_Items(R.drawable.ic_search, getString(R.string.actionSearch)));
        headers.add(new Drawer_Items(R.drawable.ic_action_shopping_bag, getString(R.string.actionCart)));
        headers.add(new Drawer_Items(R.drawable.ic_heart, getString(R.string.actionFavourites)));
        headers.add(new Drawer_Items(R.drawable.ic_orders, getString(R.string.actionOrders)));
        // Customer support has no icon. At position 5 it falls to the default case, which consumes
        // the click and leaves the drawer open.
        headers.add(new Drawer_Items(0, getString(R.string.actionCustomerSupport)));
        ExpandableListView drawerList = findViewById(R.id.main_drawer_list);
        drawerList.setAdapter(new DrawerExpandableListAdapter(this, headers, new HashMap<>()));
        drawerList.setOnGroupClickListener((parent, view, groupPosition, id) -> {
            switch (groupPosition) {
                case 0:
                    // Popping everything, inclusive, leaves only the HomeFragment placed in
                    // onCreate.
                    getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    break;
                case 1:
                    showScreen(new SearchCatalogFragment(), false);
                    break;
                case 2:
                    showScreen(new My_Cart(), false);
                    break;
                case 3:
                    showScreen(new WishList(), true);
                    break;
                case 4:
                    showScreen(new My_Orders(), true);
                    break;
                default:
                    return true;
            }
            drawerLayout.closeDrawer(GravityCompat.START);
            return true;
        });
    }

    /**
     * Opens a screen over the current one; a guest asking for a customer's screen logs in first.
     */
    private void showScreen(Fragment fragment, boolean customerOnly) {
        if (customerOnly && !ConstantValues.IS_USER_LOGGED_IN) {
            startActivity(new Intent(this, LoginSignUpActivity.class));
            return;
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment, fragment).addToBackStack(null).commit();
    }

    /**
     * Opens the product, or else the catalog, that a link such as
     * https://catalog.example@productId=0@catalogId=7 names.
     */
    private void openSharedLink(String link) {
        if (link == null) {
            return;
        }
        // Each pattern takes the first run of digits after its key. For a link holding productId=0
        // and catalogId=7, the product test fails on 0, so SubCatalogListFragment opens with
        // catalog_id 7 and dynamicLink true.
        Matcher product = Pattern.compile("productId=(\\d+)").matcher(link);
        Matcher catalog = Pattern.compile("catalogId=(\\d+)").matcher(link);
        Bundle bundle = new Bundle();
        Fragment fragment;
        // Digits beyond the int range make parseInt throw NumberFormatException. A link with
        // neither id above 0 opens nothing.
        if (product.find() && Integer.parseInt(product.group(1)) > 0) {
            bundle.putInt("itemID", Integer.parseInt(product.group(1)));
            fragment = new CatalogDetailsFragment();
        } else if (catalog.find() && Integer.parseInt(catalog.group(1)) > 0) {
            bundle.putInt("catalog_id", Integer.parseInt(catalog.group(1)));
            bundle.putBoolean("dynamicLink", true);
            fragment = new SubCatalogListFragment();
        } else {
            return;
        }
        fragment.setArguments(bundle);
        // Linked screens never require a login.
        showScreen(fragment, false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        cartItem = menu.findItem(R.id.toolbar_ic_cart);
        // The cart size saved under CART_SIZE restores the badge when the menu is built; an empty
        // value shows 0.
        String cartSize = App.getString(this, ConstantValues.CART_SIZE);
        Utilities.setCartQty(cartItem, this, cartSize.isEmpty() ? 0 : Integer.parseInt(cartSize));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The drawer toggle gets the home button first; when it handles the click, the branches
        // below are skipped.
        if (actionBarDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        // Favourites requires a login, while search and cart open for guests too.
        int id = item.getItemId();
        if (id == R.id.toolbar_ic_search) {
            showScreen(new SearchCatalogFragment(), false);
        } else if (id == R.id.toolbar_ic_fav) {
            showScreen(new WishList(), true);
        } else if (id == R.id.toolbar_ic_cart) {
            showScreen(new My_Cart(), false);
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }
}
