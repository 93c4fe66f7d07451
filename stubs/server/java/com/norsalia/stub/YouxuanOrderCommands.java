// Stand-in for the group-buy (优选) backend's orders and order reviews: newOrderByYx, appYxOrderDetail, closeYxOrder, yxPickupInfo, queryYxOrderDetails, addYxComment.
package com.norsalia.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

/**
 * Orders are kept in the server state under {@link #ORDERS} (a List of JSONObject, each with its userId), so the
 * order list command reads the same orders. An order stays unpaid (status "1"): payment is a billing service that
 * can't be had here; after {@link #PAY_MINUTES} unpaid it is closed like a cancelled one.
 */
public final class YouxuanOrderCommands {
    public static final String ORDERS = "yxOrders";
    static final int PAY_MINUTES = 15;
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final StubServer s;
    private final List<JSONObject> orders = new ArrayList<>();
    private int next = 9001;

    private YouxuanOrderCommands(StubServer s) {
        this.s = s;
        for (Object o : Data.array("yx_orders")) {
            orders.add((JSONObject) o);
        }
        s.state().put(ORDERS, orders);
    }

    public static void register(StubServer s) {
        YouxuanOrderCommands c = new YouxuanOrderCommands(s);
        s.on("goods", "yxPickupInfo", r -> c.pickupInfo());
        s.on("yxOrder", "newOrderByYx", c::newOrder);
        s.on("apporder", "appYxOrderDetail", r -> c.detail(c.order(r)));
        s.on("yxOrder", "closeYxOrder", c::close);
        s.on("commect", "queryYxOrderDetails", r -> c.reviewForm(c.order(r)));
        s.on("commect", "addYxComment", c::addComment);
    }

    /** When goods ordered for delivery today arrive. */
    Object pickupInfo() {
        JSONObject r = new JSONObject(true);
        r.put("canDeliveryTime", LocalDate.now().plusDays(1).format(DateTimeFormatter.ofPattern("MM月dd日")) + " 18:00 前送达");
        return r;
    }

    /**
     * Places an order of goodsList (goodsId, quantity) at the pickup point addressId (dispatchMode "2") or for
     * delivery to the user's address addressId (dispatchMode "1", with the freight of its distance): each goods
     * must be on sale, in stock and within its limit; the total is the goods at their price now (the seckill price
     * while its session runs) plus the freight, and must be what the buyer saw. The stock goes down.
     */
    synchronized Object newOrder(Request r) throws Fail {
        String userId = r.requireUser();
        JSONObject p = r.params;
        YouxuanCommands yx = YouxuanCommands.current();
        String mode = YouxuanCommands.str(p, "dispatchMode", "2");
        JSONObject point = null;
        BigDecimal freight = BigDecimal.ZERO;
        if ("2".equals(mode)) {
            point = yx.pointById(r.str("addressId"));
            if (point == null) {
                throw new Fail("2001", "请选择提货地址");
            }
        } else {
            freight = deliveryFreight(r);
        }
        JSONArray goodsList = p.getJSONArray("goodsList");
        if (goodsList == null || goodsList.isEmpty()) {
            throw new Fail("2001", "请选择商品");
        }
        JSONArray goods = new JSONArray();
        BigDecimal total = BigDecimal.ZERO;
        for (int i = 0; i < goodsList.size(); i++) {
            JSONObject item = goodsList.getJSONObject(i);
            JSONObject g = yx.goodsById(item.getString("goodsId"));
            int qty = item.getIntValue("quantity");
            if (g == null || !"1".equals(g.getString("isForSale"))) {
                throw new Fail("2001", (g == null ? "商品" : g.getString("goodsName")) + "已下架");
            }
            if (qty <= 0) {
                throw new Fail("2001", "请选择商品数量");
            }
            if (qty > g.getIntValue("qty")) {
                throw new Fail("2001", g.getString("goodsName") + "库存不足");
            }
            int limit = g.getIntValue("limitedNumber");
            if (limit >= 0 && qty > limit) {
                throw new Fail("2001", g.getString("goodsName") + "每日限购" + limit + "份");
            }
            JSONObject line = new JSONObject(true);
            line.put("goodsId", g.getString("goodsId"));
            line.put("quantity", String.valueOf(qty));
            line.put("price", YouxuanCommands.payPrice(yx.goodsView(g)).toPlainString());
            goods.add(line);
            total = total.add(new BigDecimal(line.getString("price")).multiply(BigDecimal.valueOf(qty)));
        }
        total = total.add(freight);
        String sent = r.str("totalAmount");
        if (sent.isEmpty() || new BigDecimal(sent).setScale(2, RoundingMode.HALF_UP).compareTo(total.setScale(2, RoundingMode.HALF_UP)) != 0) {
            throw new Fail("2002", "商品价格发生变化，请重新下单");
        }
        for (int i = 0; i < goods.size(); i++) {
            JSONObject g = yx.goodsById(goods.getJSONObject(i).getString("goodsId"));
            g.put("qty", String.valueOf(g.getIntValue("qty") - goods.getJSONObject(i).getIntValue("quantity")));
        }
        LocalDateTime now = LocalDateTime.now();
        String orderId = String.valueOf(next++);
        JSONObject o = new JSONObject(true);
        o.put("orderId", orderId);
        o.put("orderCode", "YX" + now.format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + orderId);
        o.put("userId", userId);
        o.put("addTime", now.format(TIME));
        o.put("createdMillis", System.currentTimeMillis());
        o.put("orderStatus", "1");
        o.put("dispatchMode", mode);
        o.put("payWay", "");
        o.put("isEvaluate", "0");
        o.put("addressId", r.str("addressId"));
        o.put("cneeName", r.str("cneeName"));
        o.put("cneeTel", r.str("cneeTel"));
        o.put("cneeAddress", point == null ? deliveryAddress(userId, r.str("addressId")) : "");
        o.put("freight", freight.toPlainString());
        o.put("buyerRemark", r.str("serviceRemark"));
        o.put("pickupCode", orderId + String.format("%04d", (orderId.hashCode() & 0x7fffffff) % 10000));
        o.put("goods", goods);
        orders.add(o);
        JSONObject result = new JSONObject(true);
        result.put("orderId", orderId);
        result.put("orderCode", o.getString("orderCode"));
        return result;
    }

