// Stand-in server commands: Taobao goods (readTbk/*, writeTbk/*), collections (collect/*) and the Taobao description page.
package com.norsalia.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class TbkCommands {
    private static final int GUESS_PAGE_SIZE = 10;

    private final JSONArray goods = Data.array("tbk_goods");
    /** user id → "goodsType:type:goodsId" of each collected goods. */
    private final Map<String, Set<String>> collects = new HashMap<>();
    /** users that completed the Taobao authorisation (keepOnRecord). */
    private final Set<String> authorised = new HashSet<>();

    public static void register(StubServer s) {
        TbkCommands c = new TbkCommands();
        s.on("readTbk", "queryTBKGoodDetails", c::goodDetails);
        s.on("readTbk", "queryGuessLike", c::guessLike);
        s.on("readTbk", "queryHighCommissionChain", c::highCommissionChain);
        s.on("writeTbk", "keepOnRecord", c::keepOnRecord);
        s.on("collect", "addShopCollect", c::addCollect);
        s.on("collect", "delShopCollect", c::delCollect);
        s.onGet("/h5/mtop.taobao.detail.getdesc/6.0/", c::description);
    }

    private JSONObject find(String numIid) {
        for (int i = 0; i < goods.size(); i++) {
            JSONObject g = goods.getJSONObject(i);
            if (g.getString("num_iid").equals(numIid)) {
                return g;
            }
        }
        return null;
    }

    private Object goodDetails(Request r) throws Fail {
        JSONObject g = find(r.params.getString("num_iid"));
        if (g == null) {
            throw new Fail("0002", "商品不存在或已下架");
        }
        JSONObject detail = (JSONObject) g.clone();
        detail.remove("descImgs");
        String user = r.server.userOf(r.userKey);
        boolean collected = false;
        if (user != null && collects.containsKey(user)) {
            for (String key : collects.get(user)) {
                if (key.endsWith(":" + g.getString("num_iid"))) {
                    collected = true;
                }
            }
        }
        detail.put("isCollect", collected ? "1" : "0");
        return detail;
    }

    /** Goods of the same category first, then the rest; the goods itself is left out. Without num_iid all goods. */
    private Object guessLike(Request r) throws Fail {
        String numIid = r.params.getString("num_iid");
        JSONObject self = numIid == null ? null : find(numIid);
        List<JSONObject> same = new ArrayList<>();
        List<JSONObject> other = new ArrayList<>();
        for (int i = 0; i < goods.size(); i++) {
            JSONObject g = goods.getJSONObject(i);
            if (self != null && g == self) {
                continue;
            }
            if (self != null && self.getString("category").equals(g.getString("category"))) {
                same.add(g);
            } else {
                other.add(g);
            }
        }
        same.addAll(other);
        int page = Math.max(1, r.params.getIntValue("page"));
        int size = r.params.containsKey("pageSize") ? r.params.getIntValue("pageSize") : GUESS_PAGE_SIZE;
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * size; i < same.size() && i < page * size; i++) {
            JSONObject g = same.get(i);
            JSONObject item = new JSONObject(true);
            item.put("tao_id", g.getString("num_iid"));
            item.put("tao_title", g.getString("title"));
            item.put("pict_url", g.getString("pict_url"));
            item.put("shop_title", g.getString("shop_title"));
            item.put("shop_dsr", g.getString("shop_dsr"));
            item.put("user_type", g.getString("user_type"));
            item.put("reserve_price", g.getString("reserve_price"));
            item.put("zk_final_price", g.getString("zk_final_price"));
            item.put("coupon_amount", g.getString("coupon_amount"));
            item.put("returnPrice", g.getString("returnPrice"));
            item.put("volume", g.getString("volume"));
            list.add(item);
        }
        JSONObject result = new JSONObject();
        result.put("count", same.size());
        result.put("list", list);
        return result;
    }

    private Object highCommissionChain(Request r) throws Fail {
        String user = r.requireUser();
        JSONObject g = find(r.params.getString("num_iid"));
        if (g == null) {
            throw new Fail("0002", "商品不存在或已下架");
        }
        if (!authorised.contains(user)) {
            throw new Fail("0002", "请先完成淘宝授权");
        }
        JSONObject result = new JSONObject();
        result.put("url", g.getString("coupon_click_url") + "&relationId=" + user);
        return result;
    }

    private Object keepOnRecord(Request r) throws Fail {
        String user = r.requireUser();
        String code = r.params.getString("code");
        if (code == null || !code.matches("[A-Za-z0-9]{4,}")) {
            throw new Fail("0002", "授权码无效");
        }
        authorised.add(user);
        JSONObject result = new JSONObject();
        result.put("relationId", user);
        return result;
    }

    private static String collectKey(Request r) throws Fail {
        String goodsId = r.params.getString("goodsId");
        if (goodsId == null || goodsId.isEmpty()) {
            throw new Fail("0002", "参数错误");
        }
        return r.params.getString("goodsType") + ":" + r.params.getString("type") + ":" + goodsId;
    }

    private Object addCollect(Request r) throws Fail {
        String user = r.requireUser();
        String key = collectKey(r);
        Set<String> set = collects.computeIfAbsent(user, k -> new HashSet<>());
        if (!set.add(key)) {
            throw new Fail("0002", "已收藏过该商品");
        }
        return null;
    }

    private Object delCollect(Request r) throws Fail {
        String user = r.requireUser();
        Set<String> set = collects.get(user);
        if (set == null || !set.remove(collectKey(r))) {
            throw new Fail("0002", "未收藏该商品");
        }
        return null;
    }

    /** The jsonp body of mtop.taobao.detail.getdesc: the description as html with the goods' pictures. */
    private String description(String path, Map<String, String> query) {
        String id = null;
        String data = query.get("data");
        if (data != null) {
            id = JSON.parseObject(data).getString("id");
        }
        JSONObject g = id == null ? null : find(id);
        JSONObject body = new JSONObject(true);
        body.put("api", "mtop.taobao.detail.getdesc");
        body.put("v", "6.0");
        JSONArray ret = new JSONArray();
        JSONObject d = new JSONObject();
        if (g == null) {
            ret.add("FAIL_BIZ_ITEM_NOT_FOUND::宝贝不存在");
        } else {
            ret.add("SUCCESS::调用成功");
            StringBuilder html = new StringBuilder();
            JSONArray imgs = g.getJSONArray("descImgs");
            for (int i = 0; i < imgs.size(); i++) {
                html.append("<p><img src=\"").append(imgs.getString(i)).append("\"/></p>");
            }
            d.put("pcDescContent", html.toString());
        }
        body.put("ret", ret);
        body.put("data", d);
        // The jsonp wrapper name is fixed as mtopjsonp1 and any callback parameter in the query is
        // ignored, whereas the real mtop jsonp endpoint wraps the body in the callback name the
        // request passes.
        return "mtopjsonp1(" + body.toJSONString() + ")";
    }
}
