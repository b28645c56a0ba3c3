// Stand-in for the salon's REST server: booking engine (free times, booking view, online save, cancel, reschedule).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static backend.BackendServer.*;

class Bookings {

    private final BackendServer server;

    Bookings(BackendServer server) { this.server = server; }

    /** A chain of services placed at a start time, with the professionals assigned to each. */
    static class Slot {
        int start, end;
        int[] starts, ends;
        List<List<Long>> hrs = new ArrayList<>();   // per service: main professional first, then secondaries
    }

    // ------------------------------------------------------------------ rules

    static int duration(JsonObject svc) {
        return (int) (bool(svc, "hasItnDuration", false) ? lng(svc, "itnDuration", 0) : lng(svc, "duration", 0));
    }

    private List<JsonObject> services(Salon sa, JsonArray ids) {
        if (ids == null || ids.size() == 0) throw new ApiError(400, "No service");
        List<JsonObject> l = new ArrayList<>();
        for (int i = 0; i < ids.size(); i++) {
            long id;
            try {
                id = ids.get(i).getAsLong();
            } catch (RuntimeException e) {
                throw new ApiError(400, "Bad service id");
            }
            JsonObject svc = sa.services.get(id);
            if (svc == null || bool(svc, "isDeleted", false)) throw new ApiError(400, "Unknown service " + id);
            if (!bool(svc, "isBookableOnWebSite", false)) throw new ApiError(400, "Service " + id + " cannot be booked online");
            l.add(svc);
        }
        return l;
    }

    /** Days from today up to nbBookingWeeks weeks ahead. */
    static boolean inRange(Salon sa, LocalDate d) {
        LocalDate t = today();
        return !d.isBefore(t) && !d.isAfter(t.plusDays((long) sa.num("nbBookingWeeks") * 7));
    }

    static List<int[]> siteIntervals(Salon sa, DayOfWeek dow) {
        List<int[]> l = new ArrayList<>();
        for (JsonObject wp : objs(arr(sa.site(), "workingPeriods"))) {
            List<JsonObject> days = objs(arr(wp, "workingPeriodDays"));
            if (days.size() < 7) continue;
            JsonObject day = days.get(dow.getValue() - 1);
            if (!bool(day, "openDay", false) || bool(day, "isDeleted", false)) continue;
            JsonObject p = obj(wp, "period");
            l.add(new int[]{minutes(obj(p, "start")), minutes(obj(p, "end"))});
        }
        return l;
    }

    static List<int[]> planning(JsonObject hr, DayOfWeek dow) {
        List<int[]> l = new ArrayList<>();
        for (JsonObject p : objs(arr(hr, "_planning"))) {
            boolean on = false;
            for (int i = 0; i < arr(p, "days").size(); i++) on |= weekday(p.getAsJsonArray("days").get(i).getAsString()) == dow;
            if (on) l.add(new int[]{minutes(str(p, "start")), minutes(str(p, "end"))});
        }
        return l;
    }

    static boolean hrDoes(JsonObject hr, long serviceId) {
        if (bool(hr, "isDeleted", false) || !bool(hr, "onLineBooking", true) || !bool(hr, "hasPlanning", true)) return false;
        for (int i = 0; i < arr(hr, "servicesId").size(); i++) if (hr.getAsJsonArray("servicesId").get(i).getAsLong() == serviceId) return true;
        return false;
    }

    private static boolean inside(List<int[]> ivs, int a, int b) {
        for (int[] iv : ivs) if (iv[0] <= a && b <= iv[1]) return true;
        return false;
    }

    private static boolean overlaps(List<int[]> ivs, int a, int b) {
        if (ivs != null) for (int[] iv : ivs) if (a < iv[1] && iv[0] < b) return true;
        return false;
    }

    /** Bookings holding a slot: live ones and those whose payment is waiting for 3-D Secure. */
    static boolean holdsSlot(JsonObject b) {
        String st = str(b, "_state");
        return ("done".equals(st) || "pending".equals(st)) && !"canceled".equals(str(b, "status")) && !bool(b, "isDeleted", false);
    }

