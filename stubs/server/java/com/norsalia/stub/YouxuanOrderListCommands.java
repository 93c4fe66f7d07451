// Stands in for the group-buy (优选) backend's order list of a user (apporder/appYxOrderList).
package com.norsalia.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Reads the orders that YouxuanOrderCommands keeps: the user's own, newest first, one page
 * (page, pageSize) with count = all of them; orderStatus filters when given. An order left unpaid
 * past its payment time shows as cancelled ("5").
 */
public final class YouxuanOrderListCommands {
    private YouxuanOrderListCommands() {
    }

    public static void register(StubServer s) {
        s.on("apporder", "appYxOrderList", YouxuanOrderListCommands::list);
    }

    @SuppressWarnings("unchecked")
    static Object list(Request r) throws Fail {
        String userId = r.requireUser();
        String status = r.str("orderStatus");
        List<JSONObject> all = (List<JSONObject>) r.server.state().getOrDefault(YouxuanOrderCommands.ORDERS, new ArrayList<JSONObject>());
        List<JSONObject> rows = new ArrayList<>();
        YouxuanCommands yx = YouxuanCommands.current();
        synchronized (all) {
            for (JSONObject o : all) {
                if (!userId.equals(o.getString("userId"))) {
                    continue;
                }
                String shown = o.getString("orderStatus");
                if ("1".equals(shown) && o.getLongValue("createdMillis")
                        + YouxuanOrderCommands.PAY_MINUTES * 60_000L <= System.currentTimeMillis()) {
                    shown = "5";
                }
                if (!status.isEmpty() && !status.equals(shown)) {
                    continue;
                }
                JSONArray goods = new JSONArray();
                BigDecimal total = new BigDecimal(YouxuanCommands.str(o, "freight", "0"));
                int num = 0;
                JSONArray lines = o.getJSONArray("goods");
                for (int i = 0; i < lines.size(); i++) {
                    JSONObject line = lines.getJSONObject(i);
                    JSONObject g = yx.goodsById(line.getString("goodsId"));
                    int qty = line.getIntValue("quantity");
                    String price = line.containsKey("price") ? line.getString("price") : g.getString("price");
                    total = total.add(new BigDecimal(price).multiply(BigDecimal.valueOf(qty)));
                    num += qty;
                    JSONObject row = new JSONObject(true);
                    row.put("goodsId", g.getString("goodsId"));
                    row.put("goodsName", g.getString("goodsName"));
                    row.put("goodsPicture", g.getString("goodsImg"));
                    row.put("quantity", String.valueOf(qty));
                    goods.add(row);
                }
                JSONObject row = new JSONObject(true);
                row.put("orderId", o.getString("orderId"));
                row.put("orderCode", o.getString("orderCode"));
                row.put("orderStatus", shown);
                row.put("dispatchMode", o.getString("dispatchMode"));
                row.put("addTime", o.getString("addTime"));
                row.put("totalAmount", total.stripTrailingZeros().toPlainString());
                row.put("goodsNum", num);
                row.put("goods", goods);
                rows.add(row);
            }
        }
        Collections.reverse(rows);
        return YouxuanCommands.page(rows, r.params, "list");
    }
}
