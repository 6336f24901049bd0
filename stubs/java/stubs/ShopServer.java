/*
 * Serves a shop's JSON API over HTTP on localhost from in-memory state that reset rebuilds from
 * the seed.json resource, and serves images/ paths as PNG bytes from resources. Every request goes
 * through the synchronized handle, which parses the query and JSON body, and then answer picks a
 * handler by path. An unknown path gives a 404 with no body, and a RuntimeException gives a 500
 * carrying its text. Carts are keyed by customer id, or by session id for guests. The counter
 * nextId starts at 1000 and numbers new customers, cart lines, addresses and orders.
 */
package stubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * STAND-IN for the shop's API server, which can't be had here: a small HTTP server that keeps the
 * shop (categories, catalogs, products, customers, carts, wishlists, likes, addresses, orders) in
 * memory, loaded from stubs/data/seed.json, and computes every answer from that state. It also
 * serves the catalog images from stubs/data/images. Run alone: see README.md.
 */
public class ShopServer {

    private final HttpServer server;
    private JsonObject seed;
    private Map<Integer, JsonObject> products;
    private Map<Integer, JsonObject> customers;
    private Map<String, List<JsonObject>> carts;
    private Map<Integer, Set<Integer>> wishlists;
    private Map<Integer, Set<Integer>> likes;
    private Map<Integer, List<JsonObject>> addresses;
    private Map<Integer, List<JsonObject>> orders;
    private int nextId;

