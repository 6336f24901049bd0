/*
 * Gson maps the cart-list response onto this class: status and message strings, the session id the
 * server returns, the cart total, and the cart lines as CartProduct.
 */
package com.melnetec.models.cart_model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CartListRESP {

    @SerializedName("success")
    @Expose
    private String success;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("session_id")
    @Expose
    private String sessionId;
    @SerializedName("cart_total")
    @Expose
    private double cartTotal;
    @SerializedName("data")
    @Expose
    private List<CartProduct> data;

    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public String getSessionId() {
        return sessionId;
    }

    public double getCartTotal() {
        return cartTotal;
    }

    /**
     * The only field with a setter, so the total can be overwritten after the response is read.
     */
    public void setCartTotal(double cartTotal) {
        this.cartTotal = cartTotal;
    }

    public List<CartProduct> getData() {
        return data;
    }
}
