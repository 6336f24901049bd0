/*
 * Gson maps the catalog-list response onto nested static classes. Each Datum is one catalog with
 * its wishlist flag, like count and a list of Product entries. Each Product holds its price, image
 * path, a GetProductDescription with name and text, and a GetSpecialPriceForCatalog with a special
 * price. Prices are strings here, so callers must parse them before comparing or doing arithmetic.
 * Only the wishlist flag and the product description have setters; everything else comes from the
 * response alone.
 */
package com.melnetec.models.catalogs_model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A page of catalogs, each with its products.
 */
public class GetCatalogListRESP {

    @SerializedName("success")
    @Expose
    private String success;
    @SerializedName("data")
    @Expose
    private List<Datum> data;

    public String getSuccess() {
        return success;
    }

    public List<Datum> getData() {
        return data;
    }

    /**
     * One catalog. Its JSON keys use the catlog spelling, and the field and getter names follow
     * it.
     */
    public static class Datum {

        @SerializedName("id")
        @Expose
        private int id;
        @SerializedName("catlog_name")
        @Expose
        private String catlogName;
        @SerializedName("catlog_description")
        @Expose
        private String catlogDescription;
        @SerializedName("catlog_text")
        @Expose
        private String catlog_text;
        /**
         * Its setter is the only way besides Gson to change it, so a local toggle must write 1 or
         * 0 to keep the meaning given on isWishlist.
         */
        @SerializedName("is_wishlist")
        @Expose
        private int wishlist;
        /**
         * Count as sent by the server; nothing here adjusts it when the wishlist flag changes.
         */
        @SerializedName("liked_count")
        @Expose
        private int likedCount;
        @SerializedName("products")
        @Expose
        private List<Product> products;

        public int getId() {
            return id;
        }

        public String getCatlogName() {
            return catlogName;
        }

        public String getCatlogDescription() {
            return catlogDescription;
        }

        public String getCatlog_text() {
            return catlog_text;
        }

        /**
         * 1 when the catalog is on the customer's wishlist, 0 otherwise.
         */
        public int isWishlist() {
            return wishlist;
        }

        public void setWishlist(int wishlist) {
            this.wishlist = wishlist;
        }

        public int getLikedCount() {
            return likedCount;
        }

        public List<Product> getProducts() {
            return products;
        }
    }

    /**
     * A product inside a catalog. Its price stays a string, and its special price sits in a
     * separate nested object that Gson leaves null when that key is absent.
     */
    public static class Product {

        @SerializedName("product_id")
        @Expose
        private int productId;
        @SerializedName("products_price")
        @Expose
        private String productsPrice;
        @SerializedName("product_image_path")
        @Expose
        private String productImagePath;
        @SerializedName("get_product_description")
        @Expose
        private GetProductDescription getProductDescription;
        /**
         * Check both this object and the string inside it for null before use.
         */
        @SerializedName("get_special_priceforcatlog")
        @Expose
        private GetSpecialPriceForCatalog getSpecialPriceforcatlog;

        public int getProductId() {
            return productId;
        }

        public String getProductsPrice() {
            return productsPrice;
        }

        public String getProductImagePath() {
            return productImagePath;
        }

        public GetProductDescription getGetProductDescription() {
            return getProductDescription;
        }

        public void setGetProductDescription(GetProductDescription getProductDescription) {
            this.getProductDescription = getProductDescription;
        }

        public GetSpecialPriceForCatalog getGetSpecialPriceforcatlog() {
            return getSpecialPriceforcatlog;
        }
    }

    /**
     * Name and description of the product. languageId is an Integer, so it stays null rather than
     * 0 when its key is missing, unlike the int productsId.
     */
    public static class GetProductDescription {

        @SerializedName("products_id")
        @Expose
        private int productsId;
        @SerializedName("products_name")
        @Expose
        private String productsName;
        @SerializedName("products_description")
        @Expose
        private String productsDescription;
        @SerializedName("language_id")
        @Expose
        private Integer languageId;

        public int getProductsId() {
            return productsId;
        }

        public void setProductsId(int productsId) {
            this.productsId = productsId;
        }

        public String getProductsName() {
            return productsName;
        }

        public void setProductsName(String productsName) {
            this.productsName = productsName;
        }

        public String getProductsDescription() {
            return productsDescription;
        }

        public void setProductsDescription(String productsDescription) {
            this.productsDescription = productsDescription;
        }

        public Integer getLanguageId() {
            return languageId;
        }

        public void setLanguageId(Integer languageId) {
            this.languageId = languageId;
        }
    }

    /**
     * Wraps the single special-price string, kept as text like the other prices in this response.
     */
    public static class GetSpecialPriceForCatalog {

        @SerializedName("specials_new_products_price")
        @Expose
        private String specialsNewProductsPrice;

        public String getSpecialsNewProductsPrice() {
            return specialsNewProductsPrice;
        }
    }
}
