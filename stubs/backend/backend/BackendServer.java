// Stand-in for the salon's REST server (the app's backend): HTTP, routing, auth, errors, JSON I/O, seed load.
package backend;

/*
 * Seed (stubs/backend/seed.json, seed-multi.json): {"secure3dThreshold", "slotStepMinutes", "companies":[{
 *   "code", "publicKey", "param" (a_* strings; a_publicAuthKey/a_companyCode are added), "company", "currencies", "vats",
 *   "sites" (workingPeriods, days Monday..Sunday), "app" (webSite/appMobile/ops attributes), "images", "companyImages",
 *   "serviceTree"/"productTree"/"cureTree"/"loyaltyCardTree" (nested categories; lists and parentCategoryId filled at load),
 *   "humanResources" (+ server-only "planning":[{"days":["TUE",..],"start":"09:00","end":"12:30"}]),
 *   "timeDiscounts":[{"days","start","end","discountPercent"}], "customers" (+ "passwordSha256"),
 *   "sales"/"bookings" (+ "customerId"), "customerPosts"}]}.
 * Any string "@day:EXPR" becomes a yyyyMMdd number and "@ms:EXPR" epoch milliseconds, EXPR relative to the start
 * (Europe/Paris): "+3d", "-14d", "+6M", "+1w", "next-tue" (first Tuesday after today), combinable ("next-tue+7d").
 * "{server}" in any answer is replaced by this server's URL. With several companies GET param answers lists.
 * Endpoints (api/ApiCalls): GET param; GET /static/*; GET /{companyCode}/legal; 3-D Secure: GET /3dsecure/{payinId}
 * (+ /confirm, /decline -> 302 /3dSecureSuccess or /3dSecureFailure); POST companyImageUpload (multipart);
 * rest/: catalogue trees, images, companyImages, app, vats, sites, companies/{code}, currencys, humanResources,
 * customers/login|register|forgotPwd|saveAccount, customers/{id}[/sales|/bookings|/giftItems|/getCardRegistration],
 * optInOut, bookings/getAvailabilities|getBookingView|onlineSave|saveTransaction, DELETE bookings/{id},
 * sales/saveTransaction, customerPosts[/customer/{id}|/forMobileDevice], notificationCampaigns/forMobileDevice,
 * mobileDevices[/setCustomer|/unsetCustomer], giftItems. Auth: X-Public-Key on every rest/ call (401), customer
 * calls also "Authorization: <token>" (401), another customer's data 403; errors {"code","message"}, 409 -> "40900".
 */

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.stream.JsonReader;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {

    static final ZoneId PARIS = ZoneId.of("Europe/Paris");
    static final Gson GSON = new GsonBuilder().serializeSpecialFloatingPointValues().disableHtmlEscaping().create();

    /** An HTTP error answered as {"code","message"}. */
    static class ApiError extends RuntimeException {
        final int status;
        final String code;
        ApiError(int status, String code, String message) { super(message); this.status = status; this.code = code; }
        ApiError(int status, String message) { this(status, "" + status, message); }
    }

    /** One request being handled. */
    static class Req {
        String method;
        String[] seg;
        byte[] body;
        HttpExchange ex;
        Salon salon;
        Long customerId;
        JsonElement json() {
            try {
                JsonReader r = new JsonReader(new StringReader(new String(body, StandardCharsets.UTF_8)));
                r.setLenient(true);
                JsonElement e = new JsonParser().parse(r);
                if (e == null || e.isJsonNull()) throw new ApiError(400, "Empty body");
                return e;
            } catch (ApiError e) {
                throw e;
            } catch (RuntimeException e) {
                throw new ApiError(400, "Malformed JSON: " + e.getMessage());
            }
        }
        JsonObject obj() {
            JsonElement e = json();
            if (!e.isJsonObject()) throw new ApiError(400, "JSON object expected");
            return e.getAsJsonObject();
        }
    }

    private HttpServer http;
    private ExecutorService pool;
    private String url;
    final List<Salon> salons = new ArrayList<>();
    final Map<String, Object[]> tokens = new HashMap<>();          // token -> {Salon, customerId}
    final List<JsonObject> outbox = new ArrayList<>();
    final Map<String, byte[]> files = new HashMap<>();              // /static/<name> uploaded
    final Map<String, JsonObject> payins = new HashMap<>();         // payinId -> record (see Sales)
    final Map<String, Runnable[]> payinActions = new HashMap<>();   // payinId -> {commit, rollback}
    double secure3dThreshold = 100;
    int slotStep = 15;
    private long nextId = 100000;
    final Bookings bookings = new Bookings(this);
    final Sales sales = new Sales(this);
    final Accounts accounts = new Accounts(this);

    // ------------------------------------------------------------------ start / stop / state readers

    /** Loads the seed and listens on 127.0.0.1:port (0 = a free port); I/O failures are thrown unchecked. */
    public static BackendServer start(String seedPath, int port) {
        BackendServer server = new BackendServer();
        try {
            server.load(new String(Files.readAllBytes(Paths.get(seedPath)), StandardCharsets.UTF_8));
            server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        server.pool = Executors.newCachedThreadPool();
        server.http.setExecutor(server.pool);
        server.http.createContext("/", server::handle);
        server.http.start();
        server.url = "http://127.0.0.1:" + server.http.getAddress().getPort();
        return server;
    }

    public String getUrl() { return url; }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Current stock of a product (null when its stock is not tracked or the product is unknown). */
    public synchronized Integer productStock(long productId) {
        for (Salon sa : salons) {
            JsonObject p = sa.products.get(productId);
            if (p != null) return bool(p, "hasQuantity", false) ? (int) lng(p, "quantity", 0) : null;
        }
        return null;
    }

    /** Live bookings of a customer (not cancelled, payment not pending/failed), as the app receives them. */
    public synchronized List<JsonObject> customerBookings(long customerId) {
        List<JsonObject> res = new ArrayList<>();
        for (Salon sa : salons) if (sa.customers.containsKey(customerId)) for (JsonElement e : bookings.liveBookings(sa, customerId)) res.add((JsonObject) resolved(e));
        return res;
    }

    /** Committed sales of a customer, as the app receives them. */
    public synchronized List<JsonObject> customerSales(long customerId) {
        List<JsonObject> res = new ArrayList<>();
        for (Salon sa : salons) if (sa.customers.containsKey(customerId)) for (JsonElement e : sales.customerSales(sa, customerId)) res.add((JsonObject) resolved(e));
        return res;
    }

    /** Mails "sent" by the server: {to, subject, text, time}. */
    public synchronized List<JsonObject> outbox() {
        List<JsonObject> res = new ArrayList<>();
        for (JsonObject m : outbox) res.add((JsonObject) resolved(m));
        return res;
    }

    /** A customer record (without password) found by e-mail in any company, or null. */
    public synchronized JsonObject findCustomer(String email) {
        for (Salon sa : salons) {
            JsonObject c = sa.customerByEmail(email);
            if (c != null) return (JsonObject) resolved(c);
        }
        return null;
    }

    /** Device record kept for a push token (os, osVersion, token, customerId, companyCode), or null. */
    public synchronized JsonObject device(String token) {
        for (Salon sa : salons) if (sa.devices.containsKey(token)) return (JsonObject) resolved(sa.devices.get(token));
        return null;
    }

    /** Company images of a company (seeded and uploaded). */
    public synchronized JsonArray companyImages(String companyCode) {
        for (Salon sa : salons) if (sa.code.equals(companyCode)) return (JsonArray) resolved(sa.companyImages);
        return new JsonArray();
    }

    /** Reviews of a customer, published or not. */
    public synchronized List<JsonObject> customerPosts(long customerId) {
        List<JsonObject> res = new ArrayList<>();
        for (Salon sa : salons) for (JsonObject p : sa.posts) if (lng(p, "customerId", -1) == customerId) res.add((JsonObject) resolved(accounts.postOut(sa, p)));
        return res;
    }

    /** A copy as the app receives it (server-only keys dropped, "{server}" replaced). */
    private JsonElement resolved(JsonElement e) {
        return new JsonParser().parse(GSON.toJson(pub(e)).replace("{server}", url));
    }

    // ------------------------------------------------------------------ seed

    private void load(String text) {
        JsonObject seed = new JsonParser().parse(text).getAsJsonObject();
        resolveDates(seed);
        secure3dThreshold = dbl(seed, "secure3dThreshold", 100);
        slotStep = (int) dbl(seed, "slotStepMinutes", 15);
        for (JsonElement c : seed.getAsJsonArray("companies")) salons.add(new Salon(c.getAsJsonObject()));
        long max = 0;
        for (Salon sa : salons) max = Math.max(max, sa.maxId);
        nextId = Math.max(nextId, max + 1);
    }

    private static final Pattern OFFSET = Pattern.compile("([+-]\\d+)([dwMy])");

    /** Replaces "@day:EXPR" / "@ms:EXPR" strings in place (see the comment at the top). */
    private static JsonElement resolveDates(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) en.setValue(resolveDates(en.getValue()));
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) a.set(i, resolveDates(a.get(i)));
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            String s = e.getAsString();
            if (s.startsWith("@day:")) return new JsonPrimitive(dayId(relative(s.substring(5)).toLocalDate()));
            if (s.startsWith("@ms:")) return new JsonPrimitive(relative(s.substring(4)).toInstant().toEpochMilli());
        }
        return e;
    }

    private static ZonedDateTime relative(String expr) {
        ZonedDateTime z = ZonedDateTime.now(PARIS);
        String rest = expr.trim();
        if (rest.startsWith("next-")) {
            DayOfWeek d = weekday(rest.substring(5, 8));
            z = z.with(TemporalAdjusters.next(d));
            rest = rest.substring(8);
        } else if (rest.startsWith("today")) {
            rest = rest.substring(5);
        }
        Matcher m = OFFSET.matcher(rest);
        while (m.find()) {
            long n = Long.parseLong(m.group(1));
            switch (m.group(2)) {
                case "d": z = z.plusDays(n); break;
                case "w": z = z.plusWeeks(n); break;
                case "M": z = z.plusMonths(n); break;
                default: z = z.plusYears(n);
            }
        }
        return z;
    }

    static DayOfWeek weekday(String three) {
        for (DayOfWeek d : DayOfWeek.values()) if (d.name().startsWith(three.toUpperCase())) return d;
        throw new IllegalArgumentException("Unknown weekday " + three);
    }

    synchronized long newId() { return nextId++; }

    // ------------------------------------------------------------------ HTTP

    private void handle(HttpExchange ex) {
        try {
            Req r = new Req();
            r.ex = ex;
            r.method = ex.getRequestMethod().toUpperCase();
            String path = ex.getRequestURI().getPath();
            List<String> segs = new ArrayList<>();
            for (String s : path.split("/")) if (!s.isEmpty()) segs.add(java.net.URLDecoder.decode(s, "UTF-8"));
            r.seg = segs.toArray(new String[0]);
            r.body = readAll(ex.getRequestBody());
            Object res;
            synchronized (this) {
                res = route(r);
            }
            if (res instanceof byte[][]) {          // {contentType, bytes}
                byte[][] raw = (byte[][]) res;
                send(ex, 200, new String(raw[0], StandardCharsets.UTF_8), raw[1]);
            } else if (res instanceof String[]) {   // redirect
                ex.getResponseHeaders().set("Location", ((String[]) res)[0]);
                ex.sendResponseHeaders(302, -1);
            } else if (res == null) {
                ex.sendResponseHeaders(200, -1);
            } else {
                sendJson(ex, 200, (JsonElement) res);
            }
        } catch (ApiError e) {
            JsonObject err = new JsonObject();
            err.addProperty("code", e.code);
            err.addProperty("message", e.getMessage());
            sendJson(ex, e.status, err);
        } catch (Throwable t) {
            t.printStackTrace();
            JsonObject err = new JsonObject();
            err.addProperty("code", "500");
            err.addProperty("message", String.valueOf(t));
            sendJson(ex, 500, err);
        } finally {
            ex.close();
        }
    }

    private Object route(Req r) {
        String[] s = r.seg;
        boolean get = r.method.equals("GET"), post = r.method.equals("POST");
        if (s.length == 0) throw new ApiError(404, "Not found");
        if (get && s.length == 1 && s[0].equals("param")) return param();
        if (get && s[0].equals("static") && s.length == 2) return accounts.staticFile(s[1]);
        if (s[0].equals("3dsecure") && s.length >= 2 && get) return sales.secure3d(s[1], s.length > 2 ? s[2] : null);
        if (get && s.length == 1 && (s[0].equals("3dSecureSuccess") || s[0].equals("3dSecureFailure")))
            return html("<h1>" + (s[0].equals("3dSecureSuccess") ? "Paiement accepté" : "Paiement refusé") + "</h1>");
        if (get && s.length == 2 && s[1].equals("legal")) return legal(s[0]);
        if (post && s.length == 1 && s[0].equals("companyImageUpload")) {
            auth(r, true);
            return accounts.upload(r);
        }
        if (!s[0].equals("rest") || s.length < 2) throw new ApiError(404, "Not found");
        String a = s[1], b = s.length > 2 ? s[2] : null, c = s.length > 3 ? s[3] : null;
        int n = s.length;
        // public calls
        if (post && n == 3 && a.equals("customers") && (b.equals("login") || b.equals("register") || b.equals("forgotPwd"))) {
            auth(r, false);
            if (b.equals("login")) return accounts.login(r);
            if (b.equals("register")) return accounts.register(r);
            return accounts.forgotPwd(r);
        }
        if (get && n == 3 && b.equals("tree")) {
            auth(r, false);
            if (a.equals("categories")) return r.salon.serviceTree;
            if (a.equals("productCategories")) return r.salon.productTree;
            if (a.equals("cureCategories")) return r.salon.cureTree;
            if (a.equals("loyaltyCardCategories")) return r.salon.cardTree;
        }
        if (get && n == 2) {
            auth(r, false);
            Salon sa = r.salon;
            switch (a) {
                case "images": return sa.images;
                case "companyImages": return sa.companyImages;
                case "app": return sa.app;
                case "vats": return sa.vats;
                case "sites": return sa.sites;
                case "currencys": return sa.currencies;
                case "humanResources": return sa.hrsOut();
                case "customerPosts": return accounts.publishedPosts(sa);
                default: break;
            }
        }
        if (get && n == 3 && a.equals("companies")) {
            auth(r, false);
            if (!b.equals(r.salon.code)) throw new ApiError(404, "Unknown company " + b);
            return r.salon.company;
        }
        if (post && a.equals("bookings") && n == 3 && (b.equals("getAvailabilities") || b.equals("getBookingView"))) {
            auth(r, false);
            return b.equals("getAvailabilities") ? bookings.availabilities(r.salon, r.obj()) : bookings.bookingView(r.salon, r.obj());
        }
        if (post && a.equals("mobileDevices") && n <= 3) {
            auth(r, false);
            accounts.device(r, b);
            return null;
        }
        if (post && n == 3 && b.equals("forMobileDevice") && (a.equals("notificationCampaigns") || a.equals("customerPosts"))) {
            auth(r, false);
            r.obj();
            return new JsonArray();
        }
        // customer calls
        auth(r, true);
        if (a.equals("customers")) {
            if (post && n == 3 && b.equals("saveAccount")) return accounts.saveAccount(r);
            if (get && n >= 3) {
                long id = pathId(b);
                if (id != r.customerId) throw new ApiError(403, "Another customer");
                if (n == 3) return accounts.customerOut(r.salon.customers.get(id));
                if (n == 4 && c.equals("sales")) return sales.customerSales(r.salon, id);
                if (n == 4 && c.equals("bookings")) return bookings.liveBookings(r.salon, id);
                if (n == 4 && c.equals("giftItems")) return sales.customerGiftItems(r.salon, id);
                if (n == 4 && c.equals("getCardRegistration")) return sales.cardRegistration(r.salon, id);
            }
        }
        if (post && n == 2 && a.equals("optInOut")) return accounts.optInOut(r);
        if (post && n == 3 && a.equals("bookings") && b.equals("onlineSave")) return bookings.onlineSave(r.salon, r.customerId, r.obj());
        if (post && n == 3 && a.equals("bookings") && b.equals("saveTransaction")) return bookings.reschedule(r.salon, r.customerId, r.obj());
        if (r.method.equals("DELETE") && n == 3 && a.equals("bookings")) {
            bookings.delete(r.salon, r.customerId, pathId(b));
            return null;
        }
        if (post && n == 3 && a.equals("sales") && b.equals("saveTransaction")) return sales.saveTransaction(r.salon, r.customerId, r.obj());
        if (post && n == 2 && a.equals("customerPosts")) return accounts.newPost(r);
        if (get && n == 4 && a.equals("customerPosts") && b.equals("customer")) {
            long id = pathId(c);
            if (id != r.customerId) throw new ApiError(403, "Another customer");
            return accounts.customerPosts(r.salon, id);
        }
        if (post && n == 2 && a.equals("giftItems")) return sales.postGiftItem(r.salon, r.customerId, r.obj());
        throw new ApiError(404, "Not found: " + r.method + " " + String.join("/", s));
    }

    /** Public key -> company (401 if missing/unknown); customer calls: token of that company (401). */
    private void auth(Req r, boolean customer) {
        String key = r.ex.getRequestHeaders().getFirst("X-Public-Key");
        for (Salon sa : salons) if (sa.publicKey.equals(key)) r.salon = sa;
        if (r.salon == null) throw new ApiError(401, key == null ? "Missing public key" : "Unknown public key");
        if (!customer) return;
        String token = r.ex.getRequestHeaders().getFirst("Authorization");
        if (token != null && token.startsWith("Bearer ")) token = token.substring(7);
        Object[] t = token == null ? null : tokens.get(token.trim());
        if (t == null || t[0] != r.salon) throw new ApiError(401, "Missing or invalid customer token");
        r.customerId = (Long) t[1];
    }

    static long pathId(String s) {
        try {
            return Long.parseLong(s);
        } catch (RuntimeException e) {
            throw new ApiError(404, "Unknown id " + s);
        }
    }

    String newToken(Salon sa, long customerId) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, new Object[]{sa, customerId});
        return t;
    }

    void mail(String to, String subject, String text) {
        JsonObject m = new JsonObject();
        m.addProperty("to", to);
        m.addProperty("subject", subject);
        m.addProperty("text", text.replace("{server}", url));
        m.addProperty("time", System.currentTimeMillis());
        outbox.add(m);
    }

    /** GET param: strings for one company, lists (one entry per company) for several. */
    private JsonObject param() {
        LinkedHashMap<String, List<String>> values = new LinkedHashMap<>();
        for (int i = 0; i < salons.size(); i++) {
            JsonObject p = salons.get(i).param();
            for (Map.Entry<String, JsonElement> e : p.entrySet()) {
                if (!values.containsKey(e.getKey())) {
                    List<String> l = new ArrayList<>();
                    for (int k = 0; k < i; k++) l.add("");
                    values.put(e.getKey(), l);
                }
            }
            for (Map.Entry<String, List<String>> e : values.entrySet()) e.getValue().add(p.has(e.getKey()) ? p.get(e.getKey()).getAsString() : "");
        }
        JsonObject res = new JsonObject();
        for (Map.Entry<String, List<String>> e : values.entrySet()) {
            if (salons.size() == 1) {
                res.addProperty(e.getKey(), e.getValue().get(0));
            } else {
                JsonArray a = new JsonArray();
                for (String v : e.getValue()) a.add(v);
                res.add(e.getKey(), a);
            }
        }
        return res;
    }

    private byte[][] legal(String code) {
        for (Salon sa : salons) {
            if (!sa.code.equals(code)) continue;
            JsonObject site = sa.site();
            return html("<h1>Mentions légales – " + esc(str(site, "name")) + "</h1><p>" + esc(str(site, "address")) + ", "
                    + esc(str(site, "postalCode")) + " " + esc(str(site, "city")) + "</p><p>Contact : " + esc(str(site, "emailContact"))
                    + " – " + esc(str(site, "phone")) + "</p><h2>Conditions générales de vente</h2><p>Les réservations et achats en ligne"
                    + " sont payés par carte. Une réservation non payée peut être annulée depuis l'application.</p>"
                    + "<h2>Données personnelles (RGPD)</h2><p>Vos données servent à gérer vos réservations et achats ; écrivez à "
                    + esc(str(site, "emailContact")) + " pour y accéder ou les effacer.</p>");
        }
        throw new ApiError(404, "Unknown company " + code);
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static byte[][] html(String body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>Salon</title></head><body>" + body + "</body></html>";
        return new byte[][]{"text/html; charset=utf-8".getBytes(StandardCharsets.UTF_8), page.getBytes(StandardCharsets.UTF_8)};
    }

    private void sendJson(HttpExchange ex, int status, JsonElement e) {
        String text = GSON.toJson(pub(e)).replace("{server}", url);
        send(ex, status, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) {
        try {
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            if (bytes.length > 0) {
                OutputStream o = ex.getResponseBody();
                o.write(bytes);
                o.close();
            }
        } catch (java.io.IOException ignored) {
            // client went away
        }
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) b.write(buf, 0, n);
        return b.toByteArray();
    }

    // ------------------------------------------------------------------ JSON helpers (used by every class)

    /** Deep copy without the server-only keys (starting with "_") and without JSON nulls. */
    static JsonElement pub(JsonElement e) {
        if (e == null || e.isJsonNull()) return JsonNull.INSTANCE;
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                if (en.getKey().startsWith("_") || en.getValue() == null || en.getValue().isJsonNull()) continue;
                o.add(en.getKey(), pub(en.getValue()));
            }
            return o;
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) a.add(pub(x));
            return a;
        }
        return e;
    }

    static boolean has(JsonObject o, String k) { return o != null && o.has(k) && !o.get(k).isJsonNull(); }

    static String str(JsonObject o, String k) {
        if (!has(o, k)) return null;
        JsonElement e = o.get(k);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static boolean empty(String s) { return s == null || s.trim().isEmpty(); }

    static Long lng(JsonObject o, String k) {
        if (!has(o, k)) return null;
        try {
            return o.get(k).getAsJsonPrimitive().isNumber() ? (long) o.get(k).getAsDouble() : Long.parseLong(o.get(k).getAsString().trim());
        } catch (RuntimeException e) {
            throw new ApiError(400, "Field " + k + " must be a number");
        }
    }

    static long lng(JsonObject o, String k, long def) { Long v = lng(o, k); return v == null ? def : v; }

    static double dbl(JsonObject o, String k, double def) {
        if (!has(o, k)) return def;
        try {
            return Double.parseDouble(o.get(k).getAsString().replace(",", "."));
        } catch (RuntimeException e) {
            throw new ApiError(400, "Field " + k + " must be a number");
        }
    }

    static boolean bool(JsonObject o, String k, boolean def) {
        if (!has(o, k)) return def;
        JsonElement e = o.get(k);
        return e.getAsJsonPrimitive().isBoolean() ? e.getAsBoolean() : "true".equalsIgnoreCase(e.getAsString());
    }

    static JsonObject obj(JsonObject o, String k) {
        return has(o, k) && o.get(k).isJsonObject() ? o.getAsJsonObject(k) : null;
    }

    /** The array under k, created empty (and stored) when absent. */
    static JsonArray arr(JsonObject o, String k) {
        if (has(o, k) && o.get(k).isJsonArray()) return o.getAsJsonArray(k);
        JsonArray a = new JsonArray();
        o.add(k, a);
        return a;
    }

    static List<JsonObject> objs(JsonArray a) {
        List<JsonObject> l = new ArrayList<>();
        if (a != null) for (JsonElement e : a) if (e != null && e.isJsonObject()) l.add(e.getAsJsonObject());
        return l;
    }

    static double round2(double v) { return Math.round(v * 100) / 100.0; }

    static boolean close(double a, double b) { return Math.abs(a - b) <= 0.01 + 1e-6; }

    static LocalDate today() { return LocalDate.now(PARIS); }

    static int nowMinutes() { ZonedDateTime z = ZonedDateTime.now(PARIS); return z.getHour() * 60 + z.getMinute(); }

    static long dayId(LocalDate d) { return Long.parseLong(d.format(DateTimeFormatter.BASIC_ISO_DATE)); }

    static LocalDate day(String dayId) {
        try {
            return LocalDate.parse(dayId.trim(), DateTimeFormatter.BASIC_ISO_DATE);
        } catch (RuntimeException e) {
            throw new ApiError(400, "Bad dayId " + dayId);
        }
    }

    static int minutes(JsonObject myTime) {
        if (myTime == null) throw new ApiError(400, "Time missing");
        return (int) lng(myTime, "hour", 0) * 60 + (int) lng(myTime, "minute", 0);
    }

    static int minutes(String hhmm) {
        String[] p = hhmm.split(":");
        return Integer.parseInt(p[0].trim()) * 60 + Integer.parseInt(p[1].trim());
    }

    static JsonObject time(int min) {
        JsonObject t = new JsonObject();
        t.addProperty("hour", min / 60);
        t.addProperty("minute", min % 60);
        return t;
    }

    static JsonObject period(int start, int end) {
        JsonObject p = new JsonObject();
        p.add("start", time(start));
        p.add("end", time(end));
        return p;
    }

    static String sha256(String s) {
        try {
            byte[] h = MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder b = new StringBuilder();
            for (byte x : h) b.append(String.format("%02x", x));
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static long plusMonths(long months) {
        return ZonedDateTime.now(PARIS).plusMonths(months).toInstant().toEpochMilli();
    }
}