    /**
     * The freight of a delivery order (dispatchMode "1") to the user's address addressId by the delivery shop's
     * tiers; "1002" when it is not the freight the buyer was shown, "2001" beyond the last tier.
     */
    private BigDecimal deliveryFreight(Request r) throws Fail {
        YxDispatchCommands dispatch = YxDispatchCommands.current();
        JSONObject address = dispatch.address(r.requireUser(), r.str("addressId"));
        if (address == null) {
            throw new Fail("2001", "请选择配送地址");
        }
        String freight = dispatch.freightFor(dispatch.shopDistance(address.getDoubleValue("longitude"), address.getDoubleValue("latitude")));
        if (freight == null) {
            throw new Fail("2001", "该地址不在配送范围内");
        }
        String sent = r.str("freight");
        if (sent.isEmpty() || new BigDecimal(sent).compareTo(new BigDecimal(freight)) != 0) {
            throw new Fail("1002", "优选配送费价格发生变化");
        }
        return new BigDecimal(freight);
    }

    private static String deliveryAddress(String userId, String addressId) {
        JSONObject a = YxDispatchCommands.current().address(userId, addressId);
        return a.getString("lbsName") + a.getString("houseNum");
    }

    /** The user's order of params.orderId ("2001" for another's or an unknown one); unpaid too long = closed. */
    synchronized JSONObject order(Request r) throws Fail {
        String userId = r.requireUser();
        for (JSONObject o : orders) {
            if (o.getString("orderId").equals(r.str("orderId")) && userId.equals(o.getString("userId"))) {
                if ("1".equals(o.getString("orderStatus")) && payRemainSeconds(o) <= 0) {
                    close(o);
                }
                return o;
            }
        }
        throw new Fail("2001", "订单不存在");
    }

    /** The order as the app shows it: goods with their amounts, the money rows, the pickup point and its leader. */
    JSONObject detail(JSONObject o) {
        YouxuanCommands yx = YouxuanCommands.current();
        JSONObject d = new JSONObject(true);
        for (String k : new String[]{"orderId", "orderCode", "addTime", "orderStatus", "dispatchMode", "payWay", "isEvaluate",
                "cneeName", "cneeTel", "cneeAddress", "freight", "buyerRemark"}) {
            d.put(k, o.getString(k));
        }
        BigDecimal all = BigDecimal.ZERO;
        BigDecimal paid = BigDecimal.ZERO;
        JSONArray goods = new JSONArray();
        for (JSONObject line : lines(o)) {
            JSONObject g = yx.goodsById(line.getString("goodsId"));
            BigDecimal qty = new BigDecimal(line.getString("quantity"));
            BigDecimal amount = new BigDecimal(line.getString("price")).multiply(qty);
            JSONObject row = new JSONObject(true);
            row.put("goodsId", g.getString("goodsId"));
            row.put("goodsPicture", g.getString("goodsImg"));
            row.put("goodsName", g.getString("goodsName"));
            row.put("spec", g.getString("goodsSpec"));
            row.put("price", line.getString("price"));
            row.put("quantity", line.getString("quantity"));
            row.put("goodsAmount", amount.stripTrailingZeros().toPlainString());
            goods.add(row);
            all = all.add(new BigDecimal(g.getString("originalPrice")).multiply(qty));
            paid = paid.add(amount);
        }
        BigDecimal freight = new BigDecimal(o.getString("freight"));
        d.put("goods", goods);
        d.put("allAmount", all.stripTrailingZeros().toPlainString());
        d.put("discountTotalAmount", all.subtract(paid).stripTrailingZeros().toPlainString());
        d.put("totalAmount", paid.add(freight).stripTrailingZeros().toPlainString());
        JSONObject point = "2".equals(o.getString("dispatchMode")) ? yx.pointById(o.getString("addressId")) : null;
        if (point != null) {
            d.put("pickupName", point.getString("name"));
            d.put("pickupAddress", point.getString("address"));
            d.put("pinkupLeader", point.getString("leader"));
            d.put("pinkupTel", point.getString("tel"));
            d.put("selectTime", point.getString("canPickTime"));
            d.put("pickupCode", o.getString("pickupCode"));
        } else {
            d.put("selectTime", ((JSONObject) pickupInfo()).getString("canDeliveryTime"));
        }
        d.put("payRemainTime", "1".equals(o.getString("orderStatus")) ? String.valueOf(payRemainSeconds(o)) : "0");
        return d;
    }

