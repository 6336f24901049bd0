/*
 * Gson maps the order-history response onto this class: status and message strings, and a list of
 * Datum with one entry per order.
 */
package com.melnetec.models.order_model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MyOrderData {

    @SerializedName("success")
    @Expose
    private String success;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private List<Datum> data;

    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public List<Datum> getData() {
        return data;
    }

    /**
     * One past order. The purchase date and status stay as the strings the server sends, with no
     * parsing here.
     */
    public static class Datum {

        @SerializedName("orders_id")
        @Expose
        private int ordersId;
        @SerializedName("date_purchased")
        @Expose
        private String datePurchased;
        @SerializedName("orders_status")
        @Expose
        private String ordersStatus;
        /**
         * Read as a double, so format it before display to avoid long binary fractions.
         */
        @SerializedName("order_price")
        @Expose
        private double orderPrice;

        public int getOrdersId() {
            return ordersId;
        }

        public String getDatePurchased() {
            return datePurchased;
        }

        public String getOrdersStatus() {
            return ordersStatus;
        }

        public double getOrderPrice() {
            return orderPrice;
        }
    }
}