    private ShopServer(int port) throws IOException {
        reset();
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static ShopServer start(int port) throws IOException {
        return new ShopServer(port);
    }

    public static void main(String[] args) throws IOException {
        ShopServer shop = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Shop API stand-in on " + shop.url());
    }

    public String url() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Forgets every change and loads the seed data again.
     */
    public synchronized void reset() {
        try (InputStream in = resource("seed.json")) {
            seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        products = new HashMap<>();
        for (JsonElement product : seed.getAsJsonArray("products")) {
            products.put(product.getAsJsonObject().get("products_id").getAsInt(), product.getAsJsonObject());
        }
        customers = new HashMap<>();
        for (JsonElement customer : seed.getAsJsonArray("customers")) {
            customers.put(customer.getAsJsonObject().get("customers_id").getAsInt(), customer.getAsJsonObject());
        }
        carts = new HashMap<>();
        wishlists = new HashMap<>();
        likes = new HashMap<>();
        addresses = new HashMap<>();
        orders = new HashMap<>();
        nextId = 1000;
    }

    private static InputStream resource(String name) throws IOException {
        InputStream in = ShopServer.class.getResourceAsStream("/stubs/" + name);
        if (in == null) {
            throw new IOException("missing stub data " + name);
        }
        return in;
    }

    // ---- HTTP ----

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        try {
            if (path.startsWith("images/")) {
                byte[] image;
                try (InputStream in = resource(path)) {
                    image = in.readAllBytes();
                } catch (IOException e) {
                    send(exchange, 404, "text/plain", new byte[0]);
                    return;
                }
                send(exchange, 200, "image/png", image);
                return;
            }
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            byte[] body = exchange.getRequestBody().readAllBytes();
            JsonObject json = body.length == 0 ? new JsonObject() : JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
            String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/images/";
            JsonObject answer = answer(path, query, json, base);
            if (answer == null) {
                send(exchange, 404, "text/plain", new byte[0]);
            } else {
                send(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return query;
    }

    private static int intOf(String value) {
        return value == null || value.isEmpty() ? 0 : Integer.parseInt(value);
    }

    private static int intOf(JsonObject json, String key) {
        return json.has(key) && !json.get(key).isJsonNull() ? intOf(json.get(key).getAsString()) : 0;
    }

    private static String stringOf(JsonObject json, String key) {
        return json.has(key) && !json.get(key).isJsonNull() ? json.get(key).getAsString() : "";
    }

    private static JsonObject result(String success, String message) {
        JsonObject result = new JsonObject();
        result.addProperty("success", success);
        result.addProperty("message", message);
        return result;
    }

    private JsonObject answer(String path, Map<String, String> q, JsonObject body, String base) {
        switch (path) {
            case "getHomePageData":
                return homePage(base);
            case "getCatalogList":
                return catalogPage(catalogs(c -> c.get("category_id").getAsInt() == intOf(q.get("category_id"))),
                        intOf(q.get("page_number")), intOf(q.get("user_id")), base);
            case "getCatalogSearchData":
                return catalogPage(catalogs(c -> matches(c, q.getOrDefault("query", "").trim().toLowerCase(Locale.ROOT))),
                        intOf(q.get("page_number")), intOf(q.get("user_id")), base);
            case "getSubCatalogList":
                return catalogPage(catalogs(c -> c.get("id").getAsInt() == intOf(q.get("catalog_id"))), 1, 0, base);
            case "getCatalogWishlist": {
                Set<Integer> wished = wishlists.getOrDefault(intOf(q.get("customers_id")), Set.of());
                return catalogPage(catalogs(c -> wished.contains(c.get("id").getAsInt())), 1, intOf(q.get("customers_id")), base);
            }
            case "addRemoveCatalogWishlist":
                return toggleWishlist(intOf(q.get("user_id")), intOf(q.get("catalog_id")));
            case "getAllProducts":
                return productData(body, base);
            case "likeProduct":
            case "unlikeProduct":
                return like(intOf(q.get("customers_id")), intOf(q.get("products_id")), path.equals("likeProduct"));
            case "checkPincode":
                return checkPincode(q.getOrDefault("pincode", ""));
            case "processLogin":
                return login(q.getOrDefault("email", ""), q.getOrDefault("password", ""));
            case "processRegistration":
                return register(q.getOrDefault("email", ""), q.getOrDefault("password", ""));
            case "getCartList":
                return cart(owner(intOf(q.get("customers_id")), q.get("session_id")), base, "1", "");
            case "addToCart":
                return addToCart(body, base);
            case "updateCartItem":
                return updateCartItem(intOf(q.get("customers_basket_id")), intOf(q.get("quantity")), base);
            case "deleteCartItem":
                return deleteCartItem(intOf(q.get("customers_basket_id")), base);
            case "getAllAddress":
                return addressList(intOf(q.get("customers_id")));
            case "addShippingAddress":
                return addAddress(intOf(q.get("customers_id")), body);
            case "getPaymentMethods":
                return paymentMethods(body);
            case "placeOrder":
                return placeOrder(body);
            case "getOrders":
                return orderList(intOf(q.get("customers_id")));
            default:
                return null;
        }
    }

    // ---- Catalogs and products ----

    private interface CatalogFilter {
        boolean keep(JsonObject catalog);
    }

    private List<JsonObject> catalogs(CatalogFilter filter) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement catalog : seed.getAsJsonArray("catalogs")) {
            if (filter.keep(catalog.getAsJsonObject())) {
                found.add(catalog.getAsJsonObject());
            }
        }
        return found;
    }

    private boolean matches(JsonObject catalog, String text) {
        if (text.isEmpty()) {
            return false;
        }
        StringBuilder all = new StringBuilder(stringOf(catalog, "catlog_name")).append(' ').append(stringOf(catalog, "catlog_description"));
        for (JsonElement id : catalog.getAsJsonArray("products")) {
            JsonObject product = products.get(id.getAsInt());
            all.append(' ').append(stringOf(product, "products_name")).append(' ').append(stringOf(product, "products_description"));
        }
        return all.toString().toLowerCase(Locale.ROOT).contains(text);
    }

    /**
     * Page n (from 1) of the catalogs; an empty page answers success "0".
     */
    private JsonObject catalogPage(List<JsonObject> catalogs, int page, int customerId, String base) {
        int size = seed.get("page_size").getAsInt();
        int from = Math.max(page, 1) * size - size;
        JsonArray data = new JsonArray();
        Set<Integer> wished = wishlists.getOrDefault(customerId, Set.of());
        for (int i = from; i < Math.min(from + size, catalogs.size()); i++) {
            JsonObject catalog = catalogs.get(i);
            JsonObject datum = new JsonObject();
            for (String key : new String[]{"id", "catlog_name", "catlog_description", "catlog_text", "liked_count"}) {
                datum.add(key, catalog.get(key));
            }
            datum.addProperty("is_wishlist", wished.contains(catalog.get("id").getAsInt()) ? 1 : 0);
            JsonArray items = new JsonArray();
            for (JsonElement id : catalog.getAsJsonArray("products")) {
                items.add(catalogProduct(products.get(id.getAsInt()), base));
            }
            datum.add("products", items);
            data.add(datum);
        }
        JsonObject result = result(data.size() > 0 ? "1" : "0", data.size() > 0 ? "" : "No catalogs found");
        result.add("data", data);
        return result;
    }

    private JsonObject catalogProduct(JsonObject product, String base) {
        JsonObject item = new JsonObject();
        item.add("product_id", product.get("products_id"));
        item.add("products_price", product.get("products_price"));
        item.addProperty("product_image_path", base + stringOf(product, "products_image"));
        JsonObject description = new JsonObject();
        description.add("products_id", product.get("products_id"));
        description.add("products_name", product.get("products_name"));
        description.add("products_description", product.get("products_description"));
        description.addProperty("language_id", 1);
        item.add("get_product_description", description);
        if (product.has("discount_price")) {
            JsonObject special = new JsonObject();
            special.add("specials_new_products_price", product.get("discount_price"));
            item.add("get_special_priceforcatlog", special);
        }
        return item;
    }

    private JsonObject productDetails(JsonObject product, int customerId, String base) {
        JsonObject details = product.deepCopy();
        details.addProperty("products_image", base + stringOf(product, "products_image"));
        details.addProperty("thumbnail_img", base + stringOf(product, "products_image"));
        JsonArray images = new JsonArray();
        for (JsonElement image : product.getAsJsonArray("images")) {
            JsonObject entry = new JsonObject();
            entry.addProperty("image", base + image.getAsString());
            images.add(entry);
        }
        details.add("images", images);
        if (!details.has("attributes")) {
            details.add("attributes", new JsonArray());
        }
        details.addProperty("is_liked", likes.getOrDefault(customerId, Set.of()).contains(product.get("products_id").getAsInt()) ? "1" : "0");
        return details;
    }

    private JsonObject productData(JsonObject body, String base) {
        int customerId = intOf(body, "customers_id");
        JsonArray data = new JsonArray();
        if (stringOf(body, "type").equals("wishlist")) {
            for (int id : likes.getOrDefault(customerId, Set.of())) {
                data.add(productDetails(products.get(id), customerId, base));
            }
        } else if (products.containsKey(intOf(body, "products_id"))) {
            data.add(productDetails(products.get(intOf(body, "products_id")), customerId, base));
        }
        boolean found = data.size() > 0;
        JsonObject result = result(found ? "1" : "0", found ? "" : "No products found");
        result.add("product_data", data);
        result.add("whats_app_num", seed.get("whats_app_num"));
        result.addProperty("size_chart", base + seed.get("size_chart").getAsString());
        return result;
    }

    private JsonObject homePage(String base) {
        JsonArray sections = new JsonArray();
        JsonArray banners = new JsonArray();
        for (JsonElement banner : seed.getAsJsonArray("banners")) {
            JsonObject item = banner.getAsJsonObject().deepCopy();
            item.addProperty("image", base + stringOf(item, "image"));
            banners.add(item);
        }
        sections.add(section("banners", banners));
        JsonArray categories = new JsonArray();
        JsonArray categoryProducts = new JsonArray();
        for (JsonElement element : seed.getAsJsonArray("categories")) {
            JsonObject category = element.getAsJsonObject();
            JsonObject item = category.deepCopy();
            item.addProperty("image", base + stringOf(category, "image"));
            item.addProperty("icon", base + stringOf(category, "image"));
            categories.add(item);
            JsonArray items = new JsonArray();
            Set<Integer> ids = new LinkedHashSet<>();
            for (JsonObject catalog : catalogs(c -> c.get("category_id").getAsInt() == category.get("id").getAsInt())) {
                for (JsonElement id : catalog.getAsJsonArray("products")) {
                    ids.add(id.getAsInt());
                }
            }
            for (int id : ids) {
                items.add(productDetails(products.get(id), 0, base));
            }
            if (items.size() > 0) {
                JsonObject group = new JsonObject();
                group.addProperty("image_name", base + stringOf(category, "image"));
                JsonObject data = new JsonObject();
                data.add("categories_id", category.get("id"));
                data.add("categories_name", category.get("name"));
                group.add("get_category_data", data);
                group.add("get_category_product_data", items);
                categoryProducts.add(group);
            }
        }
        sections.add(section("category_list", categories));
        sections.add(section("category_product_section", categoryProducts));
        sections.add(section("left_side_full_image_section", categories));
        JsonObject result = result("1", "");
        result.add("data", sections);
        return result;
    }

    private static JsonObject section(String type, JsonArray data) {
        JsonObject section = new JsonObject();
        section.addProperty("type", type);
        section.addProperty("version", "V1");
        section.add("data", data);
        return section;
    }

    // ---- Customers, wishlists and likes ----

    private JsonObject toggleWishlist(int customerId, int catalogId) {
        if (!customers.containsKey(customerId)) {
            JsonObject result = result("0", "Please log in first");
            result.addProperty("success", 0);
            return result;
        }
        Set<Integer> wished = wishlists.computeIfAbsent(customerId, k -> new LinkedHashSet<>());
        boolean added = wished.add(catalogId);
        if (!added) {
            wished.remove(catalogId);
        }
        JsonObject result = result("", added ? "Added to wishlist" : "Removed from wishlist");
        result.addProperty("success", added ? 1 : 0);
        return result;
    }

    private JsonObject like(int customerId, int productId, boolean like) {
        if (!customers.containsKey(customerId) || !products.containsKey(productId)) {
            return result("0", "Please log in first");
        }
        Set<Integer> liked = likes.computeIfAbsent(customerId, k -> new LinkedHashSet<>());
        if (like) {
            liked.add(productId);
        } else {
            liked.remove(productId);
        }
        return result("1", like ? "Product liked" : "Product unliked");
    }

    private JsonObject checkPincode(String pincode) {
        for (JsonElement served : seed.getAsJsonArray("pincodes")) {
            if (served.getAsString().equals(pincode)) {
                return result("1", "Delivery available to " + pincode);
            }
        }
        return result("0", "Sorry, we do not deliver to " + pincode);
    }

    private JsonObject customerByEmail(String email) {
        for (JsonObject customer : customers.values()) {
            if (stringOf(customer, "email").equalsIgnoreCase(email)) {
                return customer;
            }
        }
        return null;
    }

    private static JsonObject loggedIn(JsonObject customer, String message) {
        JsonObject result = result("1", message);
        JsonObject data = new JsonObject();
        data.add("customers_id", customer.get("customers_id"));
        result.add("data", data);
        return result;
    }

    private JsonObject login(String email, String password) {
        JsonObject customer = customerByEmail(email);
        if (customer == null) {
            return result("0", "No account for " + email);
        }
        if (!stringOf(customer, "password").equals(password)) {
            return result("0", "Wrong password");
        }
        return loggedIn(customer, "Welcome back");
    }

    private JsonObject register(String email, String password) {
        if (email.isEmpty() || password.isEmpty()) {
            return result("0", "E-mail and password are required");
        }
        if (customerByEmail(email) != null) {
            return result("0", "This e-mail is already registered");
        }
        JsonObject customer = new JsonObject();
        customer.addProperty("customers_id", ++nextId);
        customer.addProperty("email", email);
        customer.addProperty("password", password);
        customers.put(nextId, customer);
        return loggedIn(customer, "Account created");
    }

    // ---- Carts ----

    private static String owner(int customerId, String sessionId) {
        if (customerId > 0) {
            return "customer:" + customerId;
        }
        return sessionId == null || sessionId.isEmpty() ? null : "session:" + sessionId;
    }

    private static double price(JsonObject product) {
        for (String key : new String[]{"discount_price", "products_price"}) {
            if (product.has(key)) {
                return Double.parseDouble(product.get(key).getAsString());
            }
        }
        return 0;
    }

    private JsonObject cart(String owner, String base, String success, String message) {
        JsonArray data = new JsonArray();
        double total = 0;
        for (JsonObject line : carts.getOrDefault(owner, List.of())) {
            JsonObject product = productDetails(products.get(line.get("products_id").getAsInt()), 0, base);
            int quantity = line.get("quantity").getAsInt();
            product.addProperty("customers_basket_quantity", quantity);
            double unit = line.get("final_price").getAsDouble();
            JsonObject item = new JsonObject();
            item.add("customers_basket_id", line.get("customers_basket_id"));
            item.add("products_id", line.get("products_id"));
            item.addProperty("final_price", unit);
            item.add("customers_basket_product", product);
            item.add("attributes", line.get("attributes"));
            data.add(item);
            total += unit * quantity;
        }
        JsonObject result = result(success, message);
        result.add("data", data);
        result.addProperty("cart_total", Math.round(total * 100) / 100.0);
        return result;
    }

    private JsonObject addToCart(JsonObject body, String base) {
        JsonObject product = products.get(intOf(body, "products_id"));
        if (product == null) {
            return result("0", "Product not found");
        }
        if (product.get("remaining_stock").getAsInt() <= 0) {
            return result("0", "This product is out of stock");
        }
        String sessionId = stringOf(body, "session_id");
        if (intOf(body, "customer_id") == 0 && sessionId.isEmpty()) {
            sessionId = UUID.randomUUID().toString();
        }
        String owner = owner(intOf(body, "customer_id"), sessionId);
        double unit = price(product);
        JsonArray attributes = new JsonArray();
        List<String> chosen = new ArrayList<>();
        if (body.has("selected_attribute")) {
            for (JsonElement element : body.getAsJsonArray("selected_attribute")) {
                JsonObject selected = element.getAsJsonObject();
                JsonObject attribute = attribute(product, intOf(selected, "option_id"), intOf(selected, "options_values_id"));
                if (attribute == null) {
                    return result("0", "Unknown attribute");
                }
                JsonObject value = attribute.getAsJsonArray("values").get(0).getAsJsonObject();
                double change = Double.parseDouble(value.get("price").getAsString());
                unit += stringOf(value, "price_prefix").equals("-") ? -change : change;
                attributes.add(attribute);
                chosen.add(intOf(selected, "option_id") + ":" + intOf(selected, "options_values_id"));
            }
        }
        int quantity = Math.max(intOf(body, "quantity"), 1);
        List<JsonObject> lines = carts.computeIfAbsent(owner, k -> new ArrayList<>());
        JsonObject existing = null;
        for (JsonObject line : lines) {
            if (line.get("products_id").getAsInt() == product.get("products_id").getAsInt() && line.get("chosen").getAsString().equals(chosen.toString())) {
                existing = line;
            }
        }
        if (existing != null) {
            existing.addProperty("quantity", existing.get("quantity").getAsInt() + quantity);
        } else {
            JsonObject line = new JsonObject();
            line.addProperty("customers_basket_id", ++nextId);
            line.add("products_id", product.get("products_id"));
            line.addProperty("quantity", quantity);
            line.addProperty("final_price", Math.round(unit * 100) / 100.0);
            line.addProperty("chosen", chosen.toString());
            line.add("attributes", attributes);
            lines.add(line);
        }
        JsonObject result = cart(owner, base, "1", "Added to cart");
        result.addProperty("session_id", intOf(body, "customer_id") == 0 ? sessionId : "");
        return result;
    }

    /**
     * The product's option with only the chosen value, or null when either is unknown.
     */
    private static JsonObject attribute(JsonObject product, int optionId, int valueId) {
        if (!product.has("attributes")) {
            return null;
        }
        for (JsonElement element : product.getAsJsonArray("attributes")) {
            JsonObject attribute = element.getAsJsonObject();
            if (attribute.getAsJsonObject("option").get("id").getAsInt() != optionId) {
                continue;
            }
            for (JsonElement value : attribute.getAsJsonArray("values")) {
                if (value.getAsJsonObject().get("id").getAsInt() == valueId) {
                    JsonObject chosen = new JsonObject();
                    chosen.add("option", attribute.get("option"));
                    JsonArray values = new JsonArray();
                    values.add(value);
                    chosen.add("values", values);
                    return chosen;
                }
            }
        }
        return null;
    }

    private String ownerOfLine(int basketId) {
        for (Map.Entry<String, List<JsonObject>> cart : carts.entrySet()) {
            for (JsonObject line : cart.getValue()) {
                if (line.get("customers_basket_id").getAsInt() == basketId) {
                    return cart.getKey();
                }
            }
        }
        return null;
    }

    private JsonObject updateCartItem(int basketId, int quantity, String base) {
        String owner = ownerOfLine(basketId);
        if (owner == null || quantity < 1) {
            return result("0", "Cannot change this item");
        }
        for (JsonObject line : carts.get(owner)) {
            if (line.get("customers_basket_id").getAsInt() == basketId) {
                line.addProperty("quantity", quantity);
            }
        }
        return cart(owner, base, "1", "Cart updated");
    }

    private JsonObject deleteCartItem(int basketId, String base) {
        String owner = ownerOfLine(basketId);
        if (owner == null) {
            return result("0", "Item not found");
        }
        carts.get(owner).removeIf(line -> line.get("customers_basket_id").getAsInt() == basketId);
        return cart(owner, base, "1", "Item removed");
    }

    // ---- Addresses, shipping and orders ----

    private JsonObject addressList(int customerId) {
        List<JsonObject> saved = addresses.getOrDefault(customerId, List.of());
        JsonObject result = result(saved.isEmpty() ? "0" : "1", saved.isEmpty() ? "No address saved" : "");
        result.add("data", new Gson().toJsonTree(saved));
        return result;
    }

    private JsonObject addAddress(int customerId, JsonObject address) {
        if (!customers.containsKey(customerId)) {
            return result("0", "Please log in first");
        }
        if (intOf(address, "zone_id") <= 0 || stringOf(address, "contact_no").isEmpty()) {
            return result("0", "A zone and a contact number are required");
        }
        List<JsonObject> saved = addresses.computeIfAbsent(customerId, k -> new ArrayList<>());
        JsonObject entry = address.deepCopy();
        entry.addProperty("address_id", ++nextId);
        saved.add(entry);
        for (JsonObject each : saved) {
            each.addProperty("default_address", nextId);
        }
        return addressList(customerId);
    }

    private double shippingRate(int zoneId) {
        JsonObject zones = seed.getAsJsonObject("shipping_zones");
        String zone = String.valueOf(zoneId);
        return zones.has(zone) ? zones.get(zone).getAsDouble() : seed.get("default_shipping_rate").getAsDouble();
    }

    private JsonObject paymentMethods(JsonObject body) {
        JsonObject method = new JsonObject();
        method.addProperty("name", "Standard");
        method.addProperty("shipping_rate", String.format(Locale.ROOT, "%.2f", shippingRate(intOf(body, "zone_id"))));
        JsonArray methods = new JsonArray();
        methods.add(method);
        JsonObject data = new JsonObject();
        data.add("shipping_method", methods);
        JsonObject result = result("1", "");
        result.add("data", data);
        return result;
    }

    private JsonObject placeOrder(JsonObject body) {
        int customerId = intOf(body, "customer_id");
        String owner = owner(customerId, stringOf(body, "session_id"));
        List<JsonObject> lines = carts.getOrDefault(owner, List.of());
        if (lines.isEmpty()) {
            return result("0", "Your cart is empty");
        }
        double total = 0;
        for (JsonObject line : lines) {
            total += line.get("final_price").getAsDouble() * line.get("quantity").getAsInt();
        }
        double shipping = body.has("address") ? shippingRate(intOf(body.getAsJsonObject("address"), "zone_id")) : 0;
        JsonObject order = new JsonObject();
        order.addProperty("orders_id", ++nextId);
        order.addProperty("date_purchased", LocalDate.now().toString());
        order.addProperty("orders_status", "Pending");
        order.addProperty("order_price", Math.round((total + shipping) * 100) / 100.0);
        orders.computeIfAbsent(customerId, k -> new ArrayList<>()).add(order);
        carts.remove(owner);
        JsonObject result = result("1", "Order #" + nextId + " placed");
        result.add("data", order);
        return result;
    }

    private JsonObject orderList(int customerId) {
        List<JsonObject> placed = customerId > 0 ? orders.getOrDefault(customerId, List.of()) : List.of();
        JsonObject result = result(placed.isEmpty() ? "0" : "1", placed.isEmpty() ? "No orders yet" : "");
        result.add("data", new Gson().toJsonTree(placed));
        return result;
    }
}
