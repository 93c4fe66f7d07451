// Stands in for the backend's review editing: a user's review of a takeaway, tuan-gou or group-buy order, read and updated.
package com.norsalia.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public final class ReviewEditCommands {
    private final JSONArray reviews = Data.array("order_reviews");

    private ReviewEditCommands(StubServer s) {
        s.state().put("orderReviews", reviews);
    }

    public static void register(StubServer s) {
        ReviewEditCommands c = new ReviewEditCommands(s);
        s.on("commect", "queryCommentByOrderId", r -> {
            JSONObject review = c.byOrder(r.requireUser(), "1", r.str("orderId"));
            JSONObject result = new JSONObject(true);
            result.put("deliveryType", review.getString("deliveryType"));
            result.put("time", review.getString("time"));
            return result;
        });
        s.on("commect", "queryCommentDetails", r -> c.byOrder(r.requireUser(), r.str("type"), r.str("orderId")));
        s.on("commect", "updateComment", r -> {
            JSONObject review = c.byEvaluate(r.requireUser(), "1", r.str("evaluateId"));
            review.put("shopScore", score(r, "shopScore"));
            // the scores of the parts an order has not (dispatch, packing, taste) come as 0
            for (String part : new String[]{"dispatchScore", "packingScore", "tasteScore"}) {
                review.put(part, r.params.getFloatValue(part) == 0 ? "" : score(r, part));
            }
            review.put("content", content(r));
            review.put("isAnonymous", "1".equals(r.str("isAnonymous")) ? "1" : "0");
            review.put("dispatchContent", r.str("dispatchContent"));
            review.put("pictureList", pictures(r.str("picture")));
            JSONArray liked = r.params.getJSONArray("list");
            JSONArray goods = review.getJSONArray("list");
            for (int i = 0; liked != null && i < liked.size(); i++) {
                JSONObject good = find(goods, "detailsId", liked.getJSONObject(i).getString("detailsId"));
                if (good != null) good.put("isLike", "1".equals(liked.getJSONObject(i).getString("isLike")) ? "1" : "0");
            }
            return null;
        });
        s.on("commect", "updateTComment", r -> {
            JSONObject review = c.byEvaluate(r.requireUser(), "2", r.str("evaluateId"));
            review.put("shopScore", score(r, "shopScore"));
            review.put("content", content(r));
            review.put("avgPrice", r.str("avgPrice"));
            review.put("pictureList", pictures(r.str("picture")));
            return null;
        });
        s.on("commect", "updatePComment", r -> {
            JSONObject review = c.byEvaluate(r.requireUser(), "3", r.str("evaluateId"));
            review.put("shopScore", score(r, "shopScore"));
            if (r.params.containsKey("dispatchScore")) review.put("dispatchScore", score(r, "dispatchScore"));
            review.put("content", content(r));
            review.put("pictureList", pictures(r.str("picture")));
            return null;
        });
    }

    private JSONObject byOrder(String userId, String type, String orderId) throws Fail {
        for (int i = 0; i < reviews.size(); i++) {
            JSONObject review = reviews.getJSONObject(i);
            if (type.equals(review.getString("type")) && orderId.equals(review.getString("orderId"))
                    && userId.equals(review.getString("userId"))) return review;
        }
        throw new Fail("2001", "未找到该订单的评价");
    }

    private JSONObject byEvaluate(String userId, String type, String evaluateId) throws Fail {
        JSONObject review = find(reviews, "evaluateId", evaluateId);
        if (review == null || !type.equals(review.getString("type")) || !userId.equals(review.getString("userId"))) {
            throw new Fail("2001", "未找到该评价");
        }
        return review;
    }

    /** A score as sent (a float or an int), which must lie between 1 and 5. */
    private static String score(Request r, String name) throws Fail {
        String v = r.str(name);
        try {
            float f = Float.parseFloat(v);
            if (f >= 1 && f <= 5) return v;
        } catch (NumberFormatException e) {
            // answered below
        }
        throw new Fail("2001", "评分须为1到5星");
    }

    private static String content(Request r) throws Fail {
        String v = r.str("content");
        if (v.trim().isEmpty()) throw new Fail("2001", "请输入评价内容");
        return v;
    }

    /** "u1,u2," or "u1,u2" as picture objects; empty parts are skipped. */
    private static JSONArray pictures(String picture) {
        JSONArray list = new JSONArray();
        for (String url : picture.split(",")) {
            if (url.trim().isEmpty()) continue;
            JSONObject p = new JSONObject(true);
            p.put("picture", url.trim());
            list.add(p);
        }
        return list;
    }

    private static JSONObject find(JSONArray array, String key, String value) {
        for (int i = 0; array != null && i < array.size(); i++) {
            if (value.equals(array.getJSONObject(i).getString(key))) return array.getJSONObject(i);
        }
        return null;
    }
}
