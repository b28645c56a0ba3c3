// Stand-in for the salon's REST server: customers (login, register, account), reviews, image upload and files, devices.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static backend.BackendServer.*;

class Accounts {

    private static final String EMAIL = "[^@\\s]+@[^@\\s]+\\.[^@\\s]+";
    private final BackendServer server;
    private final Map<String, byte[]> generated = new HashMap<>();

    Accounts(BackendServer server) { this.server = server; }

    // ------------------------------------------------------------------ customers

    JsonObject customerOut(JsonObject c) { return (JsonObject) pub(c); }

    private static boolean passwordRule(String p) {
        return p != null && p.length() >= 5 && p.matches(".*[A-Z]+.*") && p.matches(".*[0-9]+.*");
    }

    private JsonObject token(Salon sa, long customerId) {
        JsonObject t = new JsonObject();
        t.addProperty("userId", "" + customerId);
        t.addProperty("token", server.newToken(sa, customerId));
        t.addProperty("companyCode", sa.code);
        return t;
    }

    JsonObject login(Req r) {
        JsonObject b = r.obj();
        String email = str(b, "email"), password = str(b, "password");
        if (empty(email) || empty(password)) throw new ApiError(400, "E-mail and password are required");
        JsonObject c = r.salon.customerByEmail(email);
        if (c == null || !sha256(password).equals(str(c, "_pwd"))) throw new ApiError(401, "Wrong e-mail or password");
        return token(r.salon, lng(c, "id"));
    }

    private static final String[] FIELDS = {"firstName", "lastName", "phone", "landline", "address1", "address2", "postCode", "city",
            "gender", "origin", "comment", "birthDate"};

    JsonObject register(Req r) {
        JsonObject b = r.obj();
        String email = str(b, "email");
        for (String k : new String[]{"email", "password", "lastName", "firstName"}) if (empty(str(b, k))) throw new ApiError(400, k + " is required");
        if (!email.trim().matches(EMAIL)) throw new ApiError(400, "Invalid e-mail");
        if (!passwordRule(str(b, "password"))) throw new ApiError(400, "The password needs 5 characters, a capital letter and a digit");
        if (!bool(b, "isCGVAccepted", false)) throw new ApiError(400, "The terms must be accepted");
        if (!empty(str(b, "phone")) && !str(b, "phone").replace(" ", "").matches("^\\+?[0-9]*$")) throw new ApiError(400, "Invalid phone number");
        if (r.salon.customerByEmail(email) != null) throw new ApiError(409, "40900", "This e-mail is already registered");
        JsonObject c = new JsonObject();
        long id = server.newId();
        c.addProperty("id", id);
        c.addProperty("email", email.trim());
        for (String k : FIELDS) if (has(b, k)) c.add(k, b.get(k));
        c.addProperty("online", "A");
        c.addProperty("isVerified", false);
        c.addProperty("isCGVAccepted", true);
        c.addProperty("isDeleted", false);
        c.addProperty("version", 1);
        JsonObject o = obj(b, "optInOut") != null ? obj(b, "optInOut").deepCopy() : new JsonObject();
        o.addProperty("customerId", id);
        for (String k : new String[]{"isSmsCampaignAllowed", "isNotificationCampaignAllowed", "isEmailCampaignAllowed"}) o.addProperty(k, bool(o, k, false));
        c.add("optInOut", o);
        c.addProperty("_pwd", sha256(str(b, "password")));
        r.salon.customers.put(id, c);
        server.mail(email.trim(), "Bienvenue chez " + str(r.salon.site(), "name"), "Bonjour " + str(c, "firstName") + ", votre compte est créé.");
        return token(r.salon, id);
    }

    JsonObject forgotPwd(Req r) {
        JsonObject b = r.obj();
        JsonObject c = r.salon.customerByEmail(str(b, "email"));
        if (c == null) throw new ApiError(404, "Unknown e-mail");
        String t = UUID.randomUUID().toString();
        c.addProperty("_resetToken", t);
        server.mail(str(c, "email"), "Mot de passe oublié", "Pour choisir un nouveau mot de passe : {server}/" + r.salon.code + "/resetPassword?forgetPwdToken=" + t);
        JsonObject res = new JsonObject();
        res.addProperty("id", lng(c, "id"));
        res.addProperty("objectType", "Customer");
        return res;
    }

