// Stands in for the backend's takeaway checkout: order check (totals, coupons, balance), coupons on hand, pickup slots,
// pickup terms, last pickup phone, placing an order, changing an order's address, price rules, freight for an address.
package com.norsalia.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;

public final class TakeawayOrderCommands {
    private static final String[] WEEK = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
    private static final DateTimeFormatter SLOT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    private final JSONArray shops = Data.array("wm_shops");
    private final JSONArray goods = Data.array("wm_goods");
    private final JSONArray coupons = Data.array("user_coupons");
    private final JSONArray accounts = Data.array("user_accounts");
    private final JSONArray orders = Data.array("wm_orders");
    private final JSONObject costRules = Data.object("cost_rules");

    private TakeawayOrderCommands(StubServer s) {
        s.state().put("wmShops", shops);
        s.state().put("userCoupons", coupons);
        s.state().put("userAccounts", accounts);
        s.state().put("wmOrders", orders);
    }

    public static void register(StubServer s) {
        TakeawayOrderCommands c = new TakeawayOrderCommands(s);
        s.on("apporder", "checkOrder", c::checkOrder);
        s.on("runOrder", "appQueryAvailableCouponCount", c::couponCount);
        s.on("runOrder", "appQueryAvailableCouponList", c::couponList);
        s.on("sendtime", "querySelfSendTimeList", r -> c.selfSendTimes(c.shop(r.str("shopId")), LocalDateTime.now()));
        s.on("orderpk", "queryPickUpAgreeStatus", r -> {
            JSONObject result = new JSONObject();
            result.put("pickUpAgreeStatus", c.account(r.requireUser()).getIntValue("pickUpAgreeStatus"));
            return result;
        });
        s.on("orderpk", "queryLastCnee", c::lastCnee);
        s.on("order", "newOrderByWm", c::newOrder);
        s.on("order", "againUpAddress", c::changeAddress);
        s.on("useraccount", "queryRCostRules", r -> {
            JSONObject result = new JSONObject();
            JSONArray list = c.costRules.getJSONArray(r.str("type"));
            result.put("list", list == null ? new JSONArray() : list);
            return result;
        });
        s.on("apporder", "calculateAfterChange", r -> {
            JSONObject shop = c.shop(r.str("shopId"));
            if (distanceKm(shop, r.params.getDoubleValue("latitude"), r.params.getDoubleValue("longitude")) > shop.getDoubleValue("deliveryRange")) {
                throw new Fail("2001", "超出商家配送范围");
            }
            JSONObject result = new JSONObject();
            result.put("freight", shop.getString("freight"));
            return result;
        });
    }

    // ---- order totals -------------------------------------------------------------------------------------------

    /** Goods lines, box fee, coupons and the total of an order as sent by the app (goods with goodId and num). */
    private JSONObject totals(String userId, JSONObject shop, JSONArray items, String couponId, String couponSId) throws Fail {
        JSONArray lines = new JSONArray();
        BigDecimal goodsSum = BigDecimal.ZERO;
        BigDecimal boxFee = BigDecimal.ZERO;
        for (int i = 0; items != null && i < items.size(); i++) {
            JSONObject item = items.getJSONObject(i);
            JSONObject good = find(goods, "goodId", item.getString("goodId"));
            if (good == null || !shop.getString("shopId").equals(good.getString("shopId"))) {
                throw new Fail("0002", "商品已下架");
            }
            int num = Math.max(1, item.getIntValue("num"));
            BigDecimal lineSum = money(good.getString("price")).multiply(BigDecimal.valueOf(num));
            goodsSum = goodsSum.add(lineSum);
            boxFee = boxFee.add(money(good.getString("boxFee")).multiply(BigDecimal.valueOf(num)));
            JSONObject line = new JSONObject(true);
            line.put("goodId", good.getString("goodId"));
            line.put("goodName", good.getString("goodName"));
            line.put("goodPicture", good.getString("goodPicture"));
            line.put("price", good.getString("price"));
            line.put("num", num);
            line.put("totalPrice", text(lineSum));
            lines.add(line);
        }
        if (lines.isEmpty()) {
            throw new Fail("0002", "请选择商品");
        }
        BigDecimal threshold = goodsSum.add(boxFee);
        BigDecimal discount = BigDecimal.ZERO;
        if (!couponId.isEmpty()) {
            discount = discount.add(money(usableCoupon(userId, couponId, threshold, "", shop).getString("amount")));
        }
        if (!couponSId.isEmpty()) {
            discount = discount.add(money(usableCoupon(userId, couponSId, threshold, shop.getString("shopId"), shop).getString("amount")));
        }
        BigDecimal total = threshold.subtract(discount).max(BigDecimal.ZERO);
        JSONObject result = new JSONObject(true);
        result.put("shopId", shop.getString("shopId"));
        result.put("shopName", shop.getString("shopName"));
        result.put("goods", lines);
        result.put("activities", new JSONArray());
        result.put("actlist", new JSONArray());
        result.put("boxFee", text(boxFee));
        result.put("freight", "0");
        result.put("isFreightFree", "1");
        result.put("thresholdPrice", text(threshold));
        result.put("totalDiscountPrice", text(threshold.subtract(total)));
        result.put("totalPrice", text(total));
        result.put("rewardAmount", "0");
        result.put("orderWNotice", shop.getString("orderWNotice"));
        result.put("havingDiscount", shop.getString("havingDiscount"));
        result.put("userBalance", account(userId).getString("balance"));
        return result;
    }

