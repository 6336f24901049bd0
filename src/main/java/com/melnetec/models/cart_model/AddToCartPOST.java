/*
 * Request body that is filled only through setters and has no getters, so its values matter only
 * when Gson serialises it under the snake_case keys shown. Each chosen option goes in as one
 * SelectedAttributes pair.
 */
package com.melnetec.models.cart_model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Request body of addToCart. A guest is told apart by the session id, a customer by the id.
 */
public class AddToCartPOST {

    @SerializedName("products_id")
    @Expose
    private int products_id;
    @SerializedName("quantity")
    @Expose
    private int quantity;
    /**
     * An int field, so a customer id that was never set goes out as 0.
     */
    @SerializedName("customer_id")
    @Expose
    private int customer_id;
    @SerializedName("session_id")
    @Expose
    private String session_id;
    /**
     * Null until set; each entry pairs an option id with the id of the value chosen for it.
     */
    @SerializedName("selected_attribute")
    @Expose
    private List<SelectedAttributes> selected_attribute;

    public void setProducts_id(int products_id) {
        this.products_id = products_id;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setCustomer_id(int customer_id) {
        this.customer_id = customer_id;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    public void setSelected_attribute(List<SelectedAttributes> selected_attribute) {
        this.selected_attribute = selected_attribute;
    }

    /**
     * Write-only pair of ids; both stay 0 unless their setters are called.
     */
    public static class SelectedAttributes {

        @SerializedName("option_id")
        @Expose
        private int option_id;
        @SerializedName("options_values_id")
        @Expose
        private int options_values_id;

        public void setOption_id(int option_id) {
            this.option_id = option_id;
        }

        public void setOptions_values_id(int options_values_id) {
            this.options_values_id = options_values_id;
        }
    }
}