    /** Busy periods of each professional on a day. */
    private static Map<Long, List<int[]>> busy(Salon sa, long dayId, Long ignoreBookingId) {
        Map<Long, List<int[]>> m = new HashMap<>();
        for (JsonObject b : sa.bookings) {
            if (!holdsSlot(b) || lng(b, "dayId", 0) != dayId || (ignoreBookingId != null && ignoreBookingId.equals(lng(b, "id")))) continue;
            for (JsonObject bs : objs(arr(b, "bookingServices"))) {
                JsonObject p = obj(bs, "period");
                if (p == null) continue;
                int[] iv = {minutes(obj(p, "start")), minutes(obj(p, "end"))};
                List<JsonObject> dayHrs = objs(arr(bs, "secondariesDayHrs"));
                if (obj(bs, "dayHr") != null) dayHrs.add(obj(bs, "dayHr"));
                for (JsonObject dh : dayHrs) {
                    Long hr = lng(dh, "humanResourceId");
                    if (hr != null) m.computeIfAbsent(hr, k -> new ArrayList<>()).add(iv);
                }
            }
        }
        return m;
    }

    /** Places the services one after the other from start; null when the site, the staff or their bookings don't allow it. */
    private Slot assign(Salon sa, LocalDate d, List<JsonObject> svcs, int start, Long hrId, Long[] preferred, Map<Long, List<int[]>> busy) {
        int total = 0;
        for (JsonObject svc : svcs) total += duration(svc);
        if (!inside(siteIntervals(sa, d.getDayOfWeek()), start, start + total)) return null;
        Map<Long, List<int[]>> taken = new HashMap<>();
        Slot slot = new Slot();
        slot.start = start;
        slot.starts = new int[svcs.size()];
        slot.ends = new int[svcs.size()];
        int t = start;
        for (int i = 0; i < svcs.size(); i++) {
            JsonObject svc = svcs.get(i);
            long sid = lng(svc, "id");
            int a = t, b = t + duration(svc);
            int need = (int) lng(svc, "nbHrsNeeded", 0);
            List<JsonObject> cands = new ArrayList<>();
            Long first = hrId != null ? hrId : preferred != null && i < preferred.length ? preferred[i] : null;
            if (first != null && sa.hrById.containsKey(first)) cands.add(sa.hrById.get(first));
            cands.addAll(sa.hrsByOrder());
            List<Long> chosen = new ArrayList<>();
            for (JsonObject hr : cands) {
                if (chosen.size() >= need) break;
                Long id = lng(hr, "id");
                if (chosen.contains(id) || (hrId != null && chosen.isEmpty() && !hrId.equals(id))) continue;
                if (!hrDoes(hr, sid) || !inside(planning(hr, d.getDayOfWeek()), a, b)) continue;
                if (overlaps(busy.get(id), a, b) || overlaps(taken.get(id), a, b)) continue;
                chosen.add(id);
            }
            if (chosen.size() < need) return null;
            for (Long id : chosen) taken.computeIfAbsent(id, k -> new ArrayList<>()).add(new int[]{a, b});
            slot.starts[i] = a;
            slot.ends[i] = b;
            slot.hrs.add(chosen);
            t = b;
        }
        slot.end = t;
        return slot;
    }

    /** The slot discount (percent) of the time-discount rules for a start time. */
    static double slotDiscount(Salon sa, LocalDate d, int start) {
        double best = 0;
        for (JsonObject r : objs(sa.timeDiscounts)) {
            boolean on = false;
            for (int i = 0; i < arr(r, "days").size(); i++) on |= weekday(r.getAsJsonArray("days").get(i).getAsString()) == d.getDayOfWeek();
            if (on && minutes(str(r, "start")) <= start && start < minutes(str(r, "end"))) best = Math.max(best, dbl(r, "discountPercent", 0));
        }
        return best;
    }

    /** Catalogue price of a service with its internet discount and the slot discount added, as the app computes it. */
    static double servicePrice(JsonObject svc, double slotDiscount) {
        double orig = dbl(svc, "price", 0);
        double internet = orig > 0 ? 100 * (orig - Salon.finalPrice(svc)) / orig : 0;
        return orig * (1 - (internet + slotDiscount) / 100);
    }

    private static boolean started(LocalDate d, int start) {
        return d.isBefore(today()) || (d.equals(today()) && start <= nowMinutes());
    }

    // ------------------------------------------------------------------ endpoints

