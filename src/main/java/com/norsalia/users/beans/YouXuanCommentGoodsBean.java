/*
 * Holds one goods review: a goods id, a score, text content and a single picture string, all
 * stored as given. score is text, so any numeric rating check or range limit must be done by the
 * caller after parsing.
 */
package com.norsalia.users.beans;

public class YouXuanCommentGoodsBean {
    private String goodsId;
    private String score;
    private String content;
    private String picture;

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }
}
