/*
 * Shows wishlist products as AllProductsAdapter cards, handing the parent only the context, the
 * list and false.
 */
package com.melnetec.adapter;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;

import com.melnetec.models.product_model.ProductDetails;

import java.util.List;

/**
 * The liked products of the wishlist, as AllProductsAdapter cards.
 */
public class WishlistAdapter extends AllProductsAdapter {

    public WishlistAdapter(Context context, List<ProductDetails> productList, boolean isGridView, boolean isHorizontal,
                           LinearLayout emptyRecord, AppCompatButton shopNow) {
        // The context is also cast to Activity, so it must be an Activity or construction throws a
        // ClassCastException.
        super(context, productList, false, (Activity) context);
    }
}
