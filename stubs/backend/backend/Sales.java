// Stand-in for the salon's REST server: sales, amounts check, stock, cures, loyalty, gift vouchers, card pay-in and 3-D Secure.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import static backend.BackendServer.*;

class Sales {

    private final BackendServer server;
    private final Random random = new Random();

    Sales(BackendServer server) { this.server = server; }

    /** A checked sale, ready to be stored and paid. */
    class Prep {
        Salon sa;
        long customerId;
        JsonObject in;
        boolean isBooking, failed, discountUsed;
        String failMsg;
        double loyaltyPercent, due, price, priceHT, loyaltyBase;
        JsonObject activeCard, boughtCard;
        Map<Long, Integer> stock = new LinkedHashMap<>();

        /** The sale as sent, with a FAILED pay-in (nothing stored). */
        JsonObject failedSale() {
            JsonObject o = in.deepCopy();
            o.add("resultPayIn", payIn(null, "FAILED", "105299", failMsg));
            return o;
        }
    }

    // ------------------------------------------------------------------ loyalty, cures

    /** The customer's active loyalty card item: first of the committed sales, not deleted/used, still valid. */
    JsonObject activeCard(Salon sa, long customerId) {
        for (JsonObject sale : mySales(sa, customerId))
            for (JsonObject c : objs(arr(sale, "loyaltyCardItems")))
                if (!bool(c, "isDeleted", false) && !bool(c, "isUsed", false) && lng(c, "validityDate", 0) >= System.currentTimeMillis()) return c;
        return null;
    }

    private static double cardPercent(JsonObject card, double gross) {
        boolean reached = "subs".equals(str(card, "type")) || dbl(card, "pts", 0) >= dbl(card, "goalPts", 0);
        if (!reached) return 0;
        if ("discountPercent".equals(str(card, "goalType"))) return dbl(card, "goalAmount", 0);
        if ("discountValue".equals(str(card, "goalType"))) return gross > 0 ? Math.min(100, 100 * dbl(card, "goalAmount", 0) / gross) : 0;
        return 0;
    }

    /** Loyalty discount (percent) the customer may have on this basket: active card, or a card bought with it. */
    double loyaltyPercent(Salon sa, long customerId, JsonObject boughtCard, double gross) {
        JsonObject c = activeCard(sa, customerId);
        double percent = c == null ? 0 : cardPercent(c, gross);
        if (boughtCard != null) {
            JsonObject t = boughtCard.deepCopy();
            t.addProperty("pts", 0);
            percent = Math.max(percent, cardPercent(t, gross));
        }
        return percent;
    }

    /** 0: the expected price; 1: the expected price with the loyalty discount; -1: neither. */
    static int match(double sent, double expected, double loyalty) {
        if (close(sent, expected)) return 0;
        if (loyalty > 0 && close(sent, expected * (1 - loyalty / 100))) return 1;
        return -1;
    }

    /** Remaining cure sessions per service (one entry per session) of the customer's open cure items. */
    Map<Long, List<JsonObject>> openCureServices(Salon sa, long customerId) {
        Map<Long, List<JsonObject>> m = new HashMap<>();
        for (JsonObject sale : mySales(sa, customerId))
            for (JsonObject sc : objs(arr(sale, "saleCures")))
                for (JsonObject ci : objs(arr(sc, "cureItems"))) {
                    if (bool(ci, "isClosed", false) || bool(ci, "isDeleted", false)) continue;
                    for (JsonObject cits : objs(arr(ci, "cureItemToServices"))) {
                        long left = lng(cits, "quantity", 0) - arr(cits, "cureItemToServiceUsages").size();
                        for (long k = 0; k < left; k++) m.computeIfAbsent(lng(cits, "serviceId"), x -> new ArrayList<>()).add(cits);
                    }
                }
        return m;
    }

    private JsonObject cureItemOf(Salon sa, JsonObject cits) {
        for (JsonObject sale : sa.sales)
            for (JsonObject sc : objs(arr(sale, "saleCures")))
                for (JsonObject ci : objs(arr(sc, "cureItems")))
                    for (JsonObject c : objs(arr(ci, "cureItemToServices"))) if (c == cits) return ci;
        return null;
    }

