// Stand-in for the group-buy delivery shop (优选配送) backend: shop home, pickup point lists, the user's addresses.
package com.norsalia.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The delivery shop (its place, freight tiers, categories) and the users' addresses are read once
 * per server start; goods, types and pickup points are the group-buy ones of {@link YouxuanCommands}.
 */
public final class YxDispatchCommands {

    /** Nearby pickup points per page of address/queryRecommPoint. */
    static final int POINT_PAGE_SIZE = 2;

    private static volatile YxDispatchCommands current;

    public final JSONObject shop = Data.object("yx_dispatch_shop");
    final JSONArray addresses = Data.array("addresses");

    public static void register(StubServer s) {
        YxDispatchCommands c = new YxDispatchCommands();
        current = c;
        s.on("home", "queryYxDispatchHome", r -> c.dispatchHome(r.params));
        s.on("address", "queryRecommPoint", r -> c.recommendPoints(r.params));
        s.on("address", "serachPoint", r -> c.searchPoints(r.params));
        s.on("address", "queryAddressList", r -> c.addressList(r.requireUser(), r.params));
    }

    /** The instance of the running server. */
    public static YxDispatchCommands current() {
        return current;
    }

    /** The user's stored address record, or null. */
    public JSONObject address(String userId, String addressId) {
        for (int i = 0; i < addresses.size(); i++) {
            JSONObject a = addresses.getJSONObject(i);
            if (a.getString("userId").equals(userId) && a.getString("addressId").equals(addressId)) {
                return a;
            }
        }
        return null;
    }

    /** Metres from the delivery shop to the place. */
    public long shopDistance(double lng, double lat) {
        return Math.round(distance(shop.getDoubleValue("longitude"), shop.getDoubleValue("latitude"), lng, lat));
    }

    /**
     * The freight for a distance in metres by the shop's rule "km,amount;km,amount" (ascending):
     * the amount of the first tier whose bound is not below the distance; null beyond the last.
     */
    public String freightFor(long metres) {
        String[] tiers = shop.getString("freightRule").split(";");
        for (String tier : tiers) {
            String[] t = tier.split(",");
            if (metres <= Double.parseDouble(t[0]) * 1000) {
                return t[1];
            }
        }
        return null;
    }

    /** Shop info (freight for the user's distance), its categories and the seckill goods on sale now. */
    Object dispatchHome(JSONObject p) {
        YouxuanCommands yx = YouxuanCommands.current();
        JSONObject info = new JSONObject(true);
        info.put("shopId", shop.getString("shopId"));
        info.put("shopName", shop.getString("shopName"));
        info.put("shopPicture", shop.getString("shopPicture"));
        info.put("orderCount", shop.getString("orderCount"));
        info.put("deliveryTime", shop.getString("deliveryTime"));
        info.put("freightRule", shop.getString("freightRule"));
        String firstFreight = shop.getString("freightRule").split(";")[0].split(",")[1];
        if (p.containsKey("userLongitude") && p.containsKey("userLatitude")) {
            long metres = shopDistance(p.getDoubleValue("userLongitude"), p.getDoubleValue("userLatitude"));
            String freight = freightFor(metres);
            info.put("distance", String.valueOf(metres));
            info.put("freight", freight == null ? firstFreight : freight);
        } else {
            info.put("distance", "");
            info.put("freight", firstFreight);
        }
        JSONArray typeList = new JSONArray();
        List<Object> typeIds = shop.getJSONArray("typeIds");
        for (int i = 0; i < yx.types.size(); i++) {
            JSONObject t = yx.types.getJSONObject(i);
            if (typeIds.contains(t.getString("typeId"))) {
                JSONObject row = new JSONObject(true);
                row.put("typeId", t.getString("typeId"));
                row.put("typeName", t.getString("typeName"));
                typeList.add(row);
            }
        }
        JSONArray act = new JSONArray();
        for (int i = 0; i < yx.goods.size(); i++) {
            JSONObject g = yx.goods.getJSONObject(i);
            if ("1".equals(g.getString("isForSale")) && Integer.parseInt(g.getString("qty")) > 0) {
                JSONObject v = yx.goodsView(g);
                if ("1".equals(v.getString("isSeckill"))) {
                    act.add(v);
                }
            }
        }
        JSONObject r = new JSONObject(true);
        r.put("shopInfo", info);
        r.put("typeList", typeList);
        r.put("actGoodsList", act);
        return r;
    }

    /** Pickup points other than pickupPointId, nearest first from longitude/latitude, one page. */
    Object recommendPoints(JSONObject p) {
        String current = YouxuanCommands.str(p, "pickupPointId", "");
        List<JSONObject> rows = new ArrayList<>();
        for (Object o : YouxuanCommands.current().pickupPoints()) {
            JSONObject pt = (JSONObject) o;
            if (!pt.getString("pickupPointId").equals(current)) {
                rows.add(pointRow(pt, p));
            }
        }
        sortByDistance(rows);
        JSONObject page = new JSONObject(p);
        page.put("pageSize", String.valueOf(POINT_PAGE_SIZE));
        return YouxuanCommands.page(rows, page, "list");
    }

    /** Pickup points whose name or address contains searchValue (all for ""), nearest first, one page. */
    Object searchPoints(JSONObject p) {
        String words = YouxuanCommands.str(p, "searchValue", "").trim();
        List<JSONObject> rows = new ArrayList<>();
        for (Object o : YouxuanCommands.current().pickupPoints()) {
            JSONObject pt = (JSONObject) o;
            if ((pt.getString("name") + " " + pt.getString("address")).contains(words)) {
                rows.add(pointRow(pt, p));
            }
        }
        sortByDistance(rows);
        return YouxuanCommands.page(rows, p, "list");
    }

    /** The user's addresses; type "6" (delivery shop) adds each one's distance from the shop in metres. */
    Object addressList(String userId, JSONObject p) {
        boolean dispatch = "6".equals(YouxuanCommands.str(p, "type", ""));
        JSONArray list = new JSONArray();
        for (int i = 0; i < addresses.size(); i++) {
            JSONObject a = addresses.getJSONObject(i);
            if (a.getString("userId").equals(userId)) {
                JSONObject v = (JSONObject) a.clone();
                v.remove("userId");
                v.put("distance", dispatch ? String.valueOf(shopDistance(a.getDoubleValue("longitude"), a.getDoubleValue("latitude"))) : "");
                list.add(v);
            }
        }
        return YouxuanCommands.result("list", list);
    }

    private static JSONObject pointRow(JSONObject pt, JSONObject p) {
        JSONObject row = new JSONObject(true);
        row.put("pickupPointId", pt.getString("pickupPointId"));
        row.put("name", pt.getString("name"));
        row.put("address", pt.getString("address"));
        row.put("logo", pt.getString("logo"));
        row.put("canPickTime", pt.getString("canPickTime"));
        row.put("distance", p.containsKey("longitude") && p.containsKey("latitude")
                ? String.valueOf(Math.round(distance(p.getDoubleValue("longitude"), p.getDoubleValue("latitude"),
                pt.getDoubleValue("longitude"), pt.getDoubleValue("latitude"))))
                : "");
        return row;
    }

    private static void sortByDistance(List<JSONObject> rows) {
        rows.sort(Comparator.comparingDouble(r -> r.getString("distance").isEmpty() ? 0 : Double.parseDouble(r.getString("distance"))));
    }

    private static double distance(double lng1, double lat1, double lng2, double lat2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }
}