    JsonObject availabilities(Salon sa, JsonObject req) {
        List<JsonObject> svcs = services(sa, arr(req, "serviceId"));
        if (empty(str(req, "dayId"))) throw new ApiError(400, "dayId missing");
        LocalDate d = day(str(req, "dayId"));
        Long hrId = lng(req, "hrId");
        if (hrId != null && !sa.hrById.containsKey(hrId)) throw new ApiError(400, "Unknown professional " + hrId);
        JsonObject res = new JsonObject();
        res.addProperty("dayId", dayId(d));
        JsonArray times = new JsonArray();
        res.add("bookingTimes", times);
        if (!sa.flag("onlineBooking") || !inRange(sa, d)) return res;
        int total = 0;
        for (JsonObject svc : svcs) total += duration(svc);
        Map<Long, List<int[]>> busy = busy(sa, dayId(d), null);
        TreeMap<Integer, Double> found = new TreeMap<>();
        for (int[] iv : siteIntervals(sa, d.getDayOfWeek())) {
            for (int t = iv[0]; t + total <= iv[1]; t += server.slotStep) {
                if (!started(d, t) && assign(sa, d, svcs, t, hrId, null, busy) != null) found.put(t, slotDiscount(sa, d, t));
            }
        }
        for (Map.Entry<Integer, Double> e : found.entrySet()) {
            JsonObject bt = new JsonObject();
            bt.add("start", time(e.getKey()));
            bt.addProperty("discountPercent", e.getValue());
            times.add(bt);
        }
        return res;
    }

    JsonObject bookingView(Salon sa, JsonObject req) {
        List<JsonObject> svcs = services(sa, arr(req, "serviceId"));
        if (empty(str(req, "dayId"))) throw new ApiError(400, "dayId missing");
        LocalDate d = day(str(req, "dayId"));
        Long hrId = lng(req, "hrId");
        if (hrId != null && !sa.hrById.containsKey(hrId)) throw new ApiError(400, "Unknown professional " + hrId);
        int start = minutes(obj(req, "startTime"));
        Slot slot = !sa.flag("onlineBooking") || !inRange(sa, d) || started(d, start) ? null
                : assign(sa, d, svcs, start, hrId, null, busy(sa, dayId(d), null));
        if (slot == null) throw new ApiError(409, "40900", "This time is no longer available");
        JsonObject res = new JsonObject();
        res.addProperty("dayId", "" + dayId(d));
        res.add("period", period(slot.start, slot.end));
        if (hrId != null) res.addProperty("hrId", hrId);
        JsonArray lines = new JsonArray();
        double price = 0, orig = 0;
        for (int i = 0; i < svcs.size(); i++) {
            JsonObject svc = svcs.get(i);
            double o = dbl(svc, "price", 0), f = Salon.finalPrice(svc);
            JsonObject l = new JsonObject();
            l.addProperty("serviceId", lng(svc, "id"));
            l.addProperty("label", str(svc, "label"));
            l.add("period", period(slot.starts[i], slot.ends[i]));
            l.addProperty("price", f);
            l.addProperty("internetPrice", dbl(svc, "internetPrice", 0));
            l.addProperty("originalPrice", o);
            l.addProperty("discountPercent", o > 0 ? 100 * (o - f) / o : 0);
            l.add("vat", pub(sa.defaultVat()));
            l.addProperty("hrRequest", false);
            l.addProperty("isPackage", bool(svc, "isPackage", false));
            List<Long> hrs = slot.hrs.get(i);
            JsonArray secondaries = new JsonArray();
            for (int k = 0; k < hrs.size(); k++) {
                JsonObject dh = new JsonObject();
                dh.addProperty("humanResourceId", hrs.get(k));
                dh.addProperty("dayId", dayId(d));
                JsonArray avail = new JsonArray();
                for (int[] iv : planning(sa.hrById.get(hrs.get(k)), d.getDayOfWeek())) avail.add(period(iv[0], iv[1]));
                dh.add("availablePeriods", avail);
                if (k == 0) l.add("aDayHr", dh);
                else secondaries.add(dh);
            }
            l.add("secondariesADayHrsNeeded", secondaries);
            l.add("secondariesADayPrsNeeded", new JsonArray());
            l.add("subBookingServicesAvailabilities", new JsonArray());
            lines.add(l);
            price += f;
            orig += o;
        }
        res.addProperty("price", price);
        res.addProperty("originalPrice", orig);
        res.add("bookingServicesAvailabilities", lines);
        return res;
    }