    JsonObject saveAccount(Req r) {
        JsonObject b = r.obj();
        Long id = lng(b, "id");
        if (id != null && id.longValue() != r.customerId) throw new ApiError(403, "Another customer");
        JsonObject c = r.salon.customers.get(r.customerId);
        String email = str(b, "email");
        if (email != null && !email.trim().equalsIgnoreCase(str(c, "email"))) {
            if (!email.trim().matches(EMAIL)) throw new ApiError(400, "Invalid e-mail");
            if (r.salon.customerByEmail(email) != null) throw new ApiError(409, "40900", "This e-mail is already registered");
        }
        if (!empty(str(b, "password"))) {
            if (empty(str(b, "currentPassword")) || !sha256(str(b, "currentPassword")).equals(str(c, "_pwd")))
                throw new ApiError(403, "The current password is wrong");
            if (!passwordRule(str(b, "password"))) throw new ApiError(400, "The password needs 5 characters, a capital letter and a digit");
        }
        if (has(b, "lastName") && empty(str(b, "lastName"))) throw new ApiError(400, "lastName is required");
        if (has(b, "phone") && !str(b, "phone").replace(" ", "").matches("^\\+?[0-9]*$")) throw new ApiError(400, "Invalid phone number");
        if (email != null) c.addProperty("email", email.trim());
        if (!empty(str(b, "password"))) c.addProperty("_pwd", sha256(str(b, "password")));
        for (String k : FIELDS) if (has(b, k)) c.add(k, b.get(k));
        if (has(b, "isCGVAccepted")) c.addProperty("isCGVAccepted", bool(b, "isCGVAccepted", false));
        if (obj(b, "optInOut") != null) storeOptIn(c, obj(b, "optInOut"));
        c.addProperty("version", lng(c, "version", 0) + 1);
        JsonObject res = new JsonObject();
        res.addProperty("id", r.customerId);
        res.addProperty("objectType", "Customer");
        res.addProperty("version", lng(c, "version", 0));
        return res;
    }

    private JsonObject storeOptIn(JsonObject c, JsonObject in) {
        JsonObject o = new JsonObject();
        o.addProperty("customerId", lng(c, "id"));
        for (String k : new String[]{"isSmsCampaignAllowed", "isNotificationCampaignAllowed", "isEmailCampaignAllowed"}) o.addProperty(k, bool(in, k, false));
        o.addProperty("version", lng(obj(c, "optInOut"), "version", 0) + 1);
        o.addProperty("isDeleted", false);
        c.add("optInOut", o);
        return o;
    }

    JsonObject optInOut(Req r) {
        JsonObject b = r.obj();
        Long id = lng(b, "customerId");
        if (id != null && id.longValue() != r.customerId) throw new ApiError(403, "Another customer");
        return storeOptIn(r.salon.customers.get(r.customerId), b);
    }

    // ------------------------------------------------------------------ reviews

    JsonObject postOut(Salon sa, JsonObject p) {
        JsonObject o = p.deepCopy();
        JsonObject c = sa.customers.get(lng(p, "customerId", -1));
        if (c != null && !has(o, "customerFirstName")) o.addProperty("customerFirstName", str(c, "firstName"));
        Long img = lng(p, "companyImageId");
        if (img != null) for (JsonObject ci : objs(sa.companyImages)) if (img.equals(lng(ci, "id"))) o.addProperty("companyImageUrl", str(ci, "url"));
        o.addProperty("proAuthPublish", bool(p, "proAuthPublish", false));
        return o;
    }

    private JsonArray newestFirst(Salon sa, List<JsonObject> l) {
        l.sort((x, y) -> Long.compare(lng(y, "timeCreated", 0), lng(x, "timeCreated", 0)));
        JsonArray a = new JsonArray();
        for (JsonObject p : l) a.add(postOut(sa, p));
        return a;
    }