    /** Cancels an unpaid order; its goods go back to stock. */
    synchronized Object close(Request r) throws Fail {
        JSONObject o = order(r);
        if (!"1".equals(o.getString("orderStatus"))) {
            throw new Fail("2001", "订单不能取消");
        }
        close(o);
        return null;
    }

    private void close(JSONObject o) {
        YouxuanCommands yx = YouxuanCommands.current();
        for (JSONObject line : lines(o)) {
            JSONObject g = yx.goodsById(line.getString("goodsId"));
            g.put("qty", String.valueOf(g.getIntValue("qty") + line.getIntValue("quantity")));
        }
        o.put("orderStatus", "5");
    }

    /** What the review screen shows of a completed order: its goods and its pickup point (shopId). */
    Object reviewForm(JSONObject o) {
        YouxuanCommands yx = YouxuanCommands.current();
        JSONArray list = new JSONArray();
        for (JSONObject line : lines(o)) {
            JSONObject g = yx.goodsById(line.getString("goodsId"));
            JSONObject row = new JSONObject(true);
            row.put("goodsId", g.getString("goodsId"));
            row.put("goodsName", g.getString("goodsName"));
            row.put("picture", g.getString("goodsImg"));
            list.add(row);
        }
        JSONObject r = new JSONObject(true);
        r.put("list", list);
        JSONObject point = "2".equals(o.getString("dispatchMode")) ? yx.pointById(o.getString("addressId")) : null;
        r.put("shopId", point == null ? "" : point.getString("pickupPointId"));
        r.put("logo", point == null ? "" : point.getString("logo"));
        r.put("shopName", point == null ? "" : point.getString("name"));
        return r;
    }

    /**
     * The review of a completed order: each goods that got a score or text becomes a goods review (no score = 5),
     * and the pickup point's score and text are kept on the order. One review per order: a second answers "0002".
     */
    synchronized Object addComment(Request r) throws Fail {
        JSONObject o = order(r);
        if (o.containsKey("review")) {
            throw new Fail("0002", "您已经评价过了");
        }
        if (!"4".equals(o.getString("orderStatus"))) {
            throw new Fail("2001", "订单未完成，不能评价");
        }
        JSONObject user = s.user(o.getString("userId"));
        String now = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
        JSONArray goodsComment = r.params.getJSONArray("goodsComment");
        if (goodsComment != null) {
            for (int i = 0; i < goodsComment.size(); i++) {
                JSONObject c = goodsComment.getJSONObject(i);
                String score = c.getString("score");
                String content = c.getString("content");
                if ((score == null || score.isEmpty()) && (content == null || content.isEmpty())) {
                    continue;
                }
                List<String> pictures = new ArrayList<>();
                for (String url : YouxuanCommands.str(c, "picture", "").split(",")) {
                    if (!url.trim().isEmpty() && !"null".equals(url.trim())) {
                        pictures.add(url.trim());
                    }
                }
                int stars = score == null || score.isEmpty() ? 5 : Math.max(1, Math.min(5, Math.round(Float.parseFloat(score))));
                YouxuanDetailCommands.current().add(c.getString("goodsId"), o.getString("userId"),
                        user == null ? "" : user.getString("nickName"), user == null ? "" : user.getString("headPic"),
                        stars, content == null ? "" : content, pictures, now);
            }
        }
        JSONObject review = new JSONObject(true);
        review.put("score", r.str("score"));
        review.put("content", r.str("content"));
        review.put("addTime", now);
        o.put("review", review);
        o.put("isEvaluate", "0");
        return null;
    }

    /** The order's goods lines; a line without a price (a stored order) is at the goods' price. */
    private static List<JSONObject> lines(JSONObject o) {
        List<JSONObject> lines = new ArrayList<>();
        JSONArray goods = o.getJSONArray("goods");
        for (int i = 0; i < goods.size(); i++) {
            JSONObject line = goods.getJSONObject(i);
            if (!line.containsKey("price")) {
                line.put("price", YouxuanCommands.current().goodsById(line.getString("goodsId")).getString("price"));
            }
            lines.add(line);
        }
        return lines;
    }

    private static long payRemainSeconds(JSONObject o) {
        long left = o.getLongValue("createdMillis") + PAY_MINUTES * 60_000L - System.currentTimeMillis();
        return Math.max(0, left / 1000);
    }
}
