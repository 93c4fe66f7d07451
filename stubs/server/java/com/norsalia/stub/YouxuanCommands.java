// Stand-in for the group-buy (优选) backend: goods, types, seckill sessions, pickup points, home, cart check, search.
package com.norsalia.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Goods, types, pickup points and the seckill activity are read from stubs/server/data once per
 * server start and kept here; other commands (order, detail, seckill) read and change the same
 * goods through {@link #current()}.
 */
public final class YouxuanCommands {

    private static volatile YouxuanCommands current;

    final JSONArray goods = Data.array("yx_goods");
    final JSONArray types = Data.array("yx_types");
    final JSONArray points = Data.array("yx_pickup_points");
    final JSONObject activity = Data.object("yx_activity");
    final JSONArray notices = Data.array("yx_notices");

    public static void register(StubServer s) {
        YouxuanCommands c = new YouxuanCommands();
        current = c;
        s.on("goods", "queryYXTypeList", r -> c.typeList(r.params));
        s.on("goods", "queryYXGoodsForType", r -> c.goodsForType(r.params));
        s.on("goods", "checkYXCartGoods", r -> c.checkCart(r.params));
        s.on("goods", "queryYXActivityInfo", r -> c.activityInfo(r.params));
        s.on("home", "allHomeSearch", r -> c.search(r.params));
        s.on("home", "queryYXHomeApp", r -> c.homeApp(r.params));
        s.on("home", "queryHomePickupPoint", r -> c.pickupInfo(c.nearestPoint(r.params), r.params));
        s.on("home", "queryYxHomeLoopInfo", r -> c.loopInfo());
        s.on("pdd", "queryPddExtensionUrl", r -> c.pddUrl(r.params));
    }

    /** The instance of the running server (its goods stock is what orders change). */
    public static YouxuanCommands current() {
        return current;
    }

    /** The stored goods record (mutable: qty, isForSale), or null. */
    public JSONObject goodsById(String goodsId) {
        for (int i = 0; i < goods.size(); i++) {
            if (goods.getJSONObject(i).getString("goodsId").equals(goodsId)) {
                return goods.getJSONObject(i);
            }
        }
        return null;
    }

    /** The stored pickup point record, or null. */
    public JSONObject pointById(String pickupPointId) {
        for (int i = 0; i < points.size(); i++) {
            if (points.getJSONObject(i).getString("pickupPointId").equals(pickupPointId)) {
                return points.getJSONObject(i);
            }
        }
        return null;
    }

    public JSONArray pickupPoints() {
        return points;
    }

    /**
     * A goods record as the app's YxGoodsListBean reads it: the type name, the seckill state of
     * its session at this moment and the discount derived from its prices.
     */
    public JSONObject goodsView(JSONObject g) {
        JSONObject v = (JSONObject) g.clone();
        v.put("firstTypeName", typeName(g.getString("firstTypeId")));
        String session = g.getString("sessionTime");
        if (session == null || session.isEmpty()) {
            v.put("isSeckill", "0");
            v.put("sessionStatus", "2");
        } else {
            String status = sessionStatus(session, LocalTime.now());
            v.put("sessionStatus", status);
            v.put("isSeckill", "3".equals(status) ? "0" : "1");
        }
        BigDecimal price = new BigDecimal(g.getString("price"));
        BigDecimal original = new BigDecimal(g.getString("originalPrice"));
        v.put("discountAmount", plain(original.subtract(price)));
        v.put("discountRate", plain(price.multiply(BigDecimal.TEN).divide(original, 1, RoundingMode.HALF_UP)));
        return v;
    }

    /** The price the buyer pays now: the seckill price while its session runs. */
    public static BigDecimal payPrice(JSONObject view) {
        return new BigDecimal("1".equals(view.getString("isSeckill")) ? view.getString("seckillPrice") : view.getString("price"));
    }

    // ---- goods / types ----

    /** type "1" = first-level types, "2" = second-level types. */
    Object typeList(JSONObject p) {
        String level = str(p, "type", "1");
        JSONArray list = new JSONArray();
        for (int i = 0; i < types.size(); i++) {
            JSONObject t = types.getJSONObject(i);
            if (level.equals(t.getString("level"))) {
                list.add(typeRow(t));
            }
        }
        return result("list", list);
    }

    /** Goods on sale of one type (typeLevel 1 or 2; no typeId = all), one page of pageSize. */
    Object goodsForType(JSONObject p) {
        String typeId = str(p, "typeId", "");
        String key = "1".equals(str(p, "typeLevel", "2")) ? "firstTypeId" : "typeId";
        List<JSONObject> hits = new ArrayList<>();
        for (int i = 0; i < goods.size(); i++) {
            JSONObject g = goods.getJSONObject(i);
            if ("1".equals(g.getString("isForSale")) && (typeId.isEmpty() || typeId.equals(g.getString(key)))) {
                hits.add(goodsView(g));
            }
        }
        return page(hits, p, "list");
    }

    /** The current state of each requested goods id ("12,34,"); unknown ids are left out. */
    Object checkCart(JSONObject p) throws Fail {
        Set<String> ids = new LinkedHashSet<>();
        for (String id : str(p, "goodsIds", "").split(",")) {
            if (!id.trim().isEmpty()) {
                ids.add(id.trim());
            }
        }
        JSONArray list = new JSONArray();
        for (String id : ids) {
            JSONObject g = goodsById(id);
            if (g != null) {
                list.add(goodsView(g));
            }
        }
        return result("list", list);
    }

    /** The seckill activity: its sessions with their state now and the goods of each. */
    Object activityInfo(JSONObject p) throws Fail {
        if (!activity.getString("activityId").equals(str(p, "activityId", ""))) {
            throw new Fail("2001", "活动不存在");
        }
        LocalTime now = LocalTime.now();
        JSONArray sessions = new JSONArray();
        JSONArray sessionGoods = new JSONArray();
        for (Object t : activity.getJSONArray("sessionTimes")) {
            String time = (String) t;
            JSONObject s = new JSONObject(true);
            s.put("sessionTime", time);
            s.put("sessionStatus", sessionStatus(time, now));
            sessions.add(s);
            JSONArray list = new JSONArray();
            for (int i = 0; i < goods.size(); i++) {
                JSONObject g = goods.getJSONObject(i);
                if (time.equals(g.getString("sessionTime")) && "1".equals(g.getString("isForSale"))) {
                    list.add(goodsView(g));
                }
            }
            JSONObject sg = new JSONObject(true);
            sg.put("sessionTime", time);
            sg.put("goodsList", list);
            sessionGoods.add(sg);
        }
        JSONObject r = new JSONObject(true);
        r.put("activityId", activity.getString("activityId"));
        r.put("activityName", activity.getString("activityName"));
        r.put("sessionList", sessions);
        r.put("sessionGoodsList", sessionGoods);
        return r;
    }

    // ---- home ----

    /**
     * Group-buy goods search (stype 6): the words in name, spec, labels or type name; sort 4 by
     * sales, 6 price ascending, 7 price descending; oneList is one page (10), twoList the best
     * sellers offered when nothing matches.
     */
    Object search(JSONObject p) {
        String words = str(p, "searchValue", "").trim();
        List<JSONObject> hits = new ArrayList<>();
        List<JSONObject> onSale = new ArrayList<>();
        for (int i = 0; i < goods.size(); i++) {
            JSONObject g = goods.getJSONObject(i);
            if (!"1".equals(g.getString("isForSale"))) {
                continue;
            }
            JSONObject v = goodsView(g);
            onSale.add(v);
            String text = v.getString("goodsName") + " " + v.getString("goodsSpec") + " " + v.getString("firstTypeName")
                    + " " + v.getString("firstLabel") + " " + v.getString("secondLabel") + " " + v.getString("thirdLabel");
            if (words.isEmpty() || text.contains(words)) {
                hits.add(v);
            }
        }
        String sort = str(p, "sort", "4");
        Comparator<JSONObject> bySales = Comparator.comparingInt(v -> -v.getIntValue("saleCount"));
        if ("6".equals(sort)) {
            hits.sort(Comparator.comparing(YouxuanCommands::payPrice));
        } else if ("7".equals(sort)) {
            hits.sort(Comparator.comparing(YouxuanCommands::payPrice).reversed());
        } else {
            hits.sort(bySales);
        }
        JSONObject r = page(hits, p, "oneList");
        JSONArray two = new JSONArray();
        if (hits.isEmpty()) {
            onSale.sort(bySales);
            two.addAll(onSale.subList(0, Math.min(4, onSale.size())));
        }
        r.put("twoList", two);
        return r;
    }

    /** First-level types, the seckill activity with its goods, and the pickup point nearest the user. */
    Object homeApp(JSONObject p) {
        JSONArray oneTypes = ((JSONObject) typeList(new JSONObject())).getJSONArray("list");
        JSONObject act = new JSONObject(true);
        act.put("activityId", activity.getString("activityId"));
        act.put("activityName", activity.getString("activityName"));
        JSONArray list = new JSONArray();
        for (Object t : activity.getJSONArray("sessionTimes")) {
            for (int i = 0; i < goods.size(); i++) {
                JSONObject g = goods.getJSONObject(i);
                if (t.equals(g.getString("sessionTime")) && "1".equals(g.getString("isForSale"))
                        && Integer.parseInt(g.getString("qty")) > 0) {
                    list.add(goodsView(g));
                }
            }
        }
        act.put("count", String.valueOf(list.size()));
        act.put("goodsList", list);
        JSONObject r = new JSONObject(true);
        r.put("oneTypeList", oneTypes);
        r.put("activityInfo", act);
        r.put("pickupInfo", pickupInfo(nearestPoint(p), p));
        return r;
    }

    /** The pickup point nearest to userLongitude/userLatitude (the first one without a location). */
    public JSONObject nearestPoint(JSONObject p) {
        JSONObject best = points.getJSONObject(0);
        if (p.containsKey("userLongitude") && p.containsKey("userLatitude")) {
            double lng = p.getDoubleValue("userLongitude");
            double lat = p.getDoubleValue("userLatitude");
            double bestDistance = Double.MAX_VALUE;
            for (int i = 0; i < points.size(); i++) {
                JSONObject pt = points.getJSONObject(i);
                double d = distance(lng, lat, pt);
                if (d < bestDistance) {
                    bestDistance = d;
                    best = pt;
                }
            }
        }
        return best;
    }

    /** A pickup point in the app's PickupInfo form; distance in metres from the user, "" if unknown. */
    public JSONObject pickupInfo(JSONObject pt, JSONObject p) {
        JSONObject info = new JSONObject(true);
        info.put("poindId", pt.getString("pickupPointId"));
        info.put("shopName", pt.getString("name"));
        info.put("shopAddress", pt.getString("address"));
        info.put("shopPicture", pt.getString("logo"));
        info.put("canPickTime", pt.getString("canPickTime"));
        info.put("pinkupLeader", pt.getString("leader"));
        info.put("pinkupTel", pt.getString("tel"));
        info.put("distance", p.containsKey("userLongitude") && p.containsKey("userLatitude")
                ? String.valueOf(Math.round(distance(p.getDoubleValue("userLongitude"), p.getDoubleValue("userLatitude"), pt)))
                : "");
        return info;
    }

    Object loopInfo() {
        return result("list", notices);
    }

    /** Promotion link of a PDD theme: type "0" with themeIdList, or the theme id as type. */
    Object pddUrl(JSONObject p) throws Fail {
        String ids;
        if ("0".equals(str(p, "type", ""))) {
            JSONArray list = p.getJSONArray("themeIdList");
            if (list == null || list.isEmpty()) {
                throw new Fail("2001", "缺少主题");
            }
            ids = String.join(",", list.toJavaList(String.class));
        } else {
            ids = str(p, "type", "");
            if (ids.isEmpty()) {
                throw new Fail("2001", "缺少主题");
            }
        }
        JSONObject r = new JSONObject(true);
        r.put("url", "http://pdd.example/theme.html?theme_id=" + ids);
        r.put("mobileUrl", "http://mobile.pdd.example/theme.html?theme_id=" + ids);
        return r;
    }

    // ---- helpers ----

    /** "1" started earlier today, "2" the running session (the latest started), "3" not yet started. */
    String sessionStatus(String time, LocalTime now) {
        String running = null;
        for (Object t : activity.getJSONArray("sessionTimes")) {
            if (!LocalTime.parse((String) t).isAfter(now)) {
                running = (String) t;
            }
        }
        if (time.equals(running)) {
            return "2";
        }
        return LocalTime.parse(time).isAfter(now) ? "3" : "1";
    }

    private String typeName(String typeId) {
        for (int i = 0; i < types.size(); i++) {
            if (types.getJSONObject(i).getString("typeId").equals(typeId)) {
                return types.getJSONObject(i).getString("typeName");
            }
        }
        return "";
    }

    private static JSONObject typeRow(JSONObject t) {
        JSONObject row = new JSONObject(true);
        row.put("typeId", t.getString("typeId"));
        row.put("typeName", t.getString("typeName"));
        return row;
    }

    /** One page (page from 1, pageSize default 10) of the rows under listKey, with count = all rows. */
    static JSONObject page(List<JSONObject> rows, JSONObject p, String listKey) {
        int page = Math.max(1, Integer.parseInt(str(p, "page", "1")));
        int size = Math.max(1, Integer.parseInt(str(p, "pageSize", "10")));
        int from = Math.min(rows.size(), (page - 1) * size);
        JSONObject r = new JSONObject(true);
        r.put(listKey, new JSONArray(new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)))));
        r.put("count", rows.size());
        return r;
    }

    static JSONObject result(String key, Object value) {
        JSONObject r = new JSONObject(true);
        r.put(key, value);
        return r;
    }

    static String str(JSONObject p, String key, String dflt) {
        String v = p == null ? null : p.getString(key);
        return v == null ? dflt : v;
    }

    private static String plain(BigDecimal d) {
        return d.stripTrailingZeros().toPlainString();
    }

    private static double distance(double lng, double lat, JSONObject pt) {
        double r = 6371000;
        double dLat = Math.toRadians(pt.getDoubleValue("latitude") - lat);
        double dLng = Math.toRadians(pt.getDoubleValue("longitude") - lng);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat))
                * Math.cos(Math.toRadians(pt.getDoubleValue("latitude"))) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.sqrt(a));
    }
}
