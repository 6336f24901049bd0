/*
 * Gson maps the product response onto this class: status strings, a list of ProductDetails under
 * product_data, and two extra strings sent alongside it, the WhatsApp number and the size chart.
 */
package com.melnetec.models.product_model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProductData {

    @SerializedName("success")
    @Expose
    private String success;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("product_data")
    @Expose
    private List<ProductDetails> productData;
    @SerializedName("whats_app_num")
    @Expose
    private String whatsAppNum;
    @SerializedName("size_chart")
    @Expose
    private String sizeChart;

    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Null when the key is absent, and an empty list is also possible, so check both before
     * reading the first entry.
     */
    public List<ProductDetails> getProductData() {
        return productData;
    }

    public String getWhatsAppNum() {
        return whatsAppNum;
    }

    public String getSizeChart() {
        return sizeChart;
    }
}
