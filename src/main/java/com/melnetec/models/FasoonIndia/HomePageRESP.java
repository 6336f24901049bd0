/*
 * Gson model of the home page reply: a top-level "data" list of sections, each with a type, a
 * version and its own "data" list of items. SubData gathers the fields of banner, category and
 * category-with-products items; Gson leaves any field missing from an item's JSON null, or 0 for
 * the ints. The only setter is SubData.setImage; everything else is read-only after parsing.
 */
package com.melnetec.models.FasoonIndia;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.melnetec.models.product_model.ProductDetails;

import java.util.List;

/**
 * The home page: a list of sections, each with a type, a version and its items.
 */
public class HomePageRESP {

    @SerializedName("data")
    @Expose
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    /**
     * One section; the same "data" key is used here for its items as at the top level.
     */
    public static class Data {

        @SerializedName("type")
        @Expose
        private String type;
        @SerializedName("version")
        @Expose
        private String version;
        @SerializedName("data")
        @Expose
        private List<SubData> data;

        public String getType() {
            return type;
        }

        public String getVersion() {
            // Kept as the raw string from the JSON.
            return version;
        }

        public List<SubData> getData() {
            return data;
        }
    }

    /**
     * One item of a section: a banner, a category or a category with its products.
     */
    public static class SubData {

        @SerializedName("id")
        @Expose
        private int id;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("image")
        @Expose
        private String image;
        @SerializedName("title")
        @Expose
        private String title;
        @SerializedName("icon")
        @Expose
        private String icon;
        @SerializedName("image_name")
        @Expose
        private String imageName;
        /**
         * Parsed as an int, so an absent value reads as 0.
         */
        @SerializedName("app_category_redirection")
        @Expose
        private int app_category_redirection;
        /**
         * A name at item level, separate from the one inside get_category_data.
         */
        @SerializedName("categories_name")
        @Expose
        private String categories_name;
        /**
         * Nested object giving a category's id and name.
         */
        @SerializedName("get_category_data")
        @Expose
        private CategoryData getCategoryData;
        /**
         * Products parsed straight into ProductDetails, the model the wishlist and category
         * adapters take.
         */
        @SerializedName("get_category_product_data")
        @Expose
        private List<ProductDetails> getCategoryProductData;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getTitle() {
            return title;
        }

        public String getIcon() {
            return icon;
        }

        public String getImageName() {
            return imageName;
        }

        public int getApp_category_redirection() {
            return app_category_redirection;
        }

        public String getCategories_name() {
            return categories_name;
        }

        public CategoryData getGetCategoryData() {
            return getCategoryData;
        }

        public List<ProductDetails> getGetCategoryProductData() {
            return getCategoryProductData;
        }
    }

    /**
     * Its categories_name uses the same key as SubData's own field but is read from the nested
     * object.
     */
    public static class CategoryData {

        @SerializedName("categories_id")
        @Expose
        private int categoriesId;
        @SerializedName("categories_name")
        @Expose
        private String categoriesName;

        public int getCategoriesId() {
            return categoriesId;
        }

        public String getCategoriesName() {
            return categoriesName;
        }
    }
}