    private Object checkOrder(Request r) throws Fail {
        String userId = r.requireUser();
        return totals(userId, shop(r.str("shopId")), r.params.getJSONArray("goods"), r.str("couponId"), r.str("couponSId"));
    }

    // ---- coupons ------------------------------------------------------------------------------------------------

    /** Why the user's coupon can't be used on this order (empty when it can). */
    private static JSONArray reasons(JSONObject coupon, BigDecimal price, String shopId) {
        JSONArray reasons = new JSONArray();
        if ("1".equals(coupon.getString("used"))) {
            reasons.add("已使用");
        }
        if (!coupon.getString("shopId").isEmpty() && !coupon.getString("shopId").equals(shopId)) {
            reasons.add("仅限【" + coupon.getString("shopName") + "】使用");
        }
        if (price.compareTo(money(coupon.getString("thresholdAmount"))) < 0) {
            reasons.add("订单金额未满" + coupon.getString("thresholdAmount") + "元");
        }
        return reasons;
    }

    private JSONObject usableCoupon(String userId, String userGetId, BigDecimal price, String shopId, JSONObject shop) throws Fail {
        JSONObject coupon = find(coupons, "userGetId", userGetId);
        if (coupon == null || !userId.equals(coupon.getString("userId")) || !shopId.equals(coupon.getString("shopId"))
                || !reasons(coupon, price, shop.getString("shopId")).isEmpty()) {
            throw new Fail("0002", "优惠券不可用");
        }
        return coupon;
    }

    /** The user's platform coupons (shopId empty) and this shop's vouchers, each with available "1"/"0" and reasons. */
    private JSONArray heldCoupons(Request r, boolean shopVouchers) throws Fail {
        String userId = r.requireUser();
        BigDecimal price = money(r.str("price"));
        String shopId = r.str("shopId");
        JSONArray list = new JSONArray();
        for (int i = 0; i < coupons.size(); i++) {
            JSONObject coupon = coupons.getJSONObject(i);
            boolean isVoucher = !coupon.getString("shopId").isEmpty();
            if (!userId.equals(coupon.getString("userId")) || isVoucher != shopVouchers || "1".equals(coupon.getString("used"))) {
                continue;
            }
            if (isVoucher && !coupon.getString("shopId").equals(shopId)) {
                continue;
            }
            JSONObject row = (JSONObject) coupon.clone();
            JSONArray reasons = reasons(coupon, price, shopId);
            row.put("available", reasons.isEmpty() ? "1" : "0");
            row.put("unavailableReasons", reasons);
            list.add(row);
        }
        return list;
    }

    private Object couponCount(Request r) throws Fail {
        JSONObject result = new JSONObject();
        result.put("count", countAvailable(heldCoupons(r, false)));
        result.put("count2", countAvailable(heldCoupons(r, true)));
        return result;
    }

    private static int countAvailable(JSONArray list) {
        int n = 0;
        for (int i = 0; i < list.size(); i++) {
            if ("1".equals(list.getJSONObject(i).getString("available"))) n++;
        }
        return n;
    }

    private Object couponList(Request r) throws Fail {
        JSONObject result = new JSONObject();
        result.put("list", heldCoupons(r, "2".equals(r.str("type"))));
        return result;
    }

    // ---- pickup slots -------------------------------------------------------------------------------------------

