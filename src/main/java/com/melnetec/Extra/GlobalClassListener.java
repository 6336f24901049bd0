/*
 * Callback that receives a list of cart product attributes with an int tag.
 */
package com.melnetec.Extra;

import com.melnetec.models.cart_model.CartProductAttributes;

import java.util.ArrayList;

public interface GlobalClassListener {

    void onSelect(int isFrom, ArrayList<CartProductAttributes> selectedAttributes);
}
