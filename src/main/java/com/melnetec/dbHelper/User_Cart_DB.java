/*
 * Stores cart lines in a local SQLite table, each line serialized whole as JSON by Gson with its
 * product id in its own column for lookup. Writes build their row through values(), and all reads
 * go through read(), which parses each JSON line back and stamps it with the row's basket id.
 * Every public method opens the database in a try-with-resources block, so it is closed again
 * before the call returns.
 */
package com.melnetec.dbHelper;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.melnetec.models.cart_model.CartProduct;
import com.melnetec.utills.App;

import java.util.ArrayList;
import java.util.List;

/**
 * The cart kept on the device: one row per cart line, keyed by its basket id, with the product
 * id beside the whole line as JSON. Each call opens and closes the database.
 */
public class User_Cart_DB extends SQLiteOpenHelper {

    private static final String TABLE = "user_cart";
    private static final String BASKET_ID = "customers_basket_id";
    private static final String PRODUCT_ID = "products_id";
    private static final String LINE = "cart_product";
    private final Gson gson = new Gson();

    public User_Cart_DB() {
        super(App.getContext(), "user_cart.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLite gives each inserted row the next basket id, so ids rise in insertion order and
        // are not reused after deletes.
        db.execSQL("CREATE TABLE " + TABLE + " (" + BASKET_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + PRODUCT_ID + " INTEGER, " + LINE + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private ContentValues values(CartProduct cartProduct) {
        // The basket id is left out, so inserts get a fresh id and updates never change a row's
        // key.
        ContentValues values = new ContentValues();
        values.put(PRODUCT_ID, cartProduct.getProductsId());
        values.put(LINE, gson.toJson(cartProduct));
        return values;
    }

    private List<CartProduct> read(String selection, String... args) {
        List<CartProduct> items = new ArrayList<>();
        try (SQLiteDatabase db = getReadableDatabase();
             Cursor cursor = db.query(TABLE, new String[]{BASKET_ID, LINE}, selection, args, null, null, BASKET_ID)) {
            while (cursor.moveToNext()) {
                // Any id stored inside the JSON is overwritten by the row's key, so callers always
                // see the id that updateCartItem and deleteCartItem match on.
                CartProduct item = gson.fromJson(cursor.getString(1), CartProduct.class);
                item.setCustomersBasketId(cursor.getInt(0));
                items.add(item);
            }
        }
        return items;
    }

    public void addCartItem(CartProduct cartProduct) {
        try (SQLiteDatabase db = getWritableDatabase()) {
            db.insert(TABLE, null, values(cartProduct));
        }
    }

    /**
     * The first line of the given product, or null when the cart has none.
     */
    public CartProduct getCartProduct(int productID) {
        List<CartProduct> items = read(PRODUCT_ID + " = ?", String.valueOf(productID));
        return items.isEmpty() ? null : items.get(0);
    }

    public int updateCartItem(CartProduct cartProduct) {
        try (SQLiteDatabase db = getWritableDatabase()) {
            // Returns the number of rows changed: 1 when the basket id exists, 0 when it does not.
            return db.update(TABLE, values(cartProduct), BASKET_ID + " = ?",
                    new String[]{String.valueOf(cartProduct.getCustomersBasketId())});
        }
    }

    public void deleteCartItem(int cartProductID) {
        try (SQLiteDatabase db = getWritableDatabase()) {
            db.delete(TABLE, BASKET_ID + " = ?", new String[]{String.valueOf(cartProductID)});
        }
    }

    public void clearCart() {
        try (SQLiteDatabase db = getWritableDatabase()) {
            db.delete(TABLE, null, null);
        }
    }

    public List<CartProduct> getCartItems() {
        return read(null);
    }

    public List<Integer> getCartItemsIDs() {
        List<Integer> ids = new ArrayList<>();
        for (CartProduct item : getCartItems()) {
            // One entry per line, so a product held in two lines appears twice.
            ids.add(item.getProductsId());
        }
        return ids;
    }
}
