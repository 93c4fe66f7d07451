// Stand-in server command: the hot-sale ranking of the group-buy goods (goods/queryHotSaleYXGoodsList).
package com.norsalia.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class HotListCommands {

    public static void register(StubServer s) {
        s.on("goods", "queryHotSaleYXGoodsList", r -> hotSale(r.params));
    }

    /** Ranked goods on sale (hotSaleSort set), best rank first; oneTypeId limits them to one first-level type. */
    private static Object hotSale(JSONObject p) {
        YouxuanCommands yx = YouxuanCommands.current();
        String oneTypeId = YouxuanCommands.str(p, "oneTypeId", "");
        List<JSONObject> hits = new ArrayList<>();
        JSONArray goods = yx.goods;
        for (int i = 0; i < goods.size(); i++) {
            JSONObject g = goods.getJSONObject(i);
            if (g.getString("hotSaleSort") != null && "1".equals(g.getString("isForSale"))
                    && (oneTypeId.isEmpty() || oneTypeId.equals(g.getString("firstTypeId")))) {
                hits.add(yx.goodsView(g));
            }
        }
        hits.sort(Comparator.comparingInt(g -> Integer.parseInt(g.getString("hotSaleSort"))));
        return YouxuanCommands.page(hits, p, "list");
    }
}