    JsonArray publishedPosts(Salon sa) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject p : sa.posts)
            if (bool(p, "proAuthPublish", false) && bool(p, "customerAuthPublish", false) && !bool(p, "isDeleted", false)) l.add(p);
        return newestFirst(sa, l);
    }

    JsonArray customerPosts(Salon sa, long customerId) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject p : sa.posts) if (lng(p, "customerId", -1) == customerId && !bool(p, "isDeleted", false)) l.add(p);
        return newestFirst(sa, l);
    }

    JsonObject newPost(Req r) {
        JsonObject b = r.obj();
        Long id = lng(b, "customerId");
        if (id != null && id.longValue() != r.customerId) throw new ApiError(403, "Another customer");
        if (empty(str(b, "title"))) throw new ApiError(400, "The title is required");
        if (empty(str(b, "text"))) throw new ApiError(400, "The message is required");
        long rating = lng(b, "rating", 0);
        if (rating < 1 || rating > 5) throw new ApiError(400, "The rating is between 1 and 5");
        Long img = lng(b, "companyImageId");
        if (img != null && img != 0) {
            boolean found = false;
            for (JsonObject ci : objs(r.salon.companyImages)) found |= img.equals(lng(ci, "id"));
            if (!found) throw new ApiError(400, "Unknown image " + img);
        }
        boolean published = r.salon.flag("autoValidateCustomerPost");
        long now = System.currentTimeMillis();
        JsonObject p = new JsonObject();
        p.addProperty("id", server.newId());
        p.addProperty("customerId", r.customerId);
        p.addProperty("title", str(b, "title"));
        p.addProperty("text", str(b, "text"));
        p.addProperty("rating", rating);
        p.addProperty("customerAuthPublish", bool(b, "customerAuthPublish", true));
        p.addProperty("proAuthPublish", published);
        p.addProperty("timeCreated", now);
        if (published) p.addProperty("timePublished", now);
        if (img != null && img != 0) p.addProperty("companyImageId", img);
        if (has(b, "fromDeviceId")) p.add("fromDeviceId", b.get("fromDeviceId"));
        p.addProperty("isDeleted", false);
        p.addProperty("version", 1);
        r.salon.posts.add(p);
        return postOut(r.salon, p);
    }

    // ------------------------------------------------------------------ upload and files

    private static int indexOf(byte[] a, byte[] what, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - what.length; i++) {
            for (int k = 0; k < what.length; k++) if (a[i + k] != what[k]) continue outer;
            return i;
        }
        return -1;
    }

    /** POST companyImageUpload (multipart): stores the file, adds a company image of the form's type, answers {id}. */
    JsonObject upload(Req r) {
        String ct = r.ex.getRequestHeaders().getFirst("Content-Type");
        int bi = ct == null ? -1 : ct.indexOf("boundary=");
        if (bi < 0) throw new ApiError(400, "multipart/form-data expected");
        String boundary = ct.substring(bi + 9).split(";")[0].trim().replace("\"", "");
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        Map<String, String> form = new HashMap<>();
        byte[] file = null;
        String fileName = null;
        int pos = indexOf(r.body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 2 <= r.body.length && r.body[start] == '-' && r.body[start + 1] == '-') break;
            int headEnd = indexOf(r.body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(r.body, delim, start);
            if (headEnd < 0 || next < 0) break;
            String head = new String(r.body, start, headEnd - start, StandardCharsets.UTF_8);
            int end = next - 2;                                  // CRLF before the delimiter
            byte[] content = new byte[Math.max(0, end - (headEnd + 4))];
            System.arraycopy(r.body, headEnd + 4, content, 0, content.length);
            String name = headParam(head, "name"), partFileName = headParam(head, "filename");
            if (partFileName != null) {
                file = content;
                fileName = partFileName;
            } else if (name != null) {
                form.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
        if (file == null || file.length == 0) throw new ApiError(400, "No file");
        if (form.containsKey("companyCode") && !empty(form.get("companyCode")) && !form.get("companyCode").equals(r.salon.code))
            throw new ApiError(403, "Another company");
        long id = server.newId();
        String ext = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.')).toLowerCase() : ".jpg";
        String stored = "upload-" + id + ext;
        server.files.put(stored, file);
        JsonObject ci = new JsonObject();
        ci.addProperty("id", id);
        ci.addProperty("url", "{server}/static/" + stored);
        ci.addProperty("urlPreview", "{server}/static/" + stored);
        ci.addProperty("urlHD", "{server}/static/" + stored);
        ci.addProperty("label", empty(form.get("postTitle")) ? fileName : form.get("postTitle"));
        ci.addProperty("type", empty(form.get("type")) ? "customer" : form.get("type"));
        ci.addProperty("fileName", fileName);
        ci.addProperty("size", file.length);
        ci.addProperty("isDeleted", false);
        ci.addProperty("version", 1);
        ci.addProperty("_customerId", r.customerId);
        r.salon.companyImages.add(ci);
        JsonObject res = new JsonObject();
        res.addProperty("id", id);
        res.addProperty("objectType", "CompanyImage");
        return res;
    }

    private static String headParam(String head, String key) {
        for (String line : head.split("\r\n")) {
            if (!line.toLowerCase().startsWith("content-disposition")) continue;
            for (String part : line.split(";")) {
                String p = part.trim();
                if (p.startsWith(key + "=")) return p.substring(key.length() + 1).replace("\"", "");
            }
        }
        return null;
    }

    /** GET /static/NAME: an uploaded file, or a small generated PNG for any other name. */
    byte[][] staticFile(String name) {
        byte[] f = server.files.get(name);
        String type = name.endsWith(".jpg") || name.endsWith(".jpeg") ? "image/jpeg" : "image/png";
        if (f == null) {
            f = generated.get(name);
            if (f == null) {
                try {
                    System.setProperty("java.awt.headless", "true");
                    BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
                    Color c = new Color(Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.45f, 0.9f));
                    for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) img.setRGB(x, y, (x / 16 + y / 16) % 2 == 0 ? c.getRGB() : c.darker().getRGB());
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    ImageIO.write(img, "png", out);
                    f = out.toByteArray();
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
                generated.put(name, f);
            }
            type = "image/png";
        }
        return new byte[][]{type.getBytes(StandardCharsets.UTF_8), f};
    }

    // ------------------------------------------------------------------ devices

    /** POST mobileDevices[/setCustomer|/unsetCustomer]: device records keyed by push token. */
    void device(Req r, String action) {
        JsonObject b = r.obj();
        String token = str(b, "token");
        Map<String, JsonObject> devices = r.salon.devices;
        if (action == null) {
            if (empty(token)) throw new ApiError(400, "token is required");
            JsonObject d = devices.containsKey(token) ? devices.get(token) : new JsonObject();
            d.addProperty("token", token);
            d.addProperty("os", str(b, "os"));
            d.addProperty("osVersion", str(b, "osVersion"));
            d.addProperty("companyCode", r.salon.code);
            d.addProperty("time", System.currentTimeMillis());
            devices.put(token, d);
        } else if (action.equals("setCustomer")) {
            Long cid = lng(b, "customerId");
            if (cid == null || !r.salon.customers.containsKey(cid)) throw new ApiError(404, "Unknown customer " + cid);
            if (empty(token)) return;
            JsonObject d = devices.containsKey(token) ? devices.get(token) : new JsonObject();
            d.addProperty("token", token);
            d.addProperty("os", str(b, "os"));
            d.addProperty("osVersion", str(b, "osVersion"));
            d.addProperty("companyCode", r.salon.code);
            d.addProperty("customerId", cid);
            d.addProperty("time", System.currentTimeMillis());
            devices.put(token, d);
        } else if (action.equals("unsetCustomer")) {
            if (!empty(token) && devices.containsKey(token)) devices.get(token).remove("customerId");
        } else {
            throw new ApiError(404, "Not found");
        }
    }
}
