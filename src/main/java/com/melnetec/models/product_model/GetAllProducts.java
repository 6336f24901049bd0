/*
 * Write-only request body: callers set the fields and Gson serialises them under the keys shown.
 */
package com.melnetec.models.product_model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request body of getAllProducts: one product by id, or the customer's liked products when the
 * type is "wishlist".
 */
public class GetAllProducts {

    @SerializedName("page_number")
    @Expose
    private int pageNumber;
    @SerializedName("language_id")
    @Expose
    private int languageId;
    @SerializedName("customers_id")
    @Expose
    private String customersId;
    /**
     * The customer and product ids are strings here. pageNumber and languageId are ints, sent as 0
     * when never set.
     */
    @SerializedName("products_id")
    @Expose
    private String productsId;
    @SerializedName("type")
    @Expose
    private String type;

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public void setLanguageId(int languageId) {
        this.languageId = languageId;
    }

    public void setCustomersId(String customersId) {
        this.customersId = customersId;
    }

    public void setProductsId(String productsId) {
        this.productsId = productsId;
    }

    public void setType(String type) {
        this.type = type;
    }
}
