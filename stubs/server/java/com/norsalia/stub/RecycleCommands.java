// Stands in for the backend's door-to-door recycling: goods types, bookings with their status, a customer's bookings, cancelling, the recycling home.
package com.norsalia.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

public final class RecycleCommands {
    private final JSONObject data = Data.object("recycling");
    private final Map<String, JSONObject> orders = new LinkedHashMap<>();

    private RecycleCommands() {
    }

    public static void register(StubServer s) {
        RecycleCommands c = new RecycleCommands();
        s.on("useraccount", "queryRecyclingTypeListApp", r -> list(c.data.getJSONArray("types")));
        s.on("order", "addRecyclingOrder", r -> c.book(r.params));
        s.on("order", "appQueryRecyclingOrderDetail", r -> c.detail(r.str("orderId")));
        s.on("order", "appQueryRecyclingOrderList", r -> c.orders(r.str("custId")));
        s.on("order", "delRecyclingOrder", r -> c.cancel(r.str("orderId")));
        s.on("home", "queryCityHomeApp", r -> c.home(s, r.params));
    }

    private static JSONObject list(JSONArray rows) {
        JSONObject result = new JSONObject(true);
        result.put("list", rows);
        return result;
    }

    private JSONObject type(String typeId) throws Fail {
        for (Object t : data.getJSONArray("types")) {
            if (((JSONObject) t).getString("typeId").equals(typeId)) return (JSONObject) t;
        }
        throw new Fail("0002", "请选择回收分类");
    }

    private static JSONObject address(String addressId) throws Fail {
        for (Object a : Data.array("addresses")) {
            if (((JSONObject) a).getString("addressId").equals(addressId)) return (JSONObject) a;
        }
        throw new Fail("0002", "请选择上门地址");
    }

    private synchronized Object book(JSONObject p) throws Fail {
        JSONObject type = type(p.getString("typeId"));
        JSONObject address = address(p.getString("addressId"));
        if (p.getString("selectTime") == null) throw new Fail("0002", "请选择上门时间");
        if (p.getString("weight") == null || p.getString("weight").isEmpty()) throw new Fail("0002", "请选择重量区间");
        String orderId = String.valueOf(5001 + orders.size());
        JSONObject order = new JSONObject(true);
        order.put("orderId", orderId);
        order.put("orderCode", "HS" + orderId);
        order.put("custId", p.getString("custId"));
        order.put("typeId", type.getString("typeId"));
        order.put("typeName", type.getString("name"));
        order.put("amount", type.getString("amount"));
        order.put("weight", p.getString("weight"));
        order.put("selectTime", p.getString("selectTime"));
        order.put("isFastest", p.getString("isFastest"));
        order.put("isFree", p.getString("isFree"));
        order.put("addressId", address.getString("addressId"));
        order.put("sendAddress", address.getString("lbsName") + address.getString("houseNum"));
        order.put("sendName", address.getString("name"));
        order.put("sendPhone", address.getString("phone"));
        order.put("addTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        order.put("status", "1");
        orders.put(orderId, order);
        JSONObject result = new JSONObject(true);
        result.put("orderId", orderId);
        return result;
    }

    private synchronized Object detail(String orderId) throws Fail {
        JSONObject order = orders.get(orderId);
        if (order == null) throw new Fail("0002", "订单不存在");
        return order;
    }

    /** The customer's bookings, newest first. */
    private synchronized Object orders(String custId) {
        JSONArray rows = new JSONArray();
        for (JSONObject order : orders.values()) {
            if (order.getString("custId").equals(custId)) rows.add(0, order);
        }
        return list(rows);
    }

    /** Only a booking still waiting for the pickup (status 1) can be cancelled; it becomes status 4. */
    private synchronized Object cancel(String orderId) throws Fail {
        JSONObject order = (JSONObject) detail(orderId);
        if (!"1".equals(order.getString("status"))) throw new Fail("0002", "当前订单状态不可取消");
        order.put("status", "4");
        order.put("cancleOperator", "1");
        return null;
    }

    /** The recycling home (type 7): the customer's (custId: the user key) points by user id, and one banner line. */
    private Object home(StubServer s, JSONObject p) {
        JSONObject info = new JSONObject(true);
        info.put("integral", data.getJSONObject("integral").getIntValue(s.userOf(p.getString("custId"))));
        JSONArray columns = new JSONArray();
        for (Object b : data.getJSONArray("banner")) {
            JSONObject column = new JSONObject((JSONObject) b);
            column.put("picture", s.url() + column.getString("picture"));
            if (column.getString("linkContent").startsWith("/")) column.put("linkContent", s.url() + column.getString("linkContent"));
            columns.add(column);
        }
        JSONObject line = new JSONObject(true);
        line.put("columnlist", columns);
        JSONObject row = new JSONObject(true);
        row.put("linelist", new JSONArray(java.util.Collections.singletonList(line)));
        JSONObject result = new JSONObject(true);
        result.put("info", info);
        result.put("list", new JSONArray(java.util.Collections.singletonList(row)));
        return result;
    }
}
