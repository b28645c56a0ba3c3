// Stand-in for the salon's REST server: one company's state (catalogue, site, staff, customers, sales, bookings, posts).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.BackendServer.*;

class Salon {

    final String code, publicKey;
    final JsonObject paramSeed, company, serviceTree, productTree, cureTree, cardTree;
    final JsonArray currencies, vats, sites, app, images, companyImages, hrs, timeDiscounts;
    final Map<Long, JsonObject> services = new HashMap<>(), products = new HashMap<>(), cures = new HashMap<>(), cards = new HashMap<>();
    final Map<Long, JsonObject> hrById = new LinkedHashMap<>();
    final Map<Long, JsonObject> customers = new LinkedHashMap<>();
    final List<JsonObject> sales = new ArrayList<>(), bookings = new ArrayList<>(), posts = new ArrayList<>();
    final Map<String, JsonObject> devices = new LinkedHashMap<>();
    final Map<String, Long> cardRegistrations = new HashMap<>();   // registration id -> customer id
    final Map<Long, JsonObject> postedGiftItems = new HashMap<>();  // POST rest/giftItems, not sold yet
    long maxId;
    long nextSaleNumber = 1;

    Salon(JsonObject c) {
        maxId = maxId(c);
        code = str(c, "code");
        publicKey = str(c, "publicKey");
        paramSeed = c.has("param") ? c.getAsJsonObject("param") : new JsonObject();
        company = c.has("company") ? c.getAsJsonObject("company") : new JsonObject();
        currencies = arr(c, "currencies");
        vats = arr(c, "vats");
        sites = arr(c, "sites");
        app = arr(c, "app");
        images = arr(c, "images");
        companyImages = arr(c, "companyImages");
        hrs = arr(c, "humanResources");
        timeDiscounts = arr(c, "timeDiscounts");
        serviceTree = tree(c, "serviceTree", services, "services");
        productTree = tree(c, "productTree", products, "products");
        cureTree = tree(c, "cureTree", cures, "cures");
        cardTree = tree(c, "loyaltyCardTree", cards, "loyaltyCards");
        for (JsonObject v : objs(vats)) versioned(v);
        for (JsonObject i : objs(companyImages)) versioned(i);
        for (JsonObject hr : objs(hrs)) {
            versioned(hr);
            if (hr.has("planning")) hr.add("_planning", hr.remove("planning"));
            if (!has(hr, "hasPlanning")) hr.addProperty("hasPlanning", true);
            if (!has(hr, "onLineBooking")) hr.addProperty("onLineBooking", true);
            arr(hr, "servicesId");
            arr(hr, "_planning");
            hrById.put(lng(hr, "id"), hr);
        }
        for (JsonObject cu : objs(arr(c, "customers"))) {
            versioned(cu);
            if (cu.has("passwordSha256")) cu.add("_pwd", cu.remove("passwordSha256"));
            if (!has(cu, "online")) cu.addProperty("online", "A");
            customers.put(lng(cu, "id"), cu);
        }
        for (JsonObject s : objs(arr(c, "sales"))) {
            owned(s);
            versioned(s);
            for (String k : new String[]{"saleServices", "saleProducts", "saleCures", "giftItems", "loyaltyCardItems", "payments"}) arr(s, k);
            for (JsonObject l : objs(s.getAsJsonArray("saleServices"))) arr(l, "subSaleServices");
            for (JsonObject sc : objs(s.getAsJsonArray("saleCures")))
                for (JsonObject ci : objs(arr(sc, "cureItems")))
                    for (JsonObject cits : objs(arr(ci, "cureItemToServices"))) arr(cits, "cureItemToServiceUsages");
            for (JsonObject g : objs(s.getAsJsonArray("giftItems"))) {
                versioned(g);
                if (!has(g, "customerId")) g.add("customerId", s.get("_customerId"));
            }
            for (JsonObject l : objs(s.getAsJsonArray("loyaltyCardItems"))) versioned(l);
            nextSaleNumber = Math.max(nextSaleNumber, lng(s, "saleNumber", 0) + 1);
            sales.add(s);
        }
        for (JsonObject b : objs(arr(c, "bookings"))) {
            owned(b);
            versioned(b);
            for (JsonObject bs : objs(arr(b, "bookingServices"))) {
                versioned(bs);
                arr(bs, "secondariesDayHrs");
                arr(bs, "secondariesDayPrs");
                arr(bs, "subBookingServices");
                if (!has(bs, "bookingId")) bs.add("bookingId", b.get("id"));
            }
            bookings.add(b);
        }
        for (JsonObject p : objs(arr(c, "customerPosts"))) {
            versioned(p);
            if (!has(p, "proAuthPublish")) p.addProperty("proAuthPublish", false);
            posts.add(p);
        }
    }

