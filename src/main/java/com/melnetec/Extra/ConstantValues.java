package com.melnetec.Extra;

/**
 * Settings and keys shared by the screens.
 */
public class ConstantValues {

    /**
     * The shop's API server. Points at this machine by default; a run elsewhere sets it before
     * the first request.
     */
    public static String API_URL = "http://localhost:8080/";
    /**
     * The server sends full image URLs, so nothing is put before them.
     */
    public static final String IMAGE_URL = "";
    public static final String CURRENCY_SYMBOL = "RM";
    public static final String APP_HEADER = "MelneTec";
    public static final int LANGUAGE_ID = 1;

    /**
     * Set from the stored customer id when the app starts, and by a login.
     */
    public static boolean IS_USER_LOGGED_IN = false;
    public static String SUPPORT_EMAIL = "";

    public static final String CART_ACTION = "com.melnetec.CART_SIZE_CHANGED";
    public static final String CART_SIZE = "cart_size";
    public static final String INTENET_ACTION = "com.melnetec.NETWORK_CHANGED";
    public static final String IS_ONLINE = "is_online";
    public static final String isFrom = "is_from";
    public static final String support_phone_no = "support_phone_no";

    public static final String customer_id = "customer_id";
    public static final String session_id = "session_id";
    public static final String LANG = "language_id";
    public static final String country_name = "country_name";
}
