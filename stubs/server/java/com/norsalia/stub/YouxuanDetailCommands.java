// Stand-in for the group-buy (优选) backend's goods page and goods reviews: queryAppYXGoodsDetail, queryYxGoodsCommectList.
package com.norsalia.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

/** The goods page and the reviews of group-buy goods; reviews sent by buyers are added to {@link #comments}. */
public final class YouxuanDetailCommands {
    static final int PAGE_SIZE = 10;
    private static volatile YouxuanDetailCommands current;

    /** The reviews, oldest first. */
    public final JSONArray comments = Data.array("yx_comments");
    final JSONObject pages = Data.object("yx_goods_detail");

    public static void register(StubServer s) {
        YouxuanDetailCommands c = new YouxuanDetailCommands();
        current = c;
        s.on("goods", "queryAppYXGoodsDetail", r -> c.detail(r.params));
        s.on("commect", "queryYxGoodsCommectList", r -> c.commentList(r.params));
    }

    public static YouxuanDetailCommands current() {
        return current;
    }

    /** The goods with its pictures, description, countdown to today's order close, services, its first reviews and the buyer's pickup point. */
    Object detail(JSONObject p) throws Fail {
        YouxuanCommands yx = YouxuanCommands.current();
        JSONObject g = yx.goodsById(YouxuanCommands.str(p, "goodsId", ""));
        if (g == null) {
            throw new Fail("2001", "商品不存在");
        }
        JSONObject info = yx.goodsView(g);
        JSONObject page = pages.getJSONObject("goods").getJSONObject(g.getString("goodsId"));
        JSONArray pictures = new JSONArray();
        JSONArray imgTxt = new JSONArray();
        if (page != null) {
            pictures.addAll(page.getJSONArray("pictureList"));
            imgTxt.addAll(page.getJSONArray("imgTxtList"));
        } else {
            pictures.add(g.getString("goodsImg"));
            imgTxt.add(block(1, g.getString("goodsImg")));
            imgTxt.add(block(2, g.getString("goodsName") + " " + g.getString("goodsSpec")));
        }
        info.put("pictureList", pictures);
        info.put("imgTxtList", imgTxt);
        LocalDateTime now = LocalDateTime.now();
        info.put("countDown", String.valueOf(Duration.between(now, LocalDate.now().plusDays(1).atStartOfDay()).getSeconds()));

        JSONObject point = yx.nearestPoint(p);
        JSONObject pickup = new JSONObject(true);
        pickup.put("deliveryShopName", point.getString("name"));
        pickup.put("isOpenYxEntrance", "1");
        pickup.put("canPickTime", point.getString("canPickTime"));
        pickup.put("yxEntrancePicture", point.getString("logo"));

        List<JSONObject> reviews = reviews(g.getString("goodsId"), "");
        JSONObject commentList = new JSONObject(true);
        commentList.put("count", reviews.size());
        commentList.put("list", new JSONArray(new ArrayList<>(reviews.subList(0, Math.min(2, reviews.size())))));

        JSONObject r = new JSONObject(true);
        r.put("pickupPointInfo", pickup);
        r.put("goodsInfo", info);
        r.put("serviceList", pages.getJSONArray("services"));
        r.put("commentList", commentList);
        return r;
    }

    /** One page (10) of a goods' reviews, newest first: type "" all, 1 good (4-5), 2 medium (3), 3 bad (1-2), 4 with pictures; with the count of each type. */
    Object commentList(JSONObject p) {
        String goodsId = YouxuanCommands.str(p, "goodsId", "");
        String type = YouxuanCommands.str(p, "type", "");
        List<JSONObject> hits = reviews(goodsId, type);
        JSONObject r = YouxuanCommands.page(hits, p, "list");
        r.put("allCount", reviews(goodsId, "").size());
        r.put("goodCount", reviews(goodsId, "1").size());
        r.put("comCount", reviews(goodsId, "2").size());
        r.put("badCount", reviews(goodsId, "3").size());
        r.put("picCount", reviews(goodsId, "4").size());
        return r;
    }

    /** Adds a buyer's review of a goods (score 1-5, pictures as URLs). */
    void add(String goodsId, String userId, String nickname, String headPortrait, int score, String content, List<String> pictures, String addTime) {
        JSONObject c = new JSONObject(true);
        c.put("goodsId", goodsId);
        c.put("userId", userId);
        c.put("nickname", nickname);
        c.put("headPortrait", headPortrait);
        c.put("isMember", "0");
        c.put("score", score);
        c.put("content", content);
        c.put("addTime", addTime);
        c.put("pictureList", new JSONArray(new ArrayList<>(pictures)));
        comments.add(c);
    }

    private List<JSONObject> reviews(String goodsId, String type) {
        List<JSONObject> list = new ArrayList<>();
        for (int i = comments.size() - 1; i >= 0; i--) {
            JSONObject c = comments.getJSONObject(i);
            int score = c.getIntValue("score");
            JSONArray pics = c.getJSONArray("pictureList");
            boolean match = "".equals(type)
                    || ("1".equals(type) && score >= 4)
                    || ("2".equals(type) && score == 3)
                    || ("3".equals(type) && score <= 2)
                    || ("4".equals(type) && pics != null && !pics.isEmpty());
            if (goodsId.equals(c.getString("goodsId")) && match) {
                list.add(view(c));
            }
        }
        return list;
    }

    private static JSONObject view(JSONObject c) {
        JSONObject v = new JSONObject(true);
        for (String k : new String[]{"headPortrait", "content", "nickname", "addTime", "isMember"}) {
            v.put(k, c.getString(k));
        }
        JSONArray pics = new JSONArray();
        for (Object url : c.getJSONArray("pictureList")) {
            JSONObject pic = new JSONObject(true);
            pic.put("picture", url);
            pics.add(pic);
        }
        v.put("pictureList", pics);
        return v;
    }

    private static JSONObject block(int type, String content) {
        JSONObject b = new JSONObject(true);
        b.put("type", type);
        b.put("content", content);
        return b;
    }
}