    private static long maxId(JsonElement e) {
        long m = 0;
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                JsonElement v = en.getValue();
                if (en.getKey().equals("id") && v.isJsonPrimitive() && v.getAsJsonPrimitive().isNumber()) m = Math.max(m, v.getAsLong());
                else m = Math.max(m, maxId(v));
            }
        } else if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) m = Math.max(m, maxId(x));
        }
        return m;
    }

    private static void versioned(JsonObject o) {
        if (!has(o, "version")) o.addProperty("version", 1);
        if (!has(o, "isDeleted")) o.addProperty("isDeleted", false);
    }

    /** Seed sale/booking: "customerId" becomes the server-only owner and the customer is embedded. */
    private void owned(JsonObject o) {
        Long cid = lng(o, "customerId");
        o.remove("customerId");
        o.addProperty("_customerId", cid);
        o.addProperty("_state", "done");
        if (!has(o, "customer") && customers.containsKey(cid)) o.add("customer", pub(customers.get(cid)));
    }

    /** A catalogue tree: every category gets the four item lists and its children their parentCategoryId. */
    private static JsonObject tree(JsonObject c, String key, Map<Long, JsonObject> index, String list) {
        JsonObject root = c.has(key) ? c.getAsJsonObject(key) : new JsonObject();
        if (!has(root, "id")) root.addProperty("id", 0);
        category(root, index, list);
        return root;
    }

    private static void category(JsonObject cat, Map<Long, JsonObject> index, String list) {
        versioned(cat);
        for (String k : new String[]{"categories", "services", "products", "cures", "loyaltyCards"}) arr(cat, k);
        for (JsonObject child : objs(cat.getAsJsonArray("categories"))) {
            if (!has(child, "parentCategoryId")) child.add("parentCategoryId", cat.get("id"));
            category(child, index, list);
        }
        for (JsonObject item : objs(cat.getAsJsonArray(list))) {
            versioned(item);
            if (!has(item, "parentCategoryId")) item.add("parentCategoryId", cat.get("id"));
            if (list.equals("services")) arr(item, "subServices");
            if (list.equals("cures")) arr(item, "cureToServices");
            index.put(lng(item, "id"), item);
        }
    }

    /** The param of this company: the seed's a_* values plus its key and code. */
    JsonObject param() {
        JsonObject p = new JsonObject();
        for (Map.Entry<String, JsonElement> e : paramSeed.entrySet()) p.addProperty(e.getKey(), e.getValue().getAsString());
        p.addProperty("a_publicAuthKey", publicKey);
        p.addProperty("a_companyCode", code);
        return p;
    }

    JsonObject site() { return sites.size() > 0 ? sites.get(0).getAsJsonObject() : new JsonObject(); }

    /** A webSite attribute value (or text when it has no value). */
    String attr(String name) {
        for (JsonObject a : objs(app)) {
            if (!"webSite".equals(str(a, "code")) || bool(a, "isDeleted", false)) continue;
            for (JsonObject at : objs(arr(a, "appAttributes"))) if (name.equals(str(at, "code"))) return has(at, "value") ? str(at, "value") : str(at, "text");
        }
        return null;
    }

    boolean flag(String name) { return "true".equals(attr(name)); }

    double num(String name) {
        String v = attr(name);
        return empty(v) ? 0 : Double.parseDouble(v.replace(",", "."));
    }

    JsonObject defaultVat() {
        for (JsonObject v : objs(vats)) if (bool(v, "isDefault", false)) return v;
        return vats.size() > 0 ? vats.get(0).getAsJsonObject() : new JsonObject();
    }

    double vatTax(Long vatId) {
        for (JsonObject v : objs(vats)) if (vatId != null && vatId.equals(lng(v, "id"))) return dbl(v, "tax", 0);
        return dbl(defaultVat(), "tax", 0);
    }

    /** Human resources as the app reads them (planning stays here). */
    JsonArray hrsOut() {
        JsonArray a = new JsonArray();
        for (JsonObject hr : objs(hrs)) a.add(pub(hr));
        return a;
    }

    /** Staff by "order" then id. */
    List<JsonObject> hrsByOrder() {
        List<JsonObject> l = objs(hrs);
        l.sort((x, y) -> lng(x, "order", 0) != lng(y, "order", 0) ? Long.compare(lng(x, "order", 0), lng(y, "order", 0))
                : Long.compare(lng(x, "id", 0), lng(y, "id", 0)));
        return l;
    }

    JsonObject customerByEmail(String email) {
        if (email == null) return null;
        for (JsonObject c : customers.values()) if (email.trim().equalsIgnoreCase(str(c, "email")) && !bool(c, "isDeleted", false)) return c;
        return null;
    }

    static double finalPrice(JsonObject item) {
        return bool(item, "hasInternetPrice", false) ? dbl(item, "internetPrice", 0) : dbl(item, "price", 0);
    }
}