    private void closeIfUsed(Salon sa, JsonObject cits) {
        JsonObject ci = cureItemOf(sa, cits);
        if (ci == null) return;
        boolean left = false;
        for (JsonObject c : objs(arr(ci, "cureItemToServices"))) left |= lng(c, "quantity", 0) > arr(c, "cureItemToServiceUsages").size();
        ci.addProperty("isClosed", !left);
    }

    /** Records one session of a cure for a booked service. */
    JsonObject useCure(Salon sa, JsonObject cits, long bookingServiceId, long hrId, List<Runnable> undo) {
        JsonObject u = new JsonObject();
        u.addProperty("id", server.newId());
        u.addProperty("cureItemToServiceId", lng(cits, "id", 0));
        u.addProperty("bookingServiceId", bookingServiceId);
        u.addProperty("humanRessourceId", hrId);
        u.addProperty("usedQuantity", 1);
        u.addProperty("usageTime", System.currentTimeMillis());
        u.addProperty("isDeleted", false);
        u.addProperty("version", 1);
        JsonArray usages = arr(cits, "cureItemToServiceUsages");
        usages.add(u);
        closeIfUsed(sa, cits);
        undo.add(() -> {
            usages.remove(u);
            closeIfUsed(sa, cits);
        });
        return u;
    }

    /** Gives back the cure sessions used by a booked service. */
    void releaseCure(Salon sa, long bookingServiceId) {
        for (JsonObject sale : sa.sales)
            for (JsonObject sc : objs(arr(sale, "saleCures")))
                for (JsonObject ci : objs(arr(sc, "cureItems")))
                    for (JsonObject cits : objs(arr(ci, "cureItemToServices"))) {
                        JsonArray usages = arr(cits, "cureItemToServiceUsages");
                        for (int i = usages.size() - 1; i >= 0; i--)
                            if (lng(usages.get(i).getAsJsonObject(), "bookingServiceId", -1) == bookingServiceId) usages.remove(i);
                        closeIfUsed(sa, cits);
                    }
    }

    // ------------------------------------------------------------------ checks

    /** Booking without sale: each service at its catalogue price (internet + slot discount), loyalty discount allowed. */
    void checkServiceLines(Salon sa, long customerId, List<JsonObject> svcs, double[] expected, double[] sent, JsonObject[] cureUse) {
        double gross = 0;
        for (int i = 0; i < svcs.size(); i++) if (cureUse[i] == null) gross += expected[i];
        double loyalty = loyaltyPercent(sa, customerId, null, gross);
        for (int i = 0; i < svcs.size(); i++)
            if (cureUse[i] == null && match(sent[i], expected[i], loyalty) < 0)
                throw new ApiError(400, "Price of " + str(svcs.get(i), "label") + " should be " + round2(expected[i]) + ", not " + sent[i]);
    }

    private static int quantity(JsonObject line) {
        long q = lng(line, "quantity", 0);
        if (q < 0) throw new ApiError(400, "Negative quantity");
        return q == 0 ? 1 : (int) q;
    }

    private static void mismatch(String what, double sent, double expected) {
        throw new ApiError(400, what + " should be " + round2(expected) + ", not " + sent);
    }

