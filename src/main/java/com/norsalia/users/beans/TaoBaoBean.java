/*
 * Holds eight text fields for one listed item: ids and titles for the item and its shop, a picture
 * URL, a final price, a coupon amount and a volume. Field and accessor names keep their
 * underscores, so getTao_id and the like are the exact method names callers use.
 */
package com.norsalia.users.beans;

public class TaoBaoBean {
    private String tao_id;
    private String shop_dsr;
    private String shop_title;
    private String tao_title;
    private String pict_url;
    /**
     * Prices and amounts are Strings; nothing here subtracts coupon_amount from zk_final_price, so
     * any net price has to be worked out after parsing both.
     */
    private String zk_final_price;
    private String coupon_amount;
    private String volume;

    public String getTao_id() {
        return tao_id;
    }

    public void setTao_id(String tao_id) {
        this.tao_id = tao_id;
    }

    public String getShop_dsr() {
        return shop_dsr;
    }

    public void setShop_dsr(String shop_dsr) {
        this.shop_dsr = shop_dsr;
    }

    public String getShop_title() {
        return shop_title;
    }

    public void setShop_title(String shop_title) {
        this.shop_title = shop_title;
    }

    public String getTao_title() {
        return tao_title;
    }

    public void setTao_title(String tao_title) {
        this.tao_title = tao_title;
    }

    public String getPict_url() {
        return pict_url;
    }

    public void setPict_url(String pict_url) {
        this.pict_url = pict_url;
    }

    public String getZk_final_price() {
        return zk_final_price;
    }

    public void setZk_final_price(String zk_final_price) {
        this.zk_final_price = zk_final_price;
    }

    public String getCoupon_amount() {
        return coupon_amount;
    }

    public void setCoupon_amount(String coupon_amount) {
        this.coupon_amount = coupon_amount;
    }

    public String getVolume() {
        return volume;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }
}
