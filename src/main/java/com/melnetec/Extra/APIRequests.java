/*
 * Declares the shop's server endpoints for Retrofit, which APIClient turns into the one instance
 * the screens share. Each path is relative and resolves against ConstantValues.API_URL as it stood
 * when that instance was built. Parameters marked @Query go into the URL's query string, even on
 * POST methods, while @Body objects are written as JSON by the Gson converter that APIClient
 * registers. A method only builds a Call and sends nothing until the caller enqueues or executes
 * it; the answers then arrive on the main thread.
 */
package com.melnetec.Extra;

import com.google.gson.JsonObject;
import com.melnetec.models.FasoonIndia.HomePageRESP;
import com.melnetec.models.address_model.AddressData;
import com.melnetec.models.address_model.AddressDetails;
import com.melnetec.models.cart_model.AddToCartPOST;
import com.melnetec.models.cart_model.CartListRESP;
import com.melnetec.models.catalogs_model.GetCatalogListRESP;
import com.melnetec.models.order_model.MyOrderData;
import com.melnetec.models.product_model.GetAllProducts;
import com.melnetec.models.product_model.ProductData;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The shop's API, as the screens call it.
 */
public interface APIRequests {

    @GET("getHomePageData")
    Call<HomePageRESP> getHomePageData(@Query("language_id") String languageId, @Query("customers_id") String customerId);

    @GET("getCatalogList")
    Call<GetCatalogListRESP> getCatalogList(@Query("category_id") int categoryId, @Query("page_number") int pageNumber, @Query("user_id") int userId);

    @GET("getCatalogSearchData")
    Call<GetCatalogListRESP> getCatalogSearchData(@Query("query") String query, @Query("page_number") int pageNumber, @Query("user_id") int userId);

    @GET("getSubCatalogList")
    Call<GetCatalogListRESP> getSubCatalogList(@Query("catalog_id") int catalogId);

    @GET("getCatalogWishlist")
    Call<GetCatalogListRESP> getCatalogWishlist(@Query("customers_id") int customerId);

    @POST("addRemoveCatalogWishlist")
    Call<JsonObject> addRemoveCatalogWishlist(@Query("user_id") int userId, @Query("catalog_id") int catalogId);

    /**
     * The filters travel as a JSON body built from GetAllProducts, not as query parameters.
     */
    @POST("getAllProducts")
    Call<ProductData> getAllProducts(@Body GetAllProducts getAllProducts);

    @POST("likeProduct")
    Call<JsonObject> likeProduct(@Query("products_id") int productsId, @Query("customers_id") String customerId);

    @POST("unlikeProduct")
    Call<JsonObject> unlikeProduct(@Query("products_id") int productsId, @Query("customers_id") String customerId);

    @GET("checkPincode")
    Call<JsonObject> checkPincode(@Query("pincode") String pincode);

    @POST("processLogin")
    Call<JsonObject> processLogin(@Query("email") String email, @Query("password") String password);

    @POST("processRegistration")
    Call<JsonObject> processRegistration(@Query("email") String email, @Query("password") String password);

    @GET("getCartList")
    Call<CartListRESP> getCartList(@Query("customers_id") String customerId, @Query("session_id") String sessionId);

    @POST("addToCart")
    Call<CartListRESP> addToCart(@Body AddToCartPOST addToCartPOST);

    /**
     * Cart changes name a row by customers_basket_id and answer with the same CartListRESP type as
     * getCartList.
     */
    @POST("updateCartItem")
    Call<CartListRESP> updateCartItem(@Query("customers_basket_id") int id, @Query("quantity") int quantity);

    @POST("deleteCartItem")
    Call<CartListRESP> deleteCartItem(@Query("customers_basket_id") int id);

    @GET("getAllAddress")
    Call<AddressData> getAllAddress(@Query("customers_id") String customerId);

    /**
     * The customer goes in the query string and the address is written as the JSON body.
     */
    @POST("addShippingAddress")
    Call<AddressData> addShippingAddress(@Query("customers_id") String customerId, @Body AddressDetails address);

    /**
     * Both take a free-form JsonObject body, so the caller builds the field names and nothing here
     * checks them.
     */
    @POST("getPaymentMethods")
    Call<JsonObject> getPaymentMethods(@Body JsonObject body);

    @POST("placeOrder")
    Call<JsonObject> placeOrder(@Body JsonObject body);

    @GET("getOrders")
    Call<MyOrderData> getOrders(@Query("customers_id") String customerId, @Query("language_id") int languageId);
}