    /** Checks a sale against the catalogue and the site's options; svcs/expected/sent/cureUse describe the booked services (null without booking). */
    Prep prepare(Salon sa, long customerId, JsonObject sale, List<JsonObject> svcs, double[] expected, double[] sent, JsonObject[] cureUse) {
        Prep p = new Prep();
        p.sa = sa;
        p.customerId = customerId;
        p.in = sale;
        p.isBooking = svcs != null;
        Long cid = lng(obj(sale, "customer"), "id");
        if (cid != null && cid != customerId) throw new ApiError(403, "Another customer");
        List<JsonObject> ss = objs(arr(sale, "saleServices")), sp = objs(arr(sale, "saleProducts")), sc = objs(arr(sale, "saleCures")),
                gifts = objs(arr(sale, "giftItems")), cards = objs(arr(sale, "loyaltyCardItems"));
        if (!p.isBooking && !ss.isEmpty()) throw new ApiError(400, "Services are sold with their booking (bookings/onlineSave)");
        if (p.isBooking && ss.size() != svcs.size()) throw new ApiError(400, "The sale's services are not the booking's");
        if (p.isBooking && !sa.flag("hasBookingPayment")) throw new ApiError(400, "Bookings are not paid online");
        if (ss.isEmpty() && sp.isEmpty() && sc.isEmpty() && gifts.isEmpty() && cards.isEmpty()) throw new ApiError(400, "Empty sale");
        double gross = 0, shippingSent = 0, shippingExpected = 0;
        boolean hasProducts = false;
        int deliveredGifts = 0;
        if (p.isBooking) for (int i = 0; i < svcs.size(); i++) if (cureUse[i] == null) gross += expected[i];
        for (JsonObject l : sp) {
            Long pid = lng(l, "productId");
            if (pid == null) {                                  // shipping line
                shippingSent += dbl(l, "price", 0) * quantity(l);
                continue;
            }
            JsonObject prod = sa.products.get(pid);
            if (prod == null || bool(prod, "isDeleted", false)) throw new ApiError(400, "Unknown product " + pid);
            if (!sa.flag("hasProductPayment") || !bool(prod, "isBuyableOnWebSite", false)) throw new ApiError(400, str(prod, "label") + " is not sold online");
            hasProducts = true;
            p.stock.merge(pid, quantity(l), Integer::sum);
            gross += Salon.finalPrice(prod) * quantity(l);
        }
        for (JsonObject l : sc) {
            JsonObject cure = sa.cures.get(lng(l, "cureId", -1));
            if (cure == null || bool(cure, "isDeleted", false)) throw new ApiError(400, "Unknown cure " + str(l, "cureId"));
            if (!sa.flag("hasCurePayment") || !bool(cure, "isBuyableOnWebSite", false)) throw new ApiError(400, str(cure, "label") + " is not sold online");
            gross += Salon.finalPrice(cure) * quantity(l);
        }
        double[] giftExpected = new double[gifts.size()];
        for (int i = 0; i < gifts.size(); i++) {
            JsonObject g = gifts.get(i);
            if (!sa.flag("hasGiftItem")) throw new ApiError(400, "Gift vouchers are not sold online");
            String edition = str(g, "editionType");
            if ("email".equals(edition)) {
                if (!sa.flag("hasGiftItemMail")) throw new ApiError(400, "Gift vouchers are not sent by e-mail");
                String to = str(obj(g, "customer"), "email");
                if (empty(to) || !to.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new ApiError(400, "The recipient's e-mail is required");
            } else if ("delivery".equals(edition)) {
                if (!sa.flag("hasGiftItemDelivery")) throw new ApiError(400, "Gift vouchers are not posted");
                deliveredGifts++;
            } else {
                throw new ApiError(400, "Unknown gift edition " + edition);
            }
            Long serviceId = lng(g, "serviceId");
            if (serviceId != null) {
                JsonObject svc = sa.services.get(serviceId);
                if (svc == null) throw new ApiError(400, "Unknown service " + serviceId);
                if (!sa.flag("hasServiceGift")) throw new ApiError(400, "Services are not offered as gifts");
                giftExpected[i] = Salon.finalPrice(svc);
            } else {
                giftExpected[i] = dbl(g, "originalPrice", 0) > 0 ? dbl(g, "originalPrice", 0) : dbl(g, "price", 0);
                if (giftExpected[i] <= 0 || giftExpected[i] > 5000) throw new ApiError(400, "A gift amount is between 0 and 5000");
            }
            gross += giftExpected[i];
        }
        for (JsonObject l : cards) {
            JsonObject card = sa.cards.get(lng(l, "loyaltyCardId", -1));
            if (card == null || bool(card, "isDeleted", false)) throw new ApiError(400, "Unknown loyalty card " + str(l, "loyaltyCardId"));
            if (!sa.flag("hasLoyaltyCardPayment") || !bool(card, "isBuyableOnWebSite", false)) throw new ApiError(400, str(card, "label") + " is not sold online");
            if (cards.size() > 1) throw new ApiError(400, "One loyalty card at a time");
            if (activeCard(sa, customerId) != null) throw new ApiError(409, "40900", "The customer already has an active loyalty card");
            if (!close(dbl(l, "price", 0), Salon.finalPrice(card))) mismatch("Price of " + str(card, "label"), dbl(l, "price", 0), Salon.finalPrice(card));
            p.boughtCard = card;
        }
        p.activeCard = activeCard(sa, customerId);
        p.loyaltyPercent = loyaltyPercent(sa, customerId, p.boughtCard, gross);
        double loyalty = p.loyaltyPercent;
        int m;
        if (p.isBooking) {
            for (int i = 0; i < svcs.size(); i++) {
                JsonObject l = ss.get(i);
                if (lng(l, "serviceId", -1) != lng(svcs.get(i), "id")) throw new ApiError(400, "The sale's services are not the booking's");
                if (cureUse[i] == null) {
                    if ((m = match(sent[i], expected[i], loyalty)) < 0) mismatch("Price of " + str(svcs.get(i), "label"), sent[i], expected[i]);
                    p.discountUsed |= m == 1;
                }
                if (!close(dbl(l, "price", 0), sent[i])) mismatch("Sale price of " + str(svcs.get(i), "label"), dbl(l, "price", 0), sent[i]);
            }
        }
        for (JsonObject l : sp) {
            JsonObject prod = sa.products.get(lng(l, "productId", -1));
            if (prod == null) continue;
            if ((m = match(dbl(l, "price", 0), Salon.finalPrice(prod), loyalty)) < 0) mismatch("Price of " + str(prod, "label"), dbl(l, "price", 0), Salon.finalPrice(prod));
            p.discountUsed |= m == 1;
        }
        for (JsonObject l : sc) {
            JsonObject cure = sa.cures.get(lng(l, "cureId", -1));
            if ((m = match(dbl(l, "price", 0), Salon.finalPrice(cure), loyalty)) < 0) mismatch("Price of " + str(cure, "label"), dbl(l, "price", 0), Salon.finalPrice(cure));
            p.discountUsed |= m == 1;
        }
        for (int i = 0; i < gifts.size(); i++) {
            if ((m = match(dbl(gifts.get(i), "price", 0), giftExpected[i], loyalty)) < 0) mismatch("Price of the gift voucher", dbl(gifts.get(i), "price", 0), giftExpected[i]);
            p.discountUsed |= m == 1;
        }
        for (Map.Entry<Long, Integer> e : p.stock.entrySet()) {
            JsonObject prod = sa.products.get(e.getKey());
            if (bool(prod, "hasQuantity", false) && e.getValue() > lng(prod, "quantity", 0))
                throw new ApiError(409, "40900", "Only " + lng(prod, "quantity", 0) + " left of " + str(prod, "label"));
        }
        // delivery and shipping
        String delivery = str(sale, "delivery");
        boolean atHome = "address".equals(delivery);
        if (atHome && hasProducts && !sa.flag("hasProductDelivery")) throw new ApiError(400, "Products are not delivered");
        JsonObject buyer = obj(sale, "customer");
        if ((atHome || deliveredGifts > 0) && (empty(str(buyer, "address1")) || empty(str(buyer, "postCode")) || empty(str(buyer, "city"))))
            throw new ApiError(400, "A delivery address is required");
        if (atHome && hasProducts && sa.flag("hasProductDeliveryCharge")) shippingExpected += sa.num("productDeliveryCharge");
        if (sa.flag("hasGiftItemDeliveryCharge")) shippingExpected += deliveredGifts * sa.num("giftItemDeliveryCharge");
        if (!close(shippingSent, shippingExpected)) mismatch("Shipping", shippingSent, shippingExpected);
        // totals
        double services = 0, products = 0, curesT = 0, giftsT = 0, cardsT = 0, ht = 0;
        double defaultTax = dbl(sa.defaultVat(), "tax", 0);
        for (JsonObject l : ss) { services += dbl(l, "price", 0); ht += dbl(l, "price", 0) / (1 + dbl(l, "vat", defaultTax) / 100); }
        for (JsonObject l : sp) {
            double v = dbl(l, "price", 0) * quantity(l);
            products += v;
            JsonObject prod = sa.products.get(lng(l, "productId", -1));
            ht += v / (1 + (prod != null ? sa.vatTax(lng(prod, "vatId")) : dbl(l, "vat", defaultTax)) / 100);
        }
        for (JsonObject l : sc) { double v = dbl(l, "price", 0) * quantity(l); curesT += v; ht += v / (1 + dbl(l, "vat", defaultTax) / 100); }
        for (JsonObject l : gifts) { giftsT += dbl(l, "price", 0); ht += dbl(l, "price", 0) / (1 + dbl(l, "vat", 0) / 100); }
        for (JsonObject l : cards) { cardsT += dbl(l, "price", 0); ht += dbl(l, "price", 0) / (1 + dbl(l, "vat", defaultTax) / 100); }
        if (!close(dbl(sale, "servicesPrice", 0), services)) mismatch("servicesPrice", dbl(sale, "servicesPrice", 0), services);
        if (!close(dbl(sale, "productsPrice", 0), products)) mismatch("productsPrice", dbl(sale, "productsPrice", 0), products);
        if (!close(dbl(sale, "curesPrice", 0), curesT)) mismatch("curesPrice", dbl(sale, "curesPrice", 0), curesT);
        if (!close(dbl(sale, "giftItemsPrice", 0), giftsT)) mismatch("giftItemsPrice", dbl(sale, "giftItemsPrice", 0), giftsT);
        if (!close(dbl(sale, "loyaltyCardsPrice", 0), cardsT)) mismatch("loyaltyCardsPrice", dbl(sale, "loyaltyCardsPrice", 0), cardsT);
        p.price = services + products + curesT + giftsT + cardsT;
        p.loyaltyBase = p.price - cardsT - shippingSent;
        if (!close(dbl(sale, "price", 0), p.price)) mismatch("price", dbl(sale, "price", 0), p.price);
        p.priceHT = ht;
        // payment
        if ("advanceProcess".equals(str(sale, "status"))) {
            if (!p.isBooking || !sa.flag("hasBookingPaymentAdvance")) throw new ApiError(400, "No deposit payment here");
            p.due = p.price * sa.num("bookingPaymentAdvancePercent") / 100;
        } else {
            p.due = p.price;
        }
        double paid = 0;
        for (JsonObject pay : objs(arr(sale, "payments"))) paid += dbl(pay, "price", 0);
        if (p.due > 0.005) {
            if (!close(paid, p.due)) mismatch("Amount paid", paid, p.due);
            String card = str(sale, "paymentCardId");
            if (card == null || !Long.valueOf(customerId).equals(sa.cardRegistrations.get(card))) {
                p.failed = true;
                p.failMsg = "Unknown card registration for this customer";
            }
        }
        return p;
    }

    // ------------------------------------------------------------------ store and pay

    private JsonObject payIn(String id, String status, String code, String message) {
        JsonObject r = new JsonObject();
        if (id != null) r.addProperty("payinId", id);
        r.addProperty("status", status);
        r.addProperty("resultCode", code);
        r.addProperty("resultMessage", message);
        return r;
    }

    private String giftCode() {
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder b = new StringBuilder("GIFT-");
        for (int i = 0; i < 8; i++) b.append(chars.charAt(random.nextInt(chars.length())));
        return b.toString();
    }

    /** Stores a checked sale (with its booking, if any), takes its effects and pays it in; returns the stored sale. */
    JsonObject apply(Prep p, JsonObject booking, List<Runnable> undo) {
        Salon sa = p.sa;
        JsonObject rec = p.in.deepCopy();
        long id = server.newId();
        rec.addProperty("id", id);
        rec.addProperty("saleNumber", sa.nextSaleNumber++);
        rec.addProperty("dayId", dayId(today()));
        rec.addProperty("_customerId", p.customerId);
        rec.addProperty("_state", "done");
        rec.addProperty("isDeleted", false);
        rec.addProperty("version", 1);
        rec.addProperty("priceHT", round2(p.priceHT));
        rec.addProperty("status", "advanceProcess".equals(str(p.in, "status")) ? "advance" : "sold");
        if (!has(rec, "customer")) rec.add("customer", pub(sa.customers.get(p.customerId)));
        rec.get("customer").getAsJsonObject().addProperty("id", p.customerId);
        if (booking != null) rec.addProperty("bookingId", lng(booking, "id"));
        for (JsonObject l : objs(arr(rec, "saleServices"))) {
            l.addProperty("id", server.newId());
            l.addProperty("saleId", id);
            arr(l, "subSaleServices");
        }
        for (JsonObject l : objs(arr(rec, "saleProducts"))) {
            l.addProperty("id", server.newId());
            l.addProperty("saleId", id);
        }
        for (Map.Entry<Long, Integer> e : p.stock.entrySet()) {
            JsonObject prod = sa.products.get(e.getKey());
            if (!bool(prod, "hasQuantity", false)) continue;
            prod.addProperty("quantity", lng(prod, "quantity", 0) - e.getValue());
            undo.add(() -> prod.addProperty("quantity", lng(prod, "quantity", 0) + e.getValue()));
        }
        for (JsonObject l : objs(arr(rec, "saleCures"))) {
            l.addProperty("id", server.newId());
            l.addProperty("saleId", id);
            JsonObject cure = sa.cures.get(lng(l, "cureId"));
            JsonArray items = new JsonArray();
            for (int k = 0; k < quantity(l); k++) {
                JsonObject ci = new JsonObject();
                long ciId = server.newId();
                ci.addProperty("id", ciId);
                ci.addProperty("isClosed", false);
                ci.addProperty("isDeleted", false);
                ci.addProperty("version", 1);
                JsonArray ctss = new JsonArray();
                for (JsonObject cts : objs(arr(cure, "cureToServices"))) {
                    JsonObject c = new JsonObject();
                    c.addProperty("id", server.newId());
                    c.addProperty("cureItemId", ciId);
                    c.addProperty("serviceId", lng(cts, "serviceId"));
                    c.addProperty("quantity", lng(cts, "quantity", 0));
                    c.add("cureItemToServiceUsages", new JsonArray());
                    c.addProperty("isDeleted", false);
                    c.addProperty("version", 1);
                    ctss.add(c);
                }
                ci.add("cureItemToServices", ctss);
                items.add(ci);
            }
            l.add("cureItems", items);
        }
        List<JsonObject> mails = new ArrayList<>();
        for (JsonObject g : objs(arr(rec, "giftItems"))) {
            JsonObject posted = sa.postedGiftItems.get(lng(g, "id", -1));
            boolean reuse = posted != null && lng(posted, "customerId", -1) == p.customerId;
            g.addProperty("id", reuse ? lng(posted, "id") : server.newId());
            g.addProperty("code", reuse ? str(posted, "code") : giftCode());
            g.addProperty("barcodeData", str(g, "code"));
            g.addProperty("saleId", id);
            g.addProperty("customerId", p.customerId);
            g.addProperty("validityDate", plusMonths(sa.num("giftMonthValidity") > 0 ? (long) sa.num("giftMonthValidity") : 12));
            g.addProperty("isUsed", false);
            g.addProperty("isCanceled", false);
            g.addProperty("isDeleted", false);
            g.addProperty("version", 1);
            String img = str(g, "imageUrl");
            if (img != null && img.startsWith("//")) g.addProperty("imageUrl", "http:" + img);
            else if (img != null && img.startsWith("/")) g.addProperty("imageUrl", "{server}" + img);
            if (reuse) sa.postedGiftItems.remove(lng(posted, "id"));
            if ("email".equals(str(g, "editionType"))) mails.add(g);
        }
        for (JsonObject l : objs(arr(rec, "loyaltyCardItems"))) {
            JsonObject card = sa.cards.get(lng(l, "loyaltyCardId"));
            for (String k : new String[]{"label", "type", "itemType", "goalType", "goalPts", "goalAmount", "goalText", "ptsByCa", "ptsBySale",
                    "monthValidity", "validityExtend", "alertExp", "description"}) if (has(card, k)) l.add(k, card.get(k));
            l.addProperty("id", server.newId());
            l.addProperty("saleId", id);
            l.addProperty("customerId", p.customerId);
            l.addProperty("pts", 0);
            l.addProperty("isUsed", false);
            l.addProperty("isDeleted", false);
            l.addProperty("version", 1);
            l.addProperty("validityDate", plusMonths(lng(card, "monthValidity", 12)));
        }
        sa.sales.add(rec);
        undo.add(() -> rec.addProperty("_state", "failed"));
        Runnable commit = () -> {
            rec.addProperty("_state", "done");
            if (booking != null) booking.addProperty("_state", "done");
            JsonObject c = p.activeCard;
            if (c != null) {
                String type = str(c, "type");
                double pts = dbl(c, "pts", 0);
                // As the basket counts them: none for a subscription or a reached goal (this sale uses
                // it), else ptsBySale ("nbSales") or ptsByCa per euro of the lines but shipping and cards.
                boolean reached = "subs".equals(type) || pts >= dbl(c, "goalPts", 0);
                if (p.discountUsed && !"subs".equals(type)) pts = Math.max(0, pts - dbl(c, "goalPts", 0));
                long gained = reached || p.loyaltyBase <= 0 ? 0 : "nbSales".equals(type) ? (long) dbl(c, "ptsBySale", 0)
                        : (long) Math.floor(p.loyaltyBase * dbl(c, "ptsByCa", 0));
                c.addProperty("pts", (long) pts + gained);
                rec.addProperty("loyaltyCardItemId", lng(c, "id"));
                rec.addProperty("loyaltyPts", gained);
            }
            for (JsonObject g : mails) {
                JsonObject to = obj(g, "customer");
                server.mail(str(to, "email"), "Votre carte cadeau " + str(sa.site(), "name"),
                        (empty(str(g, "messageTitle")) ? "" : str(g, "messageTitle") + "\n") + (empty(str(g, "message")) ? "" : str(g, "message") + "\n")
                                + "Montant : " + round2(dbl(g, "originalPrice", dbl(g, "price", 0))) + " – code " + str(g, "code"));
            }
        };
        String payinId = "" + server.newId();
        if (p.due <= 0.005) {
            commit.run();
            rec.add("resultPayIn", payIn(payinId, "SUCCEEDED", "000000", "Nothing to pay"));
        } else if (p.due >= server.secure3dThreshold - 1e-9) {
            rec.addProperty("_state", "pending");
            if (booking != null) booking.addProperty("_state", "pending");
            JsonObject r = payIn(payinId, "CREATED", "000000", "3-D Secure authentication required");
            r.addProperty("secureModeRedirectURL", "{server}/3dsecure/" + payinId);
            rec.add("resultPayIn", r);
            JsonObject pay = new JsonObject();
            pay.addProperty("payinId", payinId);
            pay.addProperty("amount", round2(p.due));
            pay.addProperty("status", "CREATED");
            pay.addProperty("company", str(sa.site(), "name"));
            server.payins.put(payinId, pay);
            server.payinActions.put(payinId, new Runnable[]{() -> {
                commit.run();
                r.addProperty("status", "SUCCEEDED");
                r.addProperty("resultMessage", "Success");
            }, () -> {
                for (int i = undo.size() - 1; i >= 0; i--) undo.get(i).run();
                r.addProperty("status", "FAILED");
                r.addProperty("resultCode", "101399");
                r.addProperty("resultMessage", "3-D Secure authentication failed");
            }});
        } else {
            commit.run();
            rec.add("resultPayIn", payIn(payinId, "SUCCEEDED", "000000", "Success"));
        }
        return rec;
    }

    /** A sale already stored for this request id (same payment sent twice), or null. */
    JsonObject byRequest(Salon sa, long customerId, JsonObject sale) {
        String rid = str(sale, "requestId");
        if (rid == null) return null;
        for (JsonObject r : sa.sales)
            if (rid.equals(str(r, "requestId")) && lng(r, "_customerId", -1) == customerId && !"failed".equals(str(r, "_state"))) return r;
        return null;
    }

    JsonObject saveTransaction(Salon sa, long customerId, JsonObject coll) {
        List<JsonObject> in = objs(arr(coll, "sales"));
        if (in.isEmpty()) throw new ApiError(400, "No sale");
        List<Object> done = new ArrayList<>();
        for (JsonObject sale : in) {
            JsonObject again = byRequest(sa, customerId, sale);
            done.add(again != null ? again : prepare(sa, customerId, sale, null, null, null, null));
        }
        JsonArray out = new JsonArray();
        for (Object o : done) {
            if (o instanceof JsonObject) out.add(((JsonObject) o).deepCopy());
            else if (((Prep) o).failed) out.add(((Prep) o).failedSale());
            else out.add(apply((Prep) o, null, new ArrayList<Runnable>()));
        }
        JsonObject res = new JsonObject();
        res.add("sales", out);
        return res;
    }

    // ------------------------------------------------------------------ reads, card registration, gift items, 3-D Secure

    private List<JsonObject> mySales(Salon sa, long customerId) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject sale : sa.sales) if (lng(sale, "_customerId", -1) == customerId && "done".equals(str(sale, "_state"))) l.add(sale);
        l.sort((x, y) -> Long.compare(lng(x, "id", 0), lng(y, "id", 0)));
        return l;
    }

    JsonArray customerSales(Salon sa, long customerId) {
        JsonArray a = new JsonArray();
        for (JsonObject sale : mySales(sa, customerId)) a.add(pub(sale));
        return a;
    }

    JsonArray customerGiftItems(Salon sa, long customerId) {
        JsonArray a = new JsonArray();
        for (JsonObject sale : mySales(sa, customerId)) for (JsonObject g : objs(arr(sale, "giftItems"))) a.add(pub(g));
        return a;
    }

    JsonObject cardRegistration(Salon sa, long customerId) {
        String id = "" + server.newId();
        sa.cardRegistrations.put(id, customerId);
        JsonObject r = new JsonObject();
        r.addProperty("id", id);
        r.addProperty("cardRegistrationURL", "{server}/cardRegistration/" + id);
        r.addProperty("preregistrationData", UUID.randomUUID().toString().replace("-", ""));
        r.addProperty("accessKey", Long.toHexString(random.nextLong()));
        return r;
    }

    /** POST rest/giftItems: a voucher prepared before its sale (code and id reused when it is sold). */
    JsonObject postGiftItem(Salon sa, long customerId, JsonObject g) {
        String edition = str(g, "editionType");
        if (!"email".equals(edition) && !"delivery".equals(edition)) throw new ApiError(400, "Unknown gift edition " + edition);
        Long serviceId = lng(g, "serviceId");
        if (serviceId != null && !sa.services.containsKey(serviceId)) throw new ApiError(400, "Unknown service " + serviceId);
        double amount = dbl(g, "originalPrice", 0) > 0 ? dbl(g, "originalPrice", 0) : dbl(g, "price", 0);
        if (serviceId == null && (amount <= 0 || amount > 5000)) throw new ApiError(400, "A gift amount is between 0 and 5000");
        JsonObject rec = g.deepCopy();
        rec.addProperty("id", server.newId());
        rec.addProperty("code", giftCode());
        rec.addProperty("barcodeData", str(rec, "code"));
        rec.addProperty("customerId", customerId);
        rec.addProperty("isUsed", false);
        rec.addProperty("isCanceled", false);
        rec.addProperty("isDeleted", false);
        rec.addProperty("validityDate", plusMonths(sa.num("giftMonthValidity") > 0 ? (long) sa.num("giftMonthValidity") : 12));
        sa.postedGiftItems.put(lng(rec, "id"), rec);
        return rec;
    }

    /** GET 3dsecure/{payinId}[/confirm|/decline]: the bank's page, then its outcome and redirect. */
    Object secure3d(String payinId, String action) {
        JsonObject pay = server.payins.get(payinId);
        if (pay == null) throw new ApiError(404, "Unknown pay-in " + payinId);
        String base = server.getUrl();
        if (action == null) {
            return html("<h1>Authentification 3-D Secure</h1><p>" + esc(str(pay, "company")) + " – paiement de " + str(pay, "amount")
                    + " €</p><p><a id=\"confirm\" href=\"" + base + "/3dsecure/" + payinId + "/confirm\">Valider</a></p>"
                    + "<p><a id=\"decline\" href=\"" + base + "/3dsecure/" + payinId + "/decline\">Refuser</a></p>");
        }
        Runnable[] actions = server.payinActions.get(payinId);
        if ("CREATED".equals(str(pay, "status"))) {
            if (action.equals("confirm")) {
                actions[0].run();
                pay.addProperty("status", "SUCCEEDED");
            } else if (action.equals("decline")) {
                actions[1].run();
                pay.addProperty("status", "FAILED");
            } else {
                throw new ApiError(404, "Unknown action " + action);
            }
        }
        boolean ok = "SUCCEEDED".equals(str(pay, "status"));
        return new String[]{base + (ok ? "/3dSecureSuccess" : "/3dSecureFailure") + "?transactionId=" + payinId};
    }
}
