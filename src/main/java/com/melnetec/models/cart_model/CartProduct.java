/*
 * Gson fills one cart line from the response. It nests the full product under
 * customers_basket_product and reads the chosen attributes as CartProductAttributes.
 */
package com.melnetec.models.cart_model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.melnetec.models.product_model.ProductDetails;

import java.util.List;

/**
 * One cart line: the product with its quantity, the chosen attributes and the unit price that
 * those attributes give.
 */
public class CartProduct {

    /**
     * Id of this line in the basket, distinct from productsId. Its setter is the only way besides
     * Gson to change it.
     */
    @SerializedName("customers_basket_id")
    @Expose
    private int customersBasketId;
    @SerializedName("products_id")
    @Expose
    private int productsId;
    /**
     * Read as a double, unlike the product's string prices, so no parsing is needed before
     * arithmetic.
     */
    @SerializedName("final_price")
    @Expose
    private double finalPrice;
    @SerializedName("customers_basket_product")
    @Expose
    private ProductDetails customersBasketProduct;
    @SerializedName("attributes")
    @Expose
    private List<CartProductAttributes> attributes;

    public int getCustomersBasketId() {
        return customersBasketId;
    }

    public void setCustomersBasketId(int customersBasketId) {
        this.customersBasketId = customersBasketId;
    }

    public int getProductsId() {
        return productsId;
    }

    public double getFinalPrice() {
        return finalPrice;
    }

    public ProductDetails getCustomersBasketProduct() {
        return customersBasketProduct;
    }

    public List<CartProductAttributes> getAttributes() {
        return attributes;
    }
}