    /**
     * Slots every 15 minutes within the shop's hours: today from a quarter hour after now (the first is the fastest),
     * and tomorrow when the shop takes orders ahead. No slot at all answers a refusal in dispath.
     */
    JSONObject selfSendTimes(JSONObject shop, LocalDateTime now) {
        LocalTime open = LocalTime.parse(shop.getString("openTime"));
        LocalTime close = LocalTime.parse(shop.getString("closeTime"));
        boolean ahead = "1".equals(shop.getString("isPreDelivery"));
        JSONArray days = new JSONArray();
        for (int d = 0; d < (ahead ? 2 : 1); d++) {
            LocalDate date = now.toLocalDate().plusDays(d);
            LocalDateTime slot = date.atTime(open);
            if (d == 0) {
                LocalDateTime earliest = now.plusMinutes(15);
                int pad = (15 - earliest.getMinute() % 15) % 15;
                earliest = earliest.plusMinutes(pad).withSecond(0).withNano(0);
                if (earliest.isAfter(slot)) slot = earliest;
            }
            JSONArray times = new JSONArray();
            while (slot.toLocalDate().equals(date) && !slot.toLocalTime().isAfter(close)) {
                JSONObject time = new JSONObject(true);
                time.put("time", slot.toLocalTime().toString());
                time.put("isfastest", d == 0 && times.isEmpty() ? "1" : "0");
                times.add(time);
                slot = slot.plusMinutes(15);
            }
            if (times.isEmpty()) continue;
            JSONObject day = new JSONObject(true);
            day.put("date", date.toString());
            day.put("day", d == 0 ? "今日" : "明日");
            day.put("week", WEEK[date.getDayOfWeek().getValue() - 1]);
            day.put("list", times);
            days.add(day);
        }
        JSONObject result = new JSONObject(true);
        result.put("isPreDelivery", shop.getString("isPreDelivery"));
        result.put("dispath", days.isEmpty() ? "商家已打烊，请营业时间再来" : "");
        result.put("list", days);
        return result;
    }

    /** A slot still offered: within today's or (ahead) tomorrow's hours, and not before now minus the pickup lead. */
    private boolean slotValid(JSONObject shop, String selectTime) {
        try {
            LocalDateTime slot = LocalDateTime.parse(selectTime, SLOT);
            LocalDateTime now = LocalDateTime.now();
            LocalTime t = slot.toLocalTime();
            long days = slot.toLocalDate().toEpochDay() - now.toLocalDate().toEpochDay();
            return !slot.isBefore(now.minusMinutes(15)) && days <= ("1".equals(shop.getString("isPreDelivery")) ? 1 : 0)
                    && !t.isBefore(LocalTime.parse(shop.getString("openTime"))) && !t.isAfter(LocalTime.parse(shop.getString("closeTime")));
        } catch (DateTimeParseException e) {
            return false;
        }
    }

    // ---- orders -------------------------------------------------------------------------------------------------

    private Object lastCnee(Request r) throws Fail {
        String userId = r.requireUser();
        String toShop = "3".equals(r.str("type")) ? "1" : "0";
        for (int i = orders.size() - 1; i >= 0; i--) {
            JSONObject order = orders.getJSONObject(i);
            if (userId.equals(order.getString("userId")) && toShop.equals(order.getString("isToShop"))) {
                JSONObject result = new JSONObject();
                result.put("cneeTel", order.getString("cneeTel"));
                return result;
            }
        }
        return null;
    }