    /** Parsed and checked booking of a request: its day, services (in the chain's order) and the slot now held. */
    private static class Parsed {
        LocalDate day;
        List<JsonObject> svcs = new ArrayList<>();
        List<JsonObject> lines;
        Slot slot;
        Long hrId;
    }

    private Parsed parse(Salon sa, JsonObject b, Long ignoreBookingId) {
        Parsed p = new Parsed();
        Long d = lng(b, "dayId");
        if (d == null) throw new ApiError(400, "dayId missing");
        p.day = day("" + d);
        p.lines = objs(arr(b, "bookingServices"));
        if (p.lines.isEmpty()) throw new ApiError(400, "No booking service");
        JsonArray ids = new JsonArray();
        for (JsonObject l : p.lines) {
            if (lng(l, "serviceId") == null) throw new ApiError(400, "serviceId missing");
            ids.add(lng(l, "serviceId"));
        }
        p.svcs = services(sa, ids);
        JsonObject per0 = obj(p.lines.get(0), "period");
        if (per0 == null) throw new ApiError(400, "period missing");
        int start = minutes(obj(per0, "start")), t = start;
        Long[] pref = new Long[p.lines.size()];
        for (int i = 0; i < p.lines.size(); i++) {
            JsonObject per = obj(p.lines.get(i), "period");
            if (per == null || minutes(obj(per, "start")) != t || minutes(obj(per, "end")) != t + duration(p.svcs.get(i)))
                throw new ApiError(400, "The periods don't match the services' durations");
            t += duration(p.svcs.get(i));
            pref[i] = lng(obj(p.lines.get(i), "dayHr"), "humanResourceId");
            if (bool(p.lines.get(i), "hrRequest", false) && pref[i] != null) p.hrId = pref[i];
        }
        if (!sa.flag("onlineBooking")) throw new ApiError(400, "Online booking is closed");
        p.slot = !inRange(sa, p.day) || started(p.day, start) ? null
                : assign(sa, p.day, p.svcs, start, p.hrId, pref, busy(sa, d, ignoreBookingId));
        if (p.slot == null) throw new ApiError(409, "40900", "This time is no longer available");
        return p;
    }

    /** Booking services as stored: the request's lines with ids, periods and the professionals now assigned. */
    private JsonArray storedLines(Parsed p, long bookingId, List<JsonObject> oldLines) {
        JsonArray res = new JsonArray();
        for (int i = 0; i < p.lines.size(); i++) {
            JsonObject l = p.lines.get(i).deepCopy();
            JsonObject old = i < oldLines.size() ? oldLines.get(i) : null;
            l.addProperty("id", old != null ? lng(old, "id") : server.newId());
            l.addProperty("bookingId", bookingId);
            l.addProperty("label", str(p.svcs.get(i), "label"));
            l.add("period", period(p.slot.starts[i], p.slot.ends[i]));
            List<Long> hrs = p.slot.hrs.get(i);
            JsonArray secondaries = new JsonArray();
            l.remove("dayHr");
            for (int k = 0; k < hrs.size(); k++) {
                JsonObject dh = new JsonObject();
                dh.addProperty("id", server.newId());
                dh.addProperty("humanResourceId", hrs.get(k));
                dh.addProperty("dayId", dayId(p.day));
                if (k == 0) l.add("dayHr", dh);
                else secondaries.add(dh);
            }
            l.add("secondariesDayHrs", secondaries);
            arr(l, "secondariesDayPrs");
            arr(l, "subBookingServices");
            l.addProperty("isDeleted", false);
            if (!has(l, "version")) l.addProperty("version", 1);
            res.add(l);
        }
        return res;
    }

