/*
 * Gson fills a product from either the product response or the cart line that nests it. Prices
 * arrive as strings, which Utilities.checkDiscount can parse into a discount label. Attributes
 * reuse Attribute, so the same option and value objects can be parcelled. Some fields start with
 * defaults: an empty image path, an empty attributes list and an isLiked of "0", and each keeps
 * its default when its key is absent.
 */
package com.melnetec.models.product_model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A product with its images, prices, stock and attributes. In a cart line it also carries the
 * quantity in the basket.
 */
public class ProductDetails {

    @SerializedName("products_id")
    @Expose
    private int productsId;
    @SerializedName("products_name")
    @Expose
    private String productsName;
    @SerializedName("products_description")
    @Expose
    private String productsDescription;
    @SerializedName("product_short_description")
    @Expose
    private String product_short_description;
    @SerializedName("products_model")
    @Expose
    private String productsModel;
    /**
     * Empty rather than null by default, so string calls on it do not fail when the key is
     * missing. An explicit JSON null still overwrites it.
     */
    @SerializedName("products_image")
    @Expose
    private String productsImage = "";
    @SerializedName("thumbnail_img")
    @Expose
    private String thumbnailImg;
    @SerializedName("images")
    @Expose
    private ArrayList<Image> images;
    /**
     * Read from the attributes key into an ArrayList of Attribute. It starts empty, so iterating
     * needs no null check unless the JSON sends null.
     */
    @SerializedName("attributes")
    @Expose
    private ArrayList<Attribute> attributesNew = new ArrayList<>();
    /**
     * Reviews are read as raw Objects, so Gson turns each one into its generic map or primitive
     * form rather than a typed class.
     */
    @SerializedName("product_review_models")
    @Expose
    private List<Object> productReviewModels;
    @SerializedName("tags")
    @Expose
    private String tags;
    @SerializedName("products_price")
    @Expose
    private String productsPrice;
    /**
     * A string like productsPrice. Utilities.checkDiscount takes both: "1000" and "800" give "20%
     * OFF".
     */
    @SerializedName("discount_price")
    @Expose
    private String discountPrice;
    /**
     * isSaleProduct and originalPrice have setters but no getters here.
     */
    @SerializedName("is_sale_product")
    @Expose
    private String isSaleProduct;
    @SerializedName("original_price")
    @Expose
    private String originalPrice;
    @SerializedName("remaining_stock")
    @Expose
    private int remainingStock;
    @SerializedName("rating_avg")
    @Expose
    private double rating_avg;
    @SerializedName("product_type")
    @Expose
    private int productType;
    /**
     * Liked flag kept as a string, defaulting to "0"; its setter changes it locally.
     */
    @SerializedName("is_liked")
    @Expose
    private String isLiked = "0";
    /**
     * Present only when the product comes nested in a cart line. It stays 0 in a plain product
     * response that lacks the key.
     */
    @SerializedName("customers_basket_quantity")
    @Expose
    private int customersBasketQuantity;

    public int getProductsId() {
        return productsId;
    }

    public String getProductsName() {
        return productsName;
    }

    public String getProductsDescription() {
        return productsDescription;
    }

    public String getProduct_short_description() {
        return product_short_description;
    }

    public String getProductsModel() {
        return productsModel;
    }

    public String getProductsImage() {
        return productsImage;
    }

    public String getThumbnailImg() {
        return thumbnailImg;
    }

    public ArrayList<Image> getImages() {
        return images;
    }

    public ArrayList<Attribute> getAttributesNew() {
        return attributesNew;
    }

    public List<Object> getProductReviewModels() {
        return productReviewModels;
    }

    public String getTags() {
        return tags;
    }

    public String getProductsPrice() {
        return productsPrice;
    }

    public String getDiscountPrice() {
        return discountPrice;
    }

    public void setIsSaleProduct(String isSaleProduct) {
        this.isSaleProduct = isSaleProduct;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public int getRemainingStock() {
        return remainingStock;
    }

    public double getRating_avg() {
        return rating_avg;
    }

    public int getProductType() {
        return productType;
    }

    public String getIsLiked() {
        return isLiked;
    }

    public void setIsLiked(String isLiked) {
        this.isLiked = isLiked;
    }

    public int getCustomersBasketQuantity() {
        return customersBasketQuantity;
    }

    public void setCustomersBasketQuantity(int customersBasketQuantity) {
        this.customersBasketQuantity = customersBasketQuantity;
    }
}
