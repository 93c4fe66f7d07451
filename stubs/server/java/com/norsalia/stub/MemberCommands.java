// Stands in for the backend's super membership: settings and status, membership orders (unpaid), invite records.
package com.norsalia.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class MemberCommands {
    /** Plans (monthAmount), coupons per month, commission rule. */
    public final JSONObject config = Data.object("member_config");
    /** Memberships: userId, memberEndTime (yyyy-MM-dd), coupons. */
    public final JSONArray members = Data.array("member_users");
    /** Invite records: inviterId plus the fields of a record row. */
    public final JSONArray invites = Data.array("member_invites");
    /** Membership orders; nothing pays them here (payment is a billing service), so payStatus stays "0". */
    public final List<JSONObject> orders = new ArrayList<>();

    private MemberCommands() {
    }

    public static void register(StubServer s) {
        MemberCommands m = new MemberCommands();
        s.state().put("member", m);
        s.on("readUser", "queryMemberConfig", r -> m.memberConfig(r.server, r.requireUser()));
        s.on("order", "newSuperMemberOrder", r -> m.newOrder(r.requireUser(), r.str("monthLength"), r.str("totalAmount")));
        s.on("readUser", "inviteOpenMemberRecode", r -> m.inviteRecords(r.server, r.requireUser(), r.params));
    }

    /** The membership state of that server. */
    public static MemberCommands of(StubServer s) {
        return (MemberCommands) s.state().get("member");
    }

    /** The user's membership while it has not ended, or null. */
    private JSONObject membership(String userId) {
        for (int i = 0; i < members.size(); i++) {
            JSONObject m = members.getJSONObject(i);
            if (userId.equals(m.getString("userId"))
                    && !LocalDate.parse(m.getString("memberEndTime")).isBefore(LocalDate.now())) {
                return m;
            }
        }
        return null;
    }

    private Object memberConfig(StubServer s, String userId) {
        JSONObject m = membership(userId);
        JSONObject r = new JSONObject(true);
        r.put("isMember", m != null ? "1" : "0");
        r.put("memberEndTime", m != null ? m.getString("memberEndTime") : "");
        r.put("rebatePic", config.getString("rebatePic"));
        r.put("memberCouponMsg", m != null ? config.getString("memberCouponMsg") : "");
        r.put("monthAmount", config.getString("monthAmount"));
        r.put("couponCountPerXday", config.getString("couponCountPerXday"));
        r.put("couponAmountPerXday", config.getString("couponAmountPerXday"));
        r.put("coupons", m != null ? m.getJSONArray("coupons") : new JSONArray());
        return r;
    }

    /** The price of the plan of that many months, or null when there is no such plan. */
    private String planPrice(String monthLength) {
        for (String plan : config.getString("monthAmount").split(",")) {
            String[] typePrice = plan.split(":");
            if (typePrice.length == 2 && typePrice[0].trim().equals(monthLength)) {
                return typePrice[1].trim();
            }
        }
        return null;
    }

    private Object newOrder(String userId, String monthLength, String totalAmount) throws Fail {
        String price = planPrice(monthLength);
        if (price == null) throw new Fail("0002", "请选择开通套餐");
        if (totalAmount.isEmpty() || new BigDecimal(price).compareTo(new BigDecimal(totalAmount)) != 0) {
            throw new Fail("0002", "套餐价格已变更，请刷新后重试");
        }
        JSONObject order = new JSONObject(true);
        order.put("orderId", String.valueOf(orders.size() + 1));
        order.put("orderCode", "M" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + (orders.size() + 1));
        order.put("userId", userId);
        order.put("monthLength", monthLength);
        order.put("totalAmount", price);
        order.put("payStatus", "0");
        orders.add(order);
        JSONObject r = new JSONObject(true);
        r.put("orderCode", order.getString("orderCode"));
        r.put("orderId", order.getString("orderId"));
        return r;
    }

    /** The user's invites, newest first, one page of them, with the totals and the commission rule. */
    private Object inviteRecords(StubServer s, String userId, JSONObject p) {
        List<JSONObject> mine = new ArrayList<>();
        BigDecimal rebates = BigDecimal.ZERO;
        for (int i = 0; i < invites.size(); i++) {
            JSONObject row = invites.getJSONObject(i);
            if (userId.equals(row.getString("inviterId"))) {
                mine.add(row);
                rebates = rebates.add(new BigDecimal(row.getString("rebateAmount")));
            }
        }
        mine.sort((a, b) -> b.getString("addTime").compareTo(a.getString("addTime")));
        int page = Math.max(1, p.getIntValue("page"));
        int size = p.getIntValue("pageSize") > 0 ? p.getIntValue("pageSize") : 20;
        int from = Math.min(mine.size(), (page - 1) * size);
        JSONObject r = new JSONObject(true);
        r.put("inviteCount", String.valueOf(mine.size()));
        r.put("rebateAmounts", rebates.toPlainString());
        for (String key : new String[]{"rebateType", "fixedRebate", "linearRebate", "couponAmountPerXday", "couponCountPerXday"}) {
            r.put(key, config.getString(key));
        }
        r.put("phone", s.user(userId).getString("phone"));
        r.put("sendUserId", userId);
        r.put("inviteRecodeList", new JSONArray(new ArrayList<>(mine.subList(from, Math.min(mine.size(), from + size)))));
        return r;
    }
}