    JsonObject onlineSave(Salon sa, long customerId, JsonObject b) {
        Long bodyCustomer = lng(obj(b, "customer"), "id");
        if (bodyCustomer != null && bodyCustomer != customerId) throw new ApiError(403, "Another customer");
        JsonObject again = server.sales.byRequest(sa, customerId, obj(b, "sale"));
        if (again != null) {        // the same payment sent twice: answer the booking already made
            for (JsonObject rec : sa.bookings) {
                if (lng(rec, "id", -1) != lng(again, "bookingId", -2)) continue;
                JsonObject out = rec.deepCopy();
                out.add("sale", again.deepCopy());
                return out;
            }
        }
        Parsed p = parse(sa, b, null);
        double slotDiscount = slotDiscount(sa, p.day, p.slot.start);
        // expected prices: catalogue price with the internet and slot discounts, or 0 for a cure session
        Map<Long, List<JsonObject>> cure = server.sales.openCureServices(sa, customerId);
        int n = p.lines.size();
        double[] expected = new double[n], sent = new double[n];
        JsonObject[] cureUse = new JsonObject[n];
        double sentTotal = 0;
        for (int i = 0; i < n; i++) {
            sent[i] = dbl(p.lines.get(i), "price", 0);
            sentTotal += sent[i];
            List<JsonObject> sessions = cure.get(lng(p.svcs.get(i), "id"));
            if (close(sent[i], 0) && sessions != null && !sessions.isEmpty()) {
                cureUse[i] = sessions.remove(0);
            } else {
                expected[i] = servicePrice(p.svcs.get(i), slotDiscount);
            }
        }
        if (!close(dbl(b, "price", 0), sentTotal)) throw new ApiError(400, "Booking price " + dbl(b, "price", 0) + " is not the sum of its services " + round2(sentTotal));
        JsonObject saleIn = obj(b, "sale");
        Sales.Prep prep;
        if (saleIn == null) {
            server.sales.checkServiceLines(sa, customerId, p.svcs, expected, sent, cureUse);
            boolean mandatory = sa.flag("hasBookingPaymentMandatory");
            for (int i = 0; i < n; i++) mandatory |= cureUse[i] == null && bool(p.svcs.get(i), "hasMandatoryPayment", false);
            if (mandatory && sentTotal > 0.005) throw new ApiError(400, "Payment is mandatory for this booking");
            prep = null;
        } else {
            prep = server.sales.prepare(sa, customerId, saleIn, p.svcs, expected, sent, cureUse);
            if (prep.failed) {
                JsonObject failed = b.deepCopy();
                failed.add("sale", prep.failedSale());
                return failed;
            }
        }
        // store the booking
        JsonObject rec = b.deepCopy();
        long id = server.newId();
        rec.addProperty("id", id);
        rec.remove("sale");
        rec.addProperty("status", "created");
        rec.addProperty("isCreatedByCustomer", true);
        rec.addProperty("isDeleted", false);
        rec.addProperty("version", 1);
        rec.addProperty("_customerId", customerId);
        rec.addProperty("_state", "done");
        rec.addProperty("price", round2(sentTotal));
        rec.addProperty("dayId", dayId(p.day));
        rec.add("period", period(p.slot.start, p.slot.end));
        if (!has(rec, "customer")) rec.add("customer", pub(sa.customers.get(customerId)));
        rec.get("customer").getAsJsonObject().addProperty("id", customerId);
        JsonArray lines = storedLines(p, id, new ArrayList<JsonObject>());
        rec.add("bookingServices", lines);
        List<Runnable> undo = new ArrayList<>();
        sa.bookings.add(rec);
        undo.add(() -> rec.addProperty("_state", "failed"));
        for (int i = 0; i < n; i++) {
            if (cureUse[i] == null) continue;
            JsonObject line = lines.get(i).getAsJsonObject();
            JsonObject usage = server.sales.useCure(sa, cureUse[i], lng(line, "id"), lng(obj(line, "dayHr"), "humanResourceId", 0), undo);
            line.addProperty("cureItemToServiceUsage", "" + lng(usage, "id"));
        }
        if (prep == null) return rec;
        JsonObject sale = server.sales.apply(prep, rec, undo);
        rec.addProperty("saleId", lng(sale, "id"));
        JsonObject out = rec.deepCopy();
        out.add("sale", sale);
        return out;
    }