    /**
     * Places a takeaway order: the shop must take orders (1003), the slot must still be offered (1004), a delivery
     * address must be in range (1001); the amount sent must be the checked total less the balance used (0.01 when
     * nothing is left to pay without balance). Coupons are used up and the balance is taken off.
     */
    private Object newOrder(Request r) throws Fail {
        String userId = r.requireUser();
        JSONObject shop = shop(r.str("shopId"));
        boolean toShop = "1".equals(r.str("isToShop"));
        if (!"1".equals(shop.getString("isOpen"))) {
            throw new Fail("1003", "商家已经停止接单");
        }
        if (!slotValid(shop, r.str("selectTime"))) {
            throw new Fail("1004", "收货时间已失效");
        }
        if (!toShop && distanceKm(shop, r.params.getDoubleValue("userLatitude"), r.params.getDoubleValue("userLongitude"))
                > shop.getDoubleValue("deliveryRange")) {
            throw new Fail("1001", "收货地址超出配送范围");
        }
        if (toShop && !r.str("cneeTel").matches("1\\d{10}")) {
            throw new Fail("0002", "请填写预留电话");
        }
        String couponId = r.str("selectedCouponId");
        String couponSId = r.str("selectedCouponSId");
        JSONObject totals = totals(userId, shop, r.params.getJSONArray("goodsList"), couponId, couponSId);
        BigDecimal total = money(totals.getString("totalPrice"));
        JSONObject account = account(userId);
        BigDecimal deduction = BigDecimal.ZERO;
        if ("1".equals(r.str("isUseBalance"))) {
            deduction = money(r.str("balanceDeduction"));
            if (deduction.compareTo(money(account.getString("balance"))) > 0 || deduction.compareTo(total) > 0) {
                throw new Fail("0002", "余额不足");
            }
        }
        BigDecimal toPay = total.subtract(deduction);
        BigDecimal expected = deduction.signum() == 0 && toPay.signum() == 0 ? new BigDecimal("0.01") : toPay;
        if (money(r.str("totalAmount")).compareTo(expected) != 0) {
            throw new Fail("0002", "订单金额有变化，请确认后重新提交");
        }
        for (String id : new String[]{couponId, couponSId}) {
            if (!id.isEmpty()) find(coupons, "userGetId", id).put("used", "1");
        }
        account.put("balance", text(money(account.getString("balance")).subtract(deduction)));
        if (toShop) {
            account.put("pickUpAgreeStatus", 1);
        }
        JSONObject order = new JSONObject(true);
        order.put("orderId", "W" + (20260001 + orders.size()));
        order.put("userId", userId);
        order.put("shopId", shop.getString("shopId"));
        order.put("isToShop", toShop ? "1" : "0");
        order.put("toShopNum", r.str("toShopNum"));
        order.put("cneeTel", r.str("cneeTel"));
        order.put("selectTime", r.str("selectTime"));
        order.put("isFastest", r.str("isFastest"));
        order.put("serviceRemark", r.str("serviceRemark"));
        order.put("goodsList", totals.getJSONArray("goods"));
        order.put("couponIds", couponId + "," + couponSId);
        order.put("totalPrice", text(total));
        order.put("balanceDeduction", text(deduction));
        order.put("totalAmount", text(expected));
        order.put("status", toPay.signum() == 0 && deduction.signum() > 0 ? "1" : "0");
        orders.add(order);
        JSONObject result = new JSONObject();
        result.put("orderId", order.getString("orderId"));
        return result;
    }

    private Object changeAddress(Request r) throws Fail {
        String userId = r.requireUser();
        JSONObject order = find(orders, "orderId", r.str("orderId"));
        if (order == null || !userId.equals(order.getString("userId"))) {
            throw new Fail("0002", "订单不存在");
        }
        for (String key : new String[]{"cneeAddress", "houseNum", "lbsName", "latitude", "longitude"}) {
            order.put(key, r.str(key));
        }
        return null;
    }

    // ---- helpers ------------------------------------------------------------------------------------------------

    private JSONObject shop(String shopId) throws Fail {
        JSONObject shop = find(shops, "shopId", shopId);
        if (shop == null) throw new Fail("0002", "店铺不存在");
        return shop;
    }

    private JSONObject account(String userId) {
        JSONObject account = find(accounts, "userId", userId);
        if (account == null) {
            account = new JSONObject(true);
            account.put("userId", userId);
            account.put("balance", "0");
            account.put("pickUpAgreeStatus", 0);
            accounts.add(account);
        }
        return account;
    }

    private static JSONObject find(JSONArray array, String key, String value) {
        for (int i = 0; i < array.size(); i++) {
            if (array.getJSONObject(i).getString(key).equals(value)) return array.getJSONObject(i);
        }
        return null;
    }

    private static BigDecimal money(String s) {
        try {
            return s == null || s.isEmpty() ? BigDecimal.ZERO : new BigDecimal(s.trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    private static String text(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static double distanceKm(JSONObject shop, double lat, double lng) {
        double dLat = Math.toRadians(lat - shop.getDoubleValue("latitude"));
        double dLng = Math.toRadians(lng - shop.getDoubleValue("longitude"));
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat))
                * Math.cos(Math.toRadians(shop.getDoubleValue("latitude"))) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371d * Math.asin(Math.min(1d, Math.sqrt(a)));
    }
}
