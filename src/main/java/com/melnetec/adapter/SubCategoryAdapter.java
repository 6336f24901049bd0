package com.melnetec.adapter;

import android.app.Activity;
import android.content.Context;

import com.melnetec.models.product_model.ProductDetails;

import java.util.List;

/**
 * The products of a home page category section, as AllProductsAdapter cards.
 */
public class SubCategoryAdapter extends AllProductsAdapter {

    public SubCategoryAdapter(Context context, List<ProductDetails> productList, boolean isHorizontal, Activity activity,
                              int categoriesId, String categoriesName) {
        super(context, productList, false, activity);
    }
}