    /** Live bookings of a customer, past and future, each paid one with its sale. */
    JsonArray liveBookings(Salon sa, long customerId) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject b : sa.bookings) {
            if (lng(b, "_customerId", -1) != customerId || !"done".equals(str(b, "_state")) || !holdsSlot(b)) continue;
            JsonObject o = (JsonObject) pub(b);
            Long saleId = lng(b, "saleId");
            if (saleId != null) for (JsonObject sale : sa.sales) if (saleId.equals(lng(sale, "id"))) o.add("sale", pub(sale));
            l.add(o);
        }
        l.sort((x, y) -> lng(x, "dayId", 0) != lng(y, "dayId", 0) ? Long.compare(lng(x, "dayId", 0), lng(y, "dayId", 0))
                : minutes(obj(obj(x, "period"), "start")) != minutes(obj(obj(y, "period"), "start"))
                ? Integer.compare(minutes(obj(obj(x, "period"), "start")), minutes(obj(obj(y, "period"), "start")))
                : Long.compare(lng(x, "id", 0), lng(y, "id", 0)));
        JsonArray a = new JsonArray();
        for (JsonObject o : l) a.add(o);
        return a;
    }

    private JsonObject find(Salon sa, long customerId, long bookingId) {
        for (JsonObject b : sa.bookings) {
            if (bookingId != lng(b, "id", -1) || !"done".equals(str(b, "_state")) || !holdsSlot(b)) continue;
            if (lng(b, "_customerId", -1) != customerId) throw new ApiError(403, "Booking of another customer");
            return b;
        }
        throw new ApiError(404, "Unknown booking " + bookingId);
    }

    /** DELETE: only the customer's own unpaid future booking; frees the slot and gives back cure sessions. */
    void delete(Salon sa, long customerId, long bookingId) {
        JsonObject b = find(sa, customerId, bookingId);
        if (lng(b, "saleId") != null) throw new ApiError(400, "A paid booking cannot be cancelled online");
        if (started(day("" + lng(b, "dayId")), minutes(obj(obj(b, "period"), "start")))) throw new ApiError(400, "A past booking cannot be cancelled");
        b.addProperty("status", "canceled");
        b.addProperty("isDeleted", true);
        b.addProperty("actionCanceledType", "customer");
        b.addProperty("version", lng(b, "version", 0) + 1);
        for (JsonObject bs : objs(arr(b, "bookingServices"))) server.sales.releaseCure(sa, lng(bs, "id", -1));
    }

    /** POST bookings/saveTransaction: moves the customer's future bookings to a new free time (prices kept). */
    JsonObject reschedule(Salon sa, long customerId, JsonObject coll) {
        JsonArray out = new JsonArray();
        for (JsonObject b : objs(arr(coll, "bookings"))) {
            Long id = lng(b, "id");
            if (id == null) throw new ApiError(400, "Booking id missing");
            JsonObject rec = find(sa, customerId, id);
            if (started(day("" + lng(rec, "dayId")), minutes(obj(obj(rec, "period"), "start")))) throw new ApiError(400, "A past booking cannot be moved");
            Parsed p = parse(sa, b, id);
            List<JsonObject> old = objs(arr(rec, "bookingServices"));
            List<JsonObject> matched = new ArrayList<>();
            double slotDiscount = slotDiscount(sa, p.day, p.slot.start), total = 0;
            for (int i = 0; i < p.lines.size(); i++) {
                JsonObject line = p.lines.get(i), prev = null;
                for (JsonObject o : old) if (!matched.contains(o) && lng(o, "serviceId", -1) == lng(line, "serviceId", -2)) { prev = o; break; }
                if (prev == null && lng(rec, "saleId") != null) throw new ApiError(400, "The services of a paid booking cannot change");
                matched.add(prev);
                for (String k : new String[]{"price", "originalPrice", "discountPercent", "internetPrice", "cureItemToServiceUsage"}) line.remove(k);
                if (prev != null) {
                    for (String k : new String[]{"price", "originalPrice", "discountPercent", "internetPrice", "cureItemToServiceUsage"}) if (has(prev, k)) line.add(k, prev.get(k));
                } else {
                    JsonObject svc = p.svcs.get(i);
                    line.addProperty("originalPrice", dbl(svc, "price", 0));
                    line.addProperty("price", round2(servicePrice(svc, slotDiscount)));
                }
                total += dbl(line, "price", 0);
            }
            for (JsonObject o : old) if (!matched.contains(o)) server.sales.releaseCure(sa, lng(o, "id", -1));
            rec.add("bookingServices", storedLines(p, id, matched));
            rec.addProperty("dayId", dayId(p.day));
            rec.add("period", period(p.slot.start, p.slot.end));
            rec.addProperty("price", round2(total));
            rec.addProperty("version", lng(rec, "version", 0) + 1);
            if (has(b, "comment")) rec.add("comment", b.get("comment"));
            out.add(rec);
        }
        JsonObject res = new JsonObject();
        res.add("bookings", out);
        return res;
    }
}
